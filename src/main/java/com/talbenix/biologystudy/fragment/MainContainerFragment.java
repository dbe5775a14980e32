/*
 * Hosts the app's bottom tabs in a FragmentTabHost with one child fragment per tab. onCreateView
 * finds the host, builds the tabs, resets the status bar and registers on the event bus, and
 * onDestroy unregisters. Events carrying a home or me tab key switch tabs through
 * selectCurrentTab. A tab change recolors the titles and records currentTabTag. Activity results
 * and back presses are passed to the current tab's fragment.
 */
package com.talbenix.biologystudy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.constants.TabKeys;
import com.talbenix.biologystudy.event.MessageEvent;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.ui.view.FragmentTabHost;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.DeviceUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;
import com.talbenix.biologystudy.utils.ValidationUtils;

/**
 * 包含Tab的容器
 */
public class MainContainerFragment extends Fragment {

    public static final String MAIN_SHOW_TAB = "mainShowTab";


    private FragmentTabHost mHost;

    private TabInfo shopTab;
    private TabInfo spareTab;
    private TabInfo videoTab;
    private TabInfo homeTab;
    private TabInfo meTab;

    /**
     * The array order is the on-screen tab order. It has three entries, or four when the shop tab
     * is shown.
     */
    private TabInfo[] mDefaultTabs;

    /**
     * Starts at the default tab. It is updated both by user tab changes and by event messages.
     */
    private String currentTabTag = TabKeys.DEFAULT_TAB;

    private void initTabs() {
        //初始化tab
        //参数1,为了辅助理解实际上代表也是Tab的唯一标识
        //参数2,Tab显示图标
        //参数3，Tab的文字
        //参数4：Tab上显示碎片内容
        homeTab = new TabInfo(TabKeys.TAB_HOME,
                R.drawable.bg_tab_home,
                R.string.tab_home,
                HomeFragment.class,
                null);
        videoTab = new TabInfo(
                TabKeys.TAB_VIDEO_COURSE,
                R.drawable.bg_tab_video_course,
                R.string.tab_video_course,
                VideoSubjectFragment.class,
                null);
        meTab = new TabInfo(
                TabKeys.TAB_ME,
                R.drawable.bg_tab_me,
                R.string.tab_me,
                PersonFragment.class,
                null);
        shopTab = new TabInfo(
                TabKeys.TAB_SHOP,
                R.drawable.bg_tab_shop,
                R.string.tab_shop,
                WebViewFragment.class,
                null
        );
        // The preference defaults to true, so when no value is stored the shop tab is shown.
        boolean isShowShop = PreferenceHelper.getInstance(getActivity()).get(AppKeys.isShowShopKey, true);
        if (isShowShop){
            mDefaultTabs = new TabInfo[]{homeTab,videoTab,shopTab,meTab};
        }else {
            mDefaultTabs = new TabInfo[]{homeTab,videoTab,meTab};
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        //关联了一个布局
        View root = inflater.
                inflate(R.layout.fragment_main_container, container, false);
        //实例化FragmentTabHost,id为tabhost
        findTabHost(root);
        // setupTabs uses mHost, so findTabHost has to run first.
        setupTabs();
        StatusBarUtils.resetStatusBarMode(getActivity());
        // onCreateView can run again for a fragment that still exists, and the check stops a
        // second registration. Unregistering happens only in onDestroy.
        if (!AppUtils.getEventBus().isRegistered(this)) {
            AppUtils.getEventBus().register(this);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (AppUtils.getEventBus().isRegistered(this)) {
            AppUtils.getEventBus().unregister(this);
        }
        super.onDestroy();
    }

    @Keep
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }
        // Messages that are not a home or me tab key are ignored.
        if (TabKeys.isHomeOrMeTab(event.getMessage())) {
            currentTabTag = event.getMessage();
            selectCurrentTab();
        }
    }

