/*
 * Gives the network check a second entry point. Because it delegates, any change to
 * HttpUtilService.isConnect applies here too.
 */
package com.app.minutes.utils;

import android.content.Context;

public class NetHelper {

	/**
	 * True when the device has an active, connected network (the same check as HttpUtilService).
	 */
	public static boolean checkNetWorkStatus(Context context) {
		return HttpUtilService.isConnect(context);
	}
}
