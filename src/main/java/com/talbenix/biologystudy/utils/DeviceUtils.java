/*
 * Static helpers that report facts about the device and the running app: version info,
 * identifiers, build fields, process and foreground state, root and emulator checks, plus resource
 * and intent shortcuts. Many reach the application context through AppUtils, so it must be ready
 * before they are called. getDeviceId tries the telephony id, then Build.SERIAL, then a random id
 * kept in preferences under AppKeys.deviceIdKey, which keeps that last fallback stable across
 * calls; isEmulator and isDeviceIdEven build on it. getSdcardSerial keeps a separate random id in
 * a hidden file on external storage.
 */
package com.talbenix.biologystudy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talbenix.biologystudy.MyApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class DeviceUtils {
    protected static final String accessWifiStatePermission = "android.permission.ACCESS_WIFI_STATE";

    public DeviceUtils() {
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppUtils.getApplication().getAppContext().getContentResolver(), "android_id");
    }

    public static String getVersionName() {
        try {
            MyApplication application = AppUtils.getApplication();
            Context context = application.getAppContext();
            // Flags 0 fetch only the basic package info, which already carries versionName.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    public static int getVersionCode() {
        try {
            MyApplication application = AppUtils.getApplication();
            Context context = application.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    @SuppressLint("NewApi")
    public static String getDeviceId() {
        MyApplication myApplication = AppUtils.getApplication();
        Context context = myApplication.getAppContext();

        String deviceId = null;
        try {
            // Any failure here, such as a missing service or a SecurityException when the
            // phone-state permission is not held, is swallowed so the fallbacks below still run.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }

        if (ValidationUtils.isBlank(deviceId)) {
            // Build.SERIAL exists only from API 9, hence the version check; below that the id
            // stays null and the stored UUID is used.
            deviceId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL : null;
        }

        if (ValidationUtils.isBlank(deviceId)) {
            // Last fallback: a 32-character random id saved on first use, so repeated calls on the
            // same install return the same value.
            deviceId = getOrCreateUuid(myApplication);
        }

        return deviceId;
    }

    /**
     * Appends every field Build declares as name:value, e.g. a MODEL field holding x yields
     * "MODEL:x;". Reflection errors are thrown to the caller; getBuildInfoOrNull maps them to
     * null.
     */
    public static String getBuildInfo() throws IllegalArgumentException, IllegalAccessException {
        Field[] fields = Build.class.getDeclaredFields();
        StringBuilder sb = new StringBuilder();

        for (int index = 0; index < fields.length; ++index) {
            Field f = fields[index];
            f.setAccessible(true);
            sb.append(f.getName()).append(':').append(f.get(null));
            sb.append(';');
        }

        return sb.toString();
    }

    public static String getSdcardSerial() {
        // Returns null at once when external storage is unavailable, as it does for any error
        // reading or writing the file.
        if (!CommonUtils.isSdcardAvailable()) {
            return null;
        } else {
            PrintWriter out = null;
            BufferedReader in = null;

            String line;
            try {
                File storageDir = Environment.getExternalStorageDirectory();
                File dir = new File(storageDir, "Android");
                if (!dir.exists()) {
                    // The mkdir result is not checked; if the directory cannot be made, the write
                    // below throws and the method returns null.
                    dir.mkdir();
                }

                File hashFile = new File(dir, ".SDCardSerialNumber");
                if (hashFile.exists()) {
                    in = new BufferedReader(new FileReader(hashFile));
                    line = in.readLine();
                } else {
                    line = null;
                }

                // A missing file or empty first line triggers a new id: a 36-character UUID minus
                // its four dashes, 32 hex characters, written over any old file.
                if (ValidationUtils.isEmpty(line)) {
                    line = UUID.randomUUID().toString().replace("-", "");
                    hashFile.delete();
                    out = new PrintWriter(new BufferedWriter(new FileWriter(hashFile)));
                    out.println(line);
                }
            } catch (Exception e) {
                return null;
            } finally {
                // The buffered writer pushes the new id to disk only when it is flushed on close.
                CommonUtils.closeQuietly(in);
                CommonUtils.closeQuietly(out);
            }

            return line;
        }
    }

    public static String getBuildInfoOrNull() {
        try {
            return getBuildInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInBackground() {
        Context context = AppUtils.getContext();
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Asks for only the most recent task; on newer Android releases this list is limited to
        // the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager == null ? null : activityManager.getRunningTasks(1);
        // Background if another package owns the top task. Otherwise falls back to our process
        // importance. False when our process is not listed.
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty() && !ValidationUtils.contentEquals(packageName, runningTaskInfos.get(0).topActivity.getPackageName())) {
            return true;
        } else {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager == null ? null : activityManager.getRunningAppProcesses();
            if (appProcessInfos != null && !appProcessInfos.isEmpty()) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcessInfos.iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                    if (Process.myPid() == appProcess.pid) {
                        // Only IMPORTANCE_FOREGROUND counts as foreground; visible or
                        // service-level importance reports background.
                        return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }

            return false;
        }
    }

    public static boolean isEmulator() {
        try {
            // Calling getDeviceId may create and store the fallback id as a side effect.
            String deviceId = getDeviceId();
            // An all-zero telephony id or a model of "sdk" or "google_sdk" marks an emulator; any
            // exception yields false.
            if (deviceId != null && deviceId.equals("000000000000000")) {
                return true;
            } else {
                return Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDeviceIdEven() {
        String deviceId = getDeviceId();
        if (ValidationUtils.isEmpty(deviceId)) {
            return (new Random()).nextBoolean();
        } else {
            try {
                // Parses only the last character: an id ending in "4" gives true, "7" false, and a
                // hex letter such as "f" throws and falls to a random answer, which can differ
                // between calls.
                return Integer.parseInt(deviceId.substring(deviceId.length() - 1)) % 2 == 0;
            } catch (Exception e) {
                return (new Random()).nextBoolean();
            }
        }
    }

    public static boolean isRooted() {
        try {
            return (new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static Intent newIntent() {
        return new Intent();
    }

    private static String getOrCreateUuid(MyApplication application) {
        // A fresh dashless UUID is written only when the stored value is blank, so the first call
        // persists what later calls read back.
        PreferenceHelper ph = PreferenceHelper.getInstance(application);
        String uuid = ph.getString(AppKeys.deviceIdKey);
        if (ValidationUtils.isBlank(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            ph.putString(AppKeys.deviceIdKey, uuid);
        }

        return uuid;
    }

    public static String getStringRes(int id) {
        Context context = AppUtils.getContext();
        return context.getString(id);
    }

    public static boolean hasPermission(Context context, String permission) {
        // True only when the permission is granted to the context's own package.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static Intent createActivityIntent(Context context, Class<? extends Activity> activityClass) {
        Intent result = newIntent();
        result.setClass(context, activityClass);
        return result;
    }

    /**
     * Returns false only when the process with this pid has a non-null name differing from the
     * package name, as a "pkg:remote" style secondary process would; an empty process list or
     * package name, or no match, counts as main.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        String packageName = context.getPackageName();
        if (!CommonUtils.isEmpty(processInfos) && !ValidationUtils.isEmpty(packageName)) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();

            ActivityManager.RunningAppProcessInfo processInfo;
            // The loop skips processes with another pid, no name, or a name equal to the package
            // name.
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                processInfo = iterator.next();
            } while (Process.myPid() != processInfo.pid || processInfo.processName == null || ValidationUtils.contentEquals(packageName, processInfo.processName));

            return false;
        } else {
            return true;
        }
    }

    public static String getStringFormatted(int id, Object... formatArgs) {
        return AppUtils.getContext().getString(id, formatArgs);
    }

    public static int getColorRes(int id) {
        Context context = AppUtils.getContext();
        return context.getResources().getColor(id);
    }
}
