/*
 * Opens SpecialActivity for the law special and checks the title, name and description on its info
 * tab. Choosing the second tab hides the info and shows the course list of four lectures. Tapping
 * the last one starts PlayTwoActivity with its id, and the first tab brings the info back.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.base.Constans;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SpecialActivityTest extends AppTestCase {
	/**
	 * The id of the special 身边的法律.
	 */
	static final String LAW = "5959f525-dc59-43a3-937e-4f31c5221225";

	@Test
	public void showsDetailsSwitchesTabsAndOpensALecture() throws Exception {
		Activity special = Robolectric.buildActivity(SpecialActivity.class, new Intent().putExtra("specialId", LAW)
				.putExtra("specialImg", Constans.SERVER_URL + "img/" + LAW + ".png")).setup().get();
		View info = special.findViewById(R.id.specialDetailInfo), lectures = special.findViewById(R.id.specialListInfo);
		ViewGroup tabs = (ViewGroup) special.findViewById(R.id.tabSwicherControl1);
		assertEquals("专题", text(special.findViewById(R.id.title_text)));
		assertEquals("身边的法律", text(special.findViewById(R.id.SpecialSerialDescName)));
		// The shown description is trimmed before comparing, so whitespace around it does not fail
		// the check.
		assertEquals("租房、购物、上班，生活中常用的法律知识。", text(special.findViewById(R.id.speicalDesc)).trim());
		// The info tab is shown first and the lecture list is GONE.
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(View.GONE, lectures.getVisibility());
		assertEquals("专题简介", text(tabs.getChildAt(0)));
		assertEquals("课程列表", text(tabs.getChildAt(1)));
		tabs.getChildAt(1).performClick();
		assertEquals(View.GONE, info.getVisibility());
		assertEquals(View.VISIBLE, lectures.getVisibility());
		ListView list = (ListView) special.findViewById(R.id.specialCourselistview);
		// The rows are laid out only once the list is visible, so the test waits for all four.
		await(() -> list.getChildCount() == 4);
		assertEquals("租房合同要看哪几条", text(list.getChildAt(0).findViewById(R.id.lectureTitle)));
		assertEquals("宪法的历史沿革", text(list.getChildAt(3).findViewById(R.id.lectureTitle)));
		// Position 3 is the last lecture, 宪法的历史沿革.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent play = shadowOf(special).getNextStartedActivity();
		assertEquals(PlayTwoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("fda055d0-055e-4ed3-88fc-2908d546d400", play.getStringExtra("lectureId"));
		tabs.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(View.GONE, lectures.getVisibility());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
