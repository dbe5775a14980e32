/*
 * Base for a tabbed screen: a ViewPager of child fragments under a row of tab titles, with a
 * cursor image that slides beneath the selected title. Subclasses supply the pages, title row,
 * pager and cursor view through four abstract getters. onActivityCreated reads these once, so they
 * must already return the views built in onCreateView. setupCursor waits for the first layout pass
 * to measure the tabs, sizes and places the cursor, then installs CursorPageListener. From then
 * on, each page selection animates the cursor from the old tab to the new one and calls
 * onTabSelected for subclasses.
 */
package com.talbenix.biologystudy.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.utils.CommonUtils;
import com.talbenix.biologystudy.utils.DensityUtils;
import com.talbenix.biologystudy.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerFragment extends Fragment {

    public static final String VIEW_PAGER_ARGUMENTS = "view_pager_arguments";

    private List<Fragment> fragments = new ArrayList<>();

    private LinearLayout titleLayout;

    private ViewPager viewPager = null;

    private ImageView cursorView = null;

    /**
     * 指示器的宽度
     */
    private int cursorWidth;

    /**
     * 初始化第几个选项卡
     */
    private int initialIndex = 0;

    // 指示器左右内边距之和
    public int cursorPadding = 30;

    /**
     * Set once the first global layout has been handled; the layout listener is never removed, so
     * this flag stops its setup from rerunning on later passes.
     */
    private boolean layoutDone = false;

    /**
     * 单个tab头的宽度
     */
    private int tabWidth;
    /**
     * tab头之间的横向距离
     */
    private int tabSpacing = 0;
    /**
     * 当前位于选项卡下标
     */
    private int currentIndex = 0;
    /**
     * 高亮条座标的初始偏移量
     */
    private int startOffset = 0;

    /**
     *
     * @param view
     * @return 第一个选项卡起始位置距屏幕左侧
     */
    private int getTitleStartX(View view) {
        if (titleLayout == null) {
            throw new NullPointerException("Title layout can't be null!!");
        }
        // Returns the on-screen x of the first tab, which becomes the cursor's base offset.
        return getScreenLocation(titleLayout.getChildAt(0))[0];
    }

    private int[] getScreenLocation(View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Signed gap from x to y; for tabs at x 40 and 250 it returns 210.
     */
    private int distance(int x, int y) {
        return y - x;
    }

    /**
     * Only page selection is handled; scroll progress is ignored, so the cursor moves by animation
     * rather than following the drag.
     */
    private class CursorPageListener implements ViewPager.OnPageChangeListener {
        private int startOffset = tabSpacing;

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            return;
        }

        public void onPageSelected(int position) {
            moveCursor(position);
            onTabSelected(position);
        }

        public void onPageScrollStateChanged(int state) {
            return;
        }
    }

    /**
     * 重写该方法以实现选中选项卡后的逻辑
     */
    protected void onTabSelected(int position) {

    }

    private void setupCursor() {
        // Without a title row no cursor is set up at all.
        if (titleLayout == null) {
            return;
        }

        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (layoutDone) {
                    return;
                }

                Resources resources = getResources();
                cursorWidth = BitmapFactory.decodeResource(resources, R.drawable.cursor).getWidth();
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                // Screen positions are valid only after layout, which is why this runs in a global
                // layout callback; titleLayout needs at least two children here. With tabs
                // starting at x 40 and 250, tabSpacing becomes 210.
                int x1 = getScreenLocation(titleLayout.getChildAt(0))[0];
                int x2 = getScreenLocation(titleLayout.getChildAt(1))[0];
                tabSpacing = distance(x1, x2);

                // The cursor takes the first tab's width and a height of 2.5 dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(titleLayout.getChildAt(0).getWidth(), DensityUtils.dpToPx(getActivity(),2.5f));
                tabWidth = titleLayout.getChildAt(1).getWidth();

                cursorView.setLayoutParams(layoutParams);
                // cursorPadding is split evenly, so the default 30 gives 15 px on each side and
                // narrows the visible bar.
                cursorView.setPadding(cursorPadding/2,0,cursorPadding/2,0);
                cursorView.setVisibility(View.VISIBLE);
                startOffset = getTitleStartX(titleLayout);
                // A zero-length translation with fill-after parks the cursor under the current tab
                // at once; with start 40, spacing 210 and index 2 it sits at 460.
                Animation startAnimation = new TranslateAnimation(startOffset + currentIndex * tabSpacing, startOffset + currentIndex * tabSpacing,
                        0, 0);
                startAnimation.setFillAfter(true);
                cursorView.startAnimation(startAnimation);
                if (viewPager != null) {
                    // The listener is attached only after measurement, because moveCursor needs
                    // startOffset and tabSpacing to be known.
                    viewPager.setOnPageChangeListener(new CursorPageListener());
                }
                layoutDone = true;
            }
        });
    }


    private class CursorPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public CursorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The empty body means pages are not detached when they leave the offscreen window, so
         * each one stays alive for the pager's lifetime.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            // An empty page list yields null here rather than an index error.
            if (CommonUtils.isEmpty(fragments)) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    private void setupViewPager() {
        CursorPagerAdapter cursorPagerAdapter = new CursorPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(cursorPagerAdapter);
        // Keeps up to three pages built on each side of the current one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(initialIndex);
        // setCurrentItem runs before the cursor listener exists, so no page-selected callback
        // reaches it and currentIndex has to be synced by hand.
        currentIndex = initialIndex;
    }

    public abstract List<Fragment> getFragments();

    public abstract LinearLayout getTitleLayout();

    public abstract ViewPager getViewPager();

    public abstract ImageView getCursorView();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleLayout = getTitleLayout();
        fragments = getFragments();
        viewPager = getViewPager();
        cursorView = getCursorView();

        // setupCursor only schedules work for the first layout. By then setupViewPager has set
        // currentIndex, so the order of these two calls does not move the cursor.
        setupCursor();
        setupViewPager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog left open for the host activity when this fragment is destroyed.
        DialogUtils.dismissDialog(this.getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void moveCursor(int newIndex) {
        // 动画
        // The start uses the old index before it is overwritten. With offset 24 and spacing 180,
        // moving from 1 to 3 slides from 204 to 564 over 200 ms.
        Animation animation = new TranslateAnimation(startOffset + currentIndex * tabSpacing, startOffset + newIndex * tabSpacing, 0, 0);
        currentIndex = newIndex;
        // Fill-after keeps the cursor at the end position, because a view animation does not move
        // the view itself.
        animation.setFillAfter(true);
        animation.setDuration(200);
        cursorView.startAnimation(animation);
    }

    /**
     * Takes effect only when called before onActivityCreated, since setupViewPager reads it once.
     */
    protected void setInitialIndex(int initialIndex) {
        this.initialIndex = initialIndex;
    }
}
