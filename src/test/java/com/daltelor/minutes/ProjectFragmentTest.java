/*
 * Robolectric tests of the specials list that setting_btn opens from the main activity. They check
 * that the list pages from 8 to 12 rows, that a tapped special opens SpecialTwoActivity with its
 * id, name and image URL, and which rows show offline or after a failed load. Every test calls
 * open() first, which sets main. list() then reads the newest page in rl_main_content, so after
 * each click it returns the list that click added.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProjectFragmentTest extends AppTestCase {
	/**
	 * Set by open() and read by list(), so a test must call open() before anything that calls
	 * list().
	 */
	private MainActivity main;

	@Test
	public void specialsPagedAndOpened() throws Exception {
		AdapterView<?> list = open();
		assertEquals("历史长河", text(list, 0, R.id.project_item_name));
		assertEquals("共5讲", text(list, 0, R.id.project_item_num));
		// With 8 rows loaded, selecting row 7 reaches the end of the first page, which the test
		// expects to load 4 more rows for 12 in all.
		list.setSelection(7);
		await(() -> list.getCount() == 12);
		assertEquals("东西方哲学", text(list, 11, R.id.project_item_name));
		// Row 9 lies in the second page, so this checks that paged-in rows open too; the position
		// and id passed are both 9.
		list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SpecialTwoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("5959f525-dc59-43a3-937e-4f31c5221225", intent.getStringExtra("specialId"));
		assertEquals("身边的法律", intent.getStringExtra("name"));
		// The image URL is the test server's address on its port, then img/, the special's id and
		// .png.
		assertEquals("http://localhost:" + server.getPort() + "/img/5959f525-dc59-43a3-937e-4f31c5221225.png",
				intent.getStringExtra("specialImg"));
		settle();
	}

	@Test
	public void offlineVisitShowsTheStoredPage() throws Exception {
		AdapterView<?> online = open();
		online.setSelection(7);
		await(() -> online.getCount() == 12);
		settle();
		goHome(main); // its online load keeps the specials' stored pages
		goOffline();
		main.findViewById(R.id.setting_btn).performClick();
		// Each click on setting_btn adds a new page, so waiting until list() is no longer the old
		// view waits for that page.
		await(() -> list() != online);
		settle();
		// Offline the list shows only the first 8 rows, not the 12 it held after paging online.
		assertEquals(8, list().getCount());
		assertEquals("历史长河", text(list(), 0, R.id.project_item_name));
		ViewGroup banner = goHome(main).findViewById(R.id.mAbAutoPlayView);
		assertEquals(4 + 1, banner.getChildCount()); // the banner's specials, then its indicator
	}

	@Test
	public void aFailedLoadShowsNoRowsAndKeepsTheStoredPage() throws Exception {
		AdapterView<?> online = open();
		serverDown();
		main.findViewById(R.id.setting_btn).performClick();
		await(() -> list() != online);
		awaitLoad(list());
		// With the server down a fresh list shows no rows at all rather than the stored ones.
		assertEquals(0, list().getCount());
		goOffline();
		main.findViewById(R.id.setting_btn).performClick();
		// Going offline after the failed load brings back the 8 stored rows, so the failure left
		// the stored page in place.
		await(() -> list().getCount() == 8);
		assertEquals("历史长河", text(list(), 0, R.id.project_item_name));
	}

	private AdapterView<?> open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home page's list must have rows before setting_btn is pressed.
		await(() -> ((AdapterView<?>) main.findViewById(R.id.Gallerylistview)).getCount() > 0);
		main.findViewById(R.id.setting_btn).performClick();
		assertEquals("专题", ((TextView) main.findViewById(R.id.title)).getText().toString());
		// The instanceof check also turns a null from list() into false, so the wait goes on until
		// the page exists and holds 8 rows.
		await(() -> list() instanceof AdapterView && list().getCount() == 8);
		return list();
	}

	private AdapterView<?> list() {
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.rl_main_content);
		// The last child of rl_main_content is the page added most recently, and the list is
		// searched for only inside it.
		return (AdapterView<?>) pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.project_listview);
	}

	private static String text(AdapterView<?> list, int row, int id) {
		// A null convertView makes the adapter build a fresh row, so rows that are not on screen
		// can be read too.
		return ((TextView) list.getAdapter().getView(row, null, (ViewGroup) list).findViewById(id)).getText().toString();
	}

	private static void settle() throws Exception {
		// The condition only turns true once two seconds of wall-clock time have passed, so await
		// runs for at least that long.
		long end = System.currentTimeMillis() + 2000;
		await(() -> System.currentTimeMillis() > end);
	}
}
