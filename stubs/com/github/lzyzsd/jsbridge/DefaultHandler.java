// Stands in for JsBridge's DefaultHandler: takes the page's calls that no registered handler is named for, and answers none.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
