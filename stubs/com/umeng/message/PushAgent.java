// Stand-in for the Umeng push agent: logs the app start and registers for nothing.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		Log.d("PushAgent", "onAppStart");
	}
}
