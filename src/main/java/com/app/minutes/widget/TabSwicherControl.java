/*
 * Builds a horizontal row of equal-width tabs from an array of texts and keeps one of them
 * highlighted. setTexts rebuilds every tab and selects the first without telling the listener. A
 * tap first recolours the tabs through select, then calls the listener with the tab's index.
 * select walks the current children, so it always matches the last setTexts call.
 */
package com.app.minutes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelor.minutes.MyApplication;
import com.daltelor.minutes.R;

/**
 * A row of equal-width tabs, one per text. The tapped tab is shown selected and reported to the
 * listener.
 */
public class TabSwicherControl extends LinearLayout {
	/**
	 * Called on every tab tap, after the highlight has moved to the tapped tab.
	 */
	private OnItemClickLisener onItemClickLisener;

	public interface OnItemClickLisener {
		void onItemClickLisener(View v, int position);
	}

	public TabSwicherControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnItemClickLisener(OnItemClickLisener lisener) {
		onItemClickLisener = lisener;
	}

	public void setTexts(String[] texts) {
		// Old tabs are removed first, so calling setTexts again replaces the row rather than
		// appending to it.
		removeAllViews();
		// This is 10 dp in pixels; e.g. at density 2.0 the padding is 20 px on each side.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < texts.length; i++) {
			// A final copy of i is captured by the listener, so each tab reports its own index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(texts[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
					onItemClickLisener.onItemClickLisener(v, position);
				}
			});
			MyApplication.getInstance().addTextView(tab);
			// Width 0 with weight 1 splits the row evenly; e.g. three tabs each get a third.
			addView(tab, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// With an empty array there are no children, and select(0) changes nothing.
		select(0);
	}

	// The selected tab is red with white text, the others white with black text.
	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			if (i == position) {
				tab.setBackgroundResource(R.color.main_text_color);
				tab.setTextColor(getResources().getColor(R.color.white));
			} else {
				tab.setBackgroundResource(R.color.white);
				tab.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}
}
