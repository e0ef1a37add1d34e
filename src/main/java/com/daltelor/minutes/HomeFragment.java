/*
 * Loading starts with a non-cancelable progress dialog, and initdata is posted to run after
 * onCreateView returns. initdata fills mList in one of two ways. Offline, it reads LitePal rows
 * and builds the views at once with prepareViewTwo. Online, it queues an AbHttpItem whose get
 * fills mList and specials and whose update then calls prepareView. Both build methods bind mList
 * to the list, size the list to its rows, add one banner page per special through addContentView,
 * start the banner and dismiss the dialog.
 */
package com.daltelor.minutes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.minutes.adapter.IndexListViewAdapter;
import com.app.minutes.data.minutesCrudService;
import com.app.minutes.entity.CommLectureInfo;
import com.app.minutes.entity.CommSpecialInfo;
import com.app.minutes.entity.CommSysDict;
import com.app.minutes.utils.HttpUtilService;
import com.app.minutes.utils.NetHelper;
import com.app.minutes.utils.PreferencesUtils;
import com.app.minutes.widget.FlowIndicator;
import com.framework.net.AbHttpCallback;
import com.framework.net.AbHttpItem;
import com.framework.net.AbHttpQueue;
import com.framework.widget.AbPlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.litepal.crud.DataSupport;

/**
 * Home screen with a list of categories, each holding its lectures, above an auto-playing banner
 * of specials. When online it reloads both from the service off the main thread and replaces the
 * local LitePal rows. When offline it shows only those stored rows.
 */
public class HomeFragment extends Fragment {
	/**
	 * Position of the next banner page that addContentView builds. It is reset to 0 before each
	 * banner fill and goes up by one per page, and it also serves as the preferences key for that
	 * page's image URL.
	 */
	private int bannerIndex=0;
	minutesCrudService mService;
	/**
	 * One map per category with the keys "dictName", "dictId" and "dictList". initdata clears it;
	 * on the online path it is filled in get and read in update.
	 */
	private ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String,Object>>();
	/** The banner's specials as the online load fetched them; null when that request failed. */
	private List<CommSpecialInfo> specials;
	MyApplication myApplication;
	AbPlayView mAbAutoPlayView = null;
	public LayoutInflater mInflater;
	/**
	 * Half the screen width in pixels, passed to the list adapter; a 1080 px wide screen gives
	 * 540.
	 */
	private int cWidth = 0;
	/**
	 * Root view; both build methods look up the banner in it, so it must be inflated before
	 * initdata runs.
	 */
	private View v;
	private ListView listview;
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String mPageName = "HomeFragment";
	/**
	 * Created and shown in onCreateView; prepareView, prepareViewTwo and every addContentView call
	 * dismiss it.
	 */
	private ProgressDialog dialog;
	private View header;
	Handler handler = new Handler(); 
	
	static final  int SCROLL_ACTION = 0;

    Gallery mGallery;
    Timer mTimer;
    FlowIndicator mMyView;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = inflater.inflate(R.layout.activity_home, container, false);
		
		// The offline path reads the stored rows on the main thread, and this policy lets those
		// reads go ahead without StrictMode penalties. The online load runs on AbHttpQueue's thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		mService=new minutesCrudService(getActivity());
		myApplication = MyApplication.getInstance();
		DisplayMetrics dm = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
		cWidth=dm.widthPixels/2;
		listview = (ListView) v.findViewById(R.id.Gallerylistview);
		
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		// Not cancelable, so the dialog stays until a build method dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		
		// The handler belongs to the main thread, so initdata runs there. The 50 ms delay lets this
		// method return and the dialog show before loading starts.
		new android.os.Handler().postDelayed(
			    new Runnable() {
			        public void run() {
			        	initdata();
						
			        }
			    }, 50);   
		
