// Stand-in for the Umeng share service: sign-in and sharing succeed at once and nothing is sent anywhere.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent shareMedia;

	public SocializeConfig getConfig() {
		return config;
	}

	/** The content the next postShare shares. */
	public void setShareMedia(BaseShareContent content) {
		shareMedia = content;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", "local");
		listener.onComplete(value, platform);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		Log.d("UMSocialService", "postShare " + platform + ": " + shareMedia);
		listener.onComplete(platform, 200, new SocializeEntity());
	}
}
