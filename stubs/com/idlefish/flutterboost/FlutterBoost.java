// Stands in for FlutterBoost (its channel is the instance itself); there is no Flutter side, so events go nowhere.
package com.idlefish.flutterboost;

import java.util.Map;

public class FlutterBoost {
    private static final FlutterBoost instance = new FlutterBoost();

    public static FlutterBoost instance() {
        return instance;
    }

    public FlutterBoost channel() {
        return this;
    }

    public void sendEvent(String name, Map<String, Object> args) {
    }
}
