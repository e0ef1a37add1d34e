// Stand-in for the helper library's banner: shows its pages one at a time, advancing every 3 seconds, with a dot indicator.
package com.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbPlayView extends FrameLayout {
	private final List<View> pages = new ArrayList<View>();
	private final TextView indicator;
	private int current;
	private boolean playing;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		public void run() {
			if (pages.size() > 0) {
				show((current + 1) % pages.size());
			}
			handler.postDelayed(this, 3000);
		}
	};

	public AbPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicator = new TextView(context);
		indicator.setTextColor(Color.WHITE);
		indicator.setPadding(10, 0, 10, 5);
		super.addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/** Adds a page, below the indicator. */
	@Override
	public void addView(View page) {
		pages.add(page);
		super.addView(page, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		show(current);
	}

	/** Places the indicator at the bottom, with this horizontal gravity. */
	public void setPageLineHorizontalGravity(int gravity) {
		LayoutParams params = (LayoutParams) indicator.getLayoutParams();
		params.gravity = Gravity.BOTTOM | gravity;
		indicator.setLayoutParams(params);
	}

	/** Advances the pages every 3 seconds; calling it again restarts the wait. */
	public void startPlay() {
		playing = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, 3000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(next);
	}

	private void show(int index) {
		current = index;
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setVisibility(i == current ? VISIBLE : GONE);
			dots.append(i == current ? "●" : "○");
		}
		indicator.setText(dots);
	}
}
