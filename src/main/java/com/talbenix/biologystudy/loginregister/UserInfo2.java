/*
 * Holds the session token, user id and phone. It stores itself as JSON through DataDirStore under
 * one fixed name, so every instance reads and writes the same file. load returns null when nothing
 * readable is stored.
 */
package com.talbenix.biologystudy.loginregister;

import java.io.Serializable;

public class UserInfo2 implements Serializable {

    public String token; // 登录后会话令牌

    public long userId;

    public String phone;

    /**
     * 持久化存储的文件名
     */
    private final static String PREF_NAME = "user_center";


    /**
     * 加载持久化的UserInfo
     */
    public static UserInfo2 load() {
        return DataDirStore.loadObject(UserInfo2.class, PREF_NAME);
    }

    /**
     * Synchronized on this instance, so two persist calls on the same object run one after the
     * other.
     */
    synchronized void persist() {
        DataDirStore.saveObject(this, PREF_NAME);
    }

    /**
     * 清除所有登录信息. 注意, 不是登出
     */
    public void clear() {
        // Overwrites the stored file with an empty instance but leaves this object's fields
        // unchanged.
        DataDirStore.saveObject(new UserInfo2(), PREF_NAME);
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Copies all three fields, so the caller can keep its own instance; userInfo must not be null.
     */
    public void copyFrom(UserInfo2 userInfo) {
        phone = userInfo.phone;
        token = userInfo.token;
        userId = userInfo.userId;
    }
}
