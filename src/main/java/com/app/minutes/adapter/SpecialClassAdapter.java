/*
 * Binds lecture rows, each a HashMap of strings, into list items, and lets the user expand one
 * row's description, mark one row as playing, and share a row's video through the Umeng social
 * service. Two int fields hold the expanded and playing positions, and getView rebuilds every
 * row's visibility from them, so a click changes a field and then calls notifyDataSetChanged. A
 * cover click sends a play broadcast. A share click opens a popup of five platform buttons that
 * read the shared imageUrl, title and videoUrl fields. Around each share an "end" broadcast goes
 * out first and a "start" broadcast follows on completion or on failed authorization. The
 * constructor calls initSocialSDK, so the platform handlers are registered before any share.
 */
package com.app.minutes.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.minutes.MyApplication;
import com.daltelor.minutes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpecialClassAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mData;
	/**
	 * Position of the only row whose description is expanded, or -1 for none. A single int means
	 * opening one row collapses any other on the next rebind.
	 */
	private int index;
	/**
	 * Position of the row that shows the play icon, or -1 when no row is playing.
	 */
	private int indexplay;
	/**
	 * The share popup. It is null before the first share click and after a touch or a finished
	 * share dismisses it. The share button rebuilds it when it is null or not showing.
	 */
	private PopupWindow pop;
	private View shareView;
	private MyApplication myApplication;
	/**
	 * imageUrl, title and videoUrl are shared by all rows and rewritten on every bind, so they
	 * hold the last bound row until a click reloads them. The popup's buttons read whatever they
	 * hold when pressed.
	 */
	private String imageUrl;
	private String videoUrl;
	private String title;

	/**
	 * One service object is used for all five platforms. Each button calls setShareMedia right
	 * before postShare, so the posted content is whatever was set last.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	Map<String, SHARE_MEDIA> mPlatformsMap = new HashMap<String, SHARE_MEDIA>();
	/**
	 * Result listener shared by every platform's postShare. Both outcomes dismiss the popup and
	 * send the "start" broadcast, so receivers resume whether or not the share worked.
	 */
	SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			// Status 200 counts as success. Any other code is shown in the failure toast.
			if (stCode == 200) {
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				if (pop != null) {
					if (pop.isShowing()) {
						pop.dismiss();
						// Clearing pop makes the next share click build a new popup instead of
						// reusing this one.
						pop = null;
					}
				}
				sendBroadcastReciver();
			} else {
				Toast.makeText(mContext, "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
				if (pop != null) {
					if (pop.isShowing()) {
						pop.dismiss();
						pop = null;
					}
				}
				sendBroadcastReciver();
			}
		}
	};

	/**
	 * The context must be an Activity, because initSocialSDK casts it when registering the QQ
	 * handlers. Both positions start at -1, so no row is expanded or marked as playing.
	 */
	public SpecialClassAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		super();
		this.mContext = context;
		this.mData = list;
		setIndex(-1);
		setIndexplay(-1);
		myApplication= MyApplication.getInstance();
		initSocialSDK();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndexplay() {
		return indexplay;
	}

	public void setIndexplay(int indexplay) {
		this.indexplay = indexplay;
	}

	@Override
	public int getCount() {
		// The count is read straight from the list passed in, so changes to that list show only
		// after notifyDataSetChanged.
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.app_class_item, viewGroup, false);
			holder.lectureImg = (ImageView) view.findViewById(R.id.lectureImg);
			holder.more_all = (ImageView) view.findViewById(R.id.app_Class_item_imageView2);
			holder.more = (ImageView) view.findViewById(R.id.app_Class_item_imageView3);
			holder.share = (ImageView) view.findViewById(R.id.app_Class_item_share);
			holder.triangle = (ImageView) view.findViewById(R.id.app_Class_item_sanjiao);
			holder.play = (ImageView) view.findViewById(R.id.app_class_play_image);
			holder.lectureTitle = (TextView) view.findViewById(R.id.lectureTitle);
			holder.lectureSort = (TextView) view.findViewById(R.id.lectureSort);
			holder.lectureTeacher = (TextView) view.findViewById(R.id.lectureTeacher);
			holder.lectureLength = (TextView) view.findViewById(R.id.lectureLength);
			holder.lectureDresc = (TextView) view.findViewById(R.id.app_class_item_derc);
			holder.relativeLayout=(RelativeLayout)view.findViewById(R.id.app_class_re);
			holder.scorRating=(RatingBar)view.findViewById(R.id.scoreRating);
			
			// The TextViews are registered with the application only when a row is inflated, so
			// recycling a view does not register them again.
			myApplication.addTextView(holder.lectureDresc);
			myApplication.addTextView(holder.lectureSort);
			myApplication.addTextView(holder.lectureTeacher);
			myApplication.addTextView(holder.lectureLength);
			myApplication.addTextView(holder.lectureTitle);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final HashMap<String, Object> obj = mData.get(position);
		// These fields are overwritten on every bind. After scrolling, they describe the last row
		// bound, not necessarily the one the user taps.
		imageUrl = (String) obj.get("lectureImg");
		title = (String) obj.get("lectureTitle");
		videoUrl = (String) obj.get("VIDEOPATH");
		holder.lectureTitle.setText((String) obj.get("lectureTitle"));
		holder.lectureSort.setText("分类:" + obj.get("lectureSort"));
		holder.lectureLength.setText("时长:" + obj.get("lectureLength"));
		holder.lectureTeacher.setText("主讲:" + obj.get("lectureTeacher"));
		// lecturePoint must be a numeric string. A missing value makes Float.valueOf throw
		// NullPointerException, and text that is not a number makes it throw
		// NumberFormatException.
		holder.scorRating.setRating(Float.valueOf((String)obj.get("lecturePoint")));

		// The loading drawable is shown both while the cover loads and when loading fails. RGB_565
		// uses 2 bytes per pixel instead of ARGB_8888's 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
				.showImageOnFail(R.drawable.loading).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(imageUrl, holder.lectureImg, options);

		// Example: with index 3, row 3 shows the collapse arrow, share button, triangle and
		// description, while row 5 shows only the expand arrow.
		if (getIndex() == position) {
			holder.more.setVisibility(View.VISIBLE);
			holder.more_all.setVisibility(View.GONE);
			holder.share.setVisibility(View.VISIBLE);
			holder.triangle.setVisibility(View.VISIBLE);
			holder.relativeLayout.setVisibility(View.VISIBLE);
			holder.lectureDresc.setText("简介：" + obj.get("LECTURE_DESC"));
		} else {
			holder.more.setVisibility(View.GONE);
			holder.more_all.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the share button's space, so the row layout does
			// not shift when the row is collapsed.
			holder.share.setVisibility(View.INVISIBLE);
			holder.triangle.setVisibility(View.GONE);
			holder.relativeLayout.setVisibility(View.GONE);
		}

		if (getIndexplay() == position) {
			holder.play.setVisibility(View.VISIBLE);
		} else {
			holder.play.setVisibility(View.GONE);
		}

		// Anonymous listeners can only capture final locals, so the holder is copied into a final
		// variable.
		final ViewHolder finalHolder = holder;

		// 展开介绍
		holder.more_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finalHolder.more.setVisibility(View.VISIBLE);
				finalHolder.more_all.setVisibility(View.GONE);
				finalHolder.share.setVisibility(View.VISIBLE);
				finalHolder.triangle.setVisibility(View.VISIBLE);
				finalHolder.relativeLayout.setVisibility(View.VISIBLE);
				finalHolder.lectureDresc.setText("简介：" + obj.get("LECTURE_DESC"));
				// notifyDataSetChanged rebinds all rows, so a row expanded earlier collapses
				// because its position no longer equals index.
				setIndex(position);
				notifyDataSetChanged();
			}
		});
		// 收起介绍
		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// index is cleared too, so this row stays collapsed the next time it is bound.
				setIndex(-1);
				finalHolder.more.setVisibility(View.GONE);
				finalHolder.more_all.setVisibility(View.VISIBLE);
				finalHolder.share.setVisibility(View.INVISIBLE);
				finalHolder.triangle.setVisibility(View.GONE);
				finalHolder.relativeLayout.setVisibility(View.GONE);
			}
		});
		// 点击封面播放视频
		holder.lectureImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finalHolder.play.setVisibility(View.VISIBLE);
				// The rebind hides the play icon on every other row, which leaves exactly one
				// marked row.
				setIndexplay(position);
				notifyDataSetChanged();
				// use the clicked row's item, not the last bound one
				videoUrl = (String) obj.get("VIDEOPATH");
				title = (String) obj.get("lectureTitle");
				Intent i = new Intent();
				i.putExtra("vdeourl", videoUrl);
				i.putExtra("lectureTitle", title);
				// The receiver reads the extras under the keys "vdeourl" and "lectureTitle", so
				// any change to these keys must also be made in the receiver.
				i.setAction("com.miutus.play");
				mContext.sendBroadcast(i);
			}
		});
		// 点击分享
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A second click while the popup is open closes it. Because pop is not nulled
				// here, the next click finds it not showing and builds a new one.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				} else {
					// share the clicked row's item, not the last bound one
					imageUrl = (String) obj.get("lectureImg");
					title = (String) obj.get("lectureTitle");
					videoUrl = (String) obj.get("VIDEOPATH");
					initmPopupWindowView();
					// Shown in the clicked button's window, centred horizontally, with no offset.
					pop.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}

		});
		return view;
	}

	// 初始化分享所需要的控件
	protected void initmPopupWindowView() {
		// Each open inflates a fresh layout and popup, 1000 by 800 pixels, with new button
		// listeners.
		shareView = LayoutInflater.from(mContext).inflate(R.layout.share, null);
		pop = new PopupWindow(shareView, 1000, 800, false);
		// An empty ColorDrawable gives the popup a background, which PopupWindow uses when
		// handling touches outside it.
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimationFade);
		pop.setFocusable(true);

		// A touch that reaches the popup's root view dismisses the popup and clears pop. Returning
		// false leaves the event unconsumed.
		shareView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop != null) {
					if (pop.isShowing()) {
						pop.dismiss();
						pop = null;
					}
				}
				return false;
			}
		});
		RelativeLayout layout_weixin = (RelativeLayout) shareView.findViewById(R.id.bt_weixin);
		RelativeLayout layout_weixinzone = (RelativeLayout) shareView.findViewById(R.id.bt_weixinzone);
		RelativeLayout layout_QQ = (RelativeLayout) shareView.findViewById(R.id.bt_qq);
		RelativeLayout layout_QQzone = (RelativeLayout) shareView.findViewById(R.id.bt_qqzone);
		RelativeLayout layout_sina = (RelativeLayout) shareView.findViewById(R.id.bt_sina);

		// QQ分享
		layout_QQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every platform button sends "end" before sharing. The matching "start" comes
				// from mShareListener, or from the auth callbacks when QQ or Sina authorization
				// fails or is cancelled.
				sendEndBroadcastReciver();
				// QQ requires authorization first. Content is built and posted only in onComplete,
				// so a failed or cancelled authorization posts nothing and just sends "start".
				mController.doOauthVerify(mContext, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT).show();
						QQShareContent qqShareContent = new QQShareContent();
						qqShareContent.setTitle(title);
						qqShareContent.setTargetUrl(videoUrl);
						mController.setShareMedia(qqShareContent);
						mController.postShare(mContext, SHARE_MEDIA.QQ, mShareListener);
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT).show();
						sendBroadcastReciver();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
						sendBroadcastReciver();
					}

					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(mContext, "授权开始", Toast.LENGTH_SHORT).show();
					}
				});

			}
		});

		// qq空间分享
		layout_QQzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEndBroadcastReciver();

				// Qzone posts without an authorization step. The video carries the cover URL as
				// its thumbnail, and the target URL is the video itself.
				UMVideo umVideo = new UMVideo(videoUrl);
				umVideo.setThumb(imageUrl);
				umVideo.setTitle(title);

				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setTargetUrl(videoUrl);
				qzone.setTitle(title);
				qzone.setShareVideo(umVideo);
				mController.setShareMedia(qzone);
				mController.postShare(mContext, SHARE_MEDIA.QZONE, mShareListener);
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
			}
		});

		// 微信分享
		layout_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEndBroadcastReciver();

				// Both WeChat targets use the bundled share logo as the image rather than the
				// lecture cover.
				UMImage urlImage = new UMImage(mContext, R.drawable.sharelogo);

				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setTitle(title);
				weixinContent.setTargetUrl(videoUrl);
				weixinContent.setShareImage(urlImage);
				mController.setShareMedia(weixinContent);
				mController.postShare(mContext, SHARE_MEDIA.WEIXIN, mShareListener);
			}
		});

		// 微信朋友圈分享
		layout_weixinzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEndBroadcastReciver();
				UMVideo umVideo = new UMVideo(videoUrl);
				umVideo.setThumb(imageUrl);
				umVideo.setTitle(title);

				UMImage urlImage1 = new UMImage(mContext, R.drawable.sharelogo);
				// No target URL is set for moments. The video link is carried only by the attached
				// UMVideo.
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setTitle(title);
				circleMedia.setShareImage(urlImage1);
				circleMedia.setShareVideo(umVideo);

				mController.setShareMedia(circleMedia);
				mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
			}
		});
		// 微博分享
		layout_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEndBroadcastReciver();

				OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.SINA);

				// Sina shares follow the same path as QQ: authorize first, then build the content
				// and post it in onComplete.
				mController.doOauthVerify(mContext, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT).show();
						// 获取uid
						String uid = value.getString("uid");
						UMVideo umVideo = new UMVideo(videoUrl);
						umVideo.setTitle(title);

						UMImage urlImage = new UMImage(mContext, R.drawable.sharelogo);
						SinaShareContent sinaContent = new SinaShareContent();
						sinaContent.setTitle(title);
						sinaContent.setTargetUrl(videoUrl);
						sinaContent.setShareVideo(umVideo);
						sinaContent.setShareImage(urlImage);
						mController.setShareMedia(sinaContent);

						mController.postShare(mContext, SHARE_MEDIA.SINA, mShareListener);

					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT).show();
						sendBroadcastReciver();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
						sendBroadcastReciver();
					}

					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(mContext, "授权开始", Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
	}

	/**
	 * Both broadcasts use the same action, and receivers tell them apart by the "start" extra. It
	 * is "start" after a share finishes or authorization is cancelled or fails, and "end" before a
	 * share begins.
	 */
	public void sendBroadcastReciver() {
		Intent i = new Intent();
		i.setAction("com.miutus.start");
		i.putExtra("start", "start");
		mContext.sendBroadcast(i);
	}

	public void sendEndBroadcastReciver() {
		Intent i = new Intent();
		i.setAction("com.miutus.start");
		i.putExtra("start", "end");
		mContext.sendBroadcast(i);
	}

	/**
	 * Registers QQ and Qzone under one app ID and key, and registers two WeChat handlers with the
	 * same credentials. It then removes the platforms the popup does not offer and orders the five
	 * that remain. The constructor runs it, so each new adapter registers the handlers again.
	 */
	private void initSocialSDK() {
		String appID = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// This cast throws ClassCastException unless the adapter was built with an Activity.
		UMQQSsoHandler qqHandler = new UMQQSsoHandler((Activity) mContext, appID, appKey);
		qqHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) mContext, appID, appKey);
		qZoneSsoHandler.addToSocialSDK();

		String wxappId = "YOUR_WEIXIN_APP_ID";
		String wxappsecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信
		UMWXHandler wxHandler = new UMWXHandler(mContext, wxappId, wxappsecret);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, wxappId, wxappsecret);
		// The second handler is flagged for moments, so it serves WEIXIN_CIRCLE while the first
		// serves WEIXIN.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN,
				SHARE_MEDIA.EMAIL, SHARE_MEDIA.EVERNOTE, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.GOOGLEPLUS,
				SHARE_MEDIA.INSTAGRAM, SHARE_MEDIA.LAIWANG, SHARE_MEDIA.LAIWANG_DYNAMIC, SHARE_MEDIA.LINKEDIN,
				SHARE_MEDIA.PINTEREST, SHARE_MEDIA.POCKET, SHARE_MEDIA.SMS, SHARE_MEDIA.TWITTER, SHARE_MEDIA.YIXIN,
				SHARE_MEDIA.YIXIN_CIRCLE, SHARE_MEDIA.YNOTE, SHARE_MEDIA.WHATSAPP, SHARE_MEDIA.LINE, SHARE_MEDIA.TUMBLR,
				SHARE_MEDIA.FLICKR, SHARE_MEDIA.KAKAO);
		// The order covers exactly the five platforms that the popup's buttons post to.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * Caches a row's child views in its tag, so recycled rows skip repeated findViewById lookups.
	 */
	static class ViewHolder {
		ImageView lectureImg;
		ImageView more_all;
		ImageView more;
		ImageView share;
		ImageView play;
		ImageView triangle;
		TextView lectureTitle;
		RelativeLayout relativeLayout;
		RatingBar scorRating;
		TextView lectureSort;
		TextView lectureTeacher;
		TextView lectureLength;
		TextView lectureDresc;
	}
}
