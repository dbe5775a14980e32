/*
 * Application subclass that sets up process-wide state when the process starts. It registers
 * itself with AppUtils and then initialises XUpdate on its singleton, passing an
 * OkHttpClientAdapter as the HTTP service. It also holds one EventBus that lives as long as the
 * process.
 */
package com.talbenix.biologystudy;

import android.app.Application;
import android.content.Context;

import com.talbenix.biologystudy.service.OkHttpClientAdapter;
import com.talbenix.biologystudy.utils.AppUtils;
import com.xuexiang.xupdate.XUpdate;

import de.greenrobot.event.EventBus;

public class MyApplication extends Application {

    private final EventBus eventBus = new EventBus();

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.setApplication(this);
        XUpdate.get().setIUpdateHttpService(new OkHttpClientAdapter()).init(this);
    }

    public Context getAppContext() {
        return this;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
