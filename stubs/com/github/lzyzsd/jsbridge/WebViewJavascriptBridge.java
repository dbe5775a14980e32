// Stands in for JsBridge's WebViewJavascriptBridge interface (only used as a field type).
package com.github.lzyzsd.jsbridge;

public interface WebViewJavascriptBridge {
}
