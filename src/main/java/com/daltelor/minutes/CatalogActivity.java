/*
 * Lists the lectures of one catalog, named by catalogId and catalogName in the launching intent's
 * extras, with the same pull-to-refresh paging as the account list. onCreate builds the screen
 * only when HttpUtilService reports a connection; otherwise it shows a toast. prepareView binds
 * the list adapter, sets the refresh and scroll items and queues the first load. It also fills a
 * spinner from the dictionary entries under catalogId. Picking a spinner entry other than the
 * first starts a new CatalogActivity for that entry's id and name.
 */
package com.daltelor.minutes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.minutes.adapter.ImageListAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.entity.CommSysDict;
import com.app.minutes.utils.HttpUtilService;
import com.framework.net.AbHttpCallback;
import com.framework.net.AbHttpItem;
import com.framework.net.AbHttpQueue;
import com.framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CatalogActivity extends Activity {
	TextView mTitleView; //标题
	private ProgressDialog dialog;
	private ArrayList<HashMap<String, Object>> data = null;
	/**
	 * Rows read by mAdapter under dictName and dictId. getCount calls size on it, so it must be
	 * set before that adapter is queried.
	 */
	private ArrayList<HashMap<String, Object>> dictData = null;
	/**
	 * Hand-off between a queue item's get, which fills it, and its update, which copies it into
	 * data and clears it.
	 */
	private List<HashMap<String, Object>> newList = null;
	// 传递指定参数，catalogId
	private String catalogId = "";

	// 当前页数
	private int currentPage = 1;
	// 轻量级队列
	private AbHttpQueue mAbHttpQueue = null;
	private AbPullToRefreshListView mPullToRefreshListView = null;
	
	// 定义下拉变量
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	/**
	 * Dictionary entries behind the spinner. getCurrentId searches it by name to turn a selection
	 * back into an id.
	 */
	private List<CommSysDict> lstDict;
	/**
	 * Spinner labels: one leading entry, then one name per lstDict entry, in the same order.
	 */
	private List<String> mytext=new ArrayList<String>();
	
	// 分类网格的适配器
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return dictData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call, and convertView is never reused.
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.catalog_grid_item, null);
			TextView title = (TextView) retval.findViewById(R.id.gridViewText);
			String lectureName = (String) dictData.get(position).get("dictName");
			String catalogIndentify = (String) dictData.get(position).get("dictId");
			title.setText(" " + lectureName + " ");
			if(catalogIndentify==catalogId){
				title.setBackgroundColor(R.color.textColor);
			}			
			return retval;
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog_activity);
		Bundle bunde=this.getIntent().getExtras();
		// Read without a null check, so the launching intent must carry a bundle. The spinner
		// handler below supplies catalogId and catalogName.
		catalogId=bunde.getString("catalogId");
		// Without a connection prepareView is skipped, so the list, queue items and spinner are
		// never set up.
		if (HttpUtilService.isConnect(this)) {
			prepareView();
		} else {
			Toast.makeText(this, getString(R.string.str_update_connect_error),
					Toast.LENGTH_SHORT).show();
		}
		// 无网络时 prepareView 未执行，标题控件为空
		if (mTitleView != null) {
			mTitleView.setText(bunde.getString("catalogName"));
		}
	}

	private void prepareView() {
		mTitleView = (TextView) findViewById(R.id.title_text);
		this.mAbHttpQueue = AbHttpQueue.getInstance();
		mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.Cataloglistview);
		this.data = new ArrayList<HashMap<String, Object>>();

		ImageListAdapter myListViewAdapter = new ImageListAdapter(
				CatalogActivity.this,
				data,
				R.layout.app_list_item,
				new String[] { "lectureImg", "lectureTitle", "lectureSort",
						"lectureLength", "lectureTeacher", "lecturePoint" },
				new int[] { R.id.lectureImg, R.id.lectureTitle,
						R.id.lectureSort, R.id.lectureLength,
						R.id.lectureTeacher, R.id.scoreRating });
		mPullToRefreshListView.setAdapter(myListViewAdapter);
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String  lectureId = (String)((HashMap<String, Object>) parent.getItemAtPosition(position)).get("lectureId");						
						Intent intent=new Intent(CatalogActivity.this,PlayTwoActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("lectureId", lectureId);
						intent.putExtras(bundle);		
						CatalogActivity.this.startActivity(intent);

					}
				});

		// 实例化进度条
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		// Shown only if not already visible. The pull-down get dismisses it after the first load.
		if (!dialog.isShowing())
			dialog.show();
		AbHttpItem pushDownItem = new AbHttpItem();
		pushDownItem.callback = new AbHttpCallback() {
			@Override
			public void update() {
				CatalogActivity.this.removeDialog(0);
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
					e.printStackTrace();
				}
				// Runs after success or failure, because the catch above only logs.
				if(dialog.isShowing())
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
					mPullToRefreshListView.onScrollComplete(1);
				}else{
					mPullToRefreshListView.onScrollComplete(0);
				}
			}

			@Override
			public void get() {
				try {
					// Advanced before the fetch. If it fails, the catch steps back, e.g. 4 to 5
					// and back to 4, so the next scroll asks for page 5 again.
					currentPage = currentPage + 1;
					Thread.sleep(1000);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage = currentPage - 1;
					newList.clear();
				}
			}
		};

		mPullToRefreshListView.setRefreshItem(pushDownItem);
		mPullToRefreshListView.setScrollItem(pushUpItem);
		// Queues the pull-down item once so the list fills on open, through the same path a manual
		// refresh uses.
		this.mAbHttpQueue.downloadBeforeClean(pushDownItem);
		
		// Spinner下拉框模块
		spinner=(Spinner)findViewById(R.id.spinner);
		// 初始化Spinner项名称
		try {
			minutesCrudService mService=new minutesCrudService(this);
			// Fetched directly in prepareView rather than through the queue, so it runs on
			// whatever thread calls prepareView.
			lstDict=mService.getDictInfoByUrl(catalogId);
			// "全部" is added first, so spinner position n maps to lstDict entry n-1. If
			// getDictInfoByUrl throws, the spinner is left with no entries.
			mytext.add("全部");
			for(CommSysDict p :lstDict){
				mytext.add(p.getDictname());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		spinner.setPrompt("请选择：");
		adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mytext);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Selecting the leading entry does nothing. Any other entry opens a new
				// CatalogActivity for it on top of this one.
				if(spinner.getSelectedItem().toString()!="全部"){
					Intent intent=new Intent(CatalogActivity.this,CatalogActivity.class);
					Bundle bundle=new Bundle();
					// The id is looked up by label, so two entries with the same name resolve to
					// the first one's id.
					bundle.putString("catalogId", getCurrentId(spinner.getSelectedItem().toString()));
					bundle.putString("catalogName", spinner.getSelectedItem().toString());
					intent.putExtras(bundle);
					CatalogActivity.this.startActivity(intent);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Walks lstDict in order and returns the dictid of the first entry whose name is the given
	 * label, or "" when none is.
	 */
	private String getCurrentId(String catalogName) {
		for(CommSysDict p : lstDict){
			if(p.getDictname()==catalogName){
				return p.getDictid();
			}
		}
		return "";
	}
	
	/**
	 * Always loads from the service by catalogId and currentPage, with no offline fallback. Row
	 * keys match the adapter columns plus lectureId for the click handler. An exception goes on to
	 * the caller, so a failed scroll load steps the page back.
	 */
	private ArrayList<HashMap<String, Object>> getlistHashMap() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		minutesCrudService mService = new minutesCrudService(this);
		// 从网络获取数据
		try {
			// currentPage is 1 after a refresh and grows by one with each scroll load.
			List<CommLectureInfo> lstLecture = mService.getLectureInfoByCatalogIdAndPager(catalogId,currentPage);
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
			throw new RuntimeException(e);
		}
		return data;
	}
}
