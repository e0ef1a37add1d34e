/*
 * Drives the search tab of MainActivity after seeding three history inserts. It checks the hot-tag
 * and history grids, then checks that typing a key or tapping a tag stores the key under
 * lectureKey and starts ResultTwoActvity. Last, it confirms the clear dialog and checks that both
 * the grid and the SEARCH_HISTORY_INFO table end up empty.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.data.minutesCrudService;
import com.app.minutes.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchFragmentTest extends AppTestCase {

	@Test
	public void showsTagsAndHistorySearchesAndClears() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		minutesCrudService service = new minutesCrudService(main);
		// 宇宙 is inserted twice, yet the history grid shows two cells, with 宇宙 ahead of 理财, so a
		// repeated key does not add a row.
		service.InsertSearchInfo("理财");
		service.InsertSearchInfo("宇宙");
		service.InsertSearchInfo("宇宙");
		await(() -> ((ListView) main.findViewById(R.id.Gallerylistview)).getAdapter() != null);
		main.findViewById(R.id.setting_setting).performClick();
		await(() -> main.findViewById(R.id.hot_search_grid) != null);
		assertEquals("搜索", ((TextView) main.findViewById(R.id.title)).getText().toString());
		GridView hot = (GridView) main.findViewById(R.id.hot_search_grid);
		GridView history = (GridView) main.findViewById(R.id.history_search_grid);
		await(() -> hot.getChildCount() > 0 && history.getChildCount() == 2);
		// The hot grid holds 7 tags, with 历史 first and 宇宙 at index 5.
		assertEquals(7, hot.getAdapter().getCount());
		assertEquals("历史", cell(hot, 0));
		assertEquals("宇宙", cell(hot, 5));
		assertEquals("宇宙", cell(history, 0));
		assertEquals("理财", cell(history, 1));
		((EditText) main.findViewById(R.id.editText1)).setText("英语");
		main.findViewById(R.id.btnSearch).performClick();
		assertOpensResults(main, "英语");
		// Tapping the tag at index 1 starts the results for 养生 and also puts the tag into the
		// search box.
		hot.performItemClick(hot.getChildAt(1), 1, 1);
		assertOpensResults(main, "养生");
		assertEquals("养生", ((EditText) main.findViewById(R.id.editText1)).getText().toString());
		main.findViewById(R.id.btnClear).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定清空搜索历史吗？", shadowOf(ask).getMessage().toString());
		// Only the positive button clears; afterwards both the grid's adapter and the table must
		// have no rows.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> history.getAdapter().getCount() == 0);
		assertEquals(0, service.findList("SEARCH_HISTORY_INFO", null, null, null, null, null, null).getCount());
	}

	private static void assertOpensResults(Activity main, String key) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ResultTwoActvity.class.getName(), next.getComponent().getClassName());
		// The key is read back from the lectureKey preference that the search stored.
		assertEquals(key, PreferencesUtils.getString(main, "lectureKey"));
	}

	private static String cell(GridView grid, int i) {
		return ((TextView) grid.getChildAt(i).findViewById(R.id.search_text)).getText().toString();
	}
}
