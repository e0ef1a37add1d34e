/*
 * Fills a grid with one search_grid_item cell per map in the list, showing that map's
 * "lectureTitle" value. Cells are recycled: the TextView itself is stored as the view's tag. Each
 * new TextView is passed to MyApplication.addTextView when it is inflated.
 */
package com.app.minutes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltelor.minutes.MyApplication;
import com.daltelor.minutes.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索网格适配器: one cell per map, showing its "lectureTitle".
 */
public class SimpaAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mData;
	private MyApplication myApplication;

	public SimpaAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		mContext = context;
		mData = data;
		myApplication = MyApplication.getInstance();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_grid_item, parent, false);
			text = (TextView) convertView.findViewById(R.id.search_text);
			myApplication.addTextView(text);
			// The tag is the TextView itself, so recycled cells need no findViewById.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		// The value is cast to String. A map without "lectureTitle" gives null, which TextView
		// shows as empty, while a non-String value throws ClassCastException.
		text.setText((String) mData.get(position).get("lectureTitle"));
		return convertView;
	}
}
