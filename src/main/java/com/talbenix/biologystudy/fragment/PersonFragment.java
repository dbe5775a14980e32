/*
 * Builds the profile tab. onCreateView binds the views, then attaches the menu actions, and
 * onResume refreshes the login header each time the tab returns. The release channel decides
 * whether the coin rows appear and whether logout also signs out of the Huawei account. An Alipay
 * coin purchase runs on a worker thread and reports back through the handler, which posts
 * HasBuyCoinEvent; onEventMainThread receives it and fetches the coin balance again. A press
 * counter stored in preferences, raised by the red-packet dialog, can reveal the subject-test row.
 */
package com.talbenix.biologystudy.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.AboutUsActivity;
import com.talbenix.biologystudy.activity.ActivationCodeActivity;
import com.talbenix.biologystudy.constants.TabKeys;
import com.talbenix.biologystudy.event.HasBuyCoinEvent;
import com.talbenix.biologystudy.event.MessageEvent;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.remote.data.UserInfo;
import com.talbenix.biologystudy.feedback.FeedbackHelper;
import com.talbenix.biologystudy.pay.PayResult;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.ui.dialog.InputDialog;
import com.talbenix.biologystudy.ui.dialog.MessageDialog;
import com.talbenix.biologystudy.ui.dialog.VerifyDialog;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.AppLauncher;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;
import com.talbenix.biologystudy.utils.ShareUtil;
import com.talbenix.biologystudy.utils.UmengChannel;
import com.talbenix.biologystudy.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The view fields are package-private and assigned only in bindViews, so they stay null until
 * onCreateView has run; every listener and refreshLoginState rely on that call having happened
 * first.
 */
public class PersonFragment extends Fragment {

    ImageView iconView;
    TextView titleText;

    View myClassLayout;
    View loginLayout;
    TextView usernameText;
    View logoutLayout;
    View settingLayout;
    View helpLayout;
    /**
     * Set in onCreateView. The red-packet dialog updates the anmenKey counter through this field,
     * while setupClickListeners reads the same key through a fresh PreferenceHelper.get call.
     */
    PreferenceHelper prefs;
    /**
     * Written by two getUserInfo callbacks, the first in bindViews and the second in
     * onEventMainThread after a purchase; both show the coin count as plain text.
     */
    TextView coinText;
    View aboutLayout;
    View projectTestLayout;
    View functionLayout;
    View usernameArrow;
    View redPacketLayout;
    View activationCodeLayout;
    View shareLayout;
    View searchLayout;
    View buyCoinLayout;
    View coinListLayout;
    private RelativeLayout starProjectLayout;

    private ImageView avatarView;

