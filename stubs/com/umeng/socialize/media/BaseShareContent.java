// Stand-in for the Umeng share SDK's share content: what a post would carry.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String title;
	private String targetUrl;
	private UMImage shareImage;
	private UMVideo shareVideo;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setShareVideo(UMVideo shareVideo) {
		this.shareVideo = shareVideo;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + title + ", " + targetUrl + ", " + shareImage + ", " + shareVideo + "]";
	}
}
