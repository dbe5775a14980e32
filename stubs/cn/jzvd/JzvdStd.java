// Stands in for JZVideo's JzvdStd: the Jzvd stand-in, with no controls of its own.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This class is abstract here, unlike the library's JzvdStd, which can be placed in a layout as it
 * is.
 */
public abstract class JzvdStd extends Jzvd {
    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
