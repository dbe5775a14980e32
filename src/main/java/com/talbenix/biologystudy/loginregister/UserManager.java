/*
 * Process-wide session holder. The singleton loads the stored UserInfo2 once, when the class
 * initializes, and keeps one in-memory copy that all callers share. Login state comes from whether
 * that copy has a non-empty token. saveLogin and setToken write the copy back to disk, while
 * logout blanks it and resets the stored file.
 */
package com.talbenix.biologystudy.loginregister;

import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.idlefish.flutterboost.FlutterBoost;
import com.talbenix.biologystudy.remote.UserResponse;

import java.util.HashMap;
import java.util.Map;

public class UserManager {

    private final static UserManager instance = new UserManager();

    private  boolean initialized;

    private boolean loggedIn;

    private UserInfo2 userInfo = new UserInfo2();


    private UserManager() {
        // When nothing is stored, the fields keep their defaults, so hasToken starts out false.
        UserInfo2 loadedUserInfo = UserInfo2.load();
        if (loadedUserInfo != null) {
            userInfo.copyFrom(loadedUserInfo);
        }
    }


    public static UserManager getInstance() {
        return instance;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public UserInfo2 getUserInfo() {
        return userInfo;
    }

    /**
     * Decided by the token alone; the flag set by setLoggedIn is not consulted.
     */
    public boolean isLoggedIn(){
        return hasToken();
    }


    public boolean hasToken() {
        return !TextUtils.isEmpty(userInfo.token);
    }

    /**
     * Blanks the in-memory fields first so isLoggedIn turns false at once, then resets the stored
     * file.
     */
    public void logout() {
        userInfo.setToken("");
        userInfo.setUserId(0L);
        userInfo.setPhone("");
        userInfo.clear();
    }

    public String getToken() {
        return userInfo.token;
    }

    public void setToken(String token) {
        userInfo.token = token;
        userInfo.persist();
    }

    /**
     * Replaces token and phone but keeps userId. The token event sent to Flutter reads the token
     * just set here.
     */
    public void saveLogin(UserResponse userResponse) {
        userInfo.setToken(userResponse.getToken());
        userInfo.setPhone(userResponse.getPhone());
        userInfo.persist();
        FeedbackAPI.setDefaultUserContactInfo(userResponse.getPhone());
        FeedbackAPI.setUserNick(userResponse.getPhone());
        Map<String, Object> params = new HashMap<>();
        params.put("token",getInstance().getToken());
        FlutterBoost.instance().channel().sendEvent("token", params);
    }
}
