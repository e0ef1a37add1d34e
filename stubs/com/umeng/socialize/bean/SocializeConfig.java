// Stand-in for the Umeng share SDK's settings: logs each call.
package com.umeng.socialize.bean;

import android.util.Log;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;

public class SocializeConfig {
	private static final String TAG = "SocializeConfig";

	public void removePlatform(SHARE_MEDIA... platforms) {
		Log.d(TAG, "removePlatform " + Arrays.toString(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		Log.d(TAG, "setPlatformOrder " + Arrays.toString(platforms));
	}

	public void setSsoHandler(UMSsoHandler handler) {
		Log.d(TAG, "setSsoHandler " + handler.getClass().getSimpleName());
	}
}
