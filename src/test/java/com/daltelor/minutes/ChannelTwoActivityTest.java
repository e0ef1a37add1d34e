/*
 * Opens ChannelTwoActivity as the home page does, with a catalog id and name in the intent. It
 * checks that the activity shows that catalog's lectures and sub-categories, filters by a
 * sub-category, opens a lecture and finishes on back. A second activity built from the same intent
 * must start again at 全部 instead of keeping the first one's choice. Switching catalog there resets
 * the sub-category label.
 */
package com.daltelor.minutes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChannelTwoActivityTest extends AppTestCase {

	@Test
	public void showsTheCatalogFromTheHomePage() throws Exception {
		// The name heads the page, checked below with startsWith because more text may follow it
		// on that label.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelTwoActivity.class)
				.putExtra("catalogId", "d1f0712f-5e01-4fba-9981-54d9ccbaff8a").putExtra("catalogName", "历史文化");
		ChannelTwoActivity activity = Robolectric.buildActivity(ChannelTwoActivity.class, intent).setup().get();
		AdapterView<?> list = activity.findViewById(R.id.channel_fragment_AbPullToRefreshListView);
		AdapterView<?> grid = activity.findViewById(R.id.channel_fragment_gridView);
		// The catalog's first 8 lectures load after setup returns, so they are awaited.
		await(() -> list.getCount() == 8);
		assertTrue(((TextView) activity.findViewById(R.id.channel_fragment_typeName)).getText().toString().startsWith("历史文化"));
		assertEquals("文艺复兴的起点", texts(list, R.id.lectureTitle).get(0));
		assertEquals(asList("全部", "中国古代史", "世界历史", "民俗文化"), texts(grid, R.id.fright_grid_tv));

		activity.findViewById(R.id.channel_fragment_image).performClick();
		// Index 2 is 世界历史, after 全部 and 中国古代史, and its filter leaves 2 lectures.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		await(() -> list.getCount() == 2);
		assertEquals(asList("文艺复兴的起点", "古罗马的兴衰"), texts(list, R.id.lectureTitle));
		// The chosen sub-category's name replaces 全部 in this label.
		assertEquals("世界历史", ((TextView) activity.findViewById(R.id.channel_fragment_typelistName)).getText().toString());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayTwoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("56573182-215e-4946-b641-79a0ea56862e", play.getStringExtra("lectureId"));

		activity.findViewById(R.id.channel_activity_two_back).performClick();
		assertTrue(activity.isFinishing());

		// Same intent, new instance: nothing chosen in the first activity may carry over.
		ChannelTwoActivity again = Robolectric.buildActivity(ChannelTwoActivity.class, intent).setup().get();
		AdapterView<?> list2 = again.findViewById(R.id.channel_fragment_AbPullToRefreshListView);
		AdapterView<?> grid2 = again.findViewById(R.id.channel_fragment_gridView);
		await(() -> list2.getCount() == 8);
		// 全部 at index 0 takes the chosen color #BA081F, while 世界历史, chosen in the earlier
		// activity, shows the plain #333333.
		assertEquals(Color.parseColor("#BA081F"), ((TextView) grid2.getAdapter().getView(0, null, grid2).findViewById(R.id.fright_grid_tv)).getCurrentTextColor());
		assertEquals(Color.parseColor("#333333"), ((TextView) grid2.getAdapter().getView(2, null, grid2).findViewById(R.id.fright_grid_tv)).getCurrentTextColor());
		grid2.performItemClick(grid2.getAdapter().getView(1, null, grid2), 1, 1);
		await(() -> list2.getCount() == 3);
		AdapterView<?> types = again.findViewById(R.id.channel_fragment_listView1);
		// Catalog index 6 is 科学技术; its sub-categories replace the grid and the label returns to
		// 全部.
		types.performItemClick(types.getAdapter().getView(6, null, types), 6, 6);
		await(() -> texts(grid2, R.id.fright_grid_tv).equals(asList("全部", "天文地理", "信息技术")));
		assertEquals("全部", ((TextView) again.findViewById(R.id.channel_fragment_typelistName)).getText().toString());
	}

	/**
	 * Builds every row through the adapter with no recycled view, so off-screen items are read
	 * too.
	 */
	private static List<String> texts(AdapterView<?> view, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			texts.add(((TextView) view.getAdapter().getView(i, null, (ViewGroup) view).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
