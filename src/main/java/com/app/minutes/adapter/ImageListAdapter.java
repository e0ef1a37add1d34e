package com.app.minutes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.minutes.utils.AsyncImageLoader;
import com.framework.cache.AbImageCache;
import com.framework.net.AbImageDownloadQueue;
import com.framework.util.AbFileUtil;
import com.daltelor.minutes.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义adapter，用于填充动态数据
 *
 */
public class ImageListAdapter extends BaseAdapter {

    /**
     * Holds the six child views, looked up once per inflated row from the ids in mTo.
     */
    static class ViewHolder {
        ImageView lectureImg;
        TextView lectureTitle;
        TextView lectureSort;
        TextView lectureLength;
        TextView lectureTeacher;
        RatingBar scorRating;
    }

    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, Object>> mData;
    private int mResource;
    private int[] mTo;
    public static final boolean DEBUG = true;
    private AbImageDownloadQueue mAbImageDownloadQueue = null;
    Handler handler = new Handler();
    MyApplication myApplication;

    /**
     * mTo must hold at least six view ids in the order image, title, sort, length, teacher,
     * rating, or getView throws when it inflates a new row.
     */
    public ImageListAdapter(Context context,
                            ArrayList<HashMap<String, Object>> data, int resource,
                            String[] from, int[] to) {
        mData = data;
        mResource = resource;
        mTo = to;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myApplication = MyApplication.getInstance();
        //初始化加载图片的任务处理队列
        mAbImageDownloadQueue = AbImageDownloadQueue.getInstance();
        //存放一个错误提示图片
        if (AbImageCache.getBitmapFromMemCache("image/image_no.png") == null) {
            Bitmap imageError = AbFileUtil.getBitmapFormSrc("image/image_no.png");
            AbImageCache.addBitmapToMemoryCache("image/image_no.png", imageError);
        }
        //存放一个加载中的提示图片
        if (AbImageCache.getBitmapFromMemCache("image/image_loading.png") == null) {
            Bitmap imageLoading = AbFileUtil.getBitmapFormSrc("image/image_loading.png");
            AbImageCache.addBitmapToMemoryCache("image/image_loading.png", imageLoading);
        }

        //存放一个错误的图片
        if (AbImageCache.getBitmapFromMemCache("image/image_no.png") == null) {
            Bitmap imageNo = AbFileUtil.getBitmapFormSrc("image/image_no.png");
            AbImageCache.addBitmapToMemoryCache("image/image_no.png", imageNo);
        }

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
            // Inflated against parent without attaching, so the row gets layout params from the
            // list while the list adds it itself.
            convertView = mInflater.inflate(mResource, parent, false);

            // Creates a ViewHolder and store references to the children
            // views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.lectureImg = (ImageView) convertView.findViewById(mTo[0]);
            holder.lectureTitle = (TextView) convertView.findViewById(mTo[1]);
            holder.lectureSort = (TextView) convertView.findViewById(mTo[2]);
            holder.lectureLength = (TextView) convertView.findViewById(mTo[3]);
            holder.lectureTeacher = (TextView) convertView.findViewById(mTo[4]);
            holder.scorRating = (RatingBar) convertView.findViewById(mTo[5]);
            // Only the four text views are registered with the application, and only on first
            // inflation. The image and rating bar are not.
            myApplication.addTextView(holder.lectureLength);
            myApplication.addTextView(holder.lectureSort);
            myApplication.addTextView(holder.lectureTitle);
            myApplication.addTextView(holder.lectureTeacher);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        HashMap<String, Object> obj = mData.get(position);

        // Each row map holds String values. A missing text key still binds, showing the prefix
        // plus "null", for example "分类:null". A missing or non-numeric lecturePoint makes
        // Float.valueOf throw and stops the bind.
        String imageUrl = (String) obj.get("lectureImg");
        holder.lectureTitle.setText((String) obj.get("lectureTitle"));
        holder.lectureSort.setText("分类:" + obj.get("lectureSort"));
        holder.lectureLength.setText("时长:"
                + obj.get("lectureLength"));
        holder.lectureTeacher.setText("主讲:"
                + obj.get("lectureTeacher"));
        holder.scorRating.setRating(Float.valueOf((String) obj
                .get("lecturePoint")));

        // 初始化下载图片管理类
        AsyncImageLoader manager = AsyncImageLoader.getInterface();
        // The loader gets this adapter's handler on every bind, before the image request for this
        // row's view is made.
        manager.setHandler(handler);
        manager.loadThembBitmap(imageUrl, holder.lectureImg);

        return convertView;
    }
}
