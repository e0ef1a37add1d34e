/*
 * Checks MainActivity's side menu and page switching. Each menu row must put its title up, leave
 * exactly one visible page in the content area and color only its own label. Choosing a page
 * again, or recreating the activity, must still leave one page. The back-button confirm dialog and
 * the about page are covered too. ROWS, LABELS, TITLES, TAGS and LISTS are parallel arrays indexed
 * by page, and awaitPage uses the last two to find a page's fragment and wait for its list.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestCase {
	/**
	 * Menu rows in page order; index i here matches index i in the arrays below.
	 */
	static final int[] ROWS = { R.id.learning_btn, R.id.course_btn, R.id.setting_btn, R.id.learning_message,
			R.id.course_biji, R.id.setting_setting };
	static final int[] LABELS = { R.id.text_home, R.id.text_catagole, R.id.text_zhuanti, R.id.text_rank,
			R.id.text_more, R.id.text_serach };
	static final String[] TITLES = { "首页", "分类", "专题", "排行榜", "学习记录", "搜索" };
	/**
	 * Tags under which each page's fragment is found in the support FragmentManager.
	 */
	static final String[] TAGS = { "homefragment", "notesfragment", "projectfragment", "mycoursefragment",
			"messagefragment", "searchfragment" };
	/** The list each page loads in the background (0: none). */
	static final int[] LISTS = { 0, R.id.channel_fragment_AbPullToRefreshListView, R.id.project_listview,
			R.id.accountlistview, R.id.historylistview, 0 };

	@Test
	public void menuRowsSwitchTitlePageAndMark() throws Exception {
		MainActivity main = openMain();
		DrawerLayout drawer = main.findViewById(R.id.id_drawerLayout);
		TextView title = main.findViewById(R.id.title);
		((ViewGroup) title.getParent()).getChildAt(0).performClick();
		// The first view beside the title opens the drawer; the wait ends once the drawer reports
		// open on the left.
		await(() -> {
			drawer.computeScroll(); // the frame step of the slide: Robolectric draws no frames
			return drawer.isDrawerOpen(Gravity.LEFT);
		});
		for (int k = 1; k <= ROWS.length; k++) { // the home page last: it is the one showing
			// k runs 1 to 6, so i runs 1, 2, 3, 4, 5, 0 and 首页 is chosen last, after the other
			// pages have covered it.
			int i = k % ROWS.length;
			main.findViewById(ROWS[i]).performClick();
			awaitPage(main, i);
			assertEquals(TITLES[i], title.getText().toString());
			List<View> shown = new ArrayList<View>();
			ViewGroup content = main.findViewById(R.id.rl_main_content);
			for (int c = 0; c < content.getChildCount(); c++) {
				if (content.getChildAt(c).getVisibility() == View.VISIBLE) {
					shown.add(content.getChildAt(c));
				}
			}
			// Earlier pages may stay in the container, but only the chosen one may be visible, and
			// it must be the view of the fragment with that page's tag.
			assertEquals(TITLES[i], 1, shown.size());
			assertSame(main.getSupportFragmentManager().findFragmentByTag(TAGS[i]).getView(), shown.get(0));
			// its root (in the fragment's wrapper) is opaque and takes its own touches, so a page chosen again covers its earlier copy
			View root = ((ViewGroup) shown.get(0)).getChildAt(0);
			assertTrue(TITLES[i], root.isClickable() && ((ColorDrawable) root.getBackground()).getAlpha() == 255);
			for (int j = 0; j < LABELS.length; j++) {
				// The chosen page's label takes #BA081F and every other label takes #606060.
				assertEquals(Color.parseColor(i == j ? "#BA081F" : "#606060"),
						((TextView) main.findViewById(LABELS[j])).getCurrentTextColor());
			}
		}
	}

	@Test
	public void aPageChosenAgainOrARotationLeavesOnePage() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> ((ListView) controller.get().findViewById(R.id.Gallerylistview)).getAdapter() != null);
		goHome(controller.get()); // 首页 chosen again
		// Choosing 首页 while it is showing must not add a second page.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.rl_main_content)).getChildCount());
		// recreate rebuilds the activity as a configuration change does, and the restored page
		// must still be the only one.
		MainActivity rotated = controller.recreate().get();
		await(() -> ((ListView) rotated.findViewById(R.id.Gallerylistview)).getAdapter() != null);
		assertEquals(1, ((ViewGroup) rotated.findViewById(R.id.rl_main_content)).getChildCount());
	}

	@Test
	public void backAsksAndOnlyOkFinishes() throws Exception {
		MainActivity main = openMain();
		main.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs the dialog's posted work before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// A second back press shows a new dialog, and only its positive button finishes the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aboutOpensFromMenuAndGoesBack() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.setting_about).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.text)).getText().toString().startsWith("微课堂"));
		about.findViewById(R.id.btn_about_ok).performClick();
		assertTrue(about.isFinishing());
	}

	static MainActivity openMain() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView home = main.findViewById(R.id.Gallerylistview);
		// The home rows load after setup returns; waiting for their adapter hands callers a
		// settled home page.
		await(() -> home.getAdapter() != null);
		return main;
	}

	/** Runs the page's transaction and start, then waits until its background list load has shown. */
	private static void awaitPage(MainActivity main, int page) throws Exception {
		// 100 ms of main-looper time lets the page change and start from the menu click run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Pages marked 0 in LISTS load no list, so there is nothing more to wait for.
		if (LISTS[page] != 0) {
			View view = main.getSupportFragmentManager().findFragmentByTag(TAGS[page]).getView();
			awaitLoad((ListView) view.findViewById(LISTS[page]));
		}
	}
}
