/*
 * Drives the 分类 page inside MainActivity through its catalog list, sub-category grid and lecture
 * list, checking what each choice loads and where a lecture click leads. open builds the activity,
 * waits for the home rows, then calls choose to open the page from the menu. Every later lookup
 * goes through find, which reads only the newest page in the main content area, so the page
 * inspected is always the latest one chosen. The main field is set by open, so open must run
 * before choose or find.
 */
package com.daltelor.minutes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChannelFragmentTest extends AppTestCase {
	/**
	 * Set by open and read by choose, find and the started-intent checks; null until open has run.
	 */
	private MainActivity main;

	@Test
	public void catalogsSubCategoriesAndLectures() throws Exception {
		AdapterView<?> list = open(), types = find(R.id.channel_fragment_listView1), grid = find(R.id.channel_fragment_gridView);
		assertEquals(asList("生活休闲", "文学艺术", "历史文化", "语言文学", "经济管理", "教育体育", "科学技术", "农林牧渔", "政治法律", "哲学社科"),
				texts(types, R.id.channel_fra_left_list_item_text));
		assertEquals(asList("全部", "美食烹饪", "健康养生", "旅游出行"), texts(grid, R.id.fright_grid_tv));
		assertEquals("阳台种菜入门", texts(list, R.id.lectureTitle).get(0));

		find(R.id.channel_fragment_image).performClick();
		// The click passes the position as its id as well; index 2 is 历史文化 in the order asserted
		// above.
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
		// The new catalog's first page also holds 8 lectures, so the first title is checked too;
		// otherwise the old catalog's 8 rows would pass.
		await(() -> list.getCount() == 8 && texts(list, R.id.lectureTitle).get(0).equals("文艺复兴的起点"));
		assertEquals("历史文化·", ((TextView) find(R.id.channel_fragment_typeName)).getText().toString());
		assertEquals(asList("全部", "中国古代史", "世界历史", "民俗文化"), texts(grid, R.id.fright_grid_tv));

		find(R.id.channel_fragment_image).performClick();
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		await(() -> list.getCount() == 3);
		assertEquals(asList("秦始皇统一六国", "汉朝的丝绸之路", "唐朝的科举制度"), texts(list, R.id.lectureTitle));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Robolectric records the started intent instead of opening the activity, so it can be
		// read back here.
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayTwoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("ea863dd8-985c-4fac-81e0-d4ce6444514a", play.getStringExtra("lectureId"));

		find(R.id.channel_fragment_image).performClick(); // another catalog starts at its 全部
		types.performItemClick(types.getAdapter().getView(6, null, types), 6, 6);
		await(() -> texts(grid, R.id.fright_grid_tv).equals(asList("全部", "天文地理", "信息技术")));
		assertEquals("全部", ((TextView) find(R.id.channel_fragment_typelistName)).getText().toString());
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		await(() -> list.getCount() == 3);
		goHome(main); // a new page is one whole: the first catalog
		AdapterView<?> again = choose(), newTypes = find(R.id.channel_fragment_listView1), newGrid = find(R.id.channel_fragment_gridView);
		// On the fresh page the marker image shows only on the chosen catalog, index 0, and is
		// gone on others such as index 6.
		assertEquals(View.VISIBLE, newTypes.getAdapter().getView(0, null, newTypes).findViewById(R.id.channel_fra_left_list_item_imageButton).getVisibility());
		assertEquals(View.GONE, newTypes.getAdapter().getView(6, null, newTypes).findViewById(R.id.channel_fra_left_list_item_imageButton).getVisibility());
		// The chosen grid entry, 全部 at index 0, takes #BA081F, and an unchosen one takes #333333.
		assertEquals(Color.parseColor("#BA081F"), ((TextView) newGrid.getAdapter().getView(0, null, newGrid).findViewById(R.id.fright_grid_tv)).getCurrentTextColor());
		assertEquals(Color.parseColor("#333333"), ((TextView) newGrid.getAdapter().getView(1, null, newGrid).findViewById(R.id.fright_grid_tv)).getCurrentTextColor());
		newGrid.performItemClick(newGrid.getAdapter().getView(0, null, newGrid), 0, 0);
		await(() -> again.getCount() == 8 && texts(again, R.id.lectureTitle).get(0).equals("阳台种菜入门"));
	}

	@Test
	public void pagingStopsAfterTheLastPage() throws Exception {
		AdapterView<?> list = open();
		// Selecting row 7 of 8 brings the end of the list into view, which starts loading the next
		// page.
		list.setSelection(7);
		// 8 + 2 = 10: the second page holds fewer than 8 rows, which marks it as the last.
		await(() -> list.getCount() == 10);
		assertEquals("家常红烧肉的火候", texts(list, R.id.lectureTitle).get(9));
		for (int i = 0; i < 2; i++) {
			list.setSelection(9);
			// Each pass waits a full 2 seconds rather than for a condition, so any further load
			// started by the selection has time to add rows before the count is checked.
			long end = System.currentTimeMillis() + 2000;
			await(() -> System.currentTimeMillis() > end);
			assertEquals(10, list.getCount());
		}
	}

	private AdapterView<?> open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> ((AdapterView<?>) main.findViewById(R.id.Gallerylistview)).getCount() > 0);
		return choose();
	}

	/** Chooses 分类 in the menu and waits for the new page's first lectures. */
	private AdapterView<?> choose() throws Exception {
		main.findViewById(R.id.course_btn).performClick();
		assertEquals("分类", ((TextView) main.findViewById(R.id.title)).getText().toString());
		await(() -> find(R.id.channel_fragment_AbPullToRefreshListView) != null);
		AdapterView<?> list = find(R.id.channel_fragment_AbPullToRefreshListView);
		// A fresh page always starts with 8 lectures, the first page of the first catalog.
		await(() -> list.getCount() == 8);
		return list;
	}

	private <T extends android.view.View> T find(int id) {
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.rl_main_content);
		// Pages are stacked under rl_main_content with the newest as the last child. The unchecked
		// cast lets each caller pick the view type, and a wrong type fails with ClassCastException
		// at the caller's assignment.
		return (T) pages.getChildAt(pages.getChildCount() - 1).findViewById(id);
	}

	private static List<String> texts(AdapterView<?> view, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Each row is built through the adapter with no recycled view, so all items are read,
			// including ones not laid out on screen.
			texts.add(((TextView) view.getAdapter().getView(i, null, (ViewGroup) view).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
