/*
 * Robolectric tests of ChannelActivity's ten catalog tiles and of CatalogActivity. Each tile must
 * open CatalogActivity with the matching catalog id and name. A catalog shows its first 8
 * lectures, loads more on scroll, and its spinner lists sub-categories and opens the one chosen.
 * Two further tests check a catalog with the server down and with no network.
 */
package com.daltelor.minutes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChannelActivityTest extends AppTestCase {
	/**
	 * TILES, IDS and NAMES line up by index: tile i must send IDS[i] and the i-th space-separated
	 * name.
	 */
	private static final int[] TILES = { R.id.channel_shxx, R.id.channel_wxys, R.id.channel_lswh, R.id.channel_yywz,
			R.id.channel_jjgl, R.id.channel_jyty, R.id.channel_kxjs, R.id.channel_nlmy, R.id.channel_zzfl, R.id.channel_zxsk };
	private static final String[] IDS = { "697b1d76-1ea3-470d-bc8a-2837383ac5eb", "8fbc99eb-dced-495f-8a8a-4986cd727e27",
			"d1f0712f-5e01-4fba-9981-54d9ccbaff8a", "cfec3274-ab15-4f93-b373-ae6fbbb33b83", "65941965-0b76-4e61-b71a-5a76b225a98e",
			"bb95d7bb-7426-4ac7-ad25-cbfde9f489cc", "5fd39a95-bd08-4478-8b6c-9658610c7323", "d8e259af-a671-4c93-bc4e-d76aa5172ed1",
			"43fc1d95-d2d1-4386-ace0-3ffa87f1365b", "8d65f630-85f2-49cc-ae06-69245f6f7254" };
	private static final String NAMES = "生活休闲 文学艺术 历史文化 语言文学 经济管理 教育体育 科学技术 农林牧渔 政治法律 哲学社科";

	@Test
	public void tilesOpenCatalogsWithTheirLecturesAndSubCategories() throws Exception {
		Activity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		List<Intent> opened = new ArrayList<>();
		for (int i = 0; i < TILES.length; i++) {
			// getNextStartedActivity also removes the intent, so each loop step sees only its own
			// tile's launch.
			channels.findViewById(TILES[i]).performClick();
			Intent intent = shadowOf(channels).getNextStartedActivity();
			assertEquals(CatalogActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(IDS[i], intent.getStringExtra("catalogId"));
			assertEquals(NAMES.split(" ")[i], intent.getStringExtra("catalogName"));
			opened.add(intent);
		}
		// Opens the third catalog with the intent its tile sent, as the app itself would.
		Activity catalog = Robolectric.buildActivity(CatalogActivity.class, opened.get(2)).setup().get();
		assertEquals("历史文化", ((TextView) catalog.findViewById(R.id.title_text)).getText().toString());
		AdapterView<?> list = catalog.findViewById(R.id.Cataloglistview);
		await(() -> list.getCount() == 8);
		assertEquals("文艺复兴的起点", title(list, 0));
		list.setSelection(7);
		// Scrolling to the last row loads the next page, which holds one lecture, so 8 rows become
		// 9.
		await(() -> list.getCount() == 9);
		assertEquals("古罗马的兴衰", title(list, 8));

		Spinner spinner = catalog.findViewById(R.id.spinner);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(spinner.getItemAtPosition(i).toString());
		}
		// Index 0 is 全部, the whole catalog, and the sub-categories follow it.
		assertEquals(asList("全部", "中国古代史", "世界历史", "民俗文化"), items);
		// Filling the spinner must not itself start an activity; only a real selection does.
		assertNull(shadowOf(catalog).getNextStartedActivity());
		// Choosing 世界历史 at index 2 opens a new CatalogActivity for that sub-category.
		spinner.setSelection(2);
		// peekNextStartedActivity leaves the intent in place, so the assertions below can still
		// take it.
		await(() -> shadowOf(catalog).peekNextStartedActivity() != null);
		Intent sub = shadowOf(catalog).getNextStartedActivity();
		assertEquals(CatalogActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("703c159b-f24f-47b8-b013-7891c9ee17ad", sub.getStringExtra("catalogId"));
		assertEquals("世界历史", sub.getStringExtra("catalogName"));
	}

	@Test
	public void withTheServerDownACatalogOpensEmpty() throws Exception {
		serverDown();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogActivity.class)
				.putExtra("catalogId", IDS[0]).putExtra("catalogName", "生活休闲");
		Activity catalog = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
		AdapterView<?> list = catalog.findViewById(R.id.Cataloglistview);
		// Waits for the failed load to notify the adapter. The test then expects no rows, while
		// the title still comes from the intent.
		awaitLoad(list);
		assertEquals(0, list.getCount());
		assertEquals("生活休闲", ((TextView) catalog.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void offlineCatalogShowsToastAndLoadsNothing() throws Exception {
		goOffline();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogActivity.class)
				.putExtra("catalogId", IDS[0]).putExtra("catalogName", "生活休闲");
		Activity catalog = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
		// Offline, the catalog warns with a toast, never sets an adapter and leaves the spinner
		// empty.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_update_connect_error), ShadowToast.getTextOfLatestToast());
		assertNull(((AdapterView<?>) catalog.findViewById(R.id.Cataloglistview)).getAdapter());
		assertEquals(0, ((Spinner) catalog.findViewById(R.id.spinner)).getCount());
	}

	private static String title(AdapterView<?> list, int row) {
		// Binds a new row view for the position and reads its lectureTitle text.
		return ((TextView) list.getAdapter().getView(row, null, (ViewGroup) list).findViewById(R.id.lectureTitle)).getText().toString();
	}
}
