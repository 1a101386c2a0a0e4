package com.fentetro.laio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fentetro.student.zhengxinjx.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Shows a placeholder at once and the image from the network when it has loaded. */
public class ImageLoaderUtil {

    /** Placeholder of the activity thumbnails. */
    public static int mDisplaySmallActivity = R.drawable.icon_default_small;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // One worker: Fun's bitmap cache is a plain HashMap.
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageLoaderUtil");
            t.setDaemon(true);
            return t;
        }
    });

    public static void displayImage(final String url, final ImageView view, int placeholderRes) {
        // The tag names the url the view wants now; a late load for an older url is dropped.
        view.setTag(R.id.b_image_url, url);
        view.setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Context context = view.getContext().getApplicationContext();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = Fun.loadBitmapFromNetwork(context, url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(view.getTag(R.id.b_image_url))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
