/*
 * ListView that measures itself to the full height of all its rows instead of a scrolling window,
 * so it can sit inside a scrolling parent.
 */
package com.talbenix.biologystudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
    }

    // 重写该方法，达到使ListView适应ScrollView的效果
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits within the size bits of a MeasureSpec, and AT_MOST lets the list
        // grow to its content height.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer
                .MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
