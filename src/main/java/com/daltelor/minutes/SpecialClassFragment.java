/*
 * Lists the lectures of the special whose id is stored in preferences under "specialId".
 * onCreateView shows a progress dialog and starts the getData runnable on a new thread, which
 * fills the shared data list and then posts LECTURES_LOADED. handler answers that message by
 * binding a SpecialClassAdapter over data and dismissing the dialog. Page start and end are
 * reported to MobclickAgent in onResume and onPause.
 */
package com.daltelor.minutes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.minutes.adapter.SpecialClassAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialClassFragment extends Fragment {
	private final String mPageName = "SpecialClassFragment";
	private View v;
	private ListView listView;
	private MyApplication myApplication;
	// message sent once the lecture list has been loaded
	private static int LECTURES_LOADED = 7;
	/**
	 * Written by the worker thread and read by handler only after LECTURES_LOADED, which is sent
	 * once the loop has finished adding rows.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private String specialId;
	private ProgressDialog dialog;
	private int index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.special_class, container, false);
		myApplication = MyApplication.getInstance();
		// Read on the creating thread before the worker starts, so the worker queries this id.
		specialId = PreferencesUtils.getString(getActivity(), "specialId");
		// A view made again for this fragment lists the lectures once, not on top of the last list.
		data.clear();
		listView = (ListView) v.findViewById(R.id.special_class_listView1);
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		// The dialog cannot be cancelled by the user. It is dismissed when LECTURES_LOADED is
		// handled, or when the load fails.
		dialog.setCancelable(false);
		dialog.show();
		Thread thread = new Thread(getData);
		thread.start();
		return v;
	}

	/**
	 * Besides the keys SpecialActivity uses, each row also carries LECTURE_DESC and VIDEOPATH for
	 * SpecialClassAdapter. On an exception no message is sent, so the list gets no adapter and the
	 * dialog is dismissed here instead.
	 */
	Runnable getData = new Runnable() {
		@SuppressWarnings("static-access")
		public void run() {
			minutesCrudService mService = new minutesCrudService(getActivity());
			try {
				List<CommLectureInfo> lstLecture = mService.getSpecialCourseLstBySpecialId(specialId);
				HashMap<String, Object> map = null;
				for (CommLectureInfo lecture : lstLecture) {
					map = new HashMap<String, Object>();
					map.put("lectureId", lecture.getLid());
					map.put("lectureImg", lecture.getLimg());
					map.put("lectureTitle", lecture.getLname());
					map.put("lectureLength", lecture.getLlength());
					map.put("lectureSort", lecture.getCatalogName());
					map.put("lectureTeacher", lecture.getLteacher());
					map.put("lecturePoint", lecture.getLpoint());
					map.put("LECTURE_DESC", lecture.getLdesc());
					map.put("VIDEOPATH", lecture.getLplayurl());
					data.add(map);
				}
				handler.sendEmptyMessage(LECTURES_LOADED);
			} catch (Exception e) {
				e.printStackTrace();
				dialog.dismiss();
			}
		}
	};
	/**
	 * Created with the fragment, so it delivers on that thread's Looper; handleMessage touches
	 * listView and dialog, which requires that thread to be the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LECTURES_LOADED) {
				SpecialClassAdapter classAdapter = new SpecialClassAdapter(getActivity(), data);
				listView.setAdapter(classAdapter);
				dialog.dismiss();
			}
		}
	};

	@Override
	public void onDestroyView() {
		// super.onDestroyView is called only while the fragment is still attached to an activity.
		if (getActivity() != null) {
			super.onDestroyView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same mPageName as onResume so that each page start is paired with an end.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
