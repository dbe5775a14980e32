/*
 * ImageView for an exercise picture. loadImage loads a URL with Glide and remembers it, and any
 * click on the view opens ScaleActivity with that URL. onMeasure replaces the size the parent
 * would give with the screen width minus 64 dp and a fixed height derived from 1600 through
 * DensityUtils.px2dip.
 */
package com.talbenix.biologystudy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.talbenix.biologystudy.activity.ScaleActivity;
import com.talbenix.biologystudy.utils.DensityUtils;

public class SubjectImageView extends ImageView implements View.OnClickListener {

    private String imageUrl;

    public SubjectImageView(Context context) {
        this(context, null);
    }

    public void loadImage(Activity activity, String imageUrl) {
        Glide.with(activity).load(imageUrl).into(this);
        // The URL is kept for the click handler; a click before any loadImage sends a null extra.
        this.imageUrl = imageUrl;
    }

    public SubjectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super runs first to complete ImageView's measuring, then these dimensions replace its
        // result, so neither the measure specs nor the image size affect the final size.
        this.setMeasuredDimension(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 64.0F), DensityUtils.px2dip(getContext(), 1600.0F));
    }

    public void resetLayout() {
        try {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.px2dip(getContext(), 1600.0F)));
        } catch (Exception ex) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.px2dip(getContext(), 1600.0F)));
        }
        // FIT_START scales the picture to fit inside the view while keeping its aspect ratio, and
        // aligns it to the top-left.
        setScaleType(ScaleType.FIT_START);
        setPadding(0, 0, 0, 20);
    }

    public void release() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The key "SCALGE_IMAGE" must match, spelling included, the key ScaleActivity reads.
        intent.putExtra("SCALGE_IMAGE", imageUrl);
        intent.setClass(getContext(), ScaleActivity.class);
        getContext().startActivity(intent);
    }
}
