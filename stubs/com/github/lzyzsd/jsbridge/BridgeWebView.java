// Stands in for JsBridge's BridgeWebView: a WebView whose page calls the registered handlers through WebViewJavascriptBridge.callHandler/send.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /**
     * The page-side registerHandler does nothing, and this class has no Java callHandler or send,
     * so native code cannot call into the page as it can with JsBridge's BridgeWebView.
     */
    static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={init:function(){},registerHandler:function(){},"
            + "send:function(d,c){this.callHandler('',d,c)},"
            + "callHandler:function(h,d,c){var id='cb'+(n++);cbs[id]=c;"
            + "_jsbridge.call(h,typeof d=='string'?d:JSON.stringify(d),id)},"
            + "_cb:function(id,r){var c=cbs[id];delete cbs[id];if(c)c(r)}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e)})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(String handlerName, String data, String callbackId) {
                post(() -> handle(handlerName, data, callbackId));
            }
        }, "_jsbridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    private void handle(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
        if (handler != null) {
            handler.handler(data, response -> post(() -> evaluateJavascript("WebViewJavascriptBridge._cb("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")", null)));
        }
    }
}
