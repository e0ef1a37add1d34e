/*
 * Checks PlayTwoActivity. Given a lecture id, it loads the details, fills the labels, plays the
 * video from the server and writes one history row. When no answer comes, it keeps the name passed
 * in the intent, sets no video and records nothing. history reads PAD_HISTORY_INFO directly for
 * both tests.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.minutes.base.Constans;
import com.app.minutes.data.minutesCrudService;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayTwoActivityTest extends AppTestCase {
	static final String QIN = "8a91f8da-bf82-49cb-8041-9bb25ee406d3";

	@Test
	public void playsTheLectureAndRecordsIt() throws Exception {
		Activity play = Robolectric.buildActivity(PlayTwoActivity.class,
				new Intent().putExtra("lectureId", QIN)).setup().get();
		VideoView video = (VideoView) play.findViewById(R.id.play_two_videoview);
		// Waits for playback to begin before the labels are read.
		await(() -> video.isPlaying());
		assertEquals("秦始皇统一六国", text(play, R.id.play_two__titlename));
		assertEquals("秦始皇统一六国", text(play, R.id.play_two_title));
		assertEquals("主讲：黄志强", text(play, R.id.play_two_teacher));
		assertEquals("时长：06:45", text(play, R.id.play_two_time));
		assertEquals("分类：中国古代史", text(play, R.id.play_two_classification));
		assertEquals("统一文字、货币和度量衡，秦朝为后世留下了什么。", text(play, R.id.play_two_tvDsrc));
		// The path is SERVER_URL + "video/" + the lecture id + ".mp4".
		assertEquals(Constans.SERVER_URL + "video/" + QIN + ".mp4", shadowOf(video).getVideoPath());
		// The same image toggles playback: the first click pauses and the second resumes.
		play.findViewById(R.id.play_two_video_imageView1).performClick();
		assertFalse(video.isPlaying());
		play.findViewById(R.id.play_two_video_imageView1).performClick();
		assertTrue(video.isPlaying());
		Cursor c = history(play);
		assertTrue(c.moveToFirst());
		assertEquals(QIN, c.getString(0));
		assertEquals("秦始皇统一六国", c.getString(1));
		// One play makes exactly one row, holding the lecture's id and name.
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void withoutAnswerOpensAndRecordsNothing() throws Exception {
		// Points the server at loopback port 1 so the load gets no answer.
		Constans.SERVER_URL = "http://127.0.0.1:1/";
		// Threads alive before the activity starts, so the load thread can be told apart from
		// them.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// A new Thread without a given name is called "Thread-" plus a number, which is how the
		// wait below picks out the load thread.
		Activity play = Robolectric.buildActivity(PlayTwoActivity.class,
				new Intent().putExtra("lectureId", QIN).putExtra("lectureName", "秦始皇统一六国")).setup().get();
		// the load thread (new Thread(loadRunnable)) has ended
		await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !before.contains(t) && t.getName().startsWith("Thread-")));
		// This name comes from the lectureName extra and shows without any answer.
		assertEquals("秦始皇统一六国", text(play, R.id.play_two__titlename));
		assertNull(shadowOf((VideoView) play.findViewById(R.id.play_two_videoview)).getVideoPath());
		Cursor c = history(play);
		assertEquals(0, c.getCount());
		c.close();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The caller must close the returned cursor.
	 */
	private static Cursor history(Activity a) {
		return new minutesCrudService(a).findList("PAD_HISTORY_INFO", new String[] { "L_ID", "L_NAME" },
				null, null, null, null, null);
	}
}
