/*
 * Bridges a web page's pay request to the Alipay SDK. handler parses the page's JSON, startPay
 * runs payV2 on a background thread, and the result is posted back through a Handler, which
 * reports 1 or 0 to the page. The callback field is shared between these steps: it holds the
 * function from the latest handler call, and each result is answered through whatever callback is
 * stored when that result arrives.
 */
package com.talbenix.biologystudy.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.talbenix.biologystudy.utils.AppUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHandler implements BridgeHandler {
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_RESERVED_FLAG = 2;

    CallBackFunction callback;
    Activity activity;

    public AlipayHandler(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void handler(String data, CallBackFunction function) {
        // data是html传给安卓端的数据
        // function是安卓回传html的监听器
        this.callback = function;
        try {
            JSONObject json = new JSONObject(data);
            // The page must send a string under the key sign. Invalid JSON or a missing key is
            // only logged, so no payment starts and the page gets no callback.
            String sign = (String) json.get("sign");
            startPay(sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 支付
     */
    public void startPay(String sign) {
        final String orderInfo = sign; // 订单信息

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the pay flow finishes, which is why this runs on its own
                // thread rather than the main one.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付，结果通过 handler 回到主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Created with no Looper argument, so it binds to the thread that constructs this
     * AlipayHandler. That should be the main thread, so that the toasts and the callback run
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast("支付成功");
                        // The page receives the string 1 for success and 0 for every other status.
                        callback.onCallBack("1");

                    } else {
                        AppUtils.showToast(resultInfo);
                        callback.onCallBack("0");


                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
}