    /**
     * Puts a fixed plain-text clip on the system clipboard for the user to paste into Alipay's
     * search bar. It is called only after showRedPacketDialog has found Alipay installed, just
     * before launching it.
     */
    private void copyRedPacketCode() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("红包码","YOUR_RED_PACKET_CODE");
        clipboard.setPrimaryClip(clip);
        AppUtils.showToast("搜索栏进行粘贴，立即领红包");
    }

    private void setupClickListeners() {
        // Both channel branches end the same way: local logout, then the login screen, then a
        // TAB_HOME event that switches the host back to the home tab.
        logoutLayout.setOnClickListener(v -> {

            String channel = new UmengChannel(AppUtils.getAppContext()).channel;
            // Only the huawei channel logs in through the HMS account service, so only there must
            // the account session be ended as well.
            if (channel.equals("huawei")) {
                MessageDialog dialog = new MessageDialog(getActivity(), "确认取消", "取消登录授权?", false);
                dialog.setCancelText("否");
                dialog.setConfirmText("是");
                dialog.setCallback(new MessageDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        // The confirm path signs out and then revokes authorization. The flag, the
                        // local logout and the navigation run only once both tasks have completed.
                        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams();
                        AccountAuthService service = AccountAuthManager.getService(getActivity(), authParams);
                        service.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // Nesting the listeners keeps the order fixed: cancelAuthorization
                                // starts only after signOut has completed, whether or not signOut
                                // succeeded, because the task result is never checked.
                                service.cancelAuthorization().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // Only this path clears hasLoginHuaweiKey. Choosing "否"
                                        // still logs the user out locally, but leaves the flag and
                                        // the authorization in place.
                                        PreferenceHelper.get(getActivity()).putString(AppKeys.hasLoginHuaweiKey, "false");
                                        UserManager.getInstance().logout();
                                        ActivityNavigator.startLrHomeForResult(getActivity(), -1);
                                        AppUtils.getEventBus().post(new MessageEvent(TabKeys.TAB_HOME));
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Declining to revoke authorization still signs the HMS account out and
                        // clears the local session. Only the authorization revoke and the
                        // preference flag are skipped.
                        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams();
                        AccountAuthService service = AccountAuthManager.getService(getActivity(), authParams);
                        service.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                UserManager.getInstance().logout();
                                ActivityNavigator.startLrHomeForResult(getActivity(), -1);
                                AppUtils.getEventBus().post(new MessageEvent(TabKeys.TAB_HOME));
                            }
                        });
                    }
                });
                dialog.show();
            } else {
                UserManager.getInstance().logout();
                ActivityNavigator.startLrHomeForResult(getActivity(), -1);
                AppUtils.getEventBus().post(new MessageEvent(TabKeys.TAB_HOME));
            }
        });

        myClassLayout.setOnClickListener(v -> {
            // Both the team page and the starred-subjects page need a session token. Without one,
            // a toast is shown and nothing is opened.
            if (UserManager.getInstance().hasToken()) {
                ActivityNavigator.openTeamPage(this);
            } else {
                AppUtils.showToast("请先登录");
            }
        });

        starProjectLayout.setOnClickListener(v -> {
            if (UserManager.getInstance().hasToken()) {
                ActivityNavigator.startStarSubjectForResultAgain(getActivity(), -1);
            } else {
                AppUtils.showToast("请先登录");
            }
        });

        settingLayout.setOnClickListener(v -> ActivityNavigator.startSettings(getActivity()));

        shareLayout.setOnClickListener(view -> {
            AppUtils.showToast("分享完记得回到学科宝哦");
            // The shared page link is built from ApiClient.apiHost, so it follows whatever host
            // the client is configured with. Only success and cancel show a toast.
            ShareUtil.shareWebPage(getActivity(), "https://static.example/ic_launcher.png", ApiClient.apiHost + "/f2e-knowledge/dist/#/ShareHome", "学科宝分享", "高中生物刷题软件", new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    AppUtils.showToast("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    AppUtils.showToast("取消分享");
                }

                /**
                 * @descrption 分享开始的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }
            });
        });

        helpLayout.setOnClickListener(v -> {
            FeedbackHelper.openFeedback();
        });

        aboutLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            startActivity(intent);
        });

        redPacketLayout.setOnClickListener(view -> {
            showRedPacketDialog();
        });

        functionLayout.setOnClickListener(view -> {
            // This page comes from apiHostBackup, not from apiHost.
            ActivityNavigator.startWebView(getActivity(), ApiClient.apiHostBackup + "/staticWeb/chanpinjieshao.html");
        });


        activationCodeLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ActivationCodeActivity.class);
            startActivity(intent);
        });

        // The two checks run in order, so the counter overrides the debug check. In a release
        // build the test row starts hidden, but if the stored count is 5 or more (greater than 4)
        // it is shown again. Setting it to VISIBLE in a debuggable build changes nothing.
        if (!AppUtils.isDebuggable()) {
            projectTestLayout.setVisibility(View.GONE);
        }
        if (PreferenceHelper.get(getActivity()).getInt(AppKeys.anmenKey, 0)>4) {
            projectTestLayout.setVisibility(View.VISIBLE);
        }

        searchLayout.setOnClickListener(view -> {
            VerifyDialog verifyDialog = new VerifyDialog(getActivity());
            verifyDialog.setSubmitListener(new VerifyDialog.InputCallback() {
                @Override
                public void onInput(String content) {
                    // The text entered in the verify dialog goes to searchSubjects, and the
                    // returned SubjectList opens directly in the practice screen.
                    ApiClient.getInstance(getActivity()).searchSubjects(content, new Response.Listener<SubjectList>() {
                        @Override
                        public void onResponse(SubjectList response) {
                            ActivityNavigator.startDoSubject(getActivity(), response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                }
            });
            verifyDialog.show();
        });

        projectTestLayout.setOnClickListener(v -> {
            InputDialog inputDialog = new InputDialog(getActivity());
            inputDialog.setSubmitListener(new InputDialog.InputCallback() {
                @Override
                public void onInput(String content) {
                    // A single-entry SubjectList is built from a typed code, where the first
                    // character is the type and the rest is the id. For example, "3125" gives type
                    // 3 and id 125.
                    List<SubjectList.SubjectBean> subjectBeanList = new ArrayList<>();
                    SubjectList.SubjectBean bean = new SubjectList.SubjectBean();
                    // An empty string makes substring throw, and a single character leaves an
                    // empty id that parseInt rejects. Both land in the catch, which shows the
                    // toast and returns before any navigation.
                    try {
                        bean.setId(Integer.parseInt(content.substring(1, content.length())));
                        bean.setType(Integer.parseInt(content.substring(0, 1)));
                    } catch (Exception e) {
                        AppUtils.showToast("请正确填写UID");
                        return;
                    }
                    subjectBeanList.add(bean);
                    ActivityNavigator.startDoSubject(getActivity(), new SubjectList(subjectBeanList));
                }
            });
            inputDialog.show();
        });
    }

    /**
     * Runs from onResume, so the header is refreshed on return from the login screen opened below.
     * Logged in, it shows the stored phone number and the logout row; logged out, it shows a login
     * prompt.
     */
    private void refreshLoginState() {
        if (UserManager.getInstance().hasToken()) {
            usernameText.setText(UserManager.getInstance().getUserInfo().getPhone());
            logoutLayout.setVisibility(View.VISIBLE);
            // The arrow hint is hidden when logged in, and the login click removed.
            usernameArrow.setVisibility(View.GONE);
            // The listener is removed so that tapping the header while logged in does not open the
            // login screen again.
            loginLayout.setOnClickListener(null);
        } else {
            usernameText.setText("立即登录");
            usernameArrow.setVisibility(View.VISIBLE);
            loginLayout.setOnClickListener(v -> ActivityNavigator.startLrHomeForResult(getActivity(), -1));
            logoutLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast("支付成功");
                        AppUtils.getEventBus().post(new HasBuyCoinEvent());
                    } else {
                        // On any other status the memo from the result is shown as the toast text.
                        AppUtils.showToast(resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The dialog's buttons are relabelled: the cancel button reads "打开支付宝" and calls onCancel,
     * while the confirm button reads "取消" and calls onConfirm.
     */
    private void showRedPacketDialog() {
        MessageDialog dialog = new MessageDialog(getActivity(), "每日红包", "打开支付宝，在搜索栏进行粘贴操作即可", false);
        dialog.setCancelText("打开支付宝");
        dialog.setConfirmText("取消");
        dialog.setCallback(new MessageDialog.ButtonCallback() {
            @Override
            public void onConfirm() {
                // Each press of the "取消" button adds one to anmenKey, which is stored with 43200
                // as the third argument. setupClickListeners shows the test row once the stored
                // value exceeds 4, for example after five presses, but only when the view is next
                // created.
                int times = prefs.getInt(AppKeys.anmenKey, 0);
                times++;
                prefs.putInt(AppKeys.anmenKey, times, 43200);
            }

            @Override
            public void onCancel() {
                // Alipay is opened only after the code has been copied, so the clipboard is
                // already filled when the app comes to the front.
                if (AppLauncher.isAlipayInstalled(getActivity())) {
                    copyRedPacketCode();
                    AppLauncher.openAlipay(getActivity());
                } else {
                    AppUtils.showToast("检测到未安装支付宝");
                }
            }
        });
        dialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent returns a standalone view. Root layout params are not
        // applied against the container.
        View view = inflater.inflate(R.layout.activity_person, null);
        prefs = PreferenceHelper.get(getActivity());
        StatusBarUtils.resetStatusBarMode(getActivity());
        // bindViews must come before setupClickListeners, because every listener is attached to a
        // field that bindViews assigns.
        bindViews(view);
        setupClickListeners();
        //注册EventBus
        if (!AppUtils.getEventBus().isRegistered(this)) {
            //注册EventBus
            AppUtils.getEventBus().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Registration happens in onCreateView, which can run again for the same instance; the
        // isRegistered guard there stops double registration. Unregistering only here keeps the
        // fragment receiving events for its whole lifetime.
        if (AppUtils.getEventBus().isRegistered(this)) {
            AppUtils.getEventBus().unregister(this);//解除注册
        }
        super.onDestroy();
    }


    @Keep
    public void onEventMainThread(HasBuyCoinEvent event) {
        // The balance is refetched only while a token exists. The handler has already shown the
        // success toast.
        if (UserManager.getInstance().hasToken()) {
            ApiClient.getInstance(getActivity()).getUserInfo(new Response.Listener<UserInfo>() {
                @Override
                public void onResponse(UserInfo result) {
                    coinText.setText(result.getCoin()+"");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    /**
     * Re-reading the session here, and not only at creation, keeps the header correct after the
     * user logs in or out on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    /**
     * Looks up every row, then sets up the coin rows by channel. huawei and forVip show the buy,
     * list and divider rows; every other channel hides all three.
     */
    private void bindViews(View view) {
        myClassLayout = view.findViewById(R.id.llMyClass);
        loginLayout = view.findViewById(R.id.personal_login_layout);
        usernameText = view.findViewById(R.id.personal_username_tv);
        logoutLayout = view.findViewById(R.id.llLogout);
        settingLayout = view.findViewById(R.id.llSetting);
        helpLayout = view.findViewById(R.id.ll_help);
        starProjectLayout = view.findViewById(R.id.llMyStarProject);
        aboutLayout = view.findViewById(R.id.llAbout);
        projectTestLayout = view.findViewById(R.id.llProjectTest);
        functionLayout = view.findViewById(R.id.llFunction);
        usernameArrow = view.findViewById(R.id.person_username_right_arrow);
        redPacketLayout = view.findViewById(R.id.llHongbao);
        activationCodeLayout = view.findViewById(R.id.llActivationCode);
        shareLayout = view.findViewById(R.id.llShare);
        searchLayout = view.findViewById(R.id.llSearch);
        buyCoinLayout = view.findViewById(R.id.llBuyCoin);
        coinListLayout = view.findViewById(R.id.llCoinList);
        coinText = view.findViewById(R.id.tv_my_coin);

        UmengChannel umengChannel = new UmengChannel(AppUtils.getAppContext());
        // Within the coin branch, huawei opens the buy-coin screen. forVip instead renames the
        // label and buys through an input dialog with Alipay.
        if (umengChannel.channel.equals("huawei") || umengChannel.channel.equals("forVip")) {
            buyCoinLayout.setVisibility(View.VISIBLE);
            coinListLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.buy_coin_divider).setVisibility(View.VISIBLE);

            // 华为渠道购买金币
            if (umengChannel.channel.equals("huawei"))
                buyCoinLayout.setOnClickListener(view1 -> ActivityNavigator.startBuyCoin(this));
                // 支付宝购买金币
             else {
                ((TextView)view.findViewById(R.id.myCoinTv)).setText("我的金币");
                // The dialog asks for a whole number of coins. That number goes to the server, and
                // the order string it returns is passed to Alipay.
                buyCoinLayout.setOnClickListener(v -> {
                    InputDialog inputDialog = new InputDialog(getActivity());
                    inputDialog.setTitles("金币数量得是整数", "购买金币个数");
                    inputDialog.setSubmitListener(new InputDialog.InputCallback() {
                        @Override
                        public void onInput(String content) {
                            // Only all-digit input reaches parseInt; anything else shows the
                            // "请正确填写" toast.
                            if (ValidationUtils.isAllDigits(content)) {
                                Integer coinCount = Integer.parseInt(content);
                                // 1000 is still accepted and 1001 is rejected, so the allowed
                                // amount runs up to and including 1000.
                                if (coinCount > 1000) {
                                    AppUtils.showToast("金币必须小于1000元哦");
                                } else {
                                    // The server turns the coin count into an order string, which
                                    // is handed unchanged to payV2 in response.getStr().
                                    ApiClient.getInstance(getActivity()).aliBuyCoin(coinCount.longValue(), new Response.Listener<StringData>() {
                                        @Override
                                        public void onResponse(StringData response) {
                                            Runnable payRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    // PayTask.payV2 blocks until the payment UI
                                                    // finishes, which is why it runs on this new thread
                                                    // and not on the callback's thread.
                                                    PayTask alipay = new PayTask(getActivity());
                                                    Map<String, String> result = alipay.payV2(response.getStr(), true);
                                                    Log.i("msp", result.toString());

                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = result;
                                                    // The result cannot touch views from this worker
                                                    // thread, so it is sent to the handler as what = 1
                                                    // with the result map in obj.
                                                    handler.sendMessage(msg);
                                                }
                                            };
                                            // 在子线程中发起支付
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        }
                                    });
                                }
                            } else {
                                AppUtils.showToast("请正确填写");
                            }
                        }
                    });
                    inputDialog.show();
                });
            }
            coinListLayout.setOnClickListener(v -> {
                ActivityNavigator.startCoinList(this);
            });

            // The first balance load happens here, only when logged in. Later updates arrive
            // through onEventMainThread.
            if (UserManager.getInstance().hasToken()) {
                ApiClient.getInstance(getActivity()).getUserInfo(new Response.Listener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo result) {
                        coinText.setText(result.getCoin()+"");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }
        } else {
            // Outside the two coin channels, the divider, buy row and list row are hidden, and no
            // coin listeners or balance request are set up.
            view.findViewById(R.id.buy_coin_divider).setVisibility(View.GONE);
            buyCoinLayout.setVisibility(View.GONE);
            coinListLayout.setVisibility(View.GONE);
        }
    }
}
