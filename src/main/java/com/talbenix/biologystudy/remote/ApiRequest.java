/*
 * Turns a Volley request into a call against the app's JSON API and turns the reply into a typed
 * result. The body comes from a raw string, a JSONObject, or form parameters, in that order of
 * preference. Every call carries device, version, channel and, when logged in, token headers. A
 * reply is accepted only when its "code" is 0 and its "data" parses into the requested class.
 * Codes 5004 and 5005 log the user out and reopen the login flow before the error is reported.
 */
package com.talbenix.biologystudy.remote;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.xuexiang.xupdate.utils.UpdateUtils;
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

/**
 * T must be able to build itself from a JSON string, because parseNetworkResponse creates an empty
 * T and calls fromJson on it.
 */
public class ApiRequest<T extends StringConvertable<T>> extends JsonRequest<T> {
    public static final String KEY_CODE = "code";
    public static final String KEY_ERROR = "error";
    public static final String KEY_DATA = "data";

    /**
     * Starts as "" so getBody can treat an empty string as "no raw body" and fall through to the
     * JSON or form branches.
     */
    private String bodyString = "";
    private JSONObject jsonBody;
    private Response.Listener<T> listener;
    /**
     * Sent by getBody only when both bodyString is empty and jsonBody is null; it is also handed
     * to Volley through getParams.
     */
    private Map<String, String> formParams = new HashMap<String, String>();
    /**
     * Needs an accessible no-argument constructor, since parseNetworkResponse creates instances by
     * reflection.
     */
    private final Class<T> responseClass;

    @SuppressWarnings("unchecked")
    public ApiRequest(int method, String requestUrl, JSONObject json,
                      Class<T> responseClass, Response.Listener<T> listener,
                      Response.ErrorListener errorListener) {

        // json must be non-null, because its toString() is needed here before jsonBody is stored.
        super(method, requestUrl, json.toString(), listener, errorListener);
        jsonBody = json;
        this.listener = listener;
        this.responseClass = responseClass;

        // 15 second timeout with zero retries, so a slow call fails once instead of being sent
        // again.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 0, 1.0f);
        setRetryPolicy(retryPolicy);
    }

    @SuppressWarnings("unchecked")
    public ApiRequest(int method, String requestUrl, String body,
                      Class<T> responseClass, Response.Listener<T> listener,
                      Response.ErrorListener errorListener) {

        // body must be non-null; an empty string leaves bodyString empty, so getBody falls through
        // to the form parameters.
        super(method, requestUrl, body.toString(), listener, errorListener);
        bodyString = body;
        this.listener = listener;
        this.responseClass = responseClass;

        // String-body requests get a shorter 10 second timeout, also with no retries.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 1.0f);
        setRetryPolicy(retryPolicy);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        // Picks one body source and encodes it as UTF-8, which ignores any charset the superclass
        // would use.
        String param = "";
        // 优先使用string数据
        if (!TextUtils.isEmpty(bodyString)) {
            param = bodyString;
        }
        else if (jsonBody != null) {
            param = jsonBody.toString();
        } else {
            // Builds "key=value&" for each entry, in HashMap order, so {a=1, b=2} may become
            // "a=1&b=2&" before the trailing ampersand is trimmed.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> item: formParams.entrySet()) {
                sb.append(item.getKey())
                        .append("=")
                        .append(item.getValue())
                        .append("&");
            }
            try {
                // With no form entries the length is 0, deleteCharAt(-1) throws, and the catch
                // leaves an empty body.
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
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    param, "utf-8");
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // A new map is built on every call, so token changes after login or logout show up on the
        // next request.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("imei", AppUtils.getDeviceId());
        headers.put("platfrom", "android");
        //当前版本
        headers.put("version", "" + UpdateUtils.getVersionCode(AppUtils.getAppContext()));
        //当前系统版本
        headers.put("platformVersion", "" + Build.VERSION.SDK_INT);
        //渠道号
        headers.put("channelCode", new UmengChannel(AppUtils.getAppContext()).channel);

        // The token header is added only when a non-empty token exists.
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            headers.put("token", UserManager.getInstance().getToken());
        }

        return headers;
    }



    @Override
    public Map<String, String> getParams() {

        return formParams;
    }

    private static String appendQuery(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");

        for (Map.Entry<String, String> entry: params.entrySet()) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();

    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Runs on a Volley worker thread; the returned Response is later passed to deliverResponse
        // or to the error listener.
        MyResponse myResponse = parseMyResponse(response);
        int code = myResponse.code;
        String error = myResponse.error;

        // Any non-zero code is a failure; only 5004 and 5005 get special handling before an error
        // is returned.
        if (code != 0) {
            switch (code) {
                case 5005:
                    // The hasToken guard means the logout, the TransparentActivity launch and the
                    // home-tab event happen only while a token is still held.
                    if (UserManager.getInstance().hasToken()){
                        UserManager.getInstance().logout();
                        Intent intent = new Intent(AppUtils.getAppContext(),TransparentActivity.class);
                        // Required because the activity is started from the application context
                        // rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.getAppContext().startActivity(intent);
                        AppUtils.getEventBus().post(new com.talbenix.biologystudy.event.MessageEvent(TabKeys.TAB_HOME));
                    }
                    return Response.error(new VolleyError("因长时间未登录，请重新登录"));
                case 5004:// 未登录

                    if (UserManager.getInstance().hasToken()){
                        UserManager.getInstance().logout();
                        Intent intent = new Intent(AppUtils.getAppContext(),TransparentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.getAppContext().startActivity(intent);
                        AppUtils.getEventBus().post(new com.talbenix.biologystudy.event.MessageEvent(TabKeys.TAB_HOME));
                    }
                    return Response.error(new VolleyError("因长时间未登录，请重新登录"));

            }
            // For other failure codes the server's error text becomes the VolleyError message.
            return Response.error(new VolleyError(error));
        }

        T data = null;

        try {
            // An empty JSON array string is treated the same as missing data.
            if (myResponse.data != null && !"[]".equals(myResponse.data)) {
                // If reflection fails the exception is swallowed and data stays null, which gives
                // the "no data" error below.
                data = responseClass.newInstance().fromJson(myResponse.data);
            }
        } catch (InstantiationException | IllegalAccessException e) {
        }

        // This guarantees the listener never receives a null result; an empty payload is reported
        // as an error instead.
        if (data == null) {
            return Response.error(new VolleyError("无数据"));
        }
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Reads the raw reply into a MyResponse envelope, filling code, error and data only when those
     * keys are present and not JSON null.
     */
    protected MyResponse parseMyResponse(NetworkResponse response) {
        MyResponse data = new MyResponse();
        String json = null;
        try {
            // Decodes using the charset from the Content-Type header; if that charset is
            // unsupported, it falls back to the platform default.
            json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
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
                // optString returns the JSON text of a nested object or array, so T.fromJson
                // receives it as a string to parse.
                data.data = jsonObject.optString(KEY_DATA);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object leaves code and data untouched and sets a
            // parse-error message.
            data.error = "解析异常";
        }
        return data;
    }

    private static boolean isValidCode(final int code) {
        return code == 1 || code == 2 || code == 7 ;
    }
}