		return v;
		
	}
	
	@Override  
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}	
	@Override  
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
	/**
	 * Clearing mList first keeps a repeated call from appending the categories a second time.
	 */
	private void initdata() {
		mList.clear();
		if (!HttpUtilService.isConnect(getActivity())) {
			List<CommSysDict> commSysDicts = DataSupport.findAll(CommSysDict.class);
			for (final CommSysDict dict : commSysDicts) {
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("dictName", dict.getDictname());
				hashmap.put("dictId", dict.getDictid());
				// Lectures are matched to a category through their TypeId column equal to the
				// category's dict id.
				List<CommLectureInfo> lstCoursr = DataSupport.where("TypeId =?",dict.getDictid()).find(CommLectureInfo.class);
				hashmap.put("dictList", lstCoursr);
				mList.add(hashmap);
			}
			// Offline, the views are built right here with no network round trip.
			prepareViewTwo();
		} else {
			AbHttpItem item = new AbHttpItem();
			item.callback = new AbHttpCallback() {
				public void get() {
					// Categories are fetched before specials; update runs only after both steps of
					// get have finished.
					initCurrentData();
					try {
						// If this throws, specials keeps its previous value and prepareView leaves
						// the banner unfilled.
						specials = mService.getSpecialByUrl();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void update() {
					prepareView();
				}
			};
			AbHttpQueue.getInstance().downloadBeforeClean(item);
		}
	}
	
	/**
	 * minutesCrudService replaces each category's stored page 1. If the dictionary request throws,
	 * mList is left unchanged. A category whose lecture fetch fails is still added, only without a
	 * "dictList" entry.
	 */
	public void initCurrentData() {
		try {
			// The dictionary request is made with this fixed id.
			List<CommSysDict> commSysDicts = mService.getDictInfoByUrl("55555555-5555-5555-5555-555555555555");
			for (CommSysDict dict : commSysDicts) {
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("dictName", dict.getDictname());
				hashmap.put("dictId", dict.getDictid());
				try {
					// Only page 1 of each category's lectures is loaded.
					List<CommLectureInfo> lstCoursr =  mService.getLectureInfoByCatalogIdAndPager(dict.getDictid(),1);
					hashmap.put("dictList", lstCoursr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mList.add(hashmap);
			}
		} catch (Exception e) {
		   e.printStackTrace();
		}		
	}
	

	/**
	 * Online path: the banner comes from the specials fetched with the lists, and each special is
	 * saved, so prepareViewTwo can show it offline.
	 */
	private void prepareView() {
		IndexListViewAdapter adapter = new IndexListViewAdapter(getActivity(),mList,cWidth);
		mInflater = LayoutInflater.from(getActivity());
		mAbAutoPlayView =  (AbPlayView) v.findViewById(R.id.mAbAutoPlayView);
		listview.setAdapter(adapter);
		// Must follow setAdapter, because the height method returns early when the list has no
		// adapter.
		setListViewHeightBasedOnChildren(listview);

        mAbAutoPlayView.setPageLineHorizontalGravity(Gravity.RIGHT);
		
		try {
			bannerIndex=0;
			// The banner is filled only when the network check passes and specials is non-null;
			// otherwise startPlay runs with no pages added here.
			if(NetHelper.checkNetWorkStatus(getActivity()) && specials != null) {
			// The banner's stored specials (no specialType) are replaced, not merged, and only
			// once the new ones have come.
			DataSupport.deleteAll(CommSpecialInfo.class, "specialType is null");
			
			for (int i = 0; i < specials.size(); i++) {
				 // Stores each image URL under its index as a key ("0", "1", ...). addContentView
				 // reads them back by bannerIndex, so this loop must come before the one that adds
				 // pages.
				 PreferencesUtils.putString(getActivity(),i+"", specials.get(i).getSpecialimg());
			}
			
			for (CommSpecialInfo special : specials) {
				// Saving each special before its page is added is what gives prepareViewTwo rows
				// to show offline.
				special.save();
				mAbAutoPlayView.addView(addContentView(special));
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when the banner fill threw, so the dialog is still dismissed.
		mAbAutoPlayView.startPlay();
		dialog.dismiss();
	}

	private void prepareViewTwo() {
		IndexListViewAdapter adapter = new IndexListViewAdapter(getActivity(),mList,cWidth);
		mInflater = LayoutInflater.from(getActivity());
		mAbAutoPlayView =  (AbPlayView) v.findViewById(R.id.mAbAutoPlayView);
		listview.setAdapter(adapter);
		setListViewHeightBasedOnChildren(listview);

        mAbAutoPlayView.setPageLineHorizontalGravity(Gravity.RIGHT);
		
		try {
			bannerIndex=0;
			// Reads the specials with no type, which are the ones prepareView saved.
			List<CommSpecialInfo> specialInfos = DataSupport.where("specialType is null").find(CommSpecialInfo.class);
			
			
			for (CommSpecialInfo special : specialInfos) {
				// Each page's image URL comes from the preferences keys written by the last online
				// run, not from the stored row.
				mAbAutoPlayView.addView(addContentView(special));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAbAutoPlayView.startPlay();
		dialog.dismiss();
	}
	
	
    /**
     * Builds one banner page: the special's name as text, an image looked up by bannerIndex, and a
     * click that opens SpecialTwoActivity. Only bannerIndex 0 to 4 request an image; later pages
     * keep the layout's own image.
     */
    private View addContentView(CommSpecialInfo specialInfo){
    	final String firstTagText=specialInfo.getSpecialname();
    	final String specialId=specialInfo.getSpecialid();
		// mInflater must already be set, which both build methods do before adding pages.
		View mPlayView = mInflater.inflate(R.layout.play_view_item, null);
		ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
		final String specialImgUrl =specialInfo.getSpecialimg();
		TextView mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);
		mPlayText.setText(firstTagText);
		myApplication.addTextView(mPlayText);
		
		// The five branches differ only in the key. Each shows the loading drawable while loading
		// or on failure, caches in memory and on disk, and decodes as RGB_565.
		if(bannerIndex==0){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(PreferencesUtils.getString(getActivity(),bannerIndex+""), mPlayImage, options);
			
		}else if(bannerIndex==1){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			
			ImageLoader.getInstance().displayImage(PreferencesUtils.getString(getActivity(),bannerIndex+""), mPlayImage, options);
			
		}else if(bannerIndex==2){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			
			ImageLoader.getInstance().displayImage(PreferencesUtils.getString(getActivity(),bannerIndex+""), mPlayImage, options);
			
		}else if(bannerIndex==3){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			
			ImageLoader.getInstance().displayImage(PreferencesUtils.getString(getActivity(),bannerIndex+""), mPlayImage, options);
			
		}else if(bannerIndex==4){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			
			ImageLoader.getInstance().displayImage(PreferencesUtils.getString(getActivity(),bannerIndex+""), mPlayImage, options);
			
		}
		// Moves to the next key; the third special added reads key "2".
		bannerIndex++;
		// Dismisses the dialog once the first page is built, and again for each later page.
		dialog.dismiss();
		
		
		mPlayView.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View view) {
				
				 
					// The special's id, image URL and name go to SpecialTwoActivity as extras, and
					// the id is also stored under the "specialId" preference before the activity
					// starts.
					Intent intent=new Intent(getActivity(),SpecialTwoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("specialId", specialId);
					bundle.putString("specialImg", specialImgUrl);
					bundle.putString("name", firstTagText);
					intent.putExtras(bundle);
					
					PreferencesUtils.putString(getActivity(), "specialId", specialId);
					startActivity(intent);
				 
			}
		});
		return mPlayView;
	}

	/**
	 * Sets the list's height to fit every row so it needs no scrolling of its own. Each row is
	 * measured with no size limit (measure(0, 0)) and counted with 10 px extra, and the dividers
	 * between rows are added. For example, 3 rows of 200 px with a 2 px divider give 3 × 210 + 2 ×
	 * 2 = 634.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Passing null as convertView inflates a fresh row for each measurement.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + 10;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
	}

	
}
