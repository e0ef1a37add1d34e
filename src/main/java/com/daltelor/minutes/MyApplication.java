/*
 * Application subclass that keeps a static reference to itself and sets up the image loader with
 * default settings. It tracks activities so exit can finish them, and holds lists of text views
 * and buttons so one typeface can be applied to all of them.
 */
package com.daltelor.minutes;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
	public static MyApplication instance;
	public NotificationManager nManager;
	public List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Filled by addActivity and walked by exit; the public activities list is separate and neither
	 * method uses it.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	public List<TextView> TextViewlist = new ArrayList<TextView>();
	public List<Button> ButtonList = new ArrayList<Button>();
	private Typeface typeface;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this; // 获取当前上下文
		//图片框架
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);  
		ImageLoader.getInstance().init(config); 
	}

	/**
	 * Returns the object stored by onCreate; if this is called before that, it creates and stores
	 * a new instance.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Ends the process after each tracked activity has been asked to finish.
		System.exit(0);
	}

	public void changeTextType(Typeface type) {
		// A null argument falls back to the font asset under fonts/; the chosen face is then set
		// on every view in both lists.
		if (type == null) {
			this.typeface = Typeface.createFromAsset(getAssets(), "fonts/fangzhengzhunyuan.TTF");
		} else {
			this.typeface = type;
		}
		for (int i = 0; i < TextViewlist.size(); i++) {
			TextViewlist.get(i).setTypeface(this.typeface);
		}
		for (int i = 0; i < ButtonList.size(); i++) {
			ButtonList.get(i).setTypeface(this.typeface);
		}
	}

	public void addTextView(TextView mTextView) {
		TextViewlist.add(mTextView);
		// The asset font is loaded once, on first use, and the same Typeface is shared by later
		// views.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/fangzhengzhunyuan.TTF");
		}
		mTextView.setTypeface(typeface);
	}

	public void addButton(Button mButton) {
		ButtonList.add(mButton);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/fangzhengzhunyuan.TTF");
		}
		mButton.setTypeface(typeface);
	}

	public void removeTextView(TextView mTextView) {
		TextViewlist.remove(mTextView);
	}
}
