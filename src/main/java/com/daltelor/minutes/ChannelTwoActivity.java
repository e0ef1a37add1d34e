/*
 * Lists the lectures of one catalog and lets the user switch catalog in place. The launching
 * intent supplies catalogId and catalogName; a collapsible panel holds a left list of ten fixed
 * top-level catalogs and a grid of child entries fetched by getDictInfoByUrl. Every selection
 * changes currentCatalogId and calls init, which rebuilds the pull-to-refresh list and queues a
 * page-1 load through getlistHashMap; scrolling loads later pages into the same list. Both
 * dictRunnable and getlistHashMap post MSG_REFRESH_GRID, so dictHandler rebuilds the grid on the
 * main thread from commSysDicts. Tapping a row opens PlayTwoActivity with that row's lectureId.
 */
package com.daltelor.minutes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 分类顶级目录下二级目录
 *
 */
public class ChannelTwoActivity extends Activity {
	/**
	 * Static, so the value outlives this instance and is shared with any other; initPos resets
	 * selectedGridPos but sets this one only when the opened id matches an arrayId entry,
	 * otherwise the earlier value stays.
	 */
	private static int selectedCatalogPos = 0;// 选中左边列表位置
	/**
	 * Highlighted grid cell handed to the grid adapter; 0 is the 全部 cell.
	 */
	private static int selectedGridPos = 0;// 选中网格位置
	private ProgressDialog dialog,dialog1;
	
	@ViewInject(R.id.channel_fragment_listView1)
	private ListView listLeftView;
	@ViewInject(R.id.channel_fragment_image)
	private ImageView viewDown;

	@ViewInject(R.id.channel_fragment_typeName)
	private TextView tVTypeName;
	@ViewInject(R.id.channel_fragment_typelistName)
	private TextView tVTypelistName;

	@ViewInject(R.id.channel_activity_two_back)
	private ImageView back;

	minutesCrudService mService;
	private MyApplication myApplication;

	@ViewInject(R.id.channel_fragment_gridView)
	private GridView gridView;


	/**
	 * Panel state toggled by viewDown: 1 means list and grid hidden, 2 means shown; it is 0 only
	 * until initData sets 1.
	 */
	private int index;

	private static int MSG_REFRESH_GRID = 1;
	private AbPullToRefreshListView abPullToRefreshListView;

	/**
	 * Ten top-level catalog ids, index-aligned with arrayName; a left-list position and
	 * selectedCatalogPos index into both arrays.
	 */
	private String arrayId[] = { "697b1d76-1ea3-470d-bc8a-2837383ac5eb",
			"8fbc99eb-dced-495f-8a8a-4986cd727e27",
			"d1f0712f-5e01-4fba-9981-54d9ccbaff8a",
			"cfec3274-ab15-4f93-b373-ae6fbbb33b83",
			"65941965-0b76-4e61-b71a-5a76b225a98e",
			"bb95d7bb-7426-4ac7-ad25-cbfde9f489cc",
			"5fd39a95-bd08-4478-8b6c-9658610c7323",
			"d8e259af-a671-4c93-bc4e-d76aa5172ed1",
			"43fc1d95-d2d1-4386-ace0-3ffa87f1365b",
			"8d65f630-85f2-49cc-ae06-69245f6f7254" };

	private String arrayName[] = { "生活休闲", "文学艺术", "历史文化", "语言文学", "经济管理",
			"教育体育", "科学技术", "农林牧渔", "政治法律", "哲学社科" };

	/**
	 * Grid ids and labels in cell order, rebuilt by dictHandler; they stay null until the first
	 * grid message arrives.
	 */
	private List<String> ids = null;
	private List<String> idName = null;
	/**
	 * commSysDicts holds the last fetched child entries and is written from worker threads;
	 * commSysDict is the grid's own list, a 全部 cell followed by those entries.
	 */
	List<CommSysDict> commSysDicts = new ArrayList<CommSysDict>();
	List<CommSysDict> commSysDict = new ArrayList<CommSysDict>();
	/**
	 * Page number for getlistHashMap: the refresh item resets it to 1, the scroll item raises it
	 * by one per load.
	 */
	private int currentPage = 1;
	private AbHttpQueue mAbHttpQueue = null;

