/*
 * Checks the home page of MainActivity: ten category rows of four lecture tiles, a banner of
 * specials that turns every few seconds, and the activities that tiles, row tags and the banner
 * start. Further tests cover what the page falls back on. These are data stored by an earlier
 * online visit when offline, a category with fewer lectures, a server that never answers while the
 * main thread stays free, and a server that is down. openHome builds the activity and waits for
 * the row adapter. shown flattens rows and banner into one list so whole visits can be compared.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.base.Constans;
import com.app.minutes.entity.CommLectureInfo;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeFragmentTest extends AppTestCase {
	static final List<String> CATEGORIES = Arrays.asList("生活休闲", "文学艺术", "历史文化", "语言文学", "经济管理",
			"教育体育", "科学技术", "农林牧渔", "政治法律", "哲学社科");

	@Test
	public void showsCategoriesWithLecturesAndSpecialsAndOpensThem() throws Exception {
		MainActivity main = openHome();
		ListView rows = main.findViewById(R.id.Gallerylistview);
		// All ten category rows must be laid out, each with exactly four tiles.
		assertEquals(10, rows.getChildCount());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			names.add(text(rows.getChildAt(i), R.id.serialName));
			assertEquals(4, ((ViewGroup) rows.getChildAt(i).findViewById(R.id.gridview)).getChildCount());
		}
		assertEquals(CATEGORIES, names);
		List<String> shown = shown(main);
		// shown holds 1 + 4 texts per row, so row 0 is entries 0–4, row 9 is entries 45–49 and the
		// four banner specials are entries 50–53.
		assertEquals(Arrays.asList("生活休闲", "阳台种菜入门", "五分钟学会手擀面", "四季养生的饮食原则", "家庭收纳整理术"), shown.subList(0, 5));
		assertEquals(Arrays.asList("哲学社科", "苏格拉底的提问法", "孔子论学习", "庄子的逍遥游", "从众心理"), shown.subList(45, 50));
		assertEquals(Arrays.asList("历史长河", "舌尖上的家常菜", "健康生活每一天", "探索宇宙奥秘"), shown.subList(50, 54));
		ViewGroup banner = main.findViewById(R.id.mAbAutoPlayView);
		// Only the first special shows at first; after 3 seconds of main-looper time the banner
		// has moved on to the second.
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE, View.GONE), visibilities(banner));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE, View.GONE), visibilities(banner));

		ViewGroup lastGrid = rows.getChildAt(9).findViewById(R.id.gridview);
		// Tile 3 of row 9 is 从众心理, whose lecture id goes into the play intent.
		lastGrid.getChildAt(3).findViewById(R.id.gridItemImg).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayTwoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("f37f8f41-6e39-4d97-b44c-1d37a220f7c0", play.getStringExtra("lectureId"));
		rows.getChildAt(9).findViewById(R.id.tag_img).performClick();
		Intent channel = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelTwoActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals("8d65f630-85f2-49cc-ae06-69245f6f7254", channel.getStringExtra("catalogId"));
		assertEquals("哲学社科", channel.getStringExtra("catalogName"));
		banner.getChildAt(1).performClick();
		Intent special = shadowOf(main).getNextStartedActivity();
		assertEquals(SpecialTwoActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("455980e6-668d-4acb-bc15-16535a5fce9b", special.getStringExtra("specialId"));
		// The image extra is built from the current SERVER_URL, so it follows whatever value the
		// test run has set there.
		assertEquals(Constans.SERVER_URL + "img/455980e6-668d-4acb-bc15-16535a5fce9b.png", special.getStringExtra("specialImg"));
		assertEquals("舌尖上的家常菜", special.getStringExtra("name"));
	}

	@Test
	public void offlineShowsWhatTheOnlineVisitStored() throws Exception {
		List<String> online = shown(openHome());
		// 10 rows × (1 name + 4 titles) + 4 specials = 54.
		assertEquals(54, online.size());
		goOffline();
		// The offline visit must show the very same texts, in the same order, from what the first
		// visit stored.
		assertEquals(online, shown(openHome()));
	}

	@Test
	public void aCategoryWithFewerThanFourStoredLecturesShowsThoseItHas() throws Exception {
		openHome();
		// With 从众心理 deleted, 哲学社科 keeps 3 stored lectures, and its row must show just those 3
		// tiles.
		DataSupport.deleteAll(CommLectureInfo.class, "lid =?", "f37f8f41-6e39-4d97-b44c-1d37a220f7c0"); // 哲学社科's 从众心理
		goOffline();
		ListView rows = openHome().findViewById(R.id.Gallerylistview);
		assertEquals(3, ((ViewGroup) rows.getChildAt(9).findViewById(R.id.gridview)).getChildCount());
	}

	@Test
	public void aSilentServerLeavesTheMainThreadFree() throws Exception {
		ServerSocket silent = new ServerSocket(0); // takes connections and never answers
		Constans.SERVER_URL = "http://localhost:" + silent.getLocalPort() + "/";
		// A daemon timer closes the socket after 2 seconds so the hanging requests end; errors
		// from close are ignored.
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					silent.close();
				} catch (Exception e) {
				}
			}
		}, 2000);
		// setup returns while the request still hangs, which shows the load runs off the main
		// thread.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView rows = main.findViewById(R.id.Gallerylistview);
		// After 100 ms the rows still have no adapter and the loading dialog shows. Once the
		// socket closes, the load ends, the adapter is set and the dialog is dismissed.
		assertNull(rows.getAdapter());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> rows.getAdapter() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedBannerRequestKeepsTheStoredSpecials() throws Exception {
		List<String> online = shown(openHome());
		serverDown();
		// The banner keeps only its last child, which shown skips, so no specials are shown after
		// the failed request.
		assertEquals(1, ((ViewGroup) openHome().findViewById(R.id.mAbAutoPlayView)).getChildCount());
		goOffline();
		List<String> offline = shown(openHome());
		// The specials from the online visit are still the last four entries offline, so the
		// failed request did not erase what was stored.
		assertEquals(online.subList(50, 54), offline.subList(offline.size() - 4, offline.size()));
	}

	@Test
	public void withTheServerDownTheHomePageOpensWithoutRows() throws Exception {
		serverDown();
		MainActivity main = openHome();
		// A failed load still sets an adapter, only with no rows.
		assertEquals(0, ((ListView) main.findViewById(R.id.Gallerylistview)).getAdapter().getCount());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.mAbAutoPlayView)).getChildCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("首页", ((TextView) main.findViewById(R.id.title)).getText().toString());
	}

	private static MainActivity openHome() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView rows = main.findViewById(R.id.Gallerylistview);
		// The adapter is set whether the load succeeded or failed, so this wait ends in both
		// cases.
		await(() -> rows.getAdapter() != null);
		return main;
	}

	/** Each row's category and its four lecture titles, then the banner's specials. */
	private static List<String> shown(MainActivity main) {
		List<String> texts = new ArrayList<String>();
		ListView rows = main.findViewById(R.id.Gallerylistview);
		for (int i = 0; i < rows.getChildCount(); i++) {
			texts.add(text(rows.getChildAt(i), R.id.serialName));
			ViewGroup grid = rows.getChildAt(i).findViewById(R.id.gridview);
			for (int j = 0; j < grid.getChildCount(); j++) {
				texts.add(text(grid.getChildAt(j), R.id.gridItem_two_title).trim());
			}
		}
		ViewGroup banner = main.findViewById(R.id.mAbAutoPlayView);
		// The banner's last child is not a special and is left out, here and in visibilities.
		for (int i = 0; i < banner.getChildCount() - 1; i++) {
			texts.add(text(banner.getChildAt(i), R.id.mPlayText));
		}
		return texts;
	}

	private static List<Integer> visibilities(ViewGroup banner) {
		List<Integer> v = new ArrayList<Integer>();
		for (int i = 0; i < banner.getChildCount() - 1; i++) {
			v.add(banner.getChildAt(i).getVisibility());
		}
		return v;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
