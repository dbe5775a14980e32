/*
 * Answers a page's bridge call with the current user's token, phone, app version and channel code
 * as a JSON string, ignoring whatever data the page sends.
 */
package com.talbenix.biologystudy.pay;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.DeviceUtils;
import com.talbenix.biologystudy.utils.UmengChannel;

import org.json.JSONObject;

public class UserInfoHandler implements BridgeHandler {

    private BridgeWebView webView;

    public UserInfoHandler(BridgeWebView view) {
        this.webView = view;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
//         data是html传给安卓端的数据
//         function是安卓回传html的监听器
        JSONObject json = new JSONObject();
        // Any exception is swallowed, so the page still gets a callback holding only the keys put
        // before the failure, possibly an empty object.
        try {
            json.put("token", UserManager.getInstance().getToken());
            json.put("phone", UserManager.getInstance().getUserInfo().phone);
            json.put("version", DeviceUtils.getVersionName());
            json.put("channelCode", new UmengChannel(AppUtils.getAppContext()).channel);
        } catch (Exception e) {

        }
        function.onCallBack(json.toString());

    }

}
