// Stands in for androidx.fragment.app.FragmentPagerAdapter: each page is the fragment getItem(position), added to the pager through a FragmentManager.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mManager;
    private FragmentTransaction mCurTransaction;

    public FragmentPagerAdapter(FragmentManager fm) {
        mManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        // Unlike the library, which builds the tag from getItemId(position) and reattaches a
        // fragment it finds, this stub uses position and returns the found fragment unchanged.
        Fragment fragment = mManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            if (mCurTransaction == null) {
                mCurTransaction = mManager.beginTransaction();
            }
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.execute();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).mView == view;
    }
}
