// Stand-in for the helper library's file utilities: decodes an image on the class path.
package com.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AbFileUtil {

	/** Decodes the class-path resource src (e.g. "image/image_no.png"); null if it is missing. */
	public static Bitmap getBitmapFormSrc(String src) {
		InputStream in = AbFileUtil.class.getClassLoader().getResourceAsStream(src);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
