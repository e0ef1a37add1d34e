/*
 * Lets the user pick one of six fonts, shown as rows in the popup_window layout, with each row's
 * label drawn in its own font. Tapping a row that is not currently marked does four things: it
 * shows only that row's mark, stores the row's index (1 to 6) under popupwindowIndex, loads the
 * font from assets and passes it to application.changeTextType. Tapping the marked row again hides
 * its mark without touching the font or the stored index. On open, initData reads popupwindowIndex
 * to decide which mark to show. onCreate must set application first, then call init before
 * initData and initListeners, because the later steps use what the earlier ones set up.
 */
package com.daltelor.minutes;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.minutes.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SetFrontActivity extends Activity {
	private final String mPageName = "SetFrontActivity";

	/**
	 * Tracks the currently selected mark. It never holds more than one, because every select
	 * branch empties it before adding. It starts empty on each create, whatever index is stored.
	 */
	private LinkedList<ImageView> list;
	ImageView mark1;
	TextView title, label1, label2, label3, label4, label5,
			label6;
	private List<String> titls = new ArrayList<String>();
	ImageView mark2, mark3, mark4, mark5, mark6;
	RelativeLayout layout1, layout2, layout3, layout4, layout5, layout6;
	/**
	 * Holds the font most recently loaded by a row click; each click creates a new Typeface from
	 * assets.
	 */
	private Typeface typeface;
	ImageView back;
	private MyApplication application;
	private boolean b1 = false, b2 = false, b3 = false, b4 = false, b5 = false,
			b6 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.popup_window);
		// Must be set before init, because init registers the title view with it.
		application = MyApplication.getInstance();// 应用程序实例
		list =new LinkedList<ImageView>();
		// init has to run first, because initData and initListeners both use the views it finds.
		init();
		initData();
		initListeners();
	}

	private void initListeners() {
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Select branch: empties list, shows only row 1's mark, saves index 1 and applies
				// the font. A second tap takes the else branch instead. That branch hides the mark
				// and empties list, but leaves the stored index and the applied font as they were,
				// so reopening the screen marks row 1 again.
				if (!list.contains(mark1)) {
					list.removeAll(list);
					list.add(mark1);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 1);
					mark1.setVisibility(View.VISIBLE);
					mark2.setVisibility(View.INVISIBLE);
					mark3.setVisibility(View.INVISIBLE);
					mark4.setVisibility(View.INVISIBLE);
					mark5.setVisibility(View.INVISIBLE);
					mark6.setVisibility(View.INVISIBLE);
					// Same asset that initData draws label1 with, so each row previews the font
					// its click applies.
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/fangzhengzhunyuan.TTF");
					application.changeTextType(typeface);
				} else {
					mark1.setVisibility(View.INVISIBLE);
					list.remove(mark1);
				}

			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.contains(mark2)) {
					list.removeAll(list);
					list.add(mark2);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 2);
					mark2.setVisibility(View.VISIBLE);
					mark1.setVisibility(View.INVISIBLE);
					mark3.setVisibility(View.INVISIBLE);
					mark4.setVisibility(View.INVISIBLE);
					mark5.setVisibility(View.INVISIBLE);
					mark6.setVisibility(View.INVISIBLE);
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/huawenxingkai.ttf");
					application.changeTextType(typeface);
				} else {
					mark2.setVisibility(View.INVISIBLE);
					list.remove(mark2);
				}

			}
		});
		layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Worked case: index 3 is stored and the screen has just opened, so mark3 shows
				// from initData but list is empty. Tapping row 3 therefore takes this branch,
				// which applies the font again instead of unmarking the row.
				if (!list.contains(mark3)) {
					list.removeAll(list);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 3);
					mark3.setVisibility(View.VISIBLE);
					mark2.setVisibility(View.INVISIBLE);
					mark1.setVisibility(View.INVISIBLE);
					mark4.setVisibility(View.INVISIBLE);
					mark5.setVisibility(View.INVISIBLE);
					mark6.setVisibility(View.INVISIBLE);
					b3 = true;
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/lishu.ttf");
					application.changeTextType(typeface);
					// Rows 3 to 6 add their mark after applying the font, while rows 1 and 2 add
					// it before. Nothing reads list in between, so the order has no effect.
					list.add(mark3);
				} else {
					b3 = false;
					mark3.setVisibility(View.INVISIBLE);
					list.remove(mark3);
				}

			}
		});
		layout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.contains(mark4)) {
					list.removeAll(list);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 4);
					mark4.setVisibility(View.VISIBLE);
					mark2.setVisibility(View.INVISIBLE);
					mark3.setVisibility(View.INVISIBLE);
					mark1.setVisibility(View.INVISIBLE);
					mark5.setVisibility(View.INVISIBLE);
					mark6.setVisibility(View.INVISIBLE);
					b4 = true;
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/katongjianti.ttf");
					application.changeTextType(typeface);
					list.add(mark4);
				} else {
					b4 = false;
					mark4.setVisibility(View.INVISIBLE);
					list.remove(mark4);
				}

			}
		});
		layout5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.contains(mark5)) {
					list.removeAll(list);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 5);
					mark5.setVisibility(View.VISIBLE);
					mark2.setVisibility(View.INVISIBLE);
					mark3.setVisibility(View.INVISIBLE);
					mark1.setVisibility(View.INVISIBLE);
					mark4.setVisibility(View.INVISIBLE);
					mark6.setVisibility(View.INVISIBLE);
					b5 = true;
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/liuxingjianti.ttf");
					application.changeTextType(typeface);
					list.add(mark5);
				} else {
					b5 = false;
					mark5.setVisibility(View.INVISIBLE);
					list.remove(mark5);
				}

			}
		});
		layout6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.contains(mark6)) {
					list.removeAll(list);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 6);
					mark6.setVisibility(View.VISIBLE);
					mark2.setVisibility(View.INVISIBLE);
					mark3.setVisibility(View.INVISIBLE);
					mark1.setVisibility(View.INVISIBLE);
					mark4.setVisibility(View.INVISIBLE);
					mark5.setVisibility(View.INVISIBLE);
					b6 = true;
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/weiruanyahei.ttf");
					application.changeTextType(typeface);
					list.add(mark6);
				} else {
					b6 = false;
					mark6.setVisibility(View.INVISIBLE);
					list.remove(mark6);
				}

			}
		});
		// Only closes the screen; every choice is already saved and applied when its row is
		// tapped.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetFrontActivity.this.finish();
			}
		});

	}

	private void initData() {
		// Positions 0 to 5 label rows 1 to 6 in order. The fonts set below match the assets that
		// each row's click applies.
		titls.add(0, "默认字体");
		titls.add(1, "华文行楷");
		titls.add(2, "隶书");
		titls.add(3, "卡通简体");
		titls.add(4, "流行简体");
		titls.add(5, "微软雅黑");
		titls.add(6, "幼圆");
		label1.setText(titls.get(0));
		label1.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/fangzhengzhunyuan.TTF"));
		label2.setText(titls.get(1));
		label2.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/huawenxingkai.ttf"));
		label3.setText(titls.get(2));
		label3.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/lishu.ttf"));
		label4.setText(titls.get(3));
		label4.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/katongjianti.ttf"));
		label5.setText(titls.get(4));
		label5.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/liuxingjianti.ttf"));
		label6.setText(titls.get(5));
		label6.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/weiruanyahei.ttf"));
		// 显示当前使用字体
		if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==1) {
			mark1.setVisibility(View.VISIBLE);
			mark2.setVisibility(View.INVISIBLE);
			mark3.setVisibility(View.INVISIBLE);
			mark4.setVisibility(View.INVISIBLE);
			mark5.setVisibility(View.INVISIBLE);
			mark6.setVisibility(View.INVISIBLE);
		} else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==2) {
			mark2.setVisibility(View.VISIBLE);
			mark1.setVisibility(View.INVISIBLE);
			mark3.setVisibility(View.INVISIBLE);
			mark4.setVisibility(View.INVISIBLE);
			mark5.setVisibility(View.INVISIBLE);
			mark6.setVisibility(View.INVISIBLE);
		} else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==3) {
			mark3.setVisibility(View.VISIBLE);
			mark2.setVisibility(View.INVISIBLE);
			mark1.setVisibility(View.INVISIBLE);
			mark4.setVisibility(View.INVISIBLE);
			mark5.setVisibility(View.INVISIBLE);
			mark6.setVisibility(View.INVISIBLE);
		} else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==4) {
			mark4.setVisibility(View.VISIBLE);
			mark2.setVisibility(View.INVISIBLE);
			mark3.setVisibility(View.INVISIBLE);
			mark1.setVisibility(View.INVISIBLE);
			mark5.setVisibility(View.INVISIBLE);
			mark6.setVisibility(View.INVISIBLE);
		}  else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==5) {
			mark5.setVisibility(View.VISIBLE);
			mark2.setVisibility(View.INVISIBLE);
			mark3.setVisibility(View.INVISIBLE);
			mark4.setVisibility(View.INVISIBLE);
			mark1.setVisibility(View.INVISIBLE);
			mark6.setVisibility(View.INVISIBLE);
		} else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==6) {
			mark6.setVisibility(View.VISIBLE);
			mark2.setVisibility(View.INVISIBLE);
			mark3.setVisibility(View.INVISIBLE);
			mark4.setVisibility(View.INVISIBLE);
			mark5.setVisibility(View.INVISIBLE);
			mark1.setVisibility(View.INVISIBLE);
		} else {
			mark1.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The row layouts' ids are offset from the field names: relativeLayout2..7 map to layout1..6.
	 * popup_title1..6 and popup_imageView1..6 map to label1..6 and mark1..6.
	 */
	private void init() {
		layout1 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		layout2 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		layout3 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		layout4 = (RelativeLayout) findViewById(R.id.relativeLayout5);
		layout5 = (RelativeLayout) findViewById(R.id.relativeLayout6);
		layout6 = (RelativeLayout) findViewById(R.id.relativeLayout7);
		label1 = (TextView) findViewById(R.id.popup_title1);
		label2 = (TextView) findViewById(R.id.popup_title2);
		label3 = (TextView) findViewById(R.id.popup_title3);
		label4 = (TextView) findViewById(R.id.popup_title4);
		label5 = (TextView) findViewById(R.id.popup_title5);
		label6 = (TextView) findViewById(R.id.popup_title6);
		mark1 = (ImageView) findViewById(R.id.popup_imageView1);
		mark2 = (ImageView) findViewById(R.id.popup_imageView2);
		mark3 = (ImageView) findViewById(R.id.popup_imageView3);
		mark4 = (ImageView) findViewById(R.id.popup_imageView4);
		mark5 = (ImageView) findViewById(R.id.popup_imageView5);
		mark6 = (ImageView) findViewById(R.id.popup_imageView6);
		back = (ImageView) findViewById(R.id.popup_window_back);
		title = (TextView) findViewById(R.id.popup_title);
		// The screen's own title is registered with the application alongside the views added in
		// SearchFragment.
		application.addTextView(title);
	}

	@Override
	public void onBackPressed() {
		// Same effect as the back image: the activity closes and the last applied font stays in
		// place.
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		/** 设置友盟统计页面 */
		MobclickAgent.onPageStart(mPageName);
		// The activity-level session calls are paired here and in onPause, next to the page start
		// and end under mPageName.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
