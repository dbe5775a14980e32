// Stands in for youth banner's Banner: a plain view showing its images one at a time through the app's loader, with no indicator or animation.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private com.youth.banner.h.a_2 imageLoader;
    private com.youth.banner.g.b_2 listener;
    private int bannerStyle;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(v -> {
            if (listener != null && !images.isEmpty()) {
                listener.a(current);
            }
        });
    }

    // setBannerAnimation(transformer)
    public Banner a(e_2 transformer) {
        return this;
    }

    // setImageLoader(imageLoader)
    public Banner a(com.youth.banner.h.a_2 imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    // setBannerStyle(style); styles 3 to 5 show the title
    public Banner a(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    // setImages(images)
    public Banner b(List<?> images) {
        this.images = images;
        return this;
    }

    // setBannerTitles(titles)
    public Banner a(List<String> titles) {
        this.titles = titles;
        return this;
    }

    // setDelayTime(delayTime)
    public Banner b(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    // isAutoPlay(autoPlay)
    public Banner a(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    // setIndicatorGravity(gravity)
    public Banner c(int gravity) {
        return this;
    }

    // setOnBannerListener(listener)
    public Banner a(com.youth.banner.g.b_2 listener) {
        this.listener = listener;
        return this;
    }

    // start()
    public void b() {
        removeCallbacks(next);
        if (images.isEmpty()) {
            return;
        }
        show(0);
        if (autoPlay && images.size() > 1) {
            postDelayed(next, delayTime);
        }
    }

    private void show(int position) {
        current = position % images.size();
        imageLoader.a(getContext(), images.get(current), imageView);
        titleView.setText(current < titles.size() ? titles.get(current) : null);
        titleView.setVisibility(bannerStyle >= 3 ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
