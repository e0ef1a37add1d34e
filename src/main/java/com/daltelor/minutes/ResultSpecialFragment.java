/*
 * Shows special topics that match the search key stored under "lectureKey" in a pull-to-refresh
 * list; tapping one opens SpecialTwoActivity. initdata binds the adapter to commSpecialInfos,
 * shows a progress dialog and queues a refresh. The refresh and scroll callback items share
 * newList and currentPage, and both load through getlistHashMap with the service created in
 * onCreateView. A refresh replaces the list with page 1. A scroll appends the next page.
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

import com.app.minutes.adapter.ProjectAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommSpecialInfo;
import com.app.minutes.utils.PreferencesUtils;
import com.framework.net.AbHttpCallback;
import com.framework.net.AbHttpItem;
import com.framework.net.AbHttpQueue;
import com.framework.widget.AbPullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ResultSpecialFragment extends Fragment{
	private AbPullToRefreshListView abPullToRefreshListView;
	private View v;
	ProjectAdapter adapter;
	/**
	 * Backing list for the adapter and the list that the click handler indexes by position; the
	 * callbacks mutate this same instance.
	 */
	List<CommSpecialInfo> commSpecialInfos=new ArrayList<CommSpecialInfo>();
	private MyApplication myApplication;
	/**
	 * Starts empty but is replaced by each service result.
	 */
	List<CommSpecialInfo> newList=new ArrayList<CommSpecialInfo>();
	private ProgressDialog dialog;
	private AbHttpQueue mAbHttpQueue = null;
	private int currentPage = 1;
	final static int SCROLL_ACTION = 0;
	minutesCrudService mService;
	String lectureKey;
	private final String mPageName = "ResultSpecialFragment";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		v=inflater.inflate(R.layout.project__result_fragment, container, false);
		myApplication=MyApplication.getInstance();
		// Created once and reused by every load.
		mService=new minutesCrudService(getActivity());
		lectureKey=PreferencesUtils.getString(getActivity(), "lectureKey");
		initdata();
		return v;
	}
	
	private void initdata() {
        mAbHttpQueue = AbHttpQueue.getInstance();
        abPullToRefreshListView=(AbPullToRefreshListView) v.findViewById(R.id.project_result_listview);
		adapter=new ProjectAdapter(getActivity(), commSpecialInfos);
		abPullToRefreshListView.setAdapter(adapter);
		abPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position is used directly as an index into commSpecialInfos.
				String  specialId=commSpecialInfos.get(arg2).getSpecialid();
				String specialImgUrl=commSpecialInfos.get(arg2).getSpecialimg();
				String firstTagText=commSpecialInfos.get(arg2).getSpecialname();
				Intent intent = new Intent(getActivity(), SpecialTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("specialId", specialId);
				bundle.putString("specialImg", specialImgUrl);
				bundle.putString("name", firstTagText);
				intent.putExtras(bundle);
				// Also stores the id in preferences before the activity starts.
				PreferencesUtils.putString(getActivity(), "specialId", specialId);
				startActivity(intent);
			}
		});
		      // 下载显示进度条
				dialog = new ProgressDialog(getActivity());
				dialog.setTitle(R.string.dialog_title);
				dialog.setMessage(getString(R.string.dialog_msg));
				dialog.setCancelable(false);
				dialog.show();
				// 刷新监听
				AbHttpItem pushDownItem = new AbHttpItem();
				pushDownItem.callback = new AbHttpCallback() {
		
					public void update() {
						getActivity().removeDialog(0);
						// Clearing first makes a refresh replace the list, not append to it.
						commSpecialInfos.clear();
						Log.i("newList Size", String.valueOf(newList == null ? 0 : newList.size()));
						if (newList!=null&&newList.size() > 0) {
							commSpecialInfos.addAll(newList);
							newList.clear();
						}
						abPullToRefreshListView.onRefreshComplete();
					}
		
					public void get() {
						try {
							Thread.sleep(1000);
							currentPage = 1;
							// An exception thrown here is dropped, so newList keeps its previous
							// value, which update() emptied after the last load.
							newList=getlistHashMap();
						} catch (Exception e) {
                            
						}
						// Runs after the catch, so the dialog always closes at the end of the
						// first load.
						dialog.dismiss();
					}
				};
		
				AbHttpItem pushUpItem = new AbHttpItem();
				pushUpItem.callback = new AbHttpCallback() {
		
					public void update() {
						if (newList!=null&&newList.size() > 0) {
							commSpecialInfos.addAll(newList);
							newList.clear();
							// 1 reports that rows were appended, 0 that the page was empty.
							abPullToRefreshListView.onScrollComplete(1);
						} else {
							abPullToRefreshListView.onScrollComplete(0);
						}
					}
		            public void get() {
		            	try {
		            		  // Every page goes to the service, so successive scrolls request
		            		  // pages 2, 3 and so on.
		            		  currentPage++;
							Thread.sleep(1000);
							newList=getlistHashMap();
						} catch (Exception e) {
							currentPage--;
							newList.clear();
						}
					}
				};
		
				abPullToRefreshListView.setRefreshItem(pushDownItem);
				abPullToRefreshListView.setScrollItem(pushUpItem);
				// Triggers the first load of page 1 while the dialog is showing.
				mAbHttpQueue.downloadBeforeClean(pushDownItem);
	 }
	/**
	 * Every page is passed to the service. An exception is logged and goes on to the caller, so a
	 * failed scroll load steps the page back.
	 */
	protected List<CommSpecialInfo> getlistHashMap() {
		 List<CommSpecialInfo> infos=new ArrayList<CommSpecialInfo>();	    
			try {
				infos=mService.getSecialList(currentPage,lectureKey);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		return infos;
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
