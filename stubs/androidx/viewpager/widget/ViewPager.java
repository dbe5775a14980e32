// Stands in for androidx.viewpager.widget.ViewPager: keeps the pages near the current one and shows only the current page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final SparseArray<Object> mItems = new SparseArray<>();
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private OnPageChangeListener mListener;
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mLimit = 1;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        populate();
    }

    public void setOffscreenPageLimit(int limit) {
        mLimit = Math.max(limit, 1);
        populate();
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        // Only onPageSelected is ever sent here, while the library also reports onPageScrolled and
        // onPageScrollStateChanged as it scrolls to the page.
        if (changed) {
            if (mListener != null) {
                mListener.onPageSelected(item);
            }
            for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void populate() {
        if (mAdapter == null) {
            return;
        }
        for (int position = 0; position < mAdapter.getCount(); position++) {
            Object item = mItems.get(position);
            boolean near = Math.abs(position - mCurItem) <= mLimit;
            if (near && item == null) {
                mItems.put(position, mAdapter.instantiateItem(this, position));
            } else if (!near && item != null) {
                mAdapter.destroyItem(this, position, item);
                mItems.remove(position);
            }
        }
        mAdapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showIfCurrent(child);
    }

    private void showIfCurrent(View child) {
        Object item = mItems.get(mCurItem);
        // Pages other than the current one are hidden with GONE here, while the library lays pages
        // side by side and scrolls between them.
        child.setVisibility(item != null && mAdapter.isViewFromObject(child, item) ? VISIBLE : GONE);
    }
}
