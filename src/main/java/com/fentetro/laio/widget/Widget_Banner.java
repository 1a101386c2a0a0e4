/*
 * A banner holding one full-size image that shows one ad at a time. setBanners replaces the list
 * and shows the first ad. startScroll posts a main-thread runnable that advances the index every
 * three seconds and reposts itself until stopScroll removes it. A tap opens the shown ad's link:
 * through SkipTools when the link carries a module code, otherwise in WebViewActivity when the
 * link is non-empty.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebViewActivity;
import com.fentetro.student.zhengxinjx.R;

import java.util.ArrayList;
import java.util.List;

/** Shows the top ads one at a time, moves to the next every 3 s while scrolling, opens a tapped ad's link. */
public class Widget_Banner extends FrameLayout {

    private static final long SCROLL_DELAY = 3000;

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Ad> banners = new ArrayList<Ad>();
    private int current;
    private boolean scrolling;

    /**
     * Reposts itself even with zero or one ad, so the timer keeps running until stopScroll. With
     * three ads, current goes 0, 1, 2, 0.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                current = (current + 1) % banners.size();
                show();
            }
            handler.postDelayed(this, SCROLL_DELAY);
        }
    };

    public Widget_Banner(Context context) {
        this(context, null);
    }

    public Widget_Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.icon_default_small);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCurrent();
            }
        });
    }

    public void setBanners(List<Ad> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        current = 0;
        show();
    }

    public void startScroll() {
        // The flag stops a second call from posting another runnable, which would advance the
        // banner twice per interval.
        if (!scrolling) {
            scrolling = true;
            handler.postDelayed(next, SCROLL_DELAY);
        }
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    private void show() {
        // current stays in range because setBanners resets it to 0 and the runnable wraps it
        // modulo the size.
        String url = banners.isEmpty() ? null : banners.get(current).getUrl();
        ImageLoaderUtil.displayImage(url, imageView, R.drawable.icon_default_small);
    }

    // Same rule as HomeFragment's mid banner: "m=0x" links go to SkipTools, other links to the web view.
    private void openCurrent() {
        if (banners.isEmpty()) {
            return;
        }
        String link = banners.get(current).getLink();
        if (link != null && link.contains("m=0x")) {
            SkipTools.parseUrlorKey(link, getContext());
        } else if (link != null && !link.equalsIgnoreCase("")) {
            // Started from the view's own context without FLAG_ACTIVITY_NEW_TASK, so this path
            // expects that context to be an Activity.
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", link);
            getContext().startActivity(intent);
        }
    }
}
