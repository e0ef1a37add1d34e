/*
 * Checks that the launcher opens GuideActivity and that its start view flips the ALREADY_READ_HELP
 * setting from "0" to "1", starts MainActivity and finishes. helpRead reads that setting straight
 * from SYS_SETTING_INFO through minutesCrudService.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.app.minutes.data.minutesCrudService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GuideActivityTest extends AppTestCase {

	@Test
	public void startViewMarksHelpReadAndOpensMain() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		// The setting row already exists before any click, holding "0".
		assertEquals("0", helpRead(guide));

		guide.findViewById(R.id.kq).performClick();

		assertEquals("1", helpRead(guide));
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	private static String helpRead(Context context) {
		Cursor c = new minutesCrudService(context).findList("SYS_SETTING_INFO", new String[] { "SYS_INDEX" },
				"SYS_ID = ?", new String[] { "ALREADY_READ_HELP" }, null, null, null);
		try {
			// Exactly one row must match, so a missing or duplicated setting fails here.
			assertEquals(1, c.getCount());
			c.moveToFirst();
			return c.getString(0);
		} finally {
			// Closed in finally so that a failed assertion still releases the cursor.
			c.close();
		}
	}
}
