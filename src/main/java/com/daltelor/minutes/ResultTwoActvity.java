/*
 * Hosts the search results as two swipeable tabs, lecture results at index 0 and special results
 * at index 1, with a cursor image that slides between the two tab titles. onCreate inflates the
 * layout, injects the annotated views, measures the screen, then builds the pager and its
 * listener. Selecting a page animates the cursor from the old tab to the new one and swaps the
 * title colours. Pressing the back button, and the destruction of the activity, both send the
 * "cn.abel.action.broadcast" action.
 */
package com.daltelor.minutes;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.minutes.adapter.MyFragmentPagerAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 搜索结果界面
 */
public class ResultTwoActvity extends FragmentActivity{
	/**
	 * These annotated fields stay null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.text1)
	private TextView view1;
	@ViewInject(R.id.text2)
	private TextView view2;
	@ViewInject(R.id.cursor)
	private ImageView line;
	private ArrayList<Fragment> fragmentList;
	@ViewInject(R.id.result_vPager)
	private ViewPager viewPager;
	@ViewInject(R.id.activity_result_back)
	private ImageView back;
	@ViewInject(R.id.activity_result_name)
	private TextView name;
	private int offset;
	/**
	 * Index of the tab last selected; it sets the direction of the cursor slide.
	 */
	private int currIndex=0;
	private int bmpW;
	private int position_one;//2个Tab页面，平分屏幕宽度后的得到的单位宽度和偏移量
	private Resources resources;
	private MyApplication myApplication;
	private final String mPageName = "ResultTwoActvity";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result);
		// Runs after setContentView so the ids resolve, and before any method that uses the
		// injected views.
		ViewUtils.inject(this);
		myApplication=MyApplication.getInstance();
		resources=getResources();
        myApplication.addTextView(view1);
        myApplication.addTextView(view2);
        myApplication.addTextView(name);
		// Must precede initListener because it sets position_one, which the page listener uses.
		initImage();
		InitViewPager();
		initListener();
	}
	private void InitViewPager() {
		fragmentList = new ArrayList<Fragment>();
		ResultClassFragment classFragment = new ResultClassFragment();
		ResultSpecialFragment specialFragment =new ResultSpecialFragment();
		// List order sets tab indexes, which must match the cases in onPageSelected.
		fragmentList.add(classFragment);
		fragmentList.add(specialFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
		viewPager.setCurrentItem(0);
	}
	/**
	 * ViewPager监听
	 */
	private void initListener(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int i) {
			}

			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				Animation animation = null;
				switch (arg0) {
				case 0:
					if (currIndex == 1) {
						// Slides back from half the screen width only when leaving tab 1; the
						// selected title gets main_text_color and the other turns black.
						animation = new TranslateAnimation(position_one, 0, 0, 0);
						view2.setTextColor(resources.getColor(R.color.black));
					}
					view1.setTextColor(resources.getColor(R.color.main_text_color));
					break;
				case 1:
					if (currIndex == 0) {
						// position_one is half the screen width. On a 1080 px screen going to tab 1
						// slides the cursor from 0 to 540 and returning slides it from 540 to 0.
						animation = new TranslateAnimation(0, position_one, 0, 0);
						view1.setTextColor(resources.getColor(R.color.black));
					}
					view2.setTextColor(resources.getColor(R.color.main_text_color));
					break;
				}

				// Stored after the switch so the next selection compares against this page.
				currIndex = arg0;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				line.startAnimation(animation);

			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setAction("cn.abel.action.broadcast");
				// finish() then leads to onDestroy, which sends the same broadcast a second time.
				sendBroadcast(intent);
				finish();
			}
		});

	}


	
	/**
	 * 初始化动画
	 */
	private void initImage(){
		// Read for the cursor width only; the slide distance comes from the screen width.
		bmpW = line.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Half the width, truncated; a 1081 px screen gives 540.
		offset = (int) (screenW/2.0);
		position_one = (int) (screenW / 2.0);
		// A zero-length move with fill-after holds the cursor at its start position.
		Animation animation = new TranslateAnimation(0, 0, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		line.startAnimation(animation);

		
	}
	
	@Override
	public void onBackPressed()
	{
		// Calls finish without the superclass behaviour; no broadcast is sent here, only later
		// from onDestroy.
		finish();
	}


	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onPageStart(mPageName);
		 // Combines page-level and session-level tracking; onPause ends both in the same pairing.
		 MobclickAgent.onResume(this); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		
	}
	protected void onDestroy(){
		// Sends the broadcast on every destroy, however the activity was closed.
		super.onDestroy();
		Intent intent=new Intent();
		intent.setAction("cn.abel.action.broadcast");
		sendBroadcast(intent);
	}
}
