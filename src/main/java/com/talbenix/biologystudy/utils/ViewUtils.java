/*
 * Static, null-tolerant helpers for showing and hiding views, toggling a TextView underline, and
 * running 200 ms alpha fades. The three visibility setters share setViewVisibility, while the fade
 * helpers set visibility themselves.
 */
package com.talbenix.biologystudy.utils;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class ViewUtils {
	private ViewUtils(){}

	/**
	 * 显示view
	 * @param v
	 */
	public static void show(View v){
		ViewUtils.setViewVisibility(v, View.VISIBLE);
	}

	/**
	 * 隐藏view
	 * @param v
	 */
	public static void hide(View v){
		// This sets INVISIBLE, not GONE, so the view keeps its layout space and behaves like
		// setInvisible. Use setGone to free the space.
		ViewUtils.setViewVisibility(v, View.INVISIBLE);
	}
	/**
	 * 隐藏view
	 * @param v
	 */
	public static void setGone(View v){
		ViewUtils.setViewVisibility(v, View.GONE);
	}

	private static void setViewVisibility(View v, int visibility){
		// A null view is ignored, and setVisibility is called only when the value actually
		// changes.
		if(v == null) return;
		if(v.getVisibility() != visibility){
			v.setVisibility(visibility);
		}
	}
	/**
	 * 隐藏view(占用位置)
	 * @param v
	 */
	public static void setInvisible(View v){
		ViewUtils.setViewVisibility(v, View.INVISIBLE);
	}


	/**
	 * 为TextView添加下划线
	 */
	public static void underline(TextView tv){
		if(tv == null) return;
		// setFlags replaces every paint flag with the underline flag alone, so setAntiAlias is
		// called afterwards to add anti-aliasing back.
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv.getPaint().setAntiAlias(true);
	}

	/**
	 * 为TextView去掉下划线
	 */
	public static void removeUnderline(TextView tv){
		if(tv == null) return;
		// Resetting the flags to anti-alias only removes the underline, and also any other paint
		// flag set earlier.
		tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		tv.getPaint().setAntiAlias(true);
	}
	/**
	 * 淡入
	 */
	public static void fadeIn(View v, Context context, boolean needAnim){
		if(v == null) return;
		if(needAnim){

			// The animation is attached with setAnimation at the same moment the view becomes
			// VISIBLE, so it plays alpha 0 to 1 over 200 ms when the view is next drawn.
			AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
			fadeInAnimation.setDuration(200);
			v.setAnimation(fadeInAnimation);
			v.setVisibility(View.VISIBLE);
		}else{
			// Clearing first stops any earlier fade that is still attached from playing over the
			// instant change.
			v.clearAnimation();
			v.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 淡出
	 */
	public static void fadeOut(View v, Context context, boolean needAnim){
		if(v == null) return;
		if(needAnim){

			// Visibility switches to INVISIBLE immediately, while the attached 200 ms animation
			// fades alpha from 1 to 0.
			AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
			fadeOutAnimation.setDuration(200);
			v.setAnimation(fadeOutAnimation);
			v.setVisibility(View.INVISIBLE);
		}else{
			v.clearAnimation();
			v.setVisibility(View.INVISIBLE);
		}
	}
}
