// Stand-in for the Umeng share SDK's sign-in check: no sign-in is kept, so each share signs in again.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return false;
	}
}
