package com.talbenix.biologystudy.remote;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import c.b.a.d_2;
import c.b.a.j;
import c.b.a.p;
import c.b.a.u;
import c.b.a.v;

import com.android.volley.toolbox.h;
import com.android.volley.toolbox.o;
import com.xuexiang.xupdate.utils.f_2;
import com.talbenix.biologystudy.activity.TransparentActivity;
import com.talbenix.biologystudy.constants.TabKeys;
import com.talbenix.biologystudy.data.MyResponse;
import com.talbenix.biologystudy.data.StringConvertable;
import com.talbenix.biologystudy.event.MessageEvent;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.UmengChannel;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest<T extends StringConvertable<T>> extends o<T> {
    public static final String KEY_CODE = "code";
    public static final String KEY_ERROR = "error";
    public static final String KEY_DATA = "data";

    private String bodyString = "";
    private JSONObject jsonBody;
    private p.b_2<T> listener;
    private Map<String, String> headers;
    private final Class<T> responseClass;

    @SuppressWarnings("unchecked")
    public ApiRequest(int method, String requestUrl, JSONObject json,
                      Class<T> responseClass, p.b_2<T> listener,
                      p.a_2 errorListener) {

        super(method, requestUrl, json.toString(), listener, errorListener);
        jsonBody = json;
        this.listener = listener;
        this.responseClass = responseClass;

        d_2 retryPolicy = new d_2(15000, 0, 1.0f);
        a(retryPolicy);
    }

    @SuppressWarnings("unchecked")
    public ApiRequest(int method, String requestUrl, String string,
                      Class<T> responseClass, p.b_2<T> listener,
                      p.a_2 errorListener) {

        super(method, requestUrl, string.toString(), listener, errorListener);
        bodyString = string;
        this.listener = listener;
        this.responseClass = responseClass;

        d_2 retryPolicy = new d_2(10000, 0, 1.0f);
        a(retryPolicy);
    }

    @Override
    protected void a(T response) {
        if (listener != null) {
            listener.a(response);
        }
    }

    @Override
    public byte[] b() {
        String param = "";
        // 优先使用string数据
        if (!TextUtils.isEmpty(bodyString)) {
            param = bodyString;
        }
        else if (jsonBody != null) {
            param = jsonBody.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> item: headers.entrySet()) {
                sb.append(item.getKey())
                        .append("=")
                        .append(item.getValue())
                        .append("&");
            }
            try {
                sb.deleteCharAt(sb.length() - 1);
            } catch (Exception e) {
                sb.append("");
            } finally {
                param = sb.toString();
            }
        }

        try {
            return param == null ? null : param.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            v.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    param, "utf-8");
            return null;
        }
    }

    @Override
    public Map<String, String> g() throws c.b.a.a_2 {
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", AppUtils.getSdCardSerialNumber());
        params.put("platfrom", "android");
        //当前版本
        params.put("version", "" + f_2.i(AppUtils.getAppContext()));
        //当前系统版本
        params.put("platformVersion", "" + Build.VERSION.SDK_INT);
        //渠道号
        params.put("channelCode", new UmengChannel(AppUtils.getAppContext()).channel);

        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            params.put("token", UserManager.getInstance().getToken());
        }

        return params;
    }



    @Override
    public Map<String, String> k() {

        return headers;
    }

    private static String appendQuery(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");

        for (Map.Entry<String, String> i: params.entrySet()) {
            sb.append(i.getKey())
                    .append("=")
                    .append(i.getValue())
                    .append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();

    }

    @Override
    protected p<T> a(j response) {
        MyResponse myResponse = parseMyResponse(response);
        int code = myResponse.code;
        String error = myResponse.error;

        if (code != 0) {
            switch (code) {
                case 5005:
                    if (UserManager.getInstance().hasToken()){
                        UserManager.getInstance().logout();
                        Intent intent = new Intent(AppUtils.getAppContext(),TransparentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.getAppContext().startActivity(intent);
                        AppUtils.getAppConfig().c(new com.talbenix.biologystudy.event.MessageEvent(TabKeys.TAB_HOME));
                    }
                    return p.a(new u("因长时间未登录，请重新登录"));
                case 5004:// 未登录

                    if (UserManager.getInstance().hasToken()){
                        UserManager.getInstance().logout();
                        Intent intent = new Intent(AppUtils.getAppContext(),TransparentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.getAppContext().startActivity(intent);
                        AppUtils.getAppConfig().c(new com.talbenix.biologystudy.event.MessageEvent(TabKeys.TAB_HOME));
                    }
                    return p.a(new u("因长时间未登录，请重新登录"));

            }
            return p.a(new u(error));
        }

        T data = null;

        try {
            if (myResponse.data != null && !"[]".equals(myResponse.data)) {
                String dataString = myResponse.data;

                data = responseClass.newInstance().fromJson(dataString);
            }
        } catch (InstantiationException | IllegalAccessException e) {
        }

        if (data == null) {
            return p.a(new u("无数据"));
        }
        return p.a(data, h.a(response));
    }

    protected MyResponse parseMyResponse(j response) {
        MyResponse data = new MyResponse();
        String json = null;
        try {
            json = new String(response.b,
                    h.a(response.c));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.b);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull(KEY_CODE)) {
                data.code = jsonObject.optInt(KEY_CODE);
            }
            if (!jsonObject.isNull(KEY_ERROR)) {
                data.error = jsonObject.optString(KEY_ERROR);
            }
            if (!jsonObject.isNull(KEY_DATA)) {
                data.data = jsonObject.optString(KEY_DATA);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            data.error = "解析异常";
        }
        return data;
    }

    private static boolean isValidCode(final int code) {
        return code == 1 || code == 2 || code == 7 ;
    }
}
