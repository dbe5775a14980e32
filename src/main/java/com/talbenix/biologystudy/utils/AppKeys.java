/*
 * Key names used across the app, mostly for stored values; DeviceUtils uses deviceIdKey as the
 * preference key for its generated fallback device id. Only fixedCode is final, so any other key
 * can be reassigned at run time by code that holds the class.
 */
package com.talbenix.biologystudy.utils;

public class AppKeys {
    public static String deviceIdKey = "DeviceID";

    public static String tokenKey = "TOKEN";

    public static String usernameKey = "USERNAME";

    public static String urlKey = "URL";

    //书本和章节列表保存的
    public static String bookAndSectionKey = "BOOK_AND_SECTION";

    public static String testsKey = "TESTS";

    public static String englishKey = "ENGLISH";

    public static String shipinsKey = "SHIPINS";

    public static String videoSubjectKey = "VideoSubject";

    public static String paperSubjectKey = "PaperSubject";

    public static String anmenKey = "ANMEN";

    //首页banner数据
    public static String homeBannerKey = "HOME_BANNER";

    //是否授权华为账号登录
    public static String hasLoginHuaweiKey = "HAS_LOGIN_HUAWEO";

    //是否同意隐私协议
    public static String yinSiKey = "YIN_SI";

    //用户华为账号是否完成注册流程
    public static String registerForHuaweiKey = "REGISTER_FOR_HUAWEI";

    public static String isShowShopKey = "IS_SHOW_SHOP";

    public static final String fixedCode = "55";
}
