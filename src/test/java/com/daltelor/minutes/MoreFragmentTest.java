/*
 * Checks the 学习记录 page. Lectures opened in PlayTwoActivity are listed newest first without
 * repeats, a row opens its lecture again, and the confirmed clear empties both the list and the
 * PAD_HISTORY_INFO table. Choosing the page again must leave just one receiver for "com.miutus".
 * play opens a lecture and waits until it has loaded.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.data.minutesCrudService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreFragmentTest extends AppTestCase {
	static final String QIN = "8a91f8da-bf82-49cb-8041-9bb25ee406d3", HAN = "ea863dd8-985c-4fac-81e0-d4ce6444514a";

	@Test
	public void listsPlayedLecturesNewestFirstAndClears() throws Exception {
		// QIN, HAN, QIN: QIN is played again last, so it must head the list and appear once,
		// giving 2 rows.
		play(QIN);
		play(HAN);
		play(QIN);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> ((ListView) main.findViewById(R.id.Gallerylistview)).getAdapter() != null);
		main.findViewById(R.id.course_biji).performClick();
		assertEquals("学习记录", ((TextView) main.findViewById(R.id.title)).getText().toString());
		await(() -> main.findViewById(R.id.historylistview) != null);
		ListView list = (ListView) main.findViewById(R.id.historylistview);
		// Both the adapter count and the laid-out rows must reach 2, because rows are read through
		// getChildAt.
		await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		assertEquals("秦始皇统一六国", title(list, 0));
		assertEquals("汉朝的丝绸之路", title(list, 1));
		// This page writes the teacher with an ASCII colon, unlike the full-width one on the play
		// page.
		assertEquals("主讲:黄志强", ((TextView) list.getChildAt(1).findViewById(R.id.lectureTeacher)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayTwoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(HAN, next.getStringExtra("lectureId"));
		// On this page the search view is the clear button, and it asks before deleting.
		main.findViewById(R.id.search).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认全部删除吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> list.getAdapter().getCount() == 0);
		Cursor c = new minutesCrudService(main).findList("PAD_HISTORY_INFO", null, null, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
		main.findViewById(R.id.course_biji).performClick(); // the page chosen again: its earlier copy stops listening
		await(() -> main.findViewById(R.id.historylistview) != list);
		long listening = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.getIntentFilter().hasAction("com.miutus")).count();
		// Exactly one receiver must remain, the new page's, so the earlier copy's has been
		// unregistered.
		assertEquals(1, listening);
	}

	private static void play(String id) throws Exception {
		Activity play = Robolectric.buildActivity(PlayTwoActivity.class, new Intent().putExtra("lectureId", id)).setup().get();
		// No lectureName extra is given, so the title fills only once the lecture's details have
		// loaded.
		await(() -> ((TextView) play.findViewById(R.id.play_two_title)).length() > 0);
	}

	private static String title(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.lectureTitle)).getText().toString();
	}
}
