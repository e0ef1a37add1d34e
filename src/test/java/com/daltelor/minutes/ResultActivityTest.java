/*
 * Starts ResultActivity with lectureKey "合同" and checks that it lists the two matching lectures.
 * It also checks that the key is recorded once in SEARCH_HISTORY_INFO with a count of 1, and that
 * tapping a row starts PlayTwoActivity with that lecture's id.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.data.minutesCrudService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResultActivityTest extends AppTestCase {

	@Test
	public void listsMatchesCountsTheKeyAndOpensTheTappedLecture() throws Exception {
		Activity result = Robolectric.buildActivity(ResultActivity.class,
				new Intent().putExtra("lectureKey", "合同")).setup().get();
		ListView list = (ListView) result.findViewById(R.id.resultListView);
		// Only rows on screen are counted as children, so this waits until both matches have been
		// laid out.
		await(() -> list.getChildCount() == 2);
		assertEquals("搜索结果", text(result.findViewById(R.id.title_text)));
		assertEquals("租房合同要看哪几条", text(list.getChildAt(0).findViewById(R.id.lectureTitle)));
		assertEquals("劳动合同的试用期", text(list.getChildAt(1).findViewById(R.id.lectureTitle)));
		assertEquals("时长:07:56", text(list.getChildAt(1).findViewById(R.id.lectureLength)));
		// With no selection the query returns every row, so a count of 1 shows that one search
		// adds exactly one history row.
		Cursor c = new minutesCrudService(result).findList("SEARCH_HISTORY_INFO", new String[] { "K_NAME", "K_COUNT" },
				null, null, null, null, null);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		assertEquals("合同", c.getString(0));
		assertEquals(1, c.getInt(1));
		c.close();
		// Tapping the second row must start the player with the id of 劳动合同的试用期, not the first
		// match.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent play = shadowOf(result).getNextStartedActivity();
		assertEquals(PlayTwoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("5edf6515-422a-49b5-b32f-714390358271", play.getStringExtra("lectureId"));
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
