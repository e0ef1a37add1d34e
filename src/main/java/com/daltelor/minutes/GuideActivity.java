/*
 * Plays a timed intro animation over the guide screen's views and leaves the screen when the start
 * view is tapped. onCreate binds the views, reports app start to the Umeng push agent and starts
 * the sequence. The start view's click calls UpdateUserAleadyReadHelp through a new
 * minutesCrudService, opens MainActivity and finishes this screen. onResume and onPause report
 * page visits to Umeng analytics.
 */
package com.daltelor.minutes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.app.minutes.data.minutesCrudService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class GuideActivity extends Activity{
	View viewA,viewB,viewC,viewD,viewE,viewF,viewFl,viewG,viewStart;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_guide);	
		PushAgent.getInstance(this).onAppStart();
		viewA = findViewById(R.id.a);
		viewB = findViewById(R.id.b);
		viewC = findViewById(R.id.c);
		viewD = findViewById(R.id.d);
		viewE = findViewById(R.id.e);
		viewF = findViewById(R.id.f);
		viewG = findViewById(R.id.wfz);
		viewStart = findViewById(R.id.kq);
		viewFl = findViewById(R.id.fl);
		animation();
		viewStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startbutton();
			}
		});
	
	}
	/**
	 * Staggered schedule in ms: views a to e fade in 150 apart over 400 each, so e ends at 1000; f
	 * fades from 750, fl slides from 1200, wfz fades from 1850, and the start view rises from
	 * 2500, ending at 3100.
	 */
	void animation(){
		fadeIn(0,400,viewA);
		fadeIn(150,400,viewB);
		fadeIn(300,400,viewC);
		fadeIn(450,400,viewD);
		fadeIn(600,400,viewE);
		fadeIn(750,800,viewF);
		slideIn(1200,800,viewFl);
		fadeIn(1850,800,viewG);
		riseIn(2500,600,viewStart);
	}
	/**
	 * Alpha 0 to 1 starting after delay ms; the start offset is what staggers the views.
	 */
	void fadeIn(int delay,int duration,View v){
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation aa = new AlphaAnimation(0 , 1.0f);
		aa.setDuration(duration);
		aa.setStartOffset(delay);
		as.addAnimation(aa);
		v.startAnimation(as);
	}
	/**
	 * Slides in from the right: x starts at 1.183 of the view's own width and ends at its layout
	 * position, while y stays put.
	 */
	void slideIn(int delay,int duration,View v){		
		TranslateAnimation ta = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF,
				1.183f,
				TranslateAnimation.RELATIVE_TO_SELF ,
				0f,
				TranslateAnimation.RELATIVE_TO_SELF,
				0f,
				TranslateAnimation.RELATIVE_TO_SELF,
				0f);
		ta.setDuration(duration);
		ta.setStartOffset(delay);
		v.startAnimation(ta);
	}
	/**
	 * Fades in while rising from one own height below its place; fill-after holds the
	 * translation's end, which is the layout position.
	 */
	void riseIn(int delay,int duration,View v){
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation aa = new AlphaAnimation(0 , 1.0f);
		aa.setDuration(duration);
		aa.setStartOffset(delay);
		as.addAnimation(aa);
		TranslateAnimation ta = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF,
				0f,
				TranslateAnimation.RELATIVE_TO_SELF ,
				0f,
				TranslateAnimation.RELATIVE_TO_SELF,
				1f,
				TranslateAnimation.RELATIVE_TO_SELF,
				0f);
		ta.setDuration(duration);
		ta.setStartOffset(delay);
		ta.setFillAfter(true);
		as.addAnimation(ta);
		v.startAnimation(as);
	}
	/**
	 * Measures with UNSPECIFIED specs, so the result is the width the view wants with no limit,
	 * and it works before layout; the call overwrites the view's measured size.
	 */
	public static int getWidth(View view){
		int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}
	
	//开始按钮点击事件
	public void startbutton(){
		// Calls UpdateUserAleadyReadHelp before leaving, then finishes so Back from MainActivity
		// does not return to the guide.
		minutesCrudService mService  = new minutesCrudService(this);
		mService.UpdateUserAleadyReadHelp();
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	private final String mPageName = "GuideActivity";
    /**
     * Umeng page and session tracking under mPageName; onPageEnd in onPause closes what
     * onPageStart opened.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); 
        MobclickAgent.onResume(this);          //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);  
        MobclickAgent.onPause(this);
    }
}
