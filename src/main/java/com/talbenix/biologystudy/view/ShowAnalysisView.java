/*
 * Compound view that only inflates the item_star_subject_look_analysis layout into itself, passing
 * this as the root. It keeps no references to the inflated children and exposes no methods, so
 * callers reach the children by id.
 */
package com.talbenix.biologystudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talbenix.biologystudy.R;

public class ShowAnalysisView extends LinearLayout {

    private LayoutInflater inflater;

    public ShowAnalysisView(Context context) {
        this(context, null);
    }

    public ShowAnalysisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowAnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_star_subject_look_analysis, this);

    }
}
