/*
 * Finds the app's launcher activity from the package manager's launch intent and builds it. It
 * presses kq, then builds MainActivity from the intent that click started. After the home list
 * fills, it prints the page title, each row's dictName with up to four of its lectures, and the
 * banner's texts. Those texts are found by walking the banner's view tree.
 */
package com.daltelor.minutes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.entity.CommLectureInfo;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README), not a test: the stand-in lecture server and the app under Robolectric, from the launcher's
 * activity through its start view to the home page, printing what that page shows. It asserts nothing.
 */
public class StartApp extends AppTestCase {

	@SuppressWarnings("unchecked")
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is read from the manifest's launch intent rather than named here.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + launcher.getSimpleName() + ", server " + server.getPort() + ": pressing the start view");
		guide.findViewById(R.id.kq).performClick();
		// Robolectric only records the started intent, so MainActivity is built from it.
		Intent next = shadowOf(guide).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.Gallerylistview);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		System.out.println("== " + next.getComponent().getShortClassName() + ": "
				+ ((TextView) main.findViewById(R.id.title)).getText());
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is a HashMap holding the key dictName and the lecture list under dictList.
			HashMap<String, Object> row = (HashMap<String, Object>) rows.getItem(i);
			System.out.println(row.get("dictName"));
			List<CommLectureInfo> lectures = (List<CommLectureInfo>) row.get("dictList");
			// At most four lectures are printed per row; a null dictList prints only the name.
			for (int j = 0; j < 4 && lectures != null && j < lectures.size(); j++) {
				CommLectureInfo l = lectures.get(j);
				System.out.println("    " + l.getLname() + " / " + l.getLteacher() + " / " + l.getLlength());
			}
		}
		System.out.println("== banner:");
		printTexts(main.findViewById(R.id.mAbAutoPlayView));
	}

	private static void printTexts(View v) {
		// A view with id mPlayText is printed and not searched further, any other group is
		// searched child by child, and other views are skipped.
		if (v.getId() == R.id.mPlayText) {
			System.out.println("    " + ((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
