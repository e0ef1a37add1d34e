/*
 * Shows a topic screen that first displays a cover image and title, then switches to an embedded
 * video player when a broadcast delivers a video URL. onCreate injects the views, reads the topic
 * extras and registers a receiver for the play and start/end actions. It then sets up the cover,
 * the tab cursor, the player size, a two-page pager and the listeners. The Handler runs a
 * once-per-second loop that moves the seek bar and the elapsed-time label. curPosition is the
 * shared playback position: the loop updates it, onStop and the back button store it in
 * preferences keyed by the video path, and VideoPlay and onPrepared resume from it.
 */
package com.daltelor.minutes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.minutes.adapter.MyFragmentPagerAdapter;
import com.app.minutes.utils.PreferencesUtils;
import com.app.minutes.utils.VideoView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

public class SpecialTwoActivity extends FragmentActivity {
	public final static int PLAYING = 1;
	public final static int PAUSED = 2;
	public int state = 0;
	private static final int CACHE_VIDEO_READY = 1;
	private static final int CACHE_VIDEO_UPDATE = 2;
	private static final int CACHE_VIDEO_UPLOAD = 5;
	private static final int VIDEO_STATE_UPDATE = 0;
	private static final int VIDEO_STATE_UPDATEONE = 4;
	private static final int CACHE_VIDEO_END = 3;
	private Timer timer;
	/**
	 * Static, so it is shared across instances; set by the play broadcast and used as the
	 * preferences key for the saved position.
	 */
	public static String path = null;
	/**
	 * Playback position in milliseconds; onPrepared seeks here after each new source is prepared.
	 */
	private static int curPosition;
	int playTime;
	/**
	 * Both start at 1 because they are used as divisors in the handler's percentage formulas.
	 */
	private int VideoDuraton = 1;
	private int mediaLength = 1;
	private int totalKbRead = 0;
	private double downper = 0, playper = 0;
	private boolean iserror = false;
	private boolean isready = false;
	private ArrayList<Fragment> fragmentList;
	private String specialTitle, specialImgUrl;
	private String specialId;
	private boolean ifFullsrceen = false;
	int width;
	int height;
	String userid;
	String courseclassID;
	String courseId;
	private boolean isDubbleClick = false;
	private Resources resources;
	private final String mPageName = "SpecialTwoActivity";
	private int position_one;
	private int offset;
	static MediaController mc;

	public SpecialTwoActivity myActivity;
	private int currIndex = 0;
	MyApplication myApplication;
	File DLTempFile;
	MyBroadcastReciver broadcastReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_play);
		// Dropping the saved fragment state keeps the support library from restoring old
		// fragments, so the pager only holds the fresh ones built in InitViewPager.
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:support:fragments");
		}
		ViewUtils.inject(this);
		myActivity = this;
		myApplication = MyApplication.getInstance();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Measured once at creation; changeVideoSize swaps them for landscape so the player fills
		// the rotated screen.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		resources = getResources();
		// The launching intent must carry extras, since their values are read straight from the
		// bundle.
		Bundle bunde = getIntent().getExtras();
		specialId = bunde.getString("specialId");
		specialImgUrl = bunde.getString("specialImg");
		specialTitle = bunde.getString("name");
		// Registered for the whole activity lifetime and unregistered in onDestroy, so broadcasts
		// arrive even while the activity is stopped.
		broadcastReciver=new MyBroadcastReciver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.miutus.play");
		intentFilter.addAction("com.miutus.start");
		myActivity.registerReceiver(broadcastReciver, intentFilter);
		// Order matters: init needs the injected views, and InitImage sets position_one before the
		// page listener animates the cursor with it.
		init();
		InitImage();
		changeVideoSize();
		
        InitViewPager();

		initListeners();

	}
