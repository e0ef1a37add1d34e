package com.app.minutes.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.minutes.utils.AsyncImageLoader;
import com.daltelor.minutes.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义adapter，用于填充动态数据
 * 
 *
 */
public class ImageListTwoAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mData;
	private int mResource;
	private int[] mTo;
	public static final boolean DEBUG = true;
	
	/**
	 * Created on the thread that builds the adapter and bound to that thread's looper, so build
	 * the adapter on the main thread.
	 */
	Handler handler = new Handler();
	
	public ImageListTwoAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		mData = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The number of items in the list is the size of the data list.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the data map of the row at the given position.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Use the list index as the id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unnecessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			// Inflated against parent without attaching, so the list supplies layout params and
			// adds the row itself.
			convertView = mInflater.inflate(R.layout.app_list_item, parent, false);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.lectureImg = (ImageView) convertView.findViewById(R.id.lectureImg);
			holder.lectureTitle = (TextView) convertView.findViewById(R.id.lectureTitle);
			holder.lectureSort = (TextView) convertView.findViewById(R.id.lectureSort);
			holder.lectureLength = (TextView) convertView.findViewById(R.id.lectureLength);
			holder.lectureTeacher = (TextView) convertView.findViewById(R.id.lectureTeacher);
			holder.scorRating = (RatingBar) convertView.findViewById(R.id.scoreRating);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		HashMap<String, Object> obj = mData.get(position);

		// A missing text key shows as the prefix followed by "null". lecturePoint must parse as a
		// float, or the bind throws.
		String imageUrl = (String) obj.get("lectureImg");
		holder.lectureTitle.setText((String) obj.get("lectureTitle"));
		holder.lectureSort.setText("分类:" + obj.get("lectureSort"));
		holder.lectureLength.setText("时长:" + obj.get("lectureLength"));
		holder.lectureTeacher.setText("主讲:" + obj.get("lectureTeacher"));
		holder.scorRating.setRating(Float.valueOf((String)obj.get("lecturePoint")));
		
		//初始化下载图片管理类
    	AsyncImageLoader manager = AsyncImageLoader.getInterface();
    	// The handler is handed to the loader on every bind, before this row's image is requested.
    	manager.setHandler(handler);
    	manager.loadThembBitmap(imageUrl, holder.lectureImg);
		
		return convertView;
	}
	/**
	 * Kept on the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView lectureImg;
		TextView lectureTitle;
		TextView lectureSort;
		TextView lectureLength;
		TextView lectureTeacher;
		RatingBar scorRating;
	}
}
