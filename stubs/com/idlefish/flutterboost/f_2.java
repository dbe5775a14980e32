// Stands in for FlutterBoost (f_2; j() = instance, b() = its channel, a(..) = sendEvent); there is no Flutter side, so events go nowhere.
package com.idlefish.flutterboost;

import java.util.Map;

public class f_2 {
    private static final f_2 instance = new f_2();

    public static f_2 j() {
        return instance;
    }

    public f_2 b() {
        return this;
    }

    public void a(String name, Map<String, Object> args) {
    }
}
