/*
 * Robolectric tests of the ranking page (排行榜) opened from MainActivity. They cover its first page
 * of 8 lectures, the scroll that loads a second 8, and opening a lecture in PlayTwoActivity. They
 * also check what the page shows offline and with the server down. The tests drive the UI with
 * clicks and selections and use await until background loads have posted their rows.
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

public class AccountFragmentTest extends AppTestCase {
	private MainActivity main;

	@Test
	public void rankingByHitsPagedAndOpened() throws Exception {
		AdapterView<?> list = open();
		assertEquals("高效开会的方法", title(list, 0));
		assertEquals("读懂一张资产负债表", title(list, 7));
		// Selecting the last loaded row triggers the next page, taking the count from 8 to 16.
		list.setSelection(7);
		await(() -> list.getCount() == 16);
		assertEquals("劳动合同的试用期", title(list, 8));
		// Clicking row 1 must start PlayTwoActivity with that row's lectureId.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayTwoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("7b0c4a32-8bd0-4e3b-9cb0-875795dd1811", intent.getStringExtra("lectureId"));
	}

	@Test
	public void offlineVisitShowsTheStoredPages() throws Exception {
		AdapterView<?> online = open();
		online.setSelection(7);
		await(() -> online.getCount() == 16);
		goHome(main); // its online load keeps the ranking's stored pages
		goOffline();
		main.findViewById(R.id.learning_message).performClick();
		// The ranking is built as a new list. Offline it must show the 8 rows stored when page 1
		// loaded online.
		await(() -> list() != online && list().getCount() == 8);
		assertEquals("高效开会的方法", title(list(), 0));
		// Offline paging still works, because page 2 was stored during the online visit as well.
		list().setSelection(7);
		await(() -> list().getCount() == 16);
		assertEquals("劳动合同的试用期", title(list(), 8));
	}

	@Test
	public void aFailedLoadShowsNoRowsAndKeepsTheStoredPage() throws Exception {
		AdapterView<?> online = open();
		serverDown();
		main.findViewById(R.id.learning_message).performClick();
		await(() -> list() != online);
		awaitLoad(list());
		// With the server unreachable, the new list ends up empty. The offline reload that follows
		// proves the failed load did not delete page 1's stored rows.
		assertEquals(0, list().getCount());
		goOffline();
		main.findViewById(R.id.learning_message).performClick();
		await(() -> list().getCount() == 8);
		assertEquals("高效开会的方法", title(list(), 0));
	}

	private AdapterView<?> open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the home list's rows, so the menu click happens after the first screen has
		// loaded.
		await(() -> ((AdapterView<?>) main.findViewById(R.id.Gallerylistview)).getCount() > 0);
		main.findViewById(R.id.learning_message).performClick();
		assertEquals("排行榜", ((TextView) main.findViewById(R.id.title)).getText().toString());
		await(() -> list() != null && list().getCount() == 8);
		return list();
	}

	private AdapterView<?> list() {
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.rl_main_content);
		// Pages are stacked in rl_main_content with the newest as the last child, so this finds
		// the list of the page opened last.
		return (AdapterView<?>) pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.accountlistview);
	}

	private static String title(AdapterView<?> list, int row) {
		// Binds a fresh row view for the position and reads its lectureTitle text.
		return ((TextView) list.getAdapter().getView(row, null, (ViewGroup) list).findViewById(R.id.lectureTitle)).getText().toString();
	}
}
