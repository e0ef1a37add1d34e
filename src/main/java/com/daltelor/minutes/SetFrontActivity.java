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

/**
 * Font picker with six rows, each with a check mark. The chosen row is persisted as
 * "popupwindowIndex", where 1–6 match layout1–layout6. Selecting a row also passes its typeface to
 * MyApplication.changeTextType.
 */
public class SetFrontActivity extends Activity {
	private final String mPageName = "SetFrontActivity";

	/**
	 * Holds at most one ImageView, the check mark of the row picked in this session. It decides
	 * whether a tap selects or deselects.
	 */
	private LinkedList<ImageView> list;
	ImageView imageView;
	TextView title, textView2, textView3, textView4, textView5, textView6,
			textView7;
	private List<String> titls = new ArrayList<String>();
	ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
	RelativeLayout layout1, layout2, layout3, layout4, layout5, layout6;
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
		application = MyApplication.getInstance();// 应用程序实例
		list =new LinkedList<ImageView>();
		init();
		initData();
		initListeners();
	}

	private void initListeners() {
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping an unmarked row clears the list, stores its index, shows only its mark
				// and applies its font. Tapping the marked row only hides the mark. The stored
				// index and the applied font stay unchanged.
				if (!list.contains(imageView)) {
					// Passing the list to itself empties it, so the selection can never hold two
					// marks.
					list.removeAll(list);
					list.add(imageView);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 1);
					imageView.setVisibility(View.VISIBLE);
					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					imageView4.setVisibility(View.INVISIBLE);
					imageView5.setVisibility(View.INVISIBLE);
					// A new Typeface is created from assets on every selection.
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/fangzhengzhunyuan.TTF");
					application.changeTextType(typeface);
				} else {
					imageView.setVisibility(View.INVISIBLE);
					list.remove(imageView);
				}

			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.contains(imageView1)) {
					list.removeAll(list);
					list.add(imageView1);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 2);
					imageView1.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					imageView4.setVisibility(View.INVISIBLE);
					imageView5.setVisibility(View.INVISIBLE);
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/huawenxingkai.ttf");
					application.changeTextType(typeface);
				} else {
					imageView1.setVisibility(View.INVISIBLE);
					list.remove(imageView1);
				}

			}
		});
		layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.contains(imageView2)) {
					list.removeAll(list);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 3);
					imageView2.setVisibility(View.VISIBLE);
					imageView1.setVisibility(View.INVISIBLE);
					imageView.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					imageView4.setVisibility(View.INVISIBLE);
					imageView5.setVisibility(View.INVISIBLE);
					b3 = true;
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/lishu.ttf");
					application.changeTextType(typeface);
					// Adding the mark after the other steps gives the same state as rows 1 and 2,
					// because clicks are handled one at a time on the UI thread.
					list.add(imageView2);
				} else {
					b3 = false;
					imageView2.setVisibility(View.INVISIBLE);
					list.remove(imageView2);
				}

			}
		});
		layout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.contains(imageView3)) {
					list.removeAll(list);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 4);
					imageView3.setVisibility(View.VISIBLE);
					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.INVISIBLE);
					imageView.setVisibility(View.INVISIBLE);
					imageView4.setVisibility(View.INVISIBLE);
					imageView5.setVisibility(View.INVISIBLE);
					b4 = true;
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/katongjianti.ttf");
					application.changeTextType(typeface);
					list.add(imageView3);
				} else {
					b4 = false;
					imageView3.setVisibility(View.INVISIBLE);
					list.remove(imageView3);
				}

			}
		});
		layout5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.contains(imageView4)) {
					list.removeAll(list);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 5);
					imageView4.setVisibility(View.VISIBLE);
					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.INVISIBLE);
					imageView.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					imageView5.setVisibility(View.INVISIBLE);
					b5 = true;
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/liuxingjianti.ttf");
					application.changeTextType(typeface);
					list.add(imageView4);
				} else {
					b5 = false;
					imageView4.setVisibility(View.INVISIBLE);
					list.remove(imageView4);
				}

			}
		});
		layout6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.contains(imageView5)) {
					list.removeAll(list);
					PreferencesUtils.putInt(SetFrontActivity.this, "popupwindowIndex", 6);
					imageView5.setVisibility(View.VISIBLE);
					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.INVISIBLE);
					imageView.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					imageView4.setVisibility(View.INVISIBLE);
					b6 = true;
					typeface = Typeface.createFromAsset(getAssets(),
							"fonts/weiruanyahei.ttf");
					application.changeTextType(typeface);
					list.add(imageView5);
				} else {
					b6 = false;
					imageView5.setVisibility(View.INVISIBLE);
					list.remove(imageView5);
				}

			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetFrontActivity.this.finish();
			}
		});

	}

	/**
	 * Labels the six rows with titls[0]..titls[5], each drawn in its own asset font. It then
	 * restores which check mark is shown from the stored index.
	 */
	private void initData() {
		titls.add(0, "默认字体");
		titls.add(1, "华文行楷");
		titls.add(2, "隶书");
		titls.add(3, "卡通简体");
		titls.add(4, "流行简体");
		titls.add(5, "微软雅黑");
		titls.add(6, "幼圆");
		textView2.setText(titls.get(0));
		Typeface typeface1 = Typeface.createFromAsset(getAssets(),
				"fonts/fangzhengzhunyuan.TTF");
		textView2.setTypeface(typeface1);
		textView3.setText(titls.get(1));
		Typeface typeface2 = Typeface.createFromAsset(getAssets(),
				"fonts/huawenxingkai.ttf");
		textView3.setTypeface(typeface2);
		textView4.setText(titls.get(2));
		Typeface typeface3 = Typeface.createFromAsset(getAssets(),
				"fonts/lishu.ttf");
		textView4.setTypeface(typeface3);
		textView5.setText(titls.get(3));
		Typeface typeface4 = Typeface.createFromAsset(getAssets(),
				"fonts/katongjianti.ttf");
		textView5.setTypeface(typeface4);
		textView6.setText(titls.get(4));
		Typeface typeface5 = Typeface.createFromAsset(getAssets(),
				"fonts/liuxingjianti.ttf");
		textView6.setTypeface(typeface5);
		textView7.setText(titls.get(5));
		Typeface typeface6 = Typeface.createFromAsset(getAssets(),
				"fonts/weiruanyahei.ttf");
		textView7.setTypeface(typeface6);
		// 显示当前使用字体
		if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==1) {
			imageView.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
			imageView3.setVisibility(View.INVISIBLE);
			imageView4.setVisibility(View.INVISIBLE);
			imageView5.setVisibility(View.INVISIBLE);
		} else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==2) {
			imageView1.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
			imageView3.setVisibility(View.INVISIBLE);
			imageView4.setVisibility(View.INVISIBLE);
			imageView5.setVisibility(View.INVISIBLE);
		} else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==3) {
			imageView2.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			imageView3.setVisibility(View.INVISIBLE);
			imageView4.setVisibility(View.INVISIBLE);
			imageView5.setVisibility(View.INVISIBLE);
		} else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==4) {
			imageView3.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			imageView4.setVisibility(View.INVISIBLE);
			imageView5.setVisibility(View.INVISIBLE);
		}  else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==5) {
			imageView4.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
			imageView3.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			imageView5.setVisibility(View.INVISIBLE);
		} else if (PreferencesUtils.getInt(SetFrontActivity.this, "popupwindowIndex")==6) {
			imageView5.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
			imageView3.setVisibility(View.INVISIBLE);
			imageView4.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		} else {
			// Any stored value outside 1–6 only makes the first mark visible. The other marks keep
			// whatever visibility the layout gives them.
			imageView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The resource ids are offset from the field names. relativeLayout2..7 map to layout1..6,
	 * popup_title1..6 map to textView2..7, and popup_imageView1..6 map to imageView,
	 * imageView1..imageView5.
	 */
	private void init() {
		layout1 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		layout2 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		layout3 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		layout4 = (RelativeLayout) findViewById(R.id.relativeLayout5);
		layout5 = (RelativeLayout) findViewById(R.id.relativeLayout6);
		layout6 = (RelativeLayout) findViewById(R.id.relativeLayout7);
		textView2 = (TextView) findViewById(R.id.popup_title1);
		textView3 = (TextView) findViewById(R.id.popup_title2);
		textView4 = (TextView) findViewById(R.id.popup_title3);
		textView5 = (TextView) findViewById(R.id.popup_title4);
		textView6 = (TextView) findViewById(R.id.popup_title5);
		textView7 = (TextView) findViewById(R.id.popup_title6);
		imageView = (ImageView) findViewById(R.id.popup_imageView1);
		imageView1 = (ImageView) findViewById(R.id.popup_imageView2);
		imageView2 = (ImageView) findViewById(R.id.popup_imageView3);
		imageView3 = (ImageView) findViewById(R.id.popup_imageView4);
		imageView4 = (ImageView) findViewById(R.id.popup_imageView5);
		imageView5 = (ImageView) findViewById(R.id.popup_imageView6);
		back = (ImageView) findViewById(R.id.popup_window_back);
		title = (TextView) findViewById(R.id.popup_title);
		application.addTextView(title);
	}

	@Override
	public void onBackPressed() {
		// Behaves the same as the back image: the activity just finishes.
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		/** 设置友盟统计页面 */
		MobclickAgent.onPageStart(mPageName);
		// This activity reports both page and session events. Each start here is matched by the
		// end calls in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
