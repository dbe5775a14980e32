/*
 * A full-width menu dialog anchored to the bottom, filled row by row with addItem, with a cancel
 * button that dismisses it by default. Rows are appended in call order and never removed.
 */
package com.talbenix.biologystudy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.utils.DensityUtils;

/**
 * 列表选择更多Dialog
 *
 */
public class PopupMenuDialog extends Dialog implements View.OnClickListener {
    private LinearLayout itemContainer;
    private TextView cancelView;

    public PopupMenuDialog(Context context) {
        super(context, R.style.BaseDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dig_popup_window);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Sets the width to the full screen in pixels, with gravity pinning the window to the
        // bottom edge.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
    }

    private void initViews() {
        itemContainer = findViewById(R.id.dig_more_ll);
        cancelView = findViewById(R.id.cancel_tv);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // By default only the cancel button uses this listener.
        dismiss();
    }

    /**
     * Adds a centered 20sp row with 15dp vertical padding, then an optional thin divider. The
     * row's click listener does not dismiss the dialog, so it must do that itself if needed.
     */
    public void addItem(String content, int color, boolean hasDivider, View.OnClickListener click) {
        TextView textView = new TextView(getContext(), null);
        textView.setText(content);
        textView.setTextColor(color);
        textView.setOnClickListener(click);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, DensityUtils.dpToPx(getContext(), 15), 0, DensityUtils.dpToPx(getContext(), 15));
        textView.setTextSize(20f);
        // MATCH_PARENT width makes the whole row width take clicks.
        itemContainer.addView(textView, textParams);
        if (hasDivider) {
            View view = new View(getContext());
            // A full-width 0.5dp divider colored from the parsed ARGB string.
            view.setBackgroundColor(Color.parseColor("#0d000000"));
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 0.5f));
            itemContainer.addView(view, viewParams);
        }
    }

    /**
     * Replaces the default dismiss on cancel.
     */
    public void setCancelListener(View.OnClickListener click){
        cancelView.setOnClickListener(click);
    }

}
