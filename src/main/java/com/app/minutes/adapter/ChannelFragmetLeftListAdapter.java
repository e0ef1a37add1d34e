/*
 * Backs a list of names from a string array, showing each name as text and an ImageButton visible
 * only on the row whose position equals the index given at construction. Rows are inflated once
 * and reused through a ViewHolder kept as the view's tag.
 */
package com.app.minutes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltelor.minutes.MyApplication;
import com.daltelor.minutes.R;

public class ChannelFragmetLeftListAdapter extends BaseAdapter {

	private String[] ArrayID;
	private String[] ArrayName;
	/**
	 * Position of the marked row, fixed at construction; for example index 2 shows the button on
	 * the third row only, and a value outside 0 to count−1 marks no row.
	 */
	private int index;
	Context context;
	private MyApplication myApplication;
	public ChannelFragmetLeftListAdapter(Context context,
										 String[] Arr, String[] ArrName, int index) {
		super();
		this.context = context;
		ArrayID = Arr;
		ArrayName = ArrName;
		this.index = index;
		myApplication = MyApplication.getInstance();
	}

	@Override
	public int getCount() {
		// The row count comes from the name array alone.
		return ArrayName.length;
	}

	@Override
	public Object getItem(int position) {
		return ArrayName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView tvName;
		ImageButton imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.channel_fraleft_list_item, null, false);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.channel_fra_left_list_item_text);
			holder.imageView = (ImageButton) convertView.findViewById(R.id.channel_fra_left_list_item_imageButton);
			// Only freshly inflated rows reach this call, so each TextView is handed to the
			// application object once, not on every rebind.
			myApplication.addTextView(holder.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled row may still show the button left from the
		// position it last held.
		if(index == position){
			holder.imageView.setVisibility(View.VISIBLE);
		}else {
			holder.imageView.setVisibility(View.GONE);
		}
		holder.tvName.setText(ArrayName[position]);
		return convertView;
	}

}
