/*
 * Shows a channel page: a pull-to-refresh list of lectures for one catalog, with a fold-out panel
 * for choosing that catalog. The left list holds ten fixed top-level types from the parallel
 * arrayId and arrayName arrays. The right grid holds subcategory dicts fetched from
 * minutesCrudService for the chosen type, led by a synthetic 全部 entry. Picking either one sets
 * currentCatalogId and calls init(), which rebuilds the lecture adapter and queues a page-1 load.
 * Pulling down reloads page 1 and scrolling up appends the next page, and each load posts
 * MSG_DICTS_LOADED so dictHandler rebuilds the grid from commSysDicts.
 */
package com.daltelor.minutes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.adapter.ChannelFragmetLeftListAdapter;
import com.app.minutes.adapter.ChannelfraRightGridAdapter;
import com.app.minutes.adapter.ImageListAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.entity.CommSysDict;
import com.app.minutes.utils.NetHelper;
import com.framework.net.AbHttpCallback;
import com.framework.net.AbHttpItem;
import com.framework.net.AbHttpQueue;
import com.framework.widget.AbPullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelFragment extends Fragment {
	MyApplication myApplication;
	@ViewInject(R.id.channel_fragment_typeName)
	private TextView tVTypeName;
	@ViewInject(R.id.channel_fragment_typelistName)
	private TextView tVTypelistName;
	// 获取一个标识符
	private static int MSG_DICTS_LOADED = 1;
	/**
	 * Left-list adapter, recreated on each type pick so it receives the new selectedTypePos.
	 */
	ChannelFragmetLeftListAdapter channelFragmetLeftListAdapter;
	@ViewInject(R.id.channel_fragment_image)
	private ImageView viewDown;
	@ViewInject(R.id.channel_fragment_listView1)
	private ListView listLeftView;
	@ViewInject(R.id.channel_fragment_gridView)
	private GridView gridView;

	private AbPullToRefreshListView abPullToRefreshListView;
	private ProgressDialog dialog, dialog1;
	// 定义全局变量
	private int index;
	/**
	 * Root view kept so that each init() call can find the pull-to-refresh list again.
	 */
	private View v;
	/**
	 * Static, shared by all instances; a new page starts them at the first type, the one it loads.
	 */
	private static int selectedTypePos = 0;
	private static int selectedDictPos = 0;
	/**
	 * Top-level catalog ids: position i matches arrayName[i] and left-list row i. Index 0 is the
	 * catalog loaded before any pick.
	 */
	private String[] arrayId = { "697b1d76-1ea3-470d-bc8a-2837383ac5eb",
			"8fbc99eb-dced-495f-8a8a-4986cd727e27",
			"d1f0712f-5e01-4fba-9981-54d9ccbaff8a",
			"cfec3274-ab15-4f93-b373-ae6fbbb33b83",
			"65941965-0b76-4e61-b71a-5a76b225a98e",
			"bb95d7bb-7426-4ac7-ad25-cbfde9f489cc",
			"5fd39a95-bd08-4478-8b6c-9658610c7323",
			"d8e259af-a671-4c93-bc4e-d76aa5172ed1",
			"43fc1d95-d2d1-4386-ace0-3ffa87f1365b",
			"8d65f630-85f2-49cc-ae06-69245f6f7254" };

	private String[] arrayName = { "生活休闲", "文学艺术", "历史文化", "语言文学", "经济管理",
			"教育体育", "科学技术", "农林牧渔", "政治法律", "哲学社科" };

	/**
	 * Parallel to grid positions and rebuilt by dictHandler; they stay null until the first
	 * MSG_DICTS_LOADED, which is also what first fills the grid.
	 */
	private List<String> ids = null;
	private List<String> idName = null;
	// 获取主题
	List<CommSysDict> commSysDicts = new ArrayList<CommSysDict>();

	// 将所有信息放到集合中
	List<CommSysDict> commSysDict = new ArrayList<CommSysDict>();

	private String catalogId = "";
	/**
	 * 1-based page number: refresh sets it to 1, and a scroll load raises it and steps it back on
	 * failure.
	 */
	private int currentPage = 1;
	private AbHttpQueue mAbHttpQueue = null;
	/**
	 * Hand-off between get() and update(): get() fetches into it and update() copies it into data,
	 * then clears it so a later update cannot add the same rows twice.
	 */
	private List<HashMap<String, Object>> newList = null;
	// 用来存放新的列表数据
	private ArrayList<HashMap<String, Object>> data = null;
	// 设置接收值的变量
	private String currentCatalogId = null;
	private String currentCatalogName = "";
	private String num = null;
	minutesCrudService mService;
	// 主要用于统计软件使用次数（com.umeng.analytics）
	private final String mPageName = "ChannelFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before init() runs, since init() looks views up in it.
		v = inflater.inflate(R.layout.channel_fragment, container, false);
		// 使用xUtil使用注解
		ViewUtils.inject(this, v);
		myApplication = MyApplication.getInstance();
		mService = new minutesCrudService(getActivity());
		// initData needs the injected views and myApplication, and resets the static positions
		// before init() queues the first load.
		initData();
		init();
		initListeners();
		return v;
	}

	// 定义handler
	Handler dictHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DICTS_LOADED) {
				ids = new ArrayList<String>();
				idName = new ArrayList<String>();
				// commSysDict is a reused field, so without this clear every message would append
				// another copy of the entries.
				commSysDict.clear();
				CommSysDict allDict = new CommSysDict();
				// Position 0 is a synthetic 全部 entry and positions 1..n hold dicts 0..n-1, so
				// with 3 dicts the grid shows 全部 plus all 3.
				for (int i = 0; i <= commSysDicts.size(); i++) {
					if (i == 0) {
						allDict.setDictname("全部");
						// 全部 carries the selected type's own id, so choosing it loads the whole
						// type and, through the reference check in getlistHashMap, refetches that
						// type's dicts.
						allDict.setDictid(arrayId[selectedTypePos]);
						allDict.setCreateDate("11");
						allDict.setDictparent("00");
						commSysDict.add(allDict);
					} else {
						commSysDict.add(commSysDicts.get(i - 1));
					}
				}

				// Filled in the same order as commSysDict, so grid position p maps to ids.get(p)
				// and idName.get(p).
				for (CommSysDict c : commSysDict) {
					ids.add(c.getDictid());
					idName.add(c.getDictname());
				}
				showDictGrid(commSysDict);

			}
		}
	};
	// 定义Runnable
	Runnable dictRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Always type 0, matching the selectedTypePos of 0 set by initData. If this
				// throws, no message is sent and the grid stays empty until a lecture load posts
				// one.
				commSysDicts = mService.getDictInfoByUrl(arrayId[0]);
				dictHandler.sendEmptyMessage(MSG_DICTS_LOADED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 适配右边的GridView,别是获得焦点的变色处理
	private void showDictGrid(List<CommSysDict> dicts) {
		ChannelfraRightGridAdapter channelfraRightGridAdapter = new ChannelfraRightGridAdapter(
				this.getActivity(), dicts, selectedDictPos);
		gridView.setAdapter(channelfraRightGridAdapter);
	}

	// 失去焦点时执行
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd(mPageName);
	}

	// 获得焦点时执行
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
	}

	private void initListeners() {
		// 改变图片方向的监听事件
		viewDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// index 1 means collapsed (panels GONE, down arrow) and 2 means expanded; initData
				// starts it at 1, and any other value is ignored.
				if (getIndex() == 1) {
					listLeftView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.VISIBLE);
					viewDown.setBackgroundResource(R.drawable.dir_up);
					setIndex(2);
				} else if (getIndex() == 2) {
					listLeftView.setVisibility(View.GONE);
					gridView.setVisibility(View.GONE);
					setIndex(1);
					viewDown.setBackgroundResource(R.drawable.dir_down);
				}
			}
		});
		listLeftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 先刷新左边的listView,然后重新获取了主题,查询左边的,改变图片向下
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion,
					long arg3) {
				// postion indexes arrayId and arrayName directly. currentCatalogId receives the
				// array element itself, which is what lets the == checks in getlistHashMap match
				// it.
				currentCatalogId = arrayId[postion];
				tVTypeName.setText(arrayName[postion] + "·");
				tVTypelistName.setText("全部");
				init();
				selectedTypePos = postion;
				selectedDictPos = 0;
				channelFragmetLeftListAdapter = new ChannelFragmetLeftListAdapter(
						getActivity(), arrayId, arrayName,
						ChannelFragment.selectedTypePos);
				listLeftView.setAdapter(channelFragmetLeftListAdapter);
				listLeftView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				setIndex(1);
				viewDown.setBackgroundResource(R.drawable.dir_down);

			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// gridViewd的监听事件得到点击的ID,图片向下
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion,
					long arg3) {
				currentCatalogId = ids.get(postion);
				tVTypelistName.setText(idName.get(postion));
				// Set before init(), because the grid that the handler redraws after the load
				// reads selectedDictPos.
				selectedDictPos = postion;
				init();
				listLeftView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				setIndex(1);
				viewDown.setBackgroundResource(R.drawable.dir_down);
			}
		});
	}

	private void initData() {
		// The statics are shared across instances, so each new page resets them here.
		selectedTypePos = 0;
		selectedDictPos = 0;
		myApplication.addTextView(tVTypeName);
		myApplication.addTextView(tVTypelistName);
		setIndex(1);
		listLeftView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		viewDown.setBackgroundResource(R.drawable.dir_down);
		channelFragmetLeftListAdapter = new ChannelFragmetLeftListAdapter(
				this.getActivity(), arrayId, arrayName,
				ChannelFragment.selectedTypePos);
		listLeftView.setAdapter(channelFragmetLeftListAdapter);
		// Without a network, no dict thread starts, but init() still queues the lecture load.
		if (NetHelper.checkNetWorkStatus(this.getActivity())) {
			Thread thread = new Thread(dictRunnable);
			thread.start();
		}
	}

	// 获取每个界面中的数据及其
	private void init() {

		// Runs on every catalog pick. Each call makes a new data list and adapter, so the old rows
		// are dropped and loading restarts from page 1.
		mAbHttpQueue = AbHttpQueue.getInstance();
		abPullToRefreshListView = (AbPullToRefreshListView) v
				.findViewById(R.id.channel_fragment_AbPullToRefreshListView);
		data = new ArrayList<HashMap<String, Object>>();
		ImageListAdapter myListViewAdapter = new ImageListAdapter(
				this.getActivity(), data, R.layout.app_list_item, new String[] {
						"lectureImg", "lectureTitle", "lectureSort",
						"lectureLength", "lectureTeacher", "lecturePoint" },
				new int[] { R.id.lectureImg, R.id.lectureTitle,
						R.id.lectureSort, R.id.lectureLength,
						R.id.lectureTeacher, R.id.scoreRating });
		abPullToRefreshListView.setAdapter(myListViewAdapter);
		abPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// 响应列表项点击事件
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 获得当前页点击的那项
						// 获得如何一项的里面对应的lectureId
						String lectureId = (String) ((HashMap<String, Object>) parent
								.getItemAtPosition(position))
								.get("lectureId");

						// The lectureId in each row map comes from getlistHashMap. It is bound to
						// no view and is carried only for this click.
						Intent intent = new Intent(getActivity(),
								PlayTwoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("lectureId", lectureId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		// A new non-cancelable dialog on each call. It is closed by the refresh get() or by
		// getlistHashMap, which both act on this field.
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		// 看一下dialog是否处于活动状态
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// 下拉的执行
		AbHttpItem pushDownItem = new AbHttpItem();
		pushDownItem.callback = new AbHttpCallback() {
			public void get() {
				try {
					// get() fetches into newList and update() applies it to data. If
					// getlistHashMap throws, newList keeps its earlier, already-cleared value, so
					// the refresh shows no rows.
					Thread.sleep(1000l);
					// 刷新的时候不可能在加载第N+1页
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			public void update() {
				getActivity().removeDialog(0);
				// Cleared first so that a refresh replaces the rows instead of appending to them.
				data.clear();
				Log.i("newList Size", String.valueOf(newList == null ? 0 : newList.size()));
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
				}
				abPullToRefreshListView.onRefreshComplete();
			}
		};
		// 上啦执行
		AbHttpItem pushUpItem = new AbHttpItem();
		pushUpItem.callback = new AbHttpCallback() {
			public void get() {
				try {
					// 第N+1页
					currentPage += 1;
					// currentPage is raised before the fetch, so after page 2 the scroll asks for
					// page 3; if getlistHashMap throws, the page goes back to 2.
					Thread.sleep(1000l);
					newList = getlistHashMap();
				} catch (Exception e) {
					// 如果发生异常说明下一犯没有,就回到第N页
					currentPage -= 1;
					newList.clear();
				}
			}

			public void update() {
				// 如果加载有数据就在第N+1页基础上加新的数据
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					abPullToRefreshListView.onScrollComplete(1);
				} else {
					// 如果没有就返回第N页
					abPullToRefreshListView.onScrollComplete(0);
				}
			}
		};

		// The refresh item handles a pull-down and the scroll item handles loading more.
		abPullToRefreshListView.setRefreshItem(pushDownItem);
		abPullToRefreshListView.setScrollItem(pushUpItem);
		// 当整个控件加载的时候就去下载一次数据
		mAbHttpQueue.downloadBeforeClean(pushDownItem);
	}

	/**
	 * Fetches one page of lectures for currentCatalogId, or for type 0 before any pick. It turns
	 * each lecture into a row map and returns a new list, distinct from the data field, which
	 * update() fills.
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() {
		List<CommLectureInfo> lstLecture = new ArrayList<CommLectureInfo>();
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		Exception error = null;
		try {
			if (currentCatalogId != null) {// 点击GirdView的时候
				// The == checks compare references, not text. They match only when currentCatalogId is
				// the very arrayId element stored by a left-list click, or the 全部 entry whose id
				// is taken from arrayId. A grid id from the service takes the else branch, so
				// commSysDicts is not reloaded.
				if (currentCatalogId == arrayId[0] || currentCatalogId == arrayId[1]
						|| currentCatalogId == arrayId[2] || currentCatalogId == arrayId[3]
						|| currentCatalogId == arrayId[4] || currentCatalogId == arrayId[5]
						|| currentCatalogId == arrayId[6] || currentCatalogId == arrayId[7]
						|| currentCatalogId == arrayId[8] || currentCatalogId == arrayId[9]) {
					lstLecture = mService.getLectureInfoByCatalogIdAndPager(
							currentCatalogId, currentPage);
					// Reloaded here so that the grid message sent at the end shows this type's
					// subcategories.
					commSysDicts = mService.getDictInfoByUrl(currentCatalogId);
				} else {
					lstLecture = mService.getLectureInfoByCatalogIdAndPager(
							currentCatalogId, currentPage);

				}
			} else {// 初始加载默认值
				lstLecture = mService.getLectureInfoByCatalogIdAndPager(
						arrayId[0], currentPage);
				commSysDicts = mService.getDictInfoByUrl(arrayId[0]);

			}
			// The keys match the adapter's from-keys in init(), plus lectureId for the click
			// handler.
			for (CommLectureInfo p : lstLecture) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId", p.getLid());
				map.put("lectureImg", p.getLimg());
				map.put("lectureTitle", p.getLname());
				map.put("lectureLength", p.getLlength());
				map.put("lectureTeacher", p.getLteacher());
				map.put("lecturePoint", p.getLpoint());
				map.put("lectureSort", p.getCatalogName());
				data.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		// Sent even after a failure, so the grid is rebuilt from whatever commSysDicts holds at
		// that point.
		dictHandler.sendEmptyMessage(MSG_DICTS_LOADED);
		dialog.dismiss();
		// The exception then goes on to the caller, so a failed scroll load steps the page back.
		if (error != null) {
			// Wrapped so the callers' catch blocks see the failure after the message and dismiss
			// above have already run.
			throw new RuntimeException(error);
		}
		return data;
	}

	/**
	 * Panel state read by the arrow click: 1 is collapsed, 2 is expanded.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
