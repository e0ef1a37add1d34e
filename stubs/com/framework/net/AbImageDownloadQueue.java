// Stand-in for the helper library's image download queue: only its singleton is used.
package com.framework.net;

public class AbImageDownloadQueue {
	private static AbImageDownloadQueue instance;

	public static synchronized AbImageDownloadQueue getInstance() {
		if (instance == null) {
			instance = new AbImageDownloadQueue();
		}
		return instance;
	}
}
