/*
 * Hosts a page in a BridgeWebView. The start URL comes from the activity's URL extra or the url
 * argument, and the view is configured with storage, cache, zoom and JavaScript bridge handlers
 * before the page is loaded. Page callbacks drive shared state: a page start shows the loading
 * dialog, and progress, finish or error dismiss it. An error sets pageError so the error view
 * stays up until a later load finishes cleanly. Back and home buttons walk the page history or
 * return to the start URL, and onBackPressed lets a host consume back presses the same way.
 */
package com.talbenix.biologystudy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.pay.AlipayHandler;
import com.talbenix.biologystudy.pay.UserInfoHandler;
import com.talbenix.biologystudy.ui.dialog.LoadingDialog;
import com.talbenix.biologystudy.ui.dialog.MessageDialog;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.UmengChannel;
import com.talbenix.biologystudy.utils.ValidationUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * @Description web fragment
 */

public class WebViewFragment extends Fragment {

    /**
     * Set by the error callbacks and read then cleared by onPageFinished, so only a load that
     * finished without error hides the error view.
     */
    protected boolean pageError;
    protected View errorView;
    private String url;
    private TextView titleText;
    //后退按钮
    private ImageView backButton;
    //首页按钮
    private ImageView homeButton;
    private LoadingDialog loadingDialog;

    private BridgeWebView webView;
    /**
     * Weakly held, so the parameter map can be collected and is then rebuilt on the next call.
     */
    private WeakReference<HashMap<String, String>> cachedParams;


