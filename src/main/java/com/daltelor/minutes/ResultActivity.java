/*
 * Shows lecture search results for the keyword passed in the lectureKey extra. prepareView records
 * the keyword through the service, binds an adapter to the data list and queues a page-1 load.
 * Pull-down reloads page 1 and pull-up appends the next page; each callback's get fills newList
 * from getlistHashMap, and update copies it into data. Each result becomes a map whose keys match
 * the adapter's views, and tapping a row opens PlayTwoActivity with its lectureId. Session resume
 * and pause are reported to the analytics agent.
 */
package com.daltelor.minutes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.minutes.adapter.ImageListAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommLectureInfo;
import com.framework.net.AbHttpCallback;
import com.framework.net.AbHttpItem;
import com.framework.net.AbHttpQueue;
import com.framework.widget.AbPullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultActivity extends Activity {
	TextView mTitleView;
	private String lectureKey = "";// 关键字
	private int currentPage = 1;// 当前页标
	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;
	private ArrayList<HashMap<String, Object>> data = null;
	private List<HashMap<String, Object>> newList = null;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since a window feature has to be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_activity);
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry an extras bundle, from which the keyword is read.
		lectureKey = extras.getString("lectureKey");
		prepareView();
		// Runs after prepareView because that method assigns mTitleView.
		mTitleView.setText(R.string.search_result);
	}

	private void prepareView() {
		minutesCrudService mService = new minutesCrudService(this);
		// The keyword is stored locally each time the activity is created, before any results are
		// loaded.
		mService.InsertSearchInfo(lectureKey);// 保存本地数据库
		mTitleView = (TextView) findViewById(R.id.title_text);
		mAbHttpQueue = AbHttpQueue.getInstance();
		mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.resultListView);
		// The adapter keeps this list object, so the callbacks clear and append to it rather than
		// replacing it.
		data = new ArrayList<HashMap<String, Object>>();	
		ImageListAdapter  myListViewAdapter  = new ImageListAdapter(this, data, R.layout.app_list_item,
				new String[] {"lectureImg","lectureTitle","lectureSort","lectureLength","lectureTeacher","lecturePoint" }, new int[] {R.id.lectureImg,R.id.lectureTitle,R.id.lectureSort,R.id.lectureLength,R.id.lectureTeacher,R.id.scoreRating });
		mPullToRefreshListView.setAdapter(myListViewAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				// The value is the one getlistHashMap took from getLid.
				String lectureId = map.get("lectureId");
				Intent intent = new Intent(ResultActivity.this, PlayTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lectureId", lectureId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 进度框
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();
		// 下拉监听
		AbHttpItem pushDownItem = new AbHttpItem();
		pushDownItem.callback = new AbHttpCallback() {

			public void update() {
				removeDialog(0);
				// Cleared first, so a reload that threw or found nothing leaves an empty list.
				data.clear();// 先清空在前的数据
				Log.i("newList Size",String.valueOf(newList == null ? 0 : newList.size()));
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);// 追加新数据
					newList.clear();// 清空上次获取的数据
				}
				mPullToRefreshListView.onRefreshComplete();// 下拉刷新完毕
			}

			public void get() {
				try {
					Thread.sleep(1000);// 休眠1秒
					currentPage = 1;// 赋值当前第一页
					newList = getlistHashMap();// 新的数据

				} catch (Exception e) {
				}
				// Reached even when the load threw, because the catch above swallows the
				// exception.
				dialog.dismiss();
			}
		};

		// 上拉监听
		AbHttpItem pushUpItem = new AbHttpItem();
		pushUpItem.callback = new AbHttpCallback() {
			public void update() {
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);// 追加新数据
					newList.clear();// 清空上次获取的数据
					mPullToRefreshListView.onScrollComplete(1);// 上拉刷新完毕
				} else {
					mPullToRefreshListView.onScrollComplete(0);// 没有新的数据
				}

			}

			public void get() {
				try {
					// Incremented before loading so the service is asked for the next page; e.g. 1
					// becomes 2, and the catch sets it back to 1 on failure.
					currentPage = currentPage + 1;// 当前页码++
					Thread.sleep(1000);// 休眠1秒
					newList = getlistHashMap();// 获取新数据
				} catch (Exception e) {
					currentPage = currentPage - 1;// 当前页码--
					newList.clear();// 获取失败，没有新数据，清空上次获取的数据
				}
			}
		};

		mPullToRefreshListView.setRefreshItem(pushDownItem);
		mPullToRefreshListView.setScrollItem(pushUpItem);
		// 载入数据
		mAbHttpQueue.downloadBeforeClean(pushDownItem);
	}

	// 按关键字分页查询课程
	private ArrayList<HashMap<String, Object>> getlistHashMap() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// A new service object is created for each page load.
		minutesCrudService mService = new minutesCrudService(ResultActivity.this);
		try {
			// Fetches one page for the keyword and currentPage. An exception goes on to the
			// caller, so a failed scroll load steps the page back.
			List<CommLectureInfo> searchlectures = mService.getLectureInfoBySearchKey(lectureKey,currentPage);
			for (CommLectureInfo p : searchlectures) {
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
