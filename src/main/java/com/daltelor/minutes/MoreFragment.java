/*
 * Shows locally stored lecture history rows in a pull-to-refresh list and opens the player for a
 * tapped row. prepareView binds an adapter to the shared data list, then queues a first-page load.
 * The pull-down and pull-up callbacks share newList: get fills it from getlistHashMap, and update
 * moves its rows into data. getlistHashMap reads the table through getlistCursor and yields rows
 * only for page 1, so scrolling past it adds nothing. A broadcast with action com.miutus reruns
 * prepareView to rebuild the list.
 */
package com.daltelor.minutes;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.minutes.adapter.ImageListAdapter;
import com.app.minutes.data.sqlDbHelper;
import com.framework.net.AbHttpCallback;
import com.framework.net.AbHttpItem;
import com.framework.net.AbHttpQueue;
import com.framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreFragment extends Fragment {
	TextView mTitleView;
	/**
	 * Page the next load reads; pull-down sets it to 1 and pull-up raises it before loading.
	 */
	private int currentPage = 1;// 当前页标
	private AbHttpQueue mAbHttpQueue = null;
	AbPullToRefreshListView historyListView;
	/**
	 * Row maps shown by the adapter; the callbacks clear and refill this same list object, because
	 * the adapter holds a reference to it.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows from the latest load, handed from a callback's get to its update and cleared once
	 * copied.
	 */
	private List<HashMap<String, Object>> newList = null;
	private View v;
	private ProgressDialog dialog;
	MyBroadcastReciver broadcastReciver;
	/** One helper per view, closed with it in onDestroyView. */
	private sqlDbHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = inflater.inflate(R.layout.more_activity, container, false);
		dbHelper = new sqlDbHelper(getActivity());
		// The receiver is registered on the host activity here and unregistered in onDestroyView.
		broadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.miutus");
		getActivity().registerReceiver(broadcastReciver, intentFilter);
		prepareView();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(broadcastReciver);
		dbHelper.close();
	}

	private void prepareView() {
		historyListView = (AbPullToRefreshListView) v
				.findViewById(R.id.historylistview);
		mAbHttpQueue = AbHttpQueue.getInstance();
		// Each key in the array is bound to the view id at the same index, e.g. lecturePoint to
		// scoreRating.
		ImageListAdapter  myListViewAdapter  = new ImageListAdapter(getActivity(), data, R.layout.app_list_item,
				new String[] {"lectureImg","lectureTitle","lectureSort","lectureLength","lectureTeacher","lecturePoint" }, new int[] {R.id.lectureImg,R.id.lectureTitle,R.id.lectureSort,R.id.lectureLength,R.id.lectureTeacher,R.id.scoreRating });
		historyListView.setAdapter(myListViewAdapter);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				String lectureId = map.get("lectureId");
				Intent intent = new Intent(getActivity(), PlayTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lectureId", lectureId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 进度框
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		// The user cannot cancel the dialog; the pull-down get dismisses it after its load whether
		// or not the load threw.
		dialog.show();
		// 下拉监听
		AbHttpItem pushDownItem = new AbHttpItem();
		pushDownItem.callback = new AbHttpCallback() {
			public void update() {
				getActivity().removeDialog(0);
				// Because data is cleared before the check, an empty or failed reload leaves the
				// list empty rather than showing the older rows.
				data.clear();// 先清空在前的数据
				Log.i("newList Size",String.valueOf(newList == null ? 0 : newList.size()));
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);// 追加新数据
					newList.clear();// 清空上次获取的数据
				}
				historyListView.onRefreshComplete();// 下拉刷新完毕
			}

			public void get() {
				try {
					Thread.sleep(1000);// 休眠1秒
					currentPage = 1;// 赋值当前第一页
					newList = getlistHashMap();// 新的数据

				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		};

		// 上拉监听
		AbHttpItem pushUpItem = new AbHttpItem();
		pushUpItem.callback = new AbHttpCallback() {
			public void update() {
				// From page 2 on, getlistHashMap returns null, so after the first page this branch
				// always goes to the else side.
				if (newList != null && newList.size() > 0) {
					data.addAll(newList);// 追加新数据
					newList.clear();// 清空上次获取的数据
					historyListView.onScrollComplete(1);// 上拉刷新完毕
				} else {
					historyListView.onScrollComplete(0);// 没有新的数据
				}
			}

			public void get() {
				try {
					// Raised before the load so getlistHashMap reads the next page; e.g. from 1 it
					// becomes 2, and the catch below steps it back to 1 on an exception.
					currentPage = currentPage + 1;// 当前页码++
					Thread.sleep(1000);// 休眠1秒
					newList = getlistHashMap();// 获取新数据
				} catch (Exception e) {
					currentPage = currentPage - 1;// 当前页码--
					newList.clear();// 获取失败，没有新数据，清空上次获取的数据
				}
			}
		};
		// The initial load below reuses pushDownItem, so it also resets the page to 1 and
		// dismisses the dialog.
		historyListView.setRefreshItem(pushDownItem);
		historyListView.setScrollItem(pushUpItem);
		// 载入数据
		mAbHttpQueue.downloadBeforeClean(pushDownItem);
	}

	// 本地方式
	protected List<HashMap<String, Object>> getlistHashMap() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Only page 1 is read, and the query returns every history row at once; any later page
		// returns null.
		if(currentPage==1){
			Cursor returnCursor = getlistCursor();
			while (returnCursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureId", returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("L_ID")));
				map.put("lectureImg", returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("L_IMG")));
				map.put("lectureTitle", returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("L_NAME")));
				map.put("lectureLength", returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("L_LENGTH")));
				map.put("lectureSort", returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("L_CATALOG")));
				map.put("lectureTeacher", returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("L_TEACHER")));
				map.put("lecturePoint", returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("L_POINT")));
				data.add(map);
			}
			returnCursor.close();
			return data;
		}else{
			return null;
		}
		
	}

	/**
	 * Queries PAD_HISTORY_INFO for the seven columns that getlistHashMap reads, newest CREATE_DATE
	 * first; if the query throws, the stack trace is printed and null is returned.
	 */
	private Cursor getlistCursor() {
		Cursor returnCursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			returnCursor = dbHelper.findList(db, "PAD_HISTORY_INFO",
					new String[] { "L_ID", "L_IMG", "L_NAME", "L_CATALOG",
							"L_LENGTH", "L_TEACHER", "L_POINT" }, null, null,
					null, null, "CREATE_DATE desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnCursor;
	}
	
	/**
	 * Appends each remaining cursor row to the field data, not to a fresh list, and wraps data in
	 * a new adapter with the same key-to-view mapping as prepareView; the cursor is left open for
	 * the caller.
	 */
	private ImageListAdapter getlistAdapter(Cursor returnCursor){
		while (returnCursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("lectureId", returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("L_ID")));
			map.put("lectureImg", returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("L_IMG")));
			map.put("lectureTitle", returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("L_NAME")));
			map.put("lectureSort", returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("L_CATALOG")));
			map.put("lectureLength", returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("L_LENGTH")));
			map.put("lectureTeacher", returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("L_TEACHER")));
			map.put("lecturePoint", returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("L_POINT")));
			data.add(map);
		}
		return new ImageListAdapter(getActivity(), data, R.layout.app_list_item,
				new String[] {"lectureImg","lectureTitle","lectureSort","lectureLength","lectureTeacher","lecturePoint" }, new int[] {R.id.lectureImg,R.id.lectureTitle,R.id.lectureSort,R.id.lectureLength,R.id.lectureTeacher,R.id.scoreRating });
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rerunning prepareView binds a new adapter to the same data list, shows a new
			// progress dialog and queues a page-1 reload that replaces the list contents.
			if (intent.getAction().equals("com.miutus")) {
				intent.getStringExtra("name");
				prepareView();
			}
		}
	}
}
