/*
 * Shows the launch screen, starts the push service and sends six background requests. Each result
 * is serialized with Gson, or read as a boolean, and saved in preferences under its own key. At
 * the same time it schedules a two-second delayed jump: with a stored token it opens the main
 * screen, otherwise it opens the login screen for a result. onActivityResult then opens the main
 * screen on RESULT_OK and finishes on any other result. The shared handler and jumpRunnable let
 * onDestroy cancel a pending jump. The requests and the timer run independently, so the jump never
 * waits for a response.
 */
package com.talbenix.biologystudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.igexin.sdk.PushManager;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.ListBookAndSection;
import com.talbenix.biologystudy.data.listdata.ListVideoSubject;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.DeviceUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;

/**
 * 应用启动界面，第一个出现的界面
 */
public class LaunchActivity extends BaseActivity {




    /**
     * Passed when the login screen is started for a result; onActivityResult decides only by
     * resultCode, so this value is not checked on return.
     */
    private static final int LOGIN_REQUEST_CODE = 431;

    /**
     * 主线程中的handler，可以向所在的线程发送消息
     */
    private Handler handler = new Handler();

    /** 跳转延迟执行操作 */
    private Runnable jumpRunnable;

    /**
     * 加载必须的数据
     */
    private void loadInitialData() {
        // Each request has its own listener and writes only its own key, so responses can arrive
        // in any order without affecting each other.
        ApiClient.getInstance(this).getAllSection(new Response.Listener<ListBookAndSection>() {
            @Override
            public void onResponse(ListBookAndSection response) {
                //预先存储一些本地数据
                PreferenceHelper.getInstance(LaunchActivity.this).putString(AppKeys.bookAndSectionKey,new Gson().toJson(response.getBookBeen()));


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Same shape as the section request, but the books in this response are stored under
        // testsKey.
        ApiClient.getInstance(this).getAllTests(new Response.Listener<ListBookAndSection>() {
            @Override
            public void onResponse(ListBookAndSection response) {
                //预先存储一些本地数据
                PreferenceHelper.getInstance(LaunchActivity.this).putString(AppKeys.testsKey, new Gson().toJson(response.getBookBeen()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The books from this response are stored under englishKey.
        ApiClient.getInstance(this).getAllEnglish(new Response.Listener<ListBookAndSection>() {
            @Override
            public void onResponse(ListBookAndSection response) {
                PreferenceHelper.getInstance(LaunchActivity.this).putString(AppKeys.englishKey, new Gson().toJson(response.getBookBeen()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        ApiClient.getInstance(this).isShowShop(new Response.Listener<StringData>() {

            @Override
            public void onResponse(StringData response) {
                // Boolean.valueOf gives true only for the text "true", ignoring case; any other
                // text, including null, stores false.
                PreferenceHelper.getInstance(LaunchActivity.this).putBoolean(AppKeys.isShowShopKey,Boolean.valueOf(response.getStr()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // From these subject responses only the list part is serialized and stored, not the whole
        // response object.
        ApiClient.getInstance(this).getVideoSubject(new Response.Listener<ListVideoSubject>() {
            @Override
            public void onResponse(ListVideoSubject response) {
                PreferenceHelper.getInstance(LaunchActivity.this).putString(AppKeys.videoSubjectKey,new Gson().toJson(response.getList()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The paper subject list goes under its own key, separate from the video subject list.
        ApiClient.getInstance(this).getPaperSubject(new Response.Listener<ListVideoSubject>() {
            @Override
            public void onResponse(ListVideoSubject response) {
                PreferenceHelper.getInstance(LaunchActivity.this).putString(AppKeys.paperSubjectKey,new Gson().toJson(response.getList()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 跳转到首页
     */
    public void goToMainActivity() {
        // Calling finish after starting the main screen removes the launch screen from the back
        // stack, so pressing back does not return to it.
        startActivity(DeviceUtils.createActivityIntent(this, BaseMainActivity.class));
        overridePendingTransition(R.anim.activity_fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * 延迟2秒后，已登录则进入首页，否则打开登录界面
     */
    public void scheduleLaunch() {
        // Each call builds a new runnable and overwrites the field; onDestroy can remove only the
        // one stored last.
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                // The token is checked when the delay ends, not when the jump is scheduled, so a
                // token saved during the wait is seen.
                if (UserManager.getInstance().hasToken()){
                    goToMainActivity();
                }else {
                    ActivityNavigator.startLrHomeForResult(LaunchActivity.this,LOGIN_REQUEST_CODE);
                }
            }
        };
        // The handler was created on the main thread, so the jump runs there after 2000 ms.
        handler.postDelayed(jumpRunnable, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including RESULT_CANCELED when the user backs out of
        // login, finishes this screen without opening the main screen.
        if (resultCode == RESULT_OK) {
            goToMainActivity();
        }else {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push service is started with the application context before the layout is set.
        PushManager.getInstance().initialize(AppUtils.getContext());
        setContentView(R.layout.activity_launch);
        // Requests are sent before the timer starts; neither waits for the other.
        loadInitialData();
        scheduleLaunch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps a jump that is still pending from opening another screen
        // after this one is destroyed, for example when the user leaves within the two seconds.
        handler.removeCallbacks(jumpRunnable);
    }




}