    private void dismissLoading() {
        if (!isActivityAlive()) {
            return;
        }

        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Cleared so that the next showLoading builds a fresh dialog.
            loadingDialog = null;
        }
    }

    private void initUrl() {
        // The activity extra takes precedence. url must end up non-null, because contains is
        // called on it next. backButton must already be looked up, so this runs after the view
        // lookups.
        url = getActivity().getIntent().getStringExtra("URL");
        if (ValidationUtils.isEmpty(url))
            url = getArguments().getString("url");
        if (url.contains("back=false")) {
            backButton.setVisibility(View.GONE);
        }
    }

    private void initWebView() {

        if (errorView != null) {
            // Tapping the error view reloads the current page, which runs the normal start, finish
            // and error callbacks again.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            });
        }

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        // 8 * 1024 * 1024 gives an 8,388,608-byte app cache, stored in the activity's cache
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = getActivity().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        webView.setDownloadListener(new DownloadStartListener());
        // JavaScript bridge handlers are registered here, before any page is loaded in
        // onCreateView.
        registerJsHandlers();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 移除系统默认注入的 JavaScript 接口
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Remote debugging of web contents is switched on only for debuggable builds.
        if (AppUtils.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_webview, null);
        errorView = view.findViewById(R.id.wv_load_error);
        webView = view.findViewById(R.id.webview);
        titleText = view.findViewById(R.id.tvTitle);

        backButton = view.findViewById(R.id.back);
        homeButton = view.findViewById(R.id.backToHome);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home reloads the start URL chosen in initUrl, not the current page.
                loadUrl(url);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through page history first, and finishes the activity only when no
                // history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });

        initWebView();
        // Clients are set after initWebView and before loadUrl, so the first page already triggers
        // the loading and error handling.
        this.webView.setWebViewClient(new PageEventClient(webView));
        this.webView.setWebChromeClient(new WebChromeHandler());

        initUrl();
        loadUrl(url);

        return view;
    }


    private void loadUrl(String url) {
        if (webView == null)
            return;
        if (Uri.parse(url) == null) {
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Returns true when the back press was used to go back in page history. Returns false when
     * there is no web view or no history left, leaving the press to the caller.
     */
    public boolean onBackPressed() {
        if (webView == null) {
            return false;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exposes getTokenAndPhone to page script when added to a WebView as a JavaScript interface,
     * and the call writes login data into the page's storage.
     */
    public class JsInterface {
        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getTokenAndPhone() {
            syncLoginInfo();
        }
    }

    //设置localStorage
    private void syncLoginInfo() {
        // Both strings run the same function, which writes the current user's phone and token into
        // the page's localStorage. The second differs only by the javascript: prefix that loadUrl
        // needs.
        String js = "var greet = function(){ var localStorage = window.localStorage; localStorage.setItem('phone','" + UserManager.getInstance().getUserInfo().phone + "');localStorage.setItem('token','" + UserManager.getInstance().getToken() + "'); }();";
        String jsUrl = "javascript:var greet = function(){ var localStorage = window.localStorage; localStorage.setItem('phone','" + UserManager.getInstance().getUserInfo().phone + "');localStorage.setItem('token','" + UserManager.getInstance().getToken() + "'); }()";
        // From KitKat on, the script is evaluated in place. Older versions load it as a
        // javascript: URL and then reload the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(jsUrl);
            webView.reload();
        }

    }

    private void registerJsHandlers() {
        // Messages with no registered name go to the DefaultHandler, while getTokenAndPhone and
        // alipay are served by their own handlers.
        webView.setDefaultHandler(new DefaultHandler());

        webView.registerHandler("getTokenAndPhone", new UserInfoHandler(webView));
        webView.registerHandler("alipay", new AlipayHandler(getActivity()));
    }

    private void showLoading() {
        if (!isActivityAlive()) {
            return;
        }
        // Created once and kept non-cancelable, so the user cannot dismiss it while a page loads.
        // Showing is skipped if it is already visible.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected boolean isActivityAlive() {
        Activity activity = getActivity();
        // Dialogs are only shown or dismissed while the activity exists and is not finishing.
        return activity != null && !activity.isFinishing();
    }

    protected boolean isErrorViewShown() {
        return this.errorView != null
                && this.errorView.getVisibility() == View.VISIBLE;
    }

    protected void hideErrorView() {
        if (this.errorView != null
                && this.errorView.getVisibility() == View.VISIBLE) {
            this.errorView.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {
        if (this.errorView != null
                && this.errorView.getVisibility() == View.GONE) {
            this.errorView.setVisibility(View.VISIBLE);
        }
    }

    protected HashMap<String, String> getCommonParams() {
        // Returns the cached map while it is still strongly reachable elsewhere. Otherwise it
        // builds a new one with the device id, platform, SDK level and channel code.
        if (this.cachedParams != null && this.cachedParams.get() != null) {
            return this.cachedParams.get();
        }
        HashMap<String, String> params = new HashMap<>(8);

        params.put("imei", AppUtils.getDeviceId());
        params.put("platfrom", "android");
        params.put("platformVersion", Build.VERSION.SDK_INT + "");
        String channelCode = new UmengChannel(
                AppUtils.getAppContext()).channel;
        params.put("channelCode", channelCode);
        this.cachedParams = new WeakReference<>(
                params);
        return params;
    }

    private class WebChromeHandler extends WebChromeClient {
        //		重写应用原生js弹窗
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // Replaces the native alert with MessageDialog. Its buttons cancel or confirm the
            // JsResult, which lets the page's script continue, and returning true tells the
            // WebView that the alert was handled.
            MessageDialog messageDialog = new MessageDialog(getActivity(), "", message, true);
            messageDialog.setCallback(new com.talbenix.biologystudy.ui.dialog.MessageDialog.ButtonCallback() {
                @Override
                public void onCancel() {
                    result.cancel();
                }

                @Override
                public void onConfirm() {
                    result.confirm();
                }
            });
            messageDialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (view == null) {
                return;
            }
            // Any progress update dismisses the loading dialog, so it closes at the first report
            // rather than at completion.
            WebViewFragment.this.dismissLoading();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar follows each page's document title.
            titleText.setText(title);
        }
    }

    private class PageEventClient extends BridgeWebViewClient {

        public PageEventClient(BridgeWebView view) {
            super(view);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view != null) {
                dismissLoading();
            }
            // If an error was reported during this load, the error view stays visible. The flag is
            // then reset for the next load.
            if (!pageError) {//如果没有错误，把错误View隐藏
                hideErrorView();
            }
            pageError = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (view == null) {
                return;
            }
            // Every page start, including reloads from the error view, shows the loading dialog.
            WebViewFragment.this.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            WebViewFragment.this.dismissLoading();
            // Marks the load as failed so that onPageFinished keeps the error view, then shows a
            // toast and the error view.
            pageError = true;
            AppUtils.showToast("页面出错了, 请点击右上角刷新重试");
            showErrorView();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
            WebViewFragment.this.dismissLoading();
            // Handled like a load error, but without the toast.
            pageError = true;
            showErrorView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs containing allJump=true open in a new web view screen. Returning true stops
            // this WebView from loading them itself.
            if (url.contains("allJump=true")) {
                ActivityNavigator.startWebView(getActivity(), url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to whichever app handles ACTION_VIEW for the URL.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }


}
