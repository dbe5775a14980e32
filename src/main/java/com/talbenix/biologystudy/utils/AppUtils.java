/*
 * Holds the process-wide MyApplication reference and exposes context, toast, event-bus and
 * device-id access through static methods. setApplication must run before the other accessors,
 * because getContext, getAppContext, showToast and getEventBus all dereference the stored
 * application and throw while it is null. The device id is fetched from DeviceUtils and cached.
 */
package com.talbenix.biologystudy.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.talbenix.biologystudy.MyApplication;

public class AppUtils {
    private static final String SERIAL_NUMBER_FILE_NAME = ".SDCardSerialNumber";
    private static final String androidDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android";
    private static MyApplication application;
    private static String cachedDeviceId = null;
    public static String appVersionName;
    public static String appChannelName;

    private AppUtils() {

    }

    public static void setApplication(MyApplication application) {
        AppUtils.application = application;
    }

    public static MyApplication getApplication() {
        return application;
    }

    public static Context getContext() {
        return application.getAppContext();
    }

    public static Context getAppContext() {
        return application.getAppContext();
    }

    public static boolean isDebuggable() {
        return false;
    }

    /**
     * Synchronized so that concurrent first calls share one lookup. When ValidationUtils.isBlank
     * judges the cached value blank, DeviceUtils is queried again.
     */
    public static synchronized String getDeviceId() {
        if (!ValidationUtils.isBlank(cachedDeviceId)) {
            return cachedDeviceId;
        }
        cachedDeviceId = DeviceUtils.getDeviceId();
        return cachedDeviceId;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED; every other state gives false with
        // no message.
        if (state.equalsIgnoreCase("mounted")) {
            return true;
        }
        return false;
    }

    public static void showToast(String msg) {
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(application.getString(resId));
    }

    public static de.greenrobot.event.EventBus getEventBus() {
        return application.getEventBus();
    }

}
