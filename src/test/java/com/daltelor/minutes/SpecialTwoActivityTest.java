/*
 * Drives SpecialTwoActivity for the history special through its description and its 5-lecture list
 * on pager page 1. It covers opening a row's details, playing a lecture in the VideoView and
 * toggling it with the play button. It covers each of the five share buttons, which pause and
 * resume the video and broadcast "end" then "start". It covers seeking by the bar and resuming an
 * earlier lecture at the position stored under its video URL. Last, it checks that the
 * once-a-second handler stops on destroy. The second test takes the server down and checks that
 * both loading dialogs close.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.minutes.base.Constans;
import com.app.minutes.utils.PreferencesUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class SpecialTwoActivityTest extends AppTestCase {
	/**
	 * The id of the special 历史长河.
	 */
	static final String HISTORY = "95f23fc1-d57f-4b09-b0c1-0db41a4a8bc8";

	@Test
	public void showsTheSpecialPlaysItsLecturesAndShares() throws Exception {
		// The id is given both as the specialId preference and as the intent extra.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "specialId", HISTORY);
		ActivityController<SpecialTwoActivity> controller = Robolectric.buildActivity(SpecialTwoActivity.class, new Intent().putExtra("specialId", HISTORY)
				.putExtra("specialImg", Constans.SERVER_URL + "img/" + HISTORY + ".png").putExtra("name", "历史长河")).setup();
		SpecialTwoActivity page = controller.get();
		TextView desc = (TextView) page.findViewById(R.id.special_desrc);
		ListView list = (ListView) page.findViewById(R.id.special_class_listView1);
		// The description and the lecture list load separately, so the test waits for both.
		await(() -> desc.length() > 0 && list.getAdapter() != null);
		assertEquals("历史长河", text(page, R.id.view_paly_title));
		assertEquals("从秦汉到明清，跟随历史的脚步看中华文明的演进。", desc.getText().toString());
		// text2 moves the pager to page 1, where the lecture list is.
		page.findViewById(R.id.text2).performClick();
		assertEquals(1, ((ViewPager) page.findViewById(R.id.vPager)).getCurrentItem());
		await(() -> list.getChildCount() > 1);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("汉朝的丝绸之路", text(list.getChildAt(1), R.id.lectureTitle));
		assertFalse(list.getChildAt(0).findViewById(R.id.app_class_re).isShown()); // every row starts closed
		// imageView2 opens the row's details section, app_class_re.
		list.getChildAt(0).findViewById(R.id.app_Class_item_imageView2).performClick();
		await(() -> list.getChildAt(0).findViewById(R.id.app_class_re).isShown());
		assertEquals("简介：统一文字、货币和度量衡，秦朝为后世留下了什么。", text(list.getChildAt(0), R.id.app_class_item_derc));
		// Tapping row 1's image plays its video from SERVER_URL plus video/, the lecture's id and
		// .mp4, and puts its name in the top title.
		list.getChildAt(1).findViewById(R.id.lectureImg).performClick();
		VideoView video = (VideoView) page.findViewById(R.id.videoview);
		await(() -> video.isPlaying());
		ShadowVideoView player = shadowOf(video);
		assertEquals(Constans.SERVER_URL + "video/ea863dd8-985c-4fac-81e0-d4ce6444514a.mp4", player.getVideoPath());
		assertEquals("汉朝的丝绸之路", text(page, R.id.top_view_title));
		assertTrue(video.isShown());
		player.setDuration(362000); // the stand-in player knows no length; a prepared video has its own
		// The play button toggles: the first click pauses, the second resumes.
		page.findViewById(R.id.play).performClick();
		assertFalse(video.isPlaying());
		page.findViewById(R.id.play).performClick();
		assertTrue(video.isPlaying());
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (int button : new int[] { R.id.bt_weixin, R.id.bt_weixinzone, R.id.bt_qq, R.id.bt_qqzone, R.id.bt_sina }) {
			video.start(); // playing, so the share must pause it and start it again
			app.clearBroadcastIntents();
			ShadowToast.reset();
			// Row 0's share button opens a popup, and each pass clicks one of its five buttons.
			list.getChildAt(0).findViewById(R.id.app_Class_item_share).performClick();
			app.getLatestPopupWindow().getContentView().findViewById(button).performClick();
			// The previous state turning to PAUSE shows that the share paused the video; it must
			// be playing again afterwards.
			await(() -> player.getPrevVideoState() == ShadowVideoView.PAUSE);
			assertTrue(video.isPlaying());
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			List<Intent> sent = app.getBroadcastIntents();
			// The first broadcast sent has start set to "end" and the last has "start".
			assertEquals("end", sent.get(0).getStringExtra("start"));
			assertEquals("start", sent.get(sent.size() - 1).getStringExtra("start"));
		}

		SeekBar bar = (SeekBar) page.findViewById(R.id.seekbar); // the bar's middle is the lecture's middle
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
		// Progress 50 with a 362000 ms duration gives 50 × 362000 / 100 = 181000 ms, so the bar
		// runs from 0 to 100.
		assertEquals(181000, video.getCurrentPosition());
		String left = Constans.SERVER_URL + "video/8a91f8da-bf82-49cb-8041-9bb25ee406d3.mp4";
		PreferencesUtils.putInt(page, left, 100000); // the first lecture was left at 100 s
		// The second lecture, now playing, is reported as prepared.
		player.getOnPreparedListener().onPrepared(prepared());
		video.seekTo(20000); // the second lecture plays on to 20 s
		// Two seconds of main-looper time let the page's per-second work run while the second
		// lecture stands at 20 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		list.getChildAt(0).findViewById(R.id.lectureImg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Going back to row 0 loads its video URL, the same key the 100 s position was stored
		// under.
		assertEquals(left, player.getVideoPath());
		player.getOnPreparedListener().onPrepared(prepared());
		// Once prepared, the page seeks to the position stored under that URL.
		assertEquals(100000, video.getCurrentPosition());
		controller.pause().stop().destroy(); // the second-by-second update of the player stops with the page
		// No message with what 0 is queued on the page's handler after destroy.
		assertFalse(page.handler.hasMessages(0));
	}

	@Test
	public void withTheServerDownItsDialogsClose() throws Exception {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "specialId", HISTORY);
		serverDown();
		Robolectric.buildActivity(SpecialTwoActivity.class, new Intent().putExtra("specialId", HISTORY).putExtra("name", "历史长河")).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size()); // the description's and the lecture list's
		// Both dialogs must end up closed once the failed loads finish.
		await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** A player with a source, as the video's own player is once prepared. */
	private static MediaPlayer prepared() throws Exception {
		// Registers a 362000 ms duration for the data source "lecture", so the returned player has
		// the same length as the video.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("lecture"), new ShadowMediaPlayer.MediaInfo(362000, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource("lecture");
		return mp;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
