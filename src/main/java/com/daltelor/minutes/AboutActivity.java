/*
 * Shows the about screen without a title bar. It fills the name line from string resources,
 * registers its TextViews with MyApplication and closes on the OK button. Page start and end are
 * reported to the analytics agent from onResume and onPause.
 */
package com.daltelor.minutes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于: the app's name, version and a short description.
 */
public class AboutActivity extends Activity {
	private final String mPageName = "AboutActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		MyApplication myApplication = MyApplication.getInstance();
		TextView title = (TextView) findViewById(R.id.about_title);
		TextView name = (TextView) findViewById(R.id.text);
		TextView about = (TextView) findViewById(R.id.textView2);
		TextView back = (TextView) findViewById(R.id.btn_about_ok);
		name.setText(getString(R.string.app_name) + "  " + getString(R.string.str_version));
		myApplication.addTextView(title);
		myApplication.addTextView(name);
		myApplication.addTextView(about);
		myApplication.addTextView(back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name. Together they
		// bracket the time the screen is visible.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
