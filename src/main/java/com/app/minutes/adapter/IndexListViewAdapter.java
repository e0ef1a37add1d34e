/*
 * Lists categories, each row showing the category name, a tag image that opens ChannelTwoActivity
 * for that category, and a nested two-column grid of its lectures. On each bind the row's
 * CommLectureInfo list is copied into string maps under the keys IndexGridViewAdapter reads, a new
 * IndexGridViewAdapter is built over them, and the grid gets an explicit pixel width from the
 * screen density and the grid's count.
 */
package com.app.minutes.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.utils.MyGridView;
import com.daltelor.minutes.ChannelTwoActivity;
import com.daltelor.minutes.MyApplication;
import com.daltelor.minutes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：首页分类列表适配器，每行显示一个分类及其课程网格
 */
public class IndexListViewAdapter extends BaseAdapter {
	/**
	 * Each row map needs dictName and dictId as Strings and dictList as a List of CommLectureInfo.
	 */
	private ArrayList<HashMap<String, Object>> mList;
	private Context mContext;
	private int cWidth = 0;
	private int hSpacing = 8;
	private MyApplication myApplication;

	//构造函数
	public IndexListViewAdapter(Context context,
			ArrayList<HashMap<String, Object>> list, int columnWidth) {
		mContext = context;
		mList = list;
		cWidth = (columnWidth - 20);
		myApplication = MyApplication.getInstance();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return mList.size();
	}

	public static class ViewHolder {
		ImageView imgView;
		TextView tvName;
		ImageView catalogImg;
		MyGridView gv;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_two, parent, false);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.serialName);
			holder.gv = (MyGridView) convertView.findViewById(R.id.gridview);
			holder.imgView = (ImageView) convertView.findViewById(R.id.tag_img);
			holder.catalogImg = (ImageView) convertView.findViewById(R.id.catalogImg);
			convertView.setTag(holder);
			// Only freshly inflated rows reach this call, so each name TextView is handed over
			// once.
			myApplication.addTextView(holder.tvName);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and id are held in final locals so the click listener captures this row's values
		// rather than those of a later position.
		final String CatalogName = (String) mList.get(position).get("dictName");
		holder.tvName.setText(CatalogName);
		final String CatalogId = (String) mList.get(position).get("dictId");

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ChannelTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catalogId",CatalogId);
				bundle.putString("catalogName",CatalogName);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		};
		// Only the tag image opens the category; the listener is replaced on every bind.
		holder.imgView.setOnClickListener(listener);

		// Rebuilt on every bind, so each time a row comes into view its lecture maps and grid
		// adapter are made anew.
		ArrayList<HashMap<String, String>> gridViewList = new ArrayList<HashMap<String, String>>();
		// A missing dictList makes the loop throw NullPointerException and a list of other types
		// throws ClassCastException; both are caught and printed, leaving the grid with the maps
		// built so far, possibly none.
		try {
			for (CommLectureInfo p : (List<CommLectureInfo>) mList.get(position)
					.get("dictList")) {
				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("lectureName", p.getLname());
				hashmap.put("lectureImg", p.getLimg());
				hashmap.put("lectureId", p.getLid());
				hashmap.put("lectureTime", p.getLlength());
				hashmap.put("lectureType", p.getCatalogName());
				gridViewList.add(hashmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The cast needs mContext to be an Activity; any other Context throws ClassCastException
		// here, outside the try.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// 处理GridView
		IndexGridViewAdapter ga = new IndexGridViewAdapter(mContext,gridViewList);

		// 计算GridView宽度
		// Uses the grid adapter's count, at most four. For example, 4 × (168 + 4) = 688 dp, which
		// is 1376 px at density 2.0, and each column is 168 dp, or 336 px.
		int gridviewWidth = (int) (ga.getCount() * (168 + 4) * dm.density);
		// setColumnWidth takes pixels, so the 168 dp column is multiplied by density; at 3.0 that
		// is 504 px.
		int itemWidth = (int) (168 * dm.density);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.gv.setLayoutParams(params);
		holder.gv.setColumnWidth(itemWidth);
		// Both spacings are raw pixels, not scaled by density.
		holder.gv.setHorizontalSpacing(25);
		holder.gv.setVerticalSpacing(25);
		// NO_STRETCH keeps every column at itemWidth instead of widening columns to fill the set
		// width.
		holder.gv.setStretchMode(GridView.NO_STRETCH);
		// Up to four cells in two columns give at most two rows.
		holder.gv.setNumColumns(2);
		// Setting the new adapter replaces the grid content a recycled row held for its previous
		// category.
		holder.gv.setAdapter(ga);

		return convertView;
	}
}
