/*
 * Shows up to four lectures from a list of string maps as grid cells, each with a cover image
 * loaded through Universal Image Loader, a padded title, a type and a time. Tapping a cell's image
 * opens PlayTwoActivity with that lecture's id and name in a Bundle.
 */
package com.app.minutes.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.minutes.MyApplication;
import com.daltelor.minutes.PlayTwoActivity;
import com.daltelor.minutes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexGridViewAdapter extends BaseAdapter {
	/**
	 * Each map is read by the keys lectureImg, lectureId, lectureName, lectureType and
	 * lectureTime; a missing key gives null, which shows as empty text for type and time and as "
	 * null " in the title.
	 */
	private ArrayList<HashMap<String, String>> mGist;
	private Context mContext;
	Handler handler = new Handler();
	private MyApplication application = MyApplication.getInstance();

	public IndexGridViewAdapter(Context context, ArrayList<HashMap<String, String>> mGist) {
		mContext = context;
		this.mGist = mGist;
	}

	/**
	 * The first four lectures at most; a shorter list shows all of its lectures. IndexListViewAdapter
	 * also sizes the grid width from this count.
	 */
	public int getCount() {
		// For example, six lectures give 4, three give 3 and an empty list gives 0.
		return Math.min(4, mGist.size());
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return mGist.size();
	}

	public static class GViewHolder {
		ImageView giv;
		TextView tTitle;
		TextView tType;
		TextView tTime;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GViewHolder holder;
		if (convertView == null) {
			holder = new GViewHolder();
			// Inflated with no parent, so the cell root's own layout params are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gridview_item_two, null, false);
			holder.giv = (ImageView) convertView.findViewById(R.id.gridItemImg);
			holder.tTitle = (TextView) convertView
					.findViewById(R.id.gridItem_two_title);
			holder.tType = (TextView) convertView
					.findViewById(R.id.gridItem_two_typename);
			holder.tTime = (TextView) convertView
					.findViewById(R.id.gridItem_two_time);

			// Only freshly inflated cells reach these calls, so each TextView is handed over once.
			application.addTextView(holder.tTitle);
			application.addTextView(holder.tType);
			application.addTextView(holder.tTime);
			convertView.setTag(holder);
		} else {
			holder = (GViewHolder) convertView.getTag();
		}
		String imageUrl = mGist.get(position).get("lectureImg");
		// A new options object is built on every bind; RGB_565 stores 2 bytes per pixel instead of
		// the 4 of ARGB_8888 and drops transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading) //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.loading) //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, holder.giv, options);
		// Held in final locals so the listener below captures this position's values; every bind
		// installs a new listener, replacing the one from the cell's previous position.
		final String lectureId = mGist.get(position).get("lectureId");
		final String lectureName = mGist.get(position).get("lectureName");
		// The title is padded with one space on each side.
		holder.tTitle.setText(" " + lectureName + " ");
		holder.tType.setText(mGist.get(position).get("lectureType"));
		holder.tTime.setText(mGist.get(position).get("lectureTime"));

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context comes from IndexListViewAdapter, which casts it to Activity, so the
				// activity starts from an Activity context.
				Intent intent = new Intent(mContext, PlayTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lectureId", lectureId);
				bundle.putString("lectureName",lectureName);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		};
		// Only the image reacts to taps, not the title or the rest of the cell.
		holder.giv.setOnClickListener(listener);
		return convertView;
	}
}
