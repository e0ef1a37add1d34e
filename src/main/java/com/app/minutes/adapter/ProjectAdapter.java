/*
 * Binds CommSpecialInfo entries into project_item rows for a list. Each row shows the special's
 * name, its description, a lecture count and a picture fetched by ImageLoader. Row views are
 * recycled through a ViewHolder kept in the view's tag. Each TextView is handed to
 * MyApplication.addTextView once, when its row is inflated, rather than on every bind.
 */
package com.app.minutes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.minutes.entity.CommSpecialInfo;
import com.daltelor.minutes.MyApplication;
import com.daltelor.minutes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专题列表适配器: one row per special. Callers change the list in place, so it is kept, not copied.
 */
public class ProjectAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommSpecialInfo> commSpecialInfos;
	private MyApplication myApplication;

	public ProjectAdapter(Context context, List<CommSpecialInfo> commSpecialInfos) {
		mContext = context;
		this.commSpecialInfos = commSpecialInfos;
		myApplication = MyApplication.getInstance();
	}

	@Override
	public int getCount() {
		return commSpecialInfos.size();
	}

	@Override
	public CommSpecialInfo getItem(int position) {
		return commSpecialInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the specials
		// themselves.
		return position;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView desc;
		TextView num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated, has its views looked up and is registered with addTextView.
		// A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.project_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.project_item_imageView1);
			holder.name = (TextView) convertView.findViewById(R.id.project_item_name);
			holder.desc = (TextView) convertView.findViewById(R.id.lectureDesc);
			holder.num = (TextView) convertView.findViewById(R.id.project_item_num);
			myApplication.addTextView(holder.name);
			myApplication.addTextView(holder.desc);
			myApplication.addTextView(holder.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommSpecialInfo special = getItem(position);
		holder.name.setText(special.getSpecialname());
		holder.desc.setText(special.getSpecialdesc());
		// The count is wrapped in the label text; e.g. a count of 12 gives "共12讲".
		holder.num.setText("共" + special.getSpecialNum() + "讲");
		// The loading drawable shows both while the image loads and when it fails. Images are
		// cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageOnFail(R.drawable.loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The image is fetched asynchronously, and the loading drawable stays in the view until
		// the result arrives.
		ImageLoader.getInstance().displayImage(special.getSpecialimg(), holder.img, options);
		return convertView;
	}
}
