/*
 * Loads images for the UI in two ways: drawables looked up by resource name, and bitmaps fetched
 * from a URL and cached in memory under that URL string. Both fall back to the launcher icon when
 * the lookup or download fails.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.fentetro.student.zhengxinjx.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 方法
 *
 * */

public class Fun {
	/* 在内存中缓存的图片信息 */
	static HashMap<String, SoftReference<Bitmap>> bmCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 根据图片的名称，获取在R文件中的Drawable类型数据
	 * 
	 * @param context
	 *            Context
	 * @param picName
	 *            String
	 * @return Drawable
	 */
	public static Drawable getDrawableByPicName(Context context, String picName) {
		// getIdentifier returns 0 when no drawable has the name, and the check below turns that
		// into the launcher icon; a null name is looked up as no_picture.
		int imageResource = context.getResources().getIdentifier(
				(picName == null ? "no_picture" : picName), "drawable",
				Func.packageInfo(context, "packageName"));

		Drawable image;
		if (imageResource <= 0) {
			image = context.getResources().getDrawable(R.drawable.ic_launcher);
		} else {
			image = context.getResources().getDrawable(imageResource);
		}

		return image;

	}

	public static Bitmap loadBitmapFromNetwork(Context context, String Url) {
		Bitmap bitmap = null;
		URL url = null;
		// A cached entry is fetched again if the GC has cleared its soft reference or if it stored
		// a null decode result.
		if (bmCache.containsKey(Url)) {
			if (bmCache.get(Url).get() == null) {
			} else {
				bitmap = bmCache.get(Url).get();
				return bitmap;
			}
		}

		try {
			if (Url != null) {
				url = new URL(Url);
			}
			if (url != null) {
				// The stream is read on the calling thread, and try-with-resources closes it even
				// when decoding throws.
				try (InputStream in = url.openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				}
				bmCache.put(Url, new SoftReference<Bitmap>(bitmap));
				return bitmap;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		} catch (Exception e) {
			e.printStackTrace();
			return BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		}
		return BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
	}
}
