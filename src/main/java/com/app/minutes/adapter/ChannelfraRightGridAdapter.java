/*
 * Fills a grid with dictionary entries, one cell per entry showing its name, and styles one cell,
 * chosen at construction, differently from the rest. Cells are inflated once, cached through a
 * ViewHolder tag, and restyled and relabelled on every bind.
 */
package com.app.minutes.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.minutes.entity.CommSysDict;
import com.daltelor.minutes.MyApplication;
import com.daltelor.minutes.R;

import java.util.List;

/**
 * Grid adapter over dictionary entries. selectedPos is the position drawn with the stroke
 * background and main text colour, and every other cell gets the plain sliding colours.
 */
public class ChannelfraRightGridAdapter extends BaseAdapter {
	private MyApplication myApplication;
	private List<CommSysDict> commSysDicts;
	private Context mContext;
	/**
	 * Fixed once built: with selectedPos 0 the first cell gets the stroke style, and a value
	 * outside the list's range leaves every cell plain.
	 */
	private int selectedPos;
	public ChannelfraRightGridAdapter(Context context,
									  List<CommSysDict> commSysDicts,int selectedPos) {
		super();
		this.commSysDicts = commSysDicts;
		this.mContext = context;
		this.selectedPos = selectedPos;
		myApplication = MyApplication.getInstance();
	}

	@Override
	public int getCount() {
		return commSysDicts.size();
	}

	@Override
	public CommSysDict getItem(int position) {
		return commSysDicts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		RelativeLayout layout;
		TextView tvName;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the item root's own layout width and height attributes
			// are not applied as layout params.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fraright_grid_item, null, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.fright_grid_tv);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.fright_grid_item_rel);
			// Runs only when a cell is inflated, so each name TextView is handed to the
			// application object once.
			myApplication.addTextView(holder.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set background and text colour together, since a recycled cell otherwise
		// keeps the styling of the position it showed before.
		if(position == selectedPos){
			holder.layout.setBackgroundResource(R.drawable.relayout_stroke);
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
		}else {
			holder.layout.setBackgroundResource(R.color.channel_sildingRight_color);
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.channel_sildingRight_textcolor));
		}
		// getItem reads the same list that getCount sizes, so every position passed here has an
		// entry.
		final CommSysDict commSysDict = getItem(position);
		holder.tvName.setText(commSysDict.getDictname());

		return convertView;
	}

}
