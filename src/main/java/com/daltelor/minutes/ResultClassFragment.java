/*
 * Shows the lectures found for the search key stored under "lectureKey" in preferences as a
 * pull-to-refresh list, and opens a lecture when a row is tapped. onCreateView reads the key, then
 * initData records the search, binds an adapter to the data list, shows a progress dialog and
 * queues a refresh. The refresh and scroll callback items share the fields newList and
 * currentPage. Each get() loads rows into newList through getlistHashMap, and the matching
 * update() moves them into data and signals the list view. Only page 1 yields rows, so scrolling
 * for more never adds any.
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

import com.app.minutes.adapter.ImageListAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.utils.PreferencesUtils;
import com.framework.net.AbHttpCallback;
import com.framework.net.AbHttpItem;
import com.framework.net.AbHttpQueue;
import com.framework.widget.AbPullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultClassFragment extends Fragment{
	AbPullToRefreshListView mPullToRefreshListView;
	View view;
    /**
     * Shared by both callback items; getlistHashMap builds rows only while it is 1.
     */
    private int currentPage = 1;
    /**
     * Backing list handed to the adapter; the update() methods clear and refill this same instance
     * rather than assigning a new one.
     */
    private ArrayList<HashMap<String, Object>> data = null;
    /**
     * Hand-off between get() and update(); it is null after a scroll load, because getlistHashMap
     * returns null for any page above 1.
     */
    private List<HashMap<String, Object>> newList=null;
    private AbHttpQueue mAbHttpQueue = null;
    private ProgressDialog dialog;
    private final String mPageName = "ResultClassFragment";
    String lectureKey;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		view = inflater.inflate(R.layout.result_class, container, false);
		// Must be read before initData, which both records and queries this key.
		lectureKey=PreferencesUtils.getString(getActivity(), "lectureKey");
		initData();
		return view;
	}
	private void initData() {
		minutesCrudService mService =new minutesCrudService(getActivity());
		// Records the search key each time the view is created, before any results load.
		mService.InsertSearchInfo(lectureKey);
		mAbHttpQueue = AbHttpQueue.getInstance();
		mPullToRefreshListView = (AbPullToRefreshListView) view
				.findViewById(R.id.result_class_listview);
		data = new ArrayList<HashMap<String, Object>>();
        // Keys and view ids pair by position, so "lectureImg" fills R.id.lectureImg and
        // "lecturePoint" fills R.id.scoreRating; "lectureId" is left unbound and is only read by
        // the click handler.
        ImageListAdapter myListViewAdapter = new ImageListAdapter(getActivity(),
        		data,
        R.layout.app_list_item,
        new String[]{"lectureImg","lectureTitle","lectureSort","lectureLength","lectureTeacher","lecturePoint"},
        new int[]{R.id.lectureImg,R.id.lectureTitle,R.id.lectureSort,R.id.lectureLength,
        		R.id.lectureTeacher,R.id.scoreRating});
		mPullToRefreshListView.setAdapter(myListViewAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//以键值对保存子项
				HashMap<String, Object> map =
				(HashMap<String, Object>) parent.getItemAtPosition(position); 
				String lectureId=(String) map.get("lectureId");
				String lectureTitle=(String)map.get("lectureTitle");
				Intent intent = new Intent(getActivity(), PlayTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lectureId", lectureId);
				bundle.putString("lectureName", lectureTitle);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
        dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		// The user cannot dismiss it; only the refresh item's get() closes it.
		dialog.setCancelable(false);
		dialog.show();
		// 刷新监听
		AbHttpItem pushDownItem = new AbHttpItem();
		pushDownItem.callback = new AbHttpCallback() {

			public void update() {
				getActivity().removeDialog(0);
				// Clearing first makes a refresh replace the list; if nothing was loaded, the list
				// stays empty.
				data.clear();
				Log.i("newList Size", String.valueOf(newList == null ? 0 : newList.size()));
				if (newList!=null&&newList.size() > 0) {
				data.addAll(newList);
					newList.clear();
				}
				mPullToRefreshListView.onRefreshComplete();
			}

			public void get() {
				try {
					Thread.sleep(1000);
					// Resets to page 1 so that getlistHashMap takes its loading branch, even after
					// earlier scrolls.
					currentPage = 1;
					newList=getlistHashMap();
				} catch (Exception e) {

				}
				// Placed after the catch, so the dialog closes whether or not the load failed.
				dialog.dismiss();
			}
		};

		AbHttpItem pushUpItem = new AbHttpItem();
		pushUpItem.callback = new AbHttpCallback() {

			public void update() {
				if (newList!=null&&newList.size() > 0) {
					data.addAll(newList);
					newList.clear();
					// 1 reports that rows were added, 0 that none were.
					mPullToRefreshListView.onScrollComplete(1);
				} else {
					mPullToRefreshListView.onScrollComplete(0);
				}
			}
            public void get() {
            	try {
            		  // Incremented before loading; after a refresh the page goes 1 to 2,
            		  // getlistHashMap returns null, and update() takes the 0 branch.
            		  currentPage++;
					Thread.sleep(1000);
					newList=getlistHashMap();
				} catch (Exception e) {
					// Steps the page back so the next scroll asks for the same page again.
					currentPage--;
					newList.clear();
				}
			}
		};

		mPullToRefreshListView.setRefreshItem(pushDownItem);
		mPullToRefreshListView.setScrollItem(pushUpItem);
		// Runs the refresh item once at start-up to load page 1 while the dialog is showing.
		mAbHttpQueue.downloadBeforeClean(pushDownItem);
	}
	/**
	 * Builds one map per lecture using the keys the adapter and click handler expect. The local
	 * list shadows the field. On an exception it returns the rows mapped so far.
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap(){
	   ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String, Object>>();
	    minutesCrudService mService =new minutesCrudService(getActivity());
		try {
			if(currentPage==1){
				List<CommLectureInfo> lstLecture=mService.getLectureInfoBySearchKey(lectureKey,currentPage);
				for(CommLectureInfo p:lstLecture){
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("lectureImg", p.getLimg());
					map.put("lectureTitle", p.getLname());
					map.put("lectureLength", p.getLlength());
					map.put("lectureSort", p.getCatalogName());
					map.put("lectureTeacher",p.getLteacher() );
                    map.put("lecturePoint", p.getLpoint());
                    map.put("lectureId", p.getLid());
					data.add(map);
				}
			}else{	
				// Any page above 1 gives null, not an empty list.
				data=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			}
		return data;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

}
