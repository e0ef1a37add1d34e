// Stand-in for the Umeng share SDK's video: its URL, thumbnail and title.
package com.umeng.socialize.media;

public class UMVideo {
	private final String url;
	private String thumb;
	private String title;

	public UMVideo(String url) {
		this.url = url;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "UMVideo[" + url + ", " + thumb + ", " + title + "]";
	}
}