/*
	 * 显示视频播放界面
	 */
	private void initvisibility() {
		// Reverses the initial state from init: the cover is hidden and the player, controls and
		// top bar are shown.
		background.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		top_view.setVisibility(View.VISIBLE);
		video.setVisibility(View.VISIBLE);
	}
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The play action carries the URL under "vdeourl" and the header text under
			// "lectureTitle".
			if (action.equals("com.miutus.play")) {
				path = intent.getStringExtra("vdeourl");
				title_top.setText(intent.getStringExtra("lectureTitle"));
				initvisibility();
				VideoPlay(path);
			} else if (action.equals("com.miutus.start")) {
				// "start" resumes playback, while "end" pauses only if the video is playing and
				// syncs the seek bar.
				if (intent.getStringExtra("start").equals("start")) {
					video.start();
					pause.setBackgroundResource(R.drawable.pause);
				}else if(intent.getStringExtra("start").equals("end") && video.isPlaying()){
					video.pause();
					double position = video.getCurrentPosition();
					double duration = video.getDuration();
					double max = seekBar.getMax();
					// Example: position 30000 ms of 120000 ms with max 100 gives 25.0; the text
					// before the dot, "25", becomes the progress.
					double progress = (position / duration) * max;
					seekBar.setProgress(Integer.parseInt(String.valueOf(progress).split("\\.")[0]));
					pause.setBackgroundResource(R.drawable.big_play);
				}
			}
		}
		
	}


	@SuppressWarnings("static-access")
	public void VideoPlay(String path) {
		loading.setVisibility(View.VISIBLE);
		Log.i("tag", String.valueOf(
				PreferencesUtils.getInt(myActivity, path)));
		PreferencesUtils.getInt(myActivity, path);
		if(PreferencesUtils.getInt(myActivity, path) > 0){
			video.setVideoPath(path);
			// curPosition must be set before start, because onPrepared seeks to it once the new
			// source is ready.
			curPosition = PreferencesUtils.getInt(myActivity, path);
			video.requestFocus();
			video.seekTo(PreferencesUtils.getInt(myActivity, path));
			if (video.isPlaying()) {
				video.stopPlayback();
			}
			video.start();
		}else{
			 video.setVideoPath(path);
			 video.requestFocus();
			 curPosition = 0;
			 video.seekTo(0);
			 // Zeroes the seek bar and the elapsed label; that branch only acts if the video is
			 // already playing.
			 handler.sendEmptyMessage(VIDEO_STATE_UPDATEONE);
			 seekBar.setProgress(0);
			 if (video.isPlaying()) {
					video.stopPlayback();
				}
			 video.start();
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("tag", String.valueOf(
				video.getCurrentPosition()));
	     // Saves the last position seen by the one-second loop, so it can trail actual playback by
	     // up to a second.
	     PreferencesUtils.putInt(myActivity, path, curPosition);
		
	}

	/**
	 * Example on a 1080x1920 portrait screen: the portrait layout is 1080 by 640, and landscape
	 * uses the swapped 1920 by 1080 with the pager hidden.
	 */
	private void changeVideoSize() {
		if (ifFullsrceen) {
			RelativeLayout video_layout=(RelativeLayout)findViewById(R.id.video_layout);
			RelativeLayout.LayoutParams para=(RelativeLayout.LayoutParams)video_layout.getLayoutParams();
			para.height = width;
			para.width = height;
			video_layout.setLayoutParams(para);
			video.getHolder().setFixedSize(height, width);
			loading.setVisibility(View.GONE);
			vipage.setVisibility(View.GONE);
			background.setVisibility(View.GONE);
		} else {
			RelativeLayout video_layout=(RelativeLayout)findViewById(R.id.video_layout);
			RelativeLayout.LayoutParams para=(RelativeLayout.LayoutParams)video_layout.getLayoutParams();
			para.height = height/3;
			para.width = width;
			video.getHolder().setFixedSize(width, height/3);
			video_layout.setLayoutParams(para);
			vipage.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}
	}

	private void InitViewPager() {
		
		// Page 0 is the description and page 1 the class list; these indices must match txListener
		// and onPageSelected.
		fragmentList=new ArrayList<Fragment>();
		SpecialDsecFragment dsecFragment=new SpecialDsecFragment();
		SpecialClassFragment classFragment=new SpecialClassFragment();
		fragmentList.add(0, dsecFragment);
		fragmentList.add(1, classFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);
	
	}

	private void initListeners() {
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if(video!=null && video.isPlaying()){
					loading.setVisibility(View.VISIBLE);
				}else {
					loading.setVisibility(View.GONE);
				}
				// Duration is split into unpadded hours, minutes and seconds, e.g. 3725000 ms
				// shows as 1:2:5.
				int mss = video.getDuration();
				int hours = mss / (1000 * 60 * 60);
				int minutes = (mss - hours * (1000 * 60 * 60)) / (1000 * 60);
				int second = (mss - hours * (1000 * 60 * 60) - minutes
						* (1000 * 60)) / 1000;
				endTime.setText(hours + ":" + minutes + ":" + second);
				// Starts the progress loop, which then reposts itself every second.
				handler.sendEmptyMessage(VIDEO_STATE_UPDATE);
				video.seekTo(curPosition);
				mp.start();
			}
		});

		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				System.out.println("onCompletion");
				// Resetting to 0 makes the next save store 0, so the video starts from the
				// beginning next time.
				curPosition = 0;
				video.stopPlayback();
			}
		});

		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				System.out.println("onError");
				// iserror makes the CACHE_VIDEO_UPDATE and CACHE_VIDEO_END branches reload from
				// DLTempFile. Returning true marks the error as handled, so MediaPlayer does not
				// call the completion listener.
				iserror = true;
				video.stopPlayback();
				return true;
			}
		});

		video.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch toggles the controls and top bar; returning false lets the VideoView
				// still receive the event.
				if (view.isShown()) {
					view.setVisibility(View.GONE);
					top_view.setVisibility(View.GONE);
					
				} else {
					view.setVisibility(View.VISIBLE);
					top_view.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				 // Only user drags seek, so the loop's own setProgress calls never feed back into
				 // seekTo. Example: progress 40 of 100 on a 120000 ms video seeks to 48000 ms.
				 if (fromUser){
					 video.seekTo(progress * video.getDuration() / seekBar.getMax());}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (video.isPlaying()) {
					video.pause();
					double position = video.getCurrentPosition();
					double duration = video.getDuration();
					double max = seekBar.getMax();
					double progress = (position / duration) * max;
					seekBar.setProgress(Integer.parseInt(String.valueOf(progress).split("\\.")[0]));
					pause.setBackgroundResource(R.drawable.big_play);
				} else {
					video.start();
					pause.setBackgroundResource(R.drawable.pause);
				}
			}
		});

		full_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOrientation();
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// The cursor slides position_one pixels (half the screen) between the two tabs;
				// the selected tab gets the main text color and the other turns black.
				Animation animation= null;
				switch (position) {
				case 0:
					if(currIndex==1){
						animation=new TranslateAnimation(position_one,0f,0f,0f);
						view2.setTextColor(resources.getColor(R.color.black));
					}
					view1.setTextColor(resources.getColor(R.color.main_text_color));
				    break;
				case 1:
					if(currIndex==0){
						animation=new TranslateAnimation(0f,position_one,0f,0f);
						view1.setTextColor(resources.getColor(R.color.black));
					}
					view2.setTextColor(resources.getColor(R.color.main_text_color));
					break;
				default:
					break;
				}
				
				// currIndex holds the previous page, so the next selection knows which direction
				// to animate.
				currIndex=position;
				animation.setFillAfter(true);
				animation.setDuration(300);
				imageView.startAnimation(animation);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the position under the current path before leaving.
				PreferencesUtils.putInt(SpecialTwoActivity.this, path, curPosition);
				finish();
			}
		});
		
	}

	@ViewInject(R.id.top_view_title)
	TextView title_top;
	@ViewInject(R.id.view_paly_title)
	TextView title;
	@ViewInject(R.id.play_top_view)
	private RelativeLayout top_view;
	@ViewInject(R.id.videoview)
	private VideoView video;
	@ViewInject(R.id.video_loading)
	private ProgressBar loading;
	@ViewInject(R.id.view_play_back)
	private ImageView back;
	@ViewInject(R.id.play_view)
	private RelativeLayout view;
	@ViewInject(R.id.view_play_bg)
	private ImageView background;
	@ViewInject(R.id.cursor)
	private ImageView imageView;
	@ViewInject(R.id.text1)
	private TextView view1;
	@ViewInject(R.id.text2)
	private TextView view2;
	@ViewInject(R.id.vPager)
	private ViewPager viewPager;
	@ViewInject(R.id.play_viewpager)
	private LinearLayout vipage;
	// 播放控制
	@ViewInject(R.id.seekbar)
	private SeekBar seekBar;

	@ViewInject(R.id.mediacontroller_time_current)
	private TextView startTime;
	@ViewInject(R.id.time_total)
	private TextView endTime;
	@ViewInject(R.id.play)
	private ImageButton pause;
	@ViewInject(R.id.fullscreen)
	private ImageView full_screen;

	/**
	 * 初始化头标
	 */
	private void InitImage() {
		bmpW = imageView.getLayoutParams().width;// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Both are half the screen width, e.g. 540 on a 1080-pixel screen, which is the distance
		// the cursor moves to the second tab.
		offset = (int) (screenW / 2.0);// 获取imageview中两个图标的间隔
		position_one = (int) (screenW / 2.0);// viewPager从第一页到第二页的偏移
		// A zero-distance animation with fill-after puts the cursor at its start before any page
		// change.
		Animation animation=new TranslateAnimation(0f, 0f, 0f, 0f);
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);
	}

	private int bmpW;

	private void init() {
		myApplication.addTextView(view1);
		myApplication.addTextView(view2);
		myApplication.addTextView(endTime);
		myApplication.addTextView(startTime);
		myApplication.addTextView(title);
		myApplication.addTextView(title_top);
		// A maximum of 100 makes progress a percentage, which the seek and handler formulas rely
		// on.
		seekBar.setMax(100);
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		// Initial state: only the cover is visible until a play broadcast arrives.
		background.setVisibility(View.VISIBLE);
		video.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		top_view.setVisibility(View.GONE);
		// The loading drawable is used both while loading and on failure; RGB_565 uses two bytes
		// per pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(
				R.drawable.loading)
		.showImageOnFail(
				R.drawable.loading)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(
				specialImgUrl,
				background,
				options);
		title.setText(specialTitle);
	}

	/**
	 * Each tab label jumps the pager to its fixed page index.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int tabIndex) {
			index = tabIndex;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape means full screen and portrait means normal; changeVideoSize then applies the
		// matching layout.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			ifFullsrceen = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ifFullsrceen = true;
			loading.setVisibility(View.GONE);
		}
		changeVideoSize();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Requests the opposite of the current orientation; the layout change itself happens in
	 * onConfigurationChanged.
	 */
	private void setOrientation() {
		Log.i("zhou", "setOrientation");
		Configuration config = getResources().getConfiguration(); 
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		// Seeks back to the position that onSaveInstanceState stored under "time".
		int sec = outState.getInt("time");
		video.seekTo(sec);
		super.onRestoreInstanceState(outState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		int sec = video.getCurrentPosition();
		
		
		outState.putInt("time", sec);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all messages ends the self-reposting one-second loop, which would otherwise
		// keep touching the views after destruction.
		unregisterReceiver(broadcastReciver);
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Dispatches on msg.what. PLAYING and CACHE_VIDEO_READY share the value 1, and the PLAYING
	 * branch is tested first, so it handles every message with what 1.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PLAYING) {
				loading.setVisibility(View.VISIBLE);
				timer.cancel();
			} else if (msg.what == VIDEO_STATE_UPDATE) {
				// Download percentage from totalKbRead over mediaLength, included only in the
				// formatted text.
				downper = totalKbRead * 100.0 / mediaLength * 1.0;
				if (video.isPlaying()) {
					// Adding 1 keeps the divisor nonzero and playper below 100. Example: 45000 ms
					// of 90000 ms gives about 49.999, so progress 49 and the label 00:00:45.
					// substring(0, 8) keeps only HH:MM:SS and drops the bracketed percentages.
					VideoDuraton = video.getDuration() + 1;
					curPosition = video.getCurrentPosition();
					playper = curPosition * 100.0 / VideoDuraton * 1.0;
					seekBar.setProgress((int) playper);
					int mss = curPosition / 1000;
					int hours = mss / (60 * 60);
					int minutes = (mss - hours * (60 * 60)) / (60);
					int second = (mss - hours * (60 * 60) - minutes
							* (60));
					String temp = String.format(
							"%02d:%02d:%02d" + "[" + "%.4f" + "]" + "["
									+ "%.4f" + "]", hours, minutes, second,
							playper, downper);
					startTime.setText(temp.substring(0, 8));
				}
				// Reposts whether or not the video is playing, until onDestroy clears the queue.
				handler.sendEmptyMessageDelayed(VIDEO_STATE_UPDATE,1000);
			} else if (msg.what == CACHE_VIDEO_READY) {
				// The cache branches switch the player to the local DLTempFile copy.
				isready = true;
				video.setVideoPath(DLTempFile.getAbsolutePath());
				video.start();
			} else if (msg.what == CACHE_VIDEO_UPDATE) {
				if (iserror) {
					video.setVideoPath(DLTempFile.getAbsolutePath());
					video.start();
					iserror = false;
				}
			} else if (msg.what == CACHE_VIDEO_END) {
				if (iserror) {
					video.setVideoPath(DLTempFile.getAbsolutePath());
					video.start();
					iserror = false;
				}
			}else if (msg.what == CACHE_VIDEO_UPLOAD) {
				finish();
			}else if (msg.what == VIDEO_STATE_UPDATEONE) {
				// Same formatting as VIDEO_STATE_UPDATE but forced to position 0. It also hides
				// the spinner and does not repost itself.
				downper = totalKbRead * 100.0 / mediaLength * 1.0;
				if (video.isPlaying()) {
					VideoDuraton = video.getDuration() + 1;
					curPosition = 0;
					playper = curPosition * 100.0 / VideoDuraton * 1.0;
					seekBar.setProgress((int) playper);
					int mss = curPosition / 1000;
					int hours = mss / (60 * 60);
					int minutes = (mss - hours * (60 * 60)) / (60);
					int second = (mss - hours * (60 * 60) - minutes
							* (60));
					String temp = String.format(
							"%02d:%02d:%02d" + "[" + "%.4f" + "]" + "["
									+ "%.4f" + "]", hours, minutes, second,
							playper, downper);
					startTime.setText(temp.substring(0, 8));
					loading.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and is closed in onPause, so each visible period is counted
		// once.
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
