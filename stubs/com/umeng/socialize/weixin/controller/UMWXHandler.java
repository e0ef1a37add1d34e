// Stand-in for the Umeng share SDK's WeChat handler (chat or, with setToCircle(true), moments).
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	@Override
	public void addToSocialSDK() {
		super.addToSocialSDK();
		Log.d("UMWXHandler", "toCircle " + toCircle);
	}
}
