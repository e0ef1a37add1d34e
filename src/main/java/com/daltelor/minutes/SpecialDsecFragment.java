/*
 * Shows the description of the special whose id is stored in preferences under "specialId".
 * onCreateView inflates the view, sets up the scrollable TextView and starts loadRunnable on a new
 * thread behind a progress dialog that cannot be cancelled. The runnable loads CommSpecialInfo and
 * posts INFO_LOADED, and handler then copies the description into the TextView. specialInfo is the
 * state shared between the two threads.
 */
package com.daltelor.minutes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommSpecialInfo;
import com.app.minutes.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

public class SpecialDsecFragment extends Fragment {
	private final String mPageName = "SpecialDsecFragment";
	private View v;
	String specialId;
	CommSpecialInfo specialInfo;
	TextView desrc;
	private ProgressDialog dialog;
	private MyApplication myApplication;
	/**
	 * This message code tells handler that specialInfo has been loaded.
	 */
	private static final int INFO_LOADED = 8;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.special_dsec, container, false);
		myApplication = MyApplication.getInstance();
		// init reads v and calls myApplication, so it must follow both the inflate and the
		// getInstance call.
		init();
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();
		Thread thread = new Thread(loadRunnable);
		thread.start();
		return v;
	}

	private void init() {
		desrc = (TextView) v.findViewById(R.id.special_desrc);
		// ScrollingMovementMethod lets a description longer than the view scroll inside the
		// TextView.
		desrc.setMovementMethod(ScrollingMovementMethod.getInstance());
		myApplication.addTextView(desrc);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == INFO_LOADED) {
				// specialInfo is non-null here, because the worker sends INFO_LOADED only after
				// the lookup has returned.
				desrc.setText(specialInfo.getSpecialdesc());
				dialog.dismiss();
			}
		}
	};

	Runnable loadRunnable = new Runnable() {
		@SuppressWarnings("static-access")
		public void run() {
			minutesCrudService mService = new minutesCrudService(getActivity());
			try {
				// Unlike SpecialClassFragment, the id is read on the worker thread, just before
				// the lookup.
				specialId = PreferencesUtils.getString(getActivity(), "specialId");
				specialInfo = mService.getSpecialInfoByUrl(specialId);
				// The message is sent only after specialInfo is assigned, so handleMessage reads a
				// loaded value.
				handler.sendEmptyMessage(INFO_LOADED);
			} catch (Exception e) {
				e.printStackTrace();
				// If the load fails, no message is posted, so the TextView keeps its layout text
				// and only the dialog is closed.
				dialog.dismiss();
			}
		}
	};

	@Override
	public void onDestroyView() {
		// super.onDestroyView is skipped once the fragment is detached from its activity.
		if (getActivity() != null) {
			super.onDestroyView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// This end is paired with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
