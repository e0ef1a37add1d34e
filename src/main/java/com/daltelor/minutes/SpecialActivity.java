/*
 * Shows one special, chosen by the "specialId" and "specialImg" extras of the launching intent, as
 * two panes switched by a tab control: a detail pane with name, description and logo, and a list
 * of its lectures. prepareView fills both panes synchronously through minutesCrudService, the list
 * first and then the detail views. The lecture id stored in each row's map is read back by the row
 * click, which opens PlayTwoActivity with it. Service failures are printed and swallowed, so the
 * activity still shows whatever views were filled before the error.
 */
package com.daltelor.minutes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.adapter.ImageListAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.entity.CommSpecialInfo;
import com.app.minutes.utils.AsyncImageLoader;
import com.app.minutes.widget.TabSwicherControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialActivity extends Activity {
	TextView mTitleView;
	private TabSwicherControl tabSwitcher;
	/**
	 * Tab positions follow this order: position 0 shows specialInfoLay and position 1 shows
	 * specialListLay in onItemClickLisener.
	 */
	private String[] texts = { "专题简介", "课程列表" };

	private LinearLayout specialInfoLay, specialListLay;
	/**
	 * specialId keys every service lookup; specialImgUrl comes only from the intent and feeds only
	 * the logo image, not the loaded CommSpecialInfo.
	 */
	private String specialId, specialImgUrl;
	/**
	 * Built in a field initializer, so it binds to the Looper of the thread that constructs the
	 * activity; it is handed to the image loader in initDetailData.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The platform requires window features to be requested before setContentView, so this
		// call must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_activity);
		Bundle bunde = this.getIntent().getExtras();
		// Both extras must be put in the starting intent under exactly these keys; a missing key
		// leaves the field null.
		specialId = bunde.getString("specialId");
		specialImgUrl = bunde.getString("specialImg");
		tabSwitcher = (TabSwicherControl) findViewById(R.id.tabSwicherControl1);
		tabSwitcher.setTexts(texts);
		tabSwitcher.setOnItemClickLisener(onItemClickLisener);
		specialInfoLay = (LinearLayout) findViewById(R.id.specialDetailInfo);
		specialListLay = (LinearLayout) findViewById(R.id.specialListInfo);
		// prepareView reads specialId and the inflated layout, so it must run after the extras are
		// read and setContentView is called.
		prepareView();
		mTitleView = (TextView) findViewById(R.id.title_text);
		mTitleView.setText(R.string.str_speical);
	}

	TabSwicherControl.OnItemClickLisener onItemClickLisener = new TabSwicherControl.OnItemClickLisener() {

		@Override
		public void onItemClickLisener(View v, int position) {
			// Any position other than 0 or 1 leaves both panes as they are.
			switch (position) {
			case 0:
				specialListLay.setVisibility(View.GONE);
				specialInfoLay.setVisibility(View.VISIBLE);
				break;
			case 1:
				specialInfoLay.setVisibility(View.GONE);
				specialListLay.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@SuppressWarnings("static-access")
	private void initDetailData(String specialId) {
		minutesCrudService mService = new minutesCrudService(this);
		try {
			CommSpecialInfo specialInfo = mService.getSpecialInfoByUrl(specialId);
			TextView specialName = (TextView) findViewById(R.id.SpecialSerialDescName);
			specialName.setText(specialInfo.getSpecialname());
			TextView specialDesc = (TextView) findViewById(R.id.speicalDesc);
			// The leading spaces indent the first line of the description.
			specialDesc.setText("        " + specialInfo.getSpecialdesc());
			ImageView specialImg = (ImageView) findViewById(R.id.specialLogoImg);
			AsyncImageLoader manager = AsyncImageLoader.getInterface();
			// The handler is set on the loader before loadThembBitmap is called.
			manager.setHandler(handler);
			manager.loadThembBitmap(specialImgUrl, specialImg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void prepareView() {
		ListView listView = (ListView) findViewById(R.id.specialCourselistview);
		listView.setAdapter(getlistAdapter());
		initDetailData(specialId);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each item is one of the HashMaps built in getlistAdapter, so a "lectureId" key
				// renamed there must be renamed here too.
				String lectureId = (String) ((HashMap<String, Object>) parent.getItemAtPosition(position)).get("lectureId");

				Intent intent = new Intent(SpecialActivity.this, PlayTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lectureId", lectureId);
				intent.putExtras(bundle);
				SpecialActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Builds one map per lecture. If the service throws partway, the adapter still gets the rows
	 * added before the failure, or none.
	 */
	private ImageListAdapter getlistAdapter() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		minutesCrudService mService = new minutesCrudService(this);
		try {

			List<CommLectureInfo> lstLecture = mService.getSpecialCourseLstBySpecialId(specialId);
			HashMap<String, Object> map = null;
			for (CommLectureInfo lecture : lstLecture) {
				map = new HashMap<String, Object>();
				// lectureId is not bound to a view but is kept in the row for the click handler.
				map.put("lectureId", lecture.getLid());
				map.put("lectureImg", lecture.getLimg());
				map.put("lectureTitle", lecture.getLname());
				map.put("lectureLength", lecture.getLlength());
				map.put("lectureSort", lecture.getCatalogName());
				map.put("lectureTeacher", lecture.getLteacher());
				map.put("lecturePoint", lecture.getLpoint());
				data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The key and view-id arrays pair by index (lectureImg to R.id.lectureImg, and so on up to
		// lecturePoint to R.id.scoreRating), so both must be reordered together.
		return new ImageListAdapter(this, data, R.layout.app_list_item, new String[] { "lectureImg", "lectureTitle", "lectureSort",
				"lectureLength", "lectureTeacher", "lecturePoint" }, new int[] { R.id.lectureImg, R.id.lectureTitle, R.id.lectureSort, R.id.lectureLength,
				R.id.lectureTeacher, R.id.scoreRating });
	}
}
