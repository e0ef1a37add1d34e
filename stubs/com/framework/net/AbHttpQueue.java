// Stand-in for the helper library's request queue: runs each item at once on a background thread.
package com.framework.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbHttpQueue {
	private static AbHttpQueue instance;
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AbHttpQueue");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized AbHttpQueue getInstance() {
		if (instance == null) {
			instance = new AbHttpQueue();
		}
		return instance;
	}

	/** Runs item.callback.get() on a pool thread, then posts item.callback.update() to the main thread. */
	public void downloadBeforeClean(final AbHttpItem item) {
		executor.execute(new Runnable() {
			public void run() {
				item.callback.get();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						item.callback.update();
					}
				});
			}
		});
	}
}
