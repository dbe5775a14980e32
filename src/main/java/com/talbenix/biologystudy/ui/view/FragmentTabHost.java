/*
 * Switches fragments in response to TabHost selection. setup registers this object as the base
 * listener, and addTab records one TabInfo per tag. switchTo detaches the previous fragment and
 * adds or reattaches the selected one in a single transaction. An outside listener is stored
 * separately and called after each switch attempt.
 */
package com.talbenix.biologystudy.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * TabHost whose tabs are fragments shown in containerId. A tab's fragment is created the first
 * time the tab is selected, then detached and attached again as tabs change. Tab changes made
 * before the view is attached to a window take effect on attach.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    private TabInfo lastTab;
    private boolean attached;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before addTab, because the base setup locates the tab widget and addTab and
     * switchTo need the context, manager and container.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        // super is called because this class's own setter only stores an outside listener.
        // Registering this object keeps the switching logic ahead of that listener.
        super.setOnTabChangedListener(this);
    }

    @Override
    public TabWidget getTabWidget() {
        return findViewById(android.R.id.tabs);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // Overridden so callers cannot replace this host as TabHost's listener. Their listener is
        // called from onTabChanged instead.
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The TabHost content is an empty view; the fragment is the real content.
        tabSpec.setContent(tag -> new View(context));
        // Tags should be unique. switchTo keeps the last matching TabInfo, so with a duplicate tag
        // the earlier tab's fragment is never shown.
        tabs.add(new TabInfo(tabSpec.getTag(), clss, args));
        addTab(tabSpec);
    }

    /**
     * null until the first tab has been shown.
     */
    public Fragment getCurrentTabFragment() {
        return lastTab == null ? null : lastTab.fragment;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Applies whatever tab is current now. If tabs changed several times while detached, only
        // the final selection gets a fragment.
        switchTo(getCurrentTabTag());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // lastTab and all fragments are kept. Until the view is attached again, tab changes only
        // reach the outside listener.
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Before attach, no transaction is run here, and the outside listener is still called.
        if (attached) {
            switchTo(tabId);
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private void switchTo(String tag) {
        TabInfo newTab = null;
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tag)) {
                newTab = tab;
            }
        }
        // An unknown tag, or the tab already shown, leaves the fragments unchanged and avoids a
        // needless detach and reattach.
        if (newTab == null || newTab == lastTab) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        // lastTab is null only before the first switch. After that it always has a fragment,
        // because switchTo creates one before recording the tab.
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        }
        // The first visit creates and adds the fragment, and later visits reattach the same
        // instance. Detach tears down its view, and attach builds it again.
        if (newTab.fragment == null) {
            newTab.fragment = newTab.instantiate();
            ft.add(containerId, newTab.fragment);
        } else {
            ft.attach(newTab.fragment);
        }
        // The commit is asynchronous, so getCurrentTabFragment may return a fragment whose view is
        // not created yet.
        ft.commit();
        lastTab = newTab;
    }

    private static class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Null until the tab is first selected, then kept across detach and attach.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }

        Fragment instantiate() {
            try {
                // The fragment class needs an accessible no-argument constructor; otherwise the
                // reflective failure is rethrown as IllegalStateException. args may be null.
                Fragment fragment = (Fragment) clss.getDeclaredConstructor().newInstance();
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create tab fragment " + clss.getName(), e);
            }
        }
    }
}
