// Stand-in for the helper library's pull-to-refresh list: pulling down runs the refresh item, reaching the end the scroll item.
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.framework.net.AbHttpItem;
import com.framework.net.AbHttpQueue;

public class AbPullToRefreshListView extends ListView {
	private AbHttpItem refreshItem;
	private AbHttpItem scrollItem;
	/** Set when this view queues an item, cleared when the load completes. */
	private boolean loading;
	/** Set by onScrollComplete(0): no more rows until the next refresh. */
	private boolean noMore;
	/** Where a touch that may become a pull started, or -1. */
	private float downY = -1;

	public AbPullToRefreshListView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !noMore) {
					load(scrollItem);
				}
			}
		});
	}

	public void setRefreshItem(AbHttpItem item) {
		refreshItem = item;
	}

	public void setScrollItem(AbHttpItem item) {
		scrollItem = item;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
			downY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > 50 * getResources().getDisplayMetrics().density) {
				load(refreshItem);
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** The refresh has finished: show the new rows and allow scroll loads again. */
	public void onRefreshComplete() {
		loading = false;
		noMore = false;
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}

	/** A scroll load has finished; count 0 means there are no more rows. */
	public void onScrollComplete(int count) {
		loading = false;
		if (count == 0) {
			noMore = true;
		}
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}

	private void load(AbHttpItem item) {
		if (item != null && !loading) {
			loading = true;
			AbHttpQueue.getInstance().downloadBeforeClean(item);
		}
	}
}
