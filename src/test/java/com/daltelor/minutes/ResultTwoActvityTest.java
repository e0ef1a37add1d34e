/*
 * Follows a search that starts from the first hot tag ("历史") and opens ResultTwoActvity. That
 * activity shows 8 lectures on its first pager page and 2 specials on its second. The test checks
 * where each list leads and that the specialId preference is stored. It checks that back finishes
 * the page and the key then appears in the history grid, and that searching it again from history
 * raises K_COUNT to 2. open() builds each results activity from the intent main started, and
 * keyCount() reads the count for "历史".
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.base.Constans;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResultTwoActvityTest extends AppTestCase {
	/**
	 * The id of the second special found, 走进世界历史.
	 */
	static final String WORLD = "32daf90d-8a29-419c-918b-9fcc759f0ef1";

	@Test
	public void listsLecturesAndSpecialsCountsTheKeyAndRefreshesSearch() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home list must have an adapter before setting_setting is pressed.
		await(() -> ((ListView) main.findViewById(R.id.Gallerylistview)).getAdapter() != null);
		main.findViewById(R.id.setting_setting).performClick();
		// The search page's grids exist only once the click has added that page, so they are
		// looked up after this wait.
		await(() -> main.findViewById(R.id.hot_search_grid) != null);
		GridView hot = (GridView) main.findViewById(R.id.hot_search_grid);
		GridView history = (GridView) main.findViewById(R.id.history_search_grid);
		await(() -> hot.getChildCount() > 0);
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		// Robolectric only records the started intent, so the test builds the results activity
		// from it.
		Activity result = open(shadowOf(main).getNextStartedActivity());
		ListView lectures = (ListView) result.findViewById(R.id.result_class_listview);
		assertEquals(8, lectures.getAdapter().getCount());
		assertEquals("文艺复兴的起点", row(lectures, 0, R.id.lectureTitle));
		// After the first search the key's count is 1.
		assertEquals(1, keyCount(result));
		lectures.performItemClick(lectures.getChildAt(0), 0, 0);
		Intent play = shadowOf(result).getNextStartedActivity();
		assertEquals(PlayTwoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("58d6ea16-4d99-4405-93f5-4c25a16dd315", play.getStringExtra("lectureId"));
		((ViewPager) result.findViewById(R.id.result_vPager)).setCurrentItem(1);
		// The specials list is on pager page 1, and its rows are laid out only after the pager
		// moves there.
		ListView specials = (ListView) result.findViewById(R.id.project_result_listview);
		await(() -> specials.getChildCount() == 2);
		assertEquals("历史长河", row(specials, 0, R.id.project_item_name));
		assertEquals("走进世界历史", row(specials, 1, R.id.project_item_name));
		specials.performItemClick(specials.getChildAt(1), 1, 1);
		Intent special = shadowOf(result).getNextStartedActivity();
		assertEquals(SpecialTwoActivity.class.getName(), special.getComponent().getClassName());
		assertEquals(WORLD, special.getStringExtra("specialId"));
		assertEquals("走进世界历史", special.getStringExtra("name"));
		// The image URL is Constans.SERVER_URL, then img/, the special's id and .png.
		assertEquals(Constans.SERVER_URL + "img/" + WORLD + ".png", special.getStringExtra("specialImg"));
		// Tapping a special also stores its id under the specialId preference.
		assertEquals(WORLD, PreferencesUtils.getString(result, "specialId"));
		// The history grid stays empty while the results page is open; the key shows up only after
		// going back.
		assertEquals(0, history.getAdapter().getCount());
		result.findViewById(R.id.activity_result_back).performClick();
		assertTrue(result.isFinishing());
		await(() -> history.getChildCount() == 1);
		history.performItemClick(history.getChildAt(0), 0, 0);
		open(shadowOf(main).getNextStartedActivity());
		// Searching the same key again raises its count to 2 rather than adding a row, since
		// keyCount insists on exactly one row.
		assertEquals(2, keyCount(main));
	}

	private static Activity open(Intent intent) throws Exception {
		Activity result = Robolectric.buildActivity(ResultTwoActvity.class, intent).setup().get();
		ListView lectures = (ListView) result.findViewById(R.id.result_class_listview);
		ListView specials = (ListView) result.findViewById(R.id.project_result_listview);
		// Lectures are checked by laid-out children, but specials by adapter count, because their
		// pager page is not yet on screen.
		await(() -> lectures.getChildCount() > 0 && specials.getAdapter().getCount() == 2);
		return result;
	}

	private static int keyCount(Activity a) {
		// Always looks up "历史", the key both searches use, and fails unless exactly one row holds
		// it.
		Cursor c = new minutesCrudService(a).findList("SEARCH_HISTORY_INFO", new String[] { "K_COUNT" }, "K_NAME = ?",
				new String[] { "历史" }, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}
}
