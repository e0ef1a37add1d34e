/*
 * Lists special topics in a pull-to-refresh view: a pull-down reloads page 1 and a pull-up appends
 * the next page, both through getlistHashMap. That method asks the service when the network is up
 * and otherwise reads locally stored CommSpecialInfo rows. The callbacks share newList: get stores
 * the loaded page there, and update copies it into commSpecialInfos, the list the adapter was
 * given. Tapping a row opens SpecialTwoActivity with its id, image and name, and also saves the id
 * in preferences. Page start and end are reported to the analytics agent on resume and pause.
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
import com.app.minutes.utils.NetHelper;
import com.app.minutes.utils.PreferencesUtils;
import com.framework.net.AbHttpCallback;
import com.framework.net.AbHttpItem;
import com.framework.net.AbHttpQueue;
import com.framework.widget.AbPullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ProjectFragment extends Fragment {
	/**
	 * The same name must go to onPageStart and onPageEnd so the analytics agent can pair them.
	 */
	private final String mPageName = "ProjectFragment";
	List<CommSpecialInfo> commSpecialInfos = new ArrayList<CommSpecialInfo>();
	List<CommSpecialInfo> newList;
	private View v;
	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView abPullToRefreshListView;
	private MyApplication myApplication;
	ProjectAdapter adapter;
	private int currentPage = 1;// 当前页标
	private ProgressDialog dialog;
	minutesCrudService mService;
	static final int SCROLL_ACTION = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.project_fragment, container, false);
		myApplication = MyApplication.getInstance();
		abPullToRefreshListView = (AbPullToRefreshListView) v
				.findViewById(R.id.project_listview);
		mService = new minutesCrudService(getActivity());
		initdata();
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	private void initdata() {
		mAbHttpQueue = AbHttpQueue.getInstance();
		adapter = new ProjectAdapter(getActivity(), commSpecialInfos);
		abPullToRefreshListView.setAdapter(adapter);
		abPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 indexes commSpecialInfos directly, the same list the adapter shows.
						String specialid = commSpecialInfos.get(arg2)
								.getSpecialid();
						String imgurl = commSpecialInfos.get(arg2)
								.getSpecialimg();
						String text = commSpecialInfos.get(arg2)
								.getSpecialname();
						Intent intent = new Intent(getActivity(),
								SpecialTwoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("specialId", specialid);
						bundle.putString("specialImg", imgurl);
						bundle.putString("name", text);
						intent.putExtras(bundle);
						PreferencesUtils.putString(getActivity(),
								"specialId", specialid);
						startActivity(intent);
					}
				});
		// 进度框
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();
		// 下拉监听
		AbHttpItem pushDownItem = new AbHttpItem();
		pushDownItem.callback = new AbHttpCallback() {
			public void update() {
				getActivity().removeDialog(0);
				// Cleared before the check, so a reload that throws or returns nothing leaves the
				// list empty.
				commSpecialInfos.clear();// 先清空在前的数据
				Log.i("newList Size", String.valueOf(newList == null ? 0 : newList.size()));
				if (newList != null && newList.size() > 0) {
					commSpecialInfos.addAll(newList);// 追加新数据
					newList.clear();// 清空上次获取的数据
				}
				abPullToRefreshListView.onRefreshComplete();// 下拉刷新完毕
			}

			public void get() {
				try {
					Thread.sleep(1000);// 休眠1秒
					currentPage = 1;// 赋值当前第一页
					// An exception here is swallowed so that the dialog below is still dismissed.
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
				// newList is empty here when the page had no rows or when the catch below cleared
				// it after a failed load.
				if (newList != null && newList.size() > 0) {
					commSpecialInfos.addAll(newList);// 追加新数据
					newList.clear();// 清空上次获取的数据
					abPullToRefreshListView.onScrollComplete(1);// 上拉刷新完毕
				} else {
					abPullToRefreshListView.onScrollComplete(0);// 没有新的数据
				}

			}

			public void get() {
				try {
					// Raised first so the load reads the next page; e.g. page 2 goes to 3, and an
					// exception returns it to 2.
					currentPage = currentPage + 1;// 当前页码++
					Thread.sleep(1000);// 休眠1秒
					newList = getlistHashMap();// 获取新数据
				} catch (Exception e) {
					currentPage = currentPage - 1;// 当前页码--
					newList.clear();// 获取失败，没有新数据，清空上次获取的数据
				}
			}
		};
		abPullToRefreshListView.setRefreshItem(pushDownItem);
		abPullToRefreshListView.setScrollItem(pushUpItem);
		// 载入数据
		mAbHttpQueue.downloadBeforeClean(pushDownItem);
	}

	// 有网络时从服务端获取，否则读取本地缓存
	protected List<CommSpecialInfo> getlistHashMap() {
		List<CommSpecialInfo> data = new ArrayList<CommSpecialInfo>();
		try {
			if (NetHelper.checkNetWorkStatus(getActivity())) {
				// With a network, the service stores this page's rows in place of the old ones.
				data = mService.getSecialList(currentPage, "");
			} else {
				// Offline rows are picked by a specialType equal to the page number as text; e.g.
				// page 2 matches specialType "2".
				data = DataSupport.where("specialType =?", currentPage+"").find(CommSpecialInfo.class);
			}
		} catch (Exception e) {
			// An exception goes on to the caller, so a failed scroll load steps the page back.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return data; 
	}
}
