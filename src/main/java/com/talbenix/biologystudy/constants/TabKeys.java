/*
 * Names the app's tab identifiers, picks the home tab as the default, and tests whether a tab name
 * is the home or the me tab.
 */
package com.talbenix.biologystudy.constants;

import com.talbenix.biologystudy.utils.ValidationUtils;

/**
 * Tab 标签常量
 */
public class TabKeys {

    public static String TAB_HOME = "tab_home";
    public static String TAB_VIDEO_COURSE = "tab_video_course";
    public static String TAB_TWO = "tab_2";
    public static String TAB_ME = "tab_me";
    public static String TAB_SHOP = "tab_shop";
    /**
     * Copies TAB_HOME's value when the class loads; the fields are not final, so reassigning
     * TAB_HOME later leaves DEFAULT_TAB unchanged.
     */
    public static String DEFAULT_TAB = TAB_HOME;

    public static boolean isHomeOrMeTab(String tabName) {
        if (ValidationUtils.contentEquals(TAB_HOME, tabName)) {
            return true;
        }
        if (ValidationUtils.contentEquals(TAB_ME, tabName)) {
            return true;
        }
        return false;
    }
}
