/*
 * Shows a pull-to-refresh list of lectures, one page at a time, and opens PlayTwoActivity with the
 * lectureId of a tapped row. onCreateView inflates the layout, injects the annotated list view and
 * calls prepareView. prepareView binds an ImageListAdapter to the data list and sets up two queue
 * items. The pull-down item resets currentPage to 1 and replaces data with the first page, while
 * the scroll item advances currentPage and appends the next page. Each item's get leaves fetched
 * rows in newList, and its update moves them into data. The first load is queued at the end of
 * prepareView, behind a progress dialog that the pull-down get dismisses.
 */
package com.daltelor.minutes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.minutes.adapter.ImageListAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommLectureInfo;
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

import org.litepal.crud.DataSupport;

/**
 * 
 *<br>className:AccountFragment
 *<br>description:列表页面
 */
public class AccountFragment extends Fragment {

	// 当前页数
	private int currentPage = 1;

	// 轻量级队列
	private AbHttpQueue mAbHttpQueue = null;

	/**
	 * Filled by ViewUtils.inject in onCreateView and null until then, so prepareView must run
	 * after injection.
	 */
	@ViewInject(R.id.accountlistview)
	private AbPullToRefreshListView mPullToRefreshListView = null;

	/**
	 * Rows the adapter shows. This same list object is handed to the adapter, so the callbacks
	 * clear and append to it in place rather than replacing it.
	 */
	private ArrayList<HashMap<String, Object>> data = null;

	/**
	 * Hand-off between a queue item's get, which fills it, and its update, which copies it into
	 * data and then clears it.
	 */
	private List<HashMap<String, Object>> newList = null;

	private ProgressDialog dialog;
	
	private View v;
	
	MyApplication myApplication;
	// 定义统计的页面名称
	private final String mPageName = "AccountFragment";
	TextView mTitleView; //标题
	
	public AccountFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = inflater.inflate(R.layout.account_activity, container, false);
		// Injection has to come before prepareView, which uses mPullToRefreshListView right away.
		ViewUtils.inject(this, v);
		myApplication=MyApplication.getInstance();
		prepareView();
        // mTitleView is only assigned inside prepareView, so this line must follow that call.
        mTitleView.setText(R.string.category_search);		
		return v;
	}	
	// 友盟统计-开始
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd( mPageName );
	}
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart(mPageName); 
	}
	// 友盟统计-结束
	private void prepareView() {
		mTitleView = (TextView) v.findViewById(R.id.title_text);
		myApplication.addTextView(mTitleView);
		this.mAbHttpQueue = AbHttpQueue.getInstance();
		this.data = new ArrayList<HashMap<String, Object>>();

		ImageListAdapter myListViewAdapter = new ImageListAdapter(
				getActivity(),
				data,
				R.layout.app_list_item,
				new String[] { "lectureImg", "lectureTitle", "lectureSort",
						"lectureLength", "lectureTeacher", "lecturePoint" },
				new int[] { R.id.lectureImg, R.id.lectureTitle,
						R.id.lectureSort, R.id.lectureLength,
						R.id.lectureTeacher, R.id.scoreRating });
		this.mPullToRefreshListView.setAdapter(myListViewAdapter);
		this.mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows are the maps built by getlistHashMap, so the lectureId key set
						// there is the one read here.
						String  lectureId = (String)((HashMap<String, Object>) parent.getItemAtPosition(position)).get("lectureId");
						
						Intent intent=new Intent(AccountFragment.this.getActivity(),PlayTwoActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("lectureId", lectureId);
						intent.putExtras(bundle);		
						AccountFragment.this.startActivity(intent);
					}
				});

		// 实例化进度条
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();
		AbHttpItem pushDownItem = new AbHttpItem();
		pushDownItem.callback = new AbHttpCallback() {
			@Override
			public void update() {
				AccountFragment.this.getActivity().removeDialog(0);
				// data is cleared before the check, so a refresh that yields no rows leaves the
				// list empty.
				data.clear();
				Log.i("newList Size",String.valueOf(newList == null ? 0 : newList.size()));
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
				}
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// Reset before loading, so a refresh always reads page 1 whatever page
					// scrolling had reached.
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {
				}
				// Runs whether or not the load succeeded, since the catch above swallows every
				// exception.
				dialog.dismiss();
			}
		};

		AbHttpItem pushUpItem = new AbHttpItem();
		pushUpItem.callback = new AbHttpCallback() {
			@Override
			public void update() {
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					// onScrollComplete gets 1 when rows were appended and 0 when none came back.
					mPullToRefreshListView.onScrollComplete(1);
				}else{
					mPullToRefreshListView.onScrollComplete(0);
				}
			}

			@Override
			public void get() {
				try {
					// The page is advanced before the fetch so getlistHashMap reads the next one.
					// If it fails, the catch steps back, e.g. 2 to 3 and back to 2, so the next
					// scroll asks for page 3 again.
					currentPage = currentPage + 1;
					Thread.sleep(1000);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage = currentPage - 1;
					newList.clear();
				}
			}
		};

		this.mPullToRefreshListView.setRefreshItem(pushDownItem);
		this.mPullToRefreshListView.setScrollItem(pushUpItem);
		// Queues the pull-down item once so the list fills on open, through the same path a manual
		// refresh uses.
		this.mAbHttpQueue.downloadBeforeClean(pushDownItem);
	}

	/**
	 * Builds one row map per lecture under the keys the adapter binds, plus lectureId for the
	 * click handler. Online, it fetches the current page from the service, which stores it in place
	 * of the rows whose TypeId equals that page. Offline, it reads the stored rows for that page. An
	 * exception goes on to the caller, so a failed scroll load steps the page back.
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		minutesCrudService mService = new minutesCrudService(getActivity());
		// 有网络时从网络获取数据，否则读取本地数据
		try {
			List<CommLectureInfo> lstLecture;
			if (NetHelper.checkNetWorkStatus(getActivity())) {
				lstLecture = mService.getLectureInfoOrderByHits(currentPage);
			} else {
				lstLecture = DataSupport.where("TypeId =?", currentPage + "")
						.find(CommLectureInfo.class);
			}
			for (CommLectureInfo p : lstLecture) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId", p.getLid());
				map.put("lectureImg", p.getLimg());
				map.put("lectureTitle", p.getLname());
				map.put("lectureLength", p.getLlength());
				map.put("lectureSort", p.getCatalogName());
				map.put("lectureTeacher", p.getLteacher());
				map.put("lecturePoint", p.getLpoint());
				data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return data;
	}
}
