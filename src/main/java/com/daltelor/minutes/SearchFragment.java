/*
 * Builds a search screen with two grids: hot tags fetched through
 * minutesCrudService.getTagInfoFromWeb, and past searches read from the SEARCH_HISTORY_INFO table.
 * The search button and a tap on either grid pass the chosen keyword to ResultTwoActvity through
 * the lectureKey preference, not through the intent. A receiver registered in onCreateView for
 * cn.abel.action.broadcast rebuilds both grids. It is unregistered in onDestroy, which also closes
 * the shared dbHelper. The clear button asks for confirmation, deletes every history row and then
 * refills the history grid.
 */
package com.daltelor.minutes;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.minutes.adapter.SimpaAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.data.sqlDbHelper;
import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends Fragment {
	private final String mPageName = "SearchFragment";

	private EditText txtKey;
	private Button btnSearch;
	private ImageButton btnClear;
	/**
	 * Registered on the host activity in onCreateView and unregistered in onDestroy, so the two
	 * calls must stay paired on the same activity.
	 */
	MyBroadcastReciver broadcastReciver;
	private TextView tv_history;
	private MyApplication myApplication;
	GridView mHotGridView;
	GridView mHistoryGridView;
	private View v;
	/** One helper for the fragment's history reads, closed in onDestroy. */
	private sqlDbHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		v = inflater.inflate(R.layout.serach_activity_two,container,false);
		myApplication = MyApplication.getInstance();//应用程序实例
		dbHelper = new sqlDbHelper(getActivity());
		// prepareView has to run after inflation, because it looks the grids up in v. It must also
		// run after dbHelper is created, because the history query reads through that helper.
		prepareView();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		broadcastReciver = new MyBroadcastReciver();
		// Each broadcast with this action rebuilds both grids through prepareView, and that
		// includes a fresh hot-tag fetch.
		getActivity().registerReceiver(broadcastReciver, intentFilter);
		tv_history = (TextView) v.findViewById(R.id.tv_history);
		txtKey = (EditText) v.findViewById(R.id.editText1);
		btnClear = (ImageButton) v.findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openDeleteSearchDialog();
			}

		});
		btnSearch = (Button) v.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The keyword is not put in the intent; the result screen only gets it through the
				// lectureKey preference, which the grid clicks also write.
				Intent intent = new Intent(getActivity(), ResultTwoActvity.class);
	
				startActivity(intent);
				PreferencesUtils.putString(getActivity(), "lectureKey",
						txtKey.getText().toString());
			}

		});
		// Hands these views to the shared application instance, the same object that
		// SetFrontActivity calls changeTextType on.
		myApplication.addButton(btnSearch);
		myApplication.addTextView(tv_history);
		return v;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page span that onResume begins under the same mPageName.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		/** 设置友盟统计页面 */
		MobclickAgent.onPageStart(mPageName);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is removed before the helper is closed, so no later broadcast can start a
		// history query on a closed helper.
		getActivity().unregisterReceiver(broadcastReciver);
		dbHelper.close();
	}


	private void openDeleteSearchDialog() {

		new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_title)
				.setMessage(R.string.app_clear_msg)
				.setNegativeButton(R.string.str_cancle, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						minutesCrudService service = new minutesCrudService(getActivity());
						// Deletes every history row, then queries again so the grid shows the now
						// empty table; the cancel button only dismisses the dialog.
						service.deleteAllDataRows("SEARCH_HISTORY_INFO");
						mHistoryGridView.setAdapter(getlistAdapter(getlistCursor()));

					}
				}).show();

	}

	/**
	 * 加载热搜和搜索历史
	 */
	private void prepareView() {
		// Rebuilds both grids in full: each call sets new adapters and new listeners, so a call
		// from the receiver replaces what is there rather than adding to it.
		mHotGridView = (GridView) v.findViewById(R.id.hot_search_grid);
		mHotGridView.setAdapter(getHotTagAdapter());
		mHotGridView.setOnItemClickListener(new ItemClickListener());
		mHistoryGridView = (GridView) v.findViewById(R.id.history_search_grid);

		mHistoryGridView.setAdapter(getlistAdapter(getlistCursor()));
		mHistoryGridView.setOnItemClickListener(new ItemClickListener());

	}

	private SimpaAdapter getHotTagAdapter() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		minutesCrudService mService = new minutesCrudService(getActivity());
		// If the fetch or the loop throws, the exception is only printed. The adapter is then
		// built from the rows added so far, possibly none, so the grid shows up empty instead of
		// failing.
		try {
			List<CommLectureInfo> lstLecture = mService.getTagInfoFromWeb();

			for (CommLectureInfo p : lstLecture) {

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lectureTitle", p.getLname());
				data.add(map);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new SimpaAdapter(getActivity(), data);
	}

	 /**
	  * Rows come back in K_COUNT descending order, so the most counted keywords appear first. Any
	  * exception leaves cursor null, and null is what gets returned.
	  */
	 private Cursor getlistCursor()
	 {
		 Cursor cursor = null;
		 try
		 {
		      SQLiteDatabase db = dbHelper.getReadableDatabase();
		      //查询关键音或者课程名称列表
		      cursor = dbHelper.findList(db,
						"SEARCH_HISTORY_INFO",
						new String[] { "K_ID", "K_NAME" }, null, null, null,
						null, "K_COUNT DESC");
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		return cursor;
	 }
	 /**
	  * Expects a non-null cursor positioned before its first row. The loop consumes it to the end,
	  * then closes it.
	  */
	 private SimpaAdapter getlistAdapter(Cursor returnCursor)
	 {
		 ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		 while (returnCursor.moveToNext()) {
	    		HashMap<String, Object> map = new HashMap<String, Object>();
	    		// Both columns are looked up by name on each row, and getColumnIndexOrThrow throws
	    		// if the query stops selecting K_ID or K_NAME.
	    		map.put("kId", returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("K_ID")));
	    		map.put("lectureTitle", returnCursor.getString(returnCursor
    					.getColumnIndexOrThrow("K_NAME")));
	    		data.add(map);

		  	}
		 returnCursor.close();
	        return new SimpaAdapter(getActivity(), data);
	 }

	// 为GridView设置单击事件
	class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * One listener class serves both grids, because hot and history rows both store the title
		 * under lectureTitle. The cast requires the adapter to return those maps for each
		 * position.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, // The AdapterView where the
														// click happened
				View arg1, // The view within the AdapterView that was clicked
				int arg2, // The position of the view in the adapter
				long arg3) { // The row id of the item that was clicked
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) arg0
					.getItemAtPosition(arg2);
			String key = (String) item.get("lectureTitle");
			// The tapped title is copied into the search box and saved as lectureKey before the
			// result screen starts.
			txtKey.setText(key);
			Intent intent = new Intent(getActivity(), ResultTwoActvity.class);
			PreferencesUtils.putString(getActivity(), "lectureKey", key);
			startActivity(intent);
		}

	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.abel.action.broadcast")) {
				prepareView();
			}
		}
	}
}