    void setupTabs() {
        // mDefaultTabs must be filled before the loop below. Tab contents go into flTabContent
        // through the child fragment manager.
        initTabs();
        //关联FragmentManager
        mHost.setup(getActivity(), getChildFragmentManager(), R.id.flTabContent);
        mHost.getTabWidget().setDividerDrawable(null);

        //获取到填充器
        LayoutInflater inflater = getLayoutInflater(null);
        for (final TabInfo info : mDefaultTabs) {
            // The tag is what setCurrentTabByTag and the change listener compare against.
            TabHost.TabSpec tabSpec = mHost.newTabSpec(info.tag);

            //从自定义的xml文件中获取到一个indicator
            final TabIndicator indicator = createTabIndicator(inflater, info.iconRes, info.titleRes);
            info.setIndicator(indicator);
            tabSpec.setIndicator(indicator.rootView);

            //为TabHost 添加数据
            if (info.titleRes == R.string.tab_home) {
                mHost.addTab(tabSpec, info.fragmentClass, getArguments());
            } else if (info.titleRes == R.string.tab_shop) {
                Bundle bundle = new Bundle();
                String url = "https://www.market-site.example/market/index.html?back=false&allJump=true";
                bundle.putString("url", url);
                mHost.addTab(tabSpec, info.fragmentClass, bundle);
            } else {
                mHost.addTab(tabSpec, info.fragmentClass, null);
            }
        }
        //改变标题颜色
        updateTabTitleColors();
        // currentTabTag follows user taps, so a later event for the already shown tag does nothing
        // in selectCurrentTab.
        mHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tag) {
                updateTabTitleColors();
                //读取当前选中的tab的tag
                currentTabTag = tag;
                for (TabInfo tabInfo : mDefaultTabs) {
                    if (ValidationUtils.contentEquals(currentTabTag, tabInfo.tag)) {
                        if (tabInfo != homeTab && tabInfo != meTab) {
                            if (tabInfo == shopTab) {

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 选中当前的Tab
     */
    private void selectCurrentTab() {
        // If the host has not been found yet, this returns without doing anything.
        if (mHost == null) {
            return;
        }
        // When the tab is already selected, setCurrentTabByTag is not called again.
        if (ValidationUtils.contentEquals(mHost.getCurrentTabTag(), currentTabTag)) {
            return;
        }
        mHost.setCurrentTabByTag(currentTabTag);
    }

    /**
     * 改变标题颜色
     */
    private void updateTabTitleColors() {
        // Child index i of the tab widget matches getCurrentTab. Each child must hold an
        // ivTabTitle TextView, which createTabIndicator inflates.
        for (int i = 0; i < mHost.getTabWidget().getChildCount(); i++) {
            TextView colorItem = mHost.getTabWidget().getChildAt(i).findViewById(R.id.ivTabTitle);
            if (mHost.getCurrentTab() == i) {
                colorItem.setTextColor(DeviceUtils.getColorRes(R.color.title));
            } else {
                colorItem.setTextColor(DeviceUtils.getColorRes(R.color.index_tab_gray));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the fragment of the visible tab, if there is one.
        Fragment fragment = mHost.getCurrentTabFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only when the current tab is a WebViewFragment that handled the back press. A
     * false return leaves handling to the caller.
     */
    public boolean onBackPressed() {
        Fragment fragment = mHost.getCurrentTabFragment();
        if (fragment != null && fragment instanceof WebViewFragment) {
            if (((WebViewFragment) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取到填充器,让填充器去填充它
     */
    private TabIndicator createTabIndicator(LayoutInflater inflater, int iconRes, int titleRes) {
        //参数3为false表示不添加这个根
        View rootView = inflater.inflate(R.layout.lay_item_main_tab, mHost.getTabWidget(), false);
        // The layout was inflated with attachToRoot false, so the host attaches rootView itself
        // through the tab spec.
        TextView tabTitle = rootView.findViewById(R.id.ivTabTitle);
        ImageView tabIcon = rootView.findViewById(R.id.ivTabIcon);
        tabTitle.setText(titleRes);
        tabIcon.setImageResource(iconRes);
        return new TabIndicator(rootView, tabIcon, tabTitle);
    }

    //找到TabHost
    private void findTabHost(View root) {
        // The platform id android.R.id.tabhost is used, so the layout must declare the host with
        // that id.
        mHost = root.findViewById(android.R.id.tabhost);
    }

    /**
     * Holds one tab's tag, icon, title and fragment class. The indicator is set during setupTabs.
     */
    private class TabInfo {
        public final String tag;
        public final Class<?> fragmentClass;
        public final Class<?> args;
        public final int titleRes;
        public final int iconRes;
        public TabIndicator indicator;

        TabInfo(String tag
                , int iconRes
                , int titleRes
                , Class<?> fragmentClass
                , Class<?> args) {
            this.tag = tag;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        public void setIndicator(TabIndicator indicator) {
            this.indicator = indicator;
        }
    }

    /**
     * Keeps the inflated views of one tab indicator.
     */
    private class TabIndicator {
        public final View rootView;
        public final View iconView;
        public final View titleView;

        private TabIndicator(View rootView, View iconView, View titleView) {
            this.rootView = rootView;
            this.iconView = iconView;
            this.titleView = titleView;
        }

    }

}