	/**
	 * newList carries rows from a loader's get to its update; data is the list bound to the row
	 * adapter and is replaced on each init.
	 */
	private List<HashMap<String, Object>> newList = null;
	private ArrayList<HashMap<String, Object>> data = null;

	/**
	 * Catalog whose lectures are listed: either a top-level id from arrayId or a child id taken
	 * from the grid.
	 */
	private String currentCatalogId = null;
	private String currentCatalogName="";
	ChannelFragmetLeftListAdapter channelFragmetLeftListAdapter;
	private String num=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.channel_activity_twot);
		ViewUtils.inject(this);
		myApplication = MyApplication.getInstance();
		mService = new minutesCrudService(this);
		Intent intent = getIntent();
		currentCatalogId = intent.getStringExtra("catalogId");
		currentCatalogName = intent.getStringExtra("catalogName");
		tVTypeName.setText(currentCatalogName+".");
		// initPos runs first because initData passes selectedCatalogPos to the left adapter and
		// dictRunnable reads it to choose which children to fetch.
		initPos();
		initData();
		init();
		initListeners();
	}

	/**
	 * Maps the opened catalog id to its left-list position by comparing it with each arrayId
	 * entry; equals is called on currentCatalogId, so the catalogId extra must be present.
	 */
	private void initPos() {
		selectedGridPos = 0;
		if (currentCatalogId.equals(arrayId[0])) {
			selectedCatalogPos = 0;
		} else if (currentCatalogId.equals(arrayId[1])) {
			selectedCatalogPos = 1;
		} else if (currentCatalogId.equals(arrayId[2])) {
			selectedCatalogPos = 2;
		} else if (currentCatalogId.equals(arrayId[3])) {
			selectedCatalogPos = 3;
		} else if (currentCatalogId.equals(arrayId[4])) {
			selectedCatalogPos = 4;
		} else if (currentCatalogId.equals(arrayId[5])) {
			selectedCatalogPos = 5;
		} else if (currentCatalogId.equals(arrayId[6])) {
			selectedCatalogPos = 6;
		} else if (currentCatalogId.equals(arrayId[7])) {
			selectedCatalogPos = 7;
		} else if (currentCatalogId.equals(arrayId[8])) {
			selectedCatalogPos = 8;
		} else if (currentCatalogId.equals(arrayId[9])) {
			selectedCatalogPos = 9;
		} 
		myApplication.addTextView(tVTypeName);
		myApplication.addTextView(tVTypelistName);
	}

	/**
	 * A new adapter on each call, so the highlighted cell follows selectedGridPos as it is at that
	 * moment.
	 */
	private void showDictGrid(List<CommSysDict> dicts) {
		ChannelfraRightGridAdapter channelfraRightGridAdapter = new ChannelfraRightGridAdapter(
				ChannelTwoActivity.this, dicts, selectedGridPos);
		gridView.setAdapter(channelfraRightGridAdapter);
	}

	private void initListeners() {

		viewDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between collapsed (1) and expanded (2), swapping the arrow icon to
				// match.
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

		listLeftView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// Picking a top-level catalog lists it whole, so the second header part resets to
				// 全部 and the grid highlight to cell 0.
				currentCatalogId = arrayId[postion];
				tVTypeName.setText(arrayName[postion] + "·");
				tVTypelistName.setText("全部");
				init();
				// dictHandler reads this position when it builds the 全部 cell of the next grid.
				selectedCatalogPos = postion;

				selectedGridPos = 0;
				// A fresh adapter carries the new position into the left list.
				channelFragmetLeftListAdapter = new ChannelFragmetLeftListAdapter(
						ChannelTwoActivity.this, arrayId, arrayName,
						selectedCatalogPos);
				listLeftView.setAdapter(channelFragmetLeftListAdapter);

				// Collapses the panel after a choice, the same as a second tap on viewDown.
				listLeftView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				setIndex(1);
				viewDown.setBackgroundResource(R.drawable.dir_down);

			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// ids and idName are filled by dictHandler in grid order, so the grid position
				// indexes them directly.
				currentCatalogId = ids.get(postion);
				tVTypelistName.setText(idName.get(postion));
				selectedGridPos = postion;
				// A child id is not one of arrayId, so getlistHashMap fetches only its lectures
				// and leaves commSysDicts unchanged; the next grid shows the same cells with this
				// one highlighted.
				init();
				listLeftView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				setIndex(1);
				viewDown.setBackgroundResource(R.drawable.dir_down);

			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChannelTwoActivity.this.finish();

			}
		});

	}

	private void initData() {
		setIndex(1);
		listLeftView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		viewDown.setBackgroundResource(R.drawable.dir_down);
		channelFragmetLeftListAdapter = new ChannelFragmetLeftListAdapter(
				ChannelTwoActivity.this, arrayId, arrayName, selectedCatalogPos);
		listLeftView.setAdapter(channelFragmetLeftListAdapter);


		// The grid fetch runs on a new thread only when NetHelper reports a connection; otherwise
		// the grid stays empty until a lecture load posts MSG_REFRESH_GRID.
		if (NetHelper.checkNetWorkStatus(ChannelTwoActivity.this)) {
			Thread thread = new Thread(dictRunnable);
			thread.start();
		}
	}

	/**
	 * Created along with the activity, so handleMessage runs on the main thread, where setting the
	 * grid adapter is allowed.
	 */
	Handler dictHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH_GRID) {
				// Grid layout: cell 0 is a made-up "全部" entry that carries the current top-level
				// id, so picking it lists the whole catalog. Cell i shows fetched entry i-1, e.g.
				// 4 fetched entries A,B,C,D give [全部, A, B, C, D].
				ids = new ArrayList<String>();
				idName = new ArrayList<String>();
				commSysDict.clear();
				CommSysDict allDict = new CommSysDict();
				// Runs size+1 times: i==0 builds the 全部 cell and each later i copies entry i-1, so
				// with no fetched entries the grid holds only 全部.
				for (int i = 0; i <= commSysDicts.size(); i++) {
					if (i == 0) {
						allDict.setDictname("全部");
						allDict.setDictid(arrayId[selectedCatalogPos]);
						allDict.setCreateDate("11");
						allDict.setDictparent("00");
						commSysDict.add(allDict);
					} else {
						commSysDict.add(commSysDicts.get(i - 1));
					}
				}
				for (CommSysDict c : commSysDict) {
					ids.add(c.getDictid());
					idName.add(c.getDictname());
				}
				showDictGrid(commSysDict);
			}
		}
	};

	Runnable dictRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The first grid comes from the opened catalog, the same one getlistHashMap
				// loads, so whichever finishes last the grid shows that catalog's children.
				commSysDicts = mService
						.getDictInfoByUrl(arrayId[selectedCatalogPos]);
				dictHandler.sendEmptyMessage(MSG_REFRESH_GRID);
			} catch (Exception e) {
				// A failed fetch is only logged and posts no grid message.
				e.printStackTrace();
			}
		}
	};

	private void init() {
		// Each call builds a new row list, adapter, dialog and both loader items, so earlier rows
		// are dropped rather than appended to.
		mAbHttpQueue = AbHttpQueue.getInstance();
		abPullToRefreshListView = (AbPullToRefreshListView) ChannelTwoActivity.this
				.findViewById(R.id.channel_fragment_AbPullToRefreshListView);
		data = new ArrayList<HashMap<String, Object>>();
		ImageListAdapter myListViewAdapter = new ImageListAdapter(this, data,
				R.layout.app_list_item, new String[] { "lectureImg",
						"lectureTitle", "lectureSort", "lectureLength",
						"lectureTeacher", "lecturePoint" }, new int[] {
						R.id.lectureImg, R.id.lectureTitle, R.id.lectureSort,
						R.id.lectureLength, R.id.lectureTeacher,
						R.id.scoreRating });

		abPullToRefreshListView.setAdapter(myListViewAdapter);
		abPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are the maps built in getlistHashMap, so lectureId is present even though
				// no view is bound to it.
				HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);//获取选中项的值
				String lectureId = (String) map.get("lectureId");

				Intent intent = new Intent(ChannelTwoActivity.this, PlayTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lectureId", lectureId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// A non-cancelable dialog blocks input until the load dismisses it, either in get or in
		// getlistHashMap.
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		AbHttpItem pushDownItem = new AbHttpItem();
		pushDownItem.callback = new AbHttpCallback() {

			@Override
			public void update() {
				ChannelTwoActivity.this.removeDialog(0);
				// Replaces rows rather than appending; newList is cleared after copying so a later
				// update cannot add the same rows twice. After a failed get, newList holds nothing
				// new (null or emptied by an earlier update), so the list ends blank.
				data.clear();
				Log.i("newList Size", String.valueOf(newList == null ? 0 : newList.size()));

				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
				}
				abPullToRefreshListView.onRefreshComplete();

			}

			@Override
			public void get() {
				try {
					// Resets to page 1 before fetching, so a refresh after scrolling starts over
					// from the first page.
					Thread.sleep(1000);
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		};

		AbHttpItem pushUpItem = new AbHttpItem();
		pushUpItem.callback = new AbHttpCallback() {

			@Override
			public void update() {
				// Passes 1 to onScrollComplete when rows were added and 0 when none came back.
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					abPullToRefreshListView.onScrollComplete(1);
				} else {
					abPullToRefreshListView.onScrollComplete(0);
				}
			}

			@Override
			public void get() {

				try {
					// The page is raised before the fetch, e.g. 2 to 3; if getlistHashMap throws,
					// the catch steps back to 2 so the next scroll asks for page 3 again.
					currentPage = currentPage + 1;
					Thread.sleep(1000);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage = currentPage - 1;
					newList.clear();

				}

			}
		};

		abPullToRefreshListView.setRefreshItem(pushDownItem);
		abPullToRefreshListView.setScrollItem(pushUpItem);
		// Queues the first page-1 load at once instead of waiting for a pull.
		mAbHttpQueue.downloadBeforeClean(pushDownItem);
	}

	/**
	 * Keys must match the from-array in init. "lectureId" is not displayed, but the row click
	 * reads it. A failing service call goes on to the caller once the grid and dialog are handled,
	 * so a failed scroll load steps the page back.
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() {
		List<CommLectureInfo> lstLecture = new ArrayList<CommLectureInfo>();
		// Local list, separate from the field of the same name; the caller copies its rows into
		// the field.
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		Exception error = null;
		try {
			if (currentCatalogId != null) {
				// A top-level id also refreshes commSysDicts with its children, so the grid posted
				// below matches the chosen catalog; a child id only loads lectures.
				if (currentCatalogId.equals(arrayId[0]) || currentCatalogId.equals(arrayId[1])
						|| currentCatalogId.equals(arrayId[2]) || currentCatalogId.equals(arrayId[3])
						|| currentCatalogId.equals(arrayId[4]) || currentCatalogId.equals(arrayId[5])
						|| currentCatalogId.equals(arrayId[6]) || currentCatalogId.equals(arrayId[7])
						|| currentCatalogId.equals(arrayId[8]) || currentCatalogId.equals(arrayId[9])) {
					lstLecture = mService.getLectureInfoByCatalogIdAndPager(
							currentCatalogId, currentPage);
					commSysDicts = mService.getDictInfoByUrl(currentCatalogId);
				} else {
					lstLecture = mService.getLectureInfoByCatalogIdAndPager(
							currentCatalogId, currentPage);
				}
			} else {
				// With no catalog id, the first top-level catalog and its children are used.
				lstLecture = mService.getLectureInfoByCatalogIdAndPager(
						arrayId[0], currentPage);
				commSysDicts = mService.getDictInfoByUrl(arrayId[0]);
			}

			// One map per lecture, keyed as the row adapter expects; lectureSort carries the
			// catalog name.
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
		dictHandler.sendEmptyMessage(MSG_REFRESH_GRID);
		dialog.dismiss();
		if (error != null) {
			throw new RuntimeException(error);
		}
		return data;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	  private final String mPageName = "ChannelTwoActivity";
	    /**
	     * Umeng page tracking: onPageStart and onPageEnd bracket the visit under mPageName, while
	     * onResume and onPause record session time.
	     */
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart(mPageName); 
	        MobclickAgent.onResume(this);          //统计时长
	    }
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd(mPageName);  
	        MobclickAgent.onPause(this);
	    }


}
