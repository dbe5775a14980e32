/*
 * TextView that reports itself as focused at all times, so any TextView logic that checks
 * isFocused behaves as if focused, whatever the real focus state.
 */
package com.talbenix.biologystudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {
    public FocusedTextView(Context context) {
        this(context, null);
    }

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 始终视为已获得焦点
    @Override
    public boolean isFocused() {
        return true;
    }
}
