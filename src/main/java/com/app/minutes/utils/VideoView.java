/*
 * Subclasses the platform VideoView under the same simple name, for use in layouts. It adds no
 * behaviour of its own.
 */
package com.app.minutes.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The players' video view.
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
