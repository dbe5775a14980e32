/*
 * Declares two callbacks: onResult, which takes a string, and onRefresh, which takes nothing.
 */
package com.talbenix.biologystudy.activity.view;

public interface VideoListView {

    void onResult(String str);

    void onRefresh();
}
