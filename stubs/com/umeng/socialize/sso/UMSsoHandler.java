// Stand-in for the Umeng share SDK's sign-in handler: logs its registration.
package com.umeng.socialize.sso;

import android.util.Log;

public class UMSsoHandler {

	public void addToSocialSDK() {
		Log.d("UMSsoHandler", "addToSocialSDK " + getClass().getSimpleName());
	}
}
