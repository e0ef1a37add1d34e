/*
 * Opens one lecture. onCreate reads the id from the intent and starts a background thread that
 * fetches the lecture, and that thread then posts LECTURE_LOADED. The main-thread handler fills
 * the detail views, sets the rating from lpoint, starts the video, writes the study history and
 * broadcasts so a history page reloads. The play button toggles between pause and start and swaps
 * its icon to match.
 */
package com.daltelor.minutes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.utils.VideoView;
import com.umeng.analytics.MobclickAgent;

/**
 * 课程播放界面: loads the lecture given by the "lectureId" extra, shows its details, plays it and
 * records it in the study history.
 */
public class PlayTwoActivity extends Activity {
	private final String mPageName = "PlayTwoActivity";
	/**
	 * This message code tells handler that lectureInfo has been loaded.
	 */
	private static final int LECTURE_LOADED = 1;
	private String lectureId;
	/**
	 * Written by loadRunnable before LECTURE_LOADED is sent, so handleMessage sees it filled in.
	 */
	private CommLectureInfo lectureInfo;
	private MyApplication myApplication;
	private TextView titleName, title, classification, teacher, time, desc, tvDsrc;
	private RatingBar scoreRating;
	private VideoView video;
	private ImageView play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_two);
		myApplication = MyApplication.getInstance();
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras; "lectureId" is the only key the load needs.
		lectureId = bundle.getString("lectureId");
		// init looks up the views first, because setText below and the handler both use them.
		init();
		// Some callers pass the name too, so the title shows before the lecture loads (empty if
		// not given).
		titleName.setText(bundle.getString("lectureName"));
		// The fetch runs on a plain thread because Android forbids network calls on the main
		// thread.
		new Thread(loadRunnable).start();
	}

	private void init() {
		titleName = (TextView) findViewById(R.id.play_two__titlename);
		title = (TextView) findViewById(R.id.play_two_title);
		classification = (TextView) findViewById(R.id.play_two_classification);
		teacher = (TextView) findViewById(R.id.play_two_teacher);
		time = (TextView) findViewById(R.id.play_two_time);
		desc = (TextView) findViewById(R.id.play_two_desc);
		tvDsrc = (TextView) findViewById(R.id.play_two_tvDsrc);
		scoreRating = (RatingBar) findViewById(R.id.play_two_scoreRating);
		video = (VideoView) findViewById(R.id.play_two_videoview);
		play = (ImageView) findViewById(R.id.play_two_video_imageView1);
		TextView back = (TextView) findViewById(R.id.play_two_video_back);
		myApplication.addTextView(titleName);
		myApplication.addTextView(title);
		myApplication.addTextView(classification);
		myApplication.addTextView(teacher);
		myApplication.addTextView(time);
		myApplication.addTextView(desc);
		myApplication.addTextView(tvDsrc);
		myApplication.addTextView(back);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button both pauses and resumes. Its icon shows the next action: big_play
				// while paused, pause while playing.
				if (video.isPlaying()) {
					video.pause();
					play.setBackgroundResource(R.drawable.big_play);
				} else {
					video.start();
					play.setBackgroundResource(R.drawable.pause);
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LECTURE_LOADED) {
				titleName.setText(lectureInfo.getLname());
				title.setText(lectureInfo.getLname());
				classification.setText(getString(R.string.str_detail_sort) + lectureInfo.getCatalogName());
				teacher.setText(getString(R.string.str_detail_main) + lectureInfo.getLteacher());
				time.setText(getString(R.string.str_detail_length) + lectureInfo.getLlength());
				tvDsrc.setText(lectureInfo.getLdesc());
				// The lpoint text is parsed as a float; e.g. "4.5" sets the rating to 4.5.
				scoreRating.setRating(Float.valueOf(lectureInfo.getLpoint()));
				// Playback starts as soon as the path is set, and the button icon switches to
				// pause to match.
				video.setVideoPath(lectureInfo.getLplayurl());
				video.requestFocus();
				video.start();
				play.setBackgroundResource(R.drawable.pause);
				// The history row is written only after a successful load, so a failed load leaves
				// no entry.
				new minutesCrudService(PlayTwoActivity.this).InsertHistoryInfo(lectureInfo);
				// Same broadcast as MainActivity.deletehistroydata, so an open study-history page
				// reloads.
				Intent intent = new Intent();
				intent.setAction("com.miutus");
				intent.putExtra("name", "PAD_HISTORY_INFO");
				sendBroadcast(intent);
			}
		}
	};

	Runnable loadRunnable = new Runnable() {
		public void run() {
			minutesCrudService mService = new minutesCrudService(PlayTwoActivity.this);
			try {
				lectureInfo = mService.getLectureInfoById(lectureId);
				handler.sendEmptyMessage(LECTURE_LOADED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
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
