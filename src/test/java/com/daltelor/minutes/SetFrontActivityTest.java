/*
 * Opens the font picker from setting_fornt and checks that each of its six rows is labelled and
 * drawn in its own font. Clicking row i must mark only that row, store i + 1 under
 * popupwindowIndex and apply the font to every TextView in MyApplication's TextViewlist. A new
 * picker must then show the same mark. A final click on the already marked last row clears every
 * mark but keeps the index and the font.
 */
package com.daltelor.minutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.minutes.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * font() reads a typeface's font description through Robolectric's legacy typeface shadow, which
 * this mode supplies.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SetFrontActivityTest extends AppTestCase {
	/**
	 * Parallel arrays: LABELS[i], FONTS[i], ROWS[i], TITLES[i] and MARKS[i] all belong to the same
	 * row.
	 */
	static final String[] LABELS = { "默认字体", "华文行楷", "隶书", "卡通简体", "流行简体", "微软雅黑" };
	static final String[] FONTS = { "fonts/fangzhengzhunyuan.TTF", "fonts/huawenxingkai.ttf", "fonts/lishu.ttf",
			"fonts/katongjianti.ttf", "fonts/liuxingjianti.ttf", "fonts/weiruanyahei.ttf" };
	static final int[] ROWS = { R.id.relativeLayout2, R.id.relativeLayout3, R.id.relativeLayout4,
			R.id.relativeLayout5, R.id.relativeLayout6, R.id.relativeLayout7 };
	static final int[] TITLES = { R.id.popup_title1, R.id.popup_title2, R.id.popup_title3, R.id.popup_title4,
			R.id.popup_title5, R.id.popup_title6 };
	static final int[] MARKS = { R.id.popup_imageView1, R.id.popup_imageView2, R.id.popup_imageView3,
			R.id.popup_imageView4, R.id.popup_imageView5, R.id.popup_imageView6 };

	@Test
	public void eachRowShowsItsFontAppliesItEverywhereAndIsRemembered() throws Exception {
		MainActivity main = MainActivityTest.openMain();
		main.findViewById(R.id.setting_fornt).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SetFrontActivity.class.getName(), open.getComponent().getClassName());
		SetFrontActivity picker = Robolectric.buildActivity(SetFrontActivity.class, open).setup().get();
		for (int i = 0; i < ROWS.length; i++) {
			TextView label = picker.findViewById(TITLES[i]);
			assertEquals(LABELS[i], label.getText().toString());
			// The label passed as the message names the failing row.
			assertEquals(LABELS[i], FONTS[i], font(label));
		}
		for (int i = 0; i < ROWS.length; i++) {
			picker.findViewById(ROWS[i]).performClick();
			assertEquals(marks(i), marks(picker));
			// The stored index is one-based: row 0 stores 1, row 5 stores 6.
			assertEquals(i + 1, PreferencesUtils.getInt(picker, "popupwindowIndex"));
			for (TextView shown : MyApplication.getInstance().TextViewlist) {
				assertEquals(LABELS[i], FONTS[i], font(shown));
			}
			// A picker built from the same intent must read the stored choice and mark the same
			// row.
			assertEquals(marks(i), marks(Robolectric.buildActivity(SetFrontActivity.class, open).setup().get()));
		}
		// Row 5 was the last one chosen, so this clicks the row that is already marked.
		picker.findViewById(ROWS[5]).performClick();
		// The second click hides every mark, while the stored index stays 6 and the main title
		// keeps the font.
		assertEquals(marks(-1), marks(picker));
		assertEquals(6, PreferencesUtils.getInt(picker, "popupwindowIndex"));
		assertEquals(FONTS[5], font(main.findViewById(R.id.title)));
	}

	private static String font(TextView view) {
		// For a typeface made from an asset, the family name is the asset path, which is what
		// FONTS holds.
		return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
	}

	/** Which rows show their mark. */
	private static List<Boolean> marks(Activity picker) {
		List<Boolean> shown = new ArrayList<Boolean>();
		for (int id : MARKS) {
			shown.add(picker.findViewById(id).getVisibility() == View.VISIBLE);
		}
		return shown;
	}

	/**
	 * The expected marks have true only at index row, so row -1 gives all false.
	 */
	private static List<Boolean> marks(int row) {
		Boolean[] shown = new Boolean[MARKS.length];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = i == row;
		}
		return Arrays.asList(shown);
	}
}
