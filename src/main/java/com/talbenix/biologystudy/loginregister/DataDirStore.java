/*
 * Saves any object as JSON with Gson into a file in the app's internal files directory, and reads
 * it back as a given class. The file on disk is named by the MD5 hash of the caller's name, so
 * saveObject and loadObject reach the same file only when given the same name. Both methods catch
 * every failure, log it, and return false or null instead of throwing.
 */
package com.talbenix.biologystudy.loginregister;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import com.talbenix.biologystudy.utils.FileCacheUtils;
import com.talbenix.biologystudy.utils.Md5Util;

import java.io.File;

/**
 * 对象以JSON形式保存到数据目录中的文件
 */
public class DataDirStore {

    private static final String TAG = "a";

    private static final String EMPTY = new String();

    private DataDirStore() {

    }

    /**
     * Returns false when the object is null or the name is empty; otherwise it returns whatever
     * the file write reports.
     */
    public static boolean saveObject(Object object, String fileName) {
        if (object == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            Gson gson = new Gson();
            String json = gson.toJson(object);
            byte[] content = json.getBytes();
            File dataFile = getCacheFile(fileName);
            return FileCacheUtils.writeBytesToFile(content, dataFile);
        } catch (Throwable e) {
            Log.e(TAG, "save2DataDir", e);
            return false;
        }
    }

    /**
     * Returns null when the class is null, the name is empty, or reading or parsing fails, so
     * callers must treat null as "nothing usable stored".
     */
    public static <E>E loadObject(Class<E> clazz, String fileName) {
        if (clazz == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        E result = null;
        try {
            byte[] content = FileCacheUtils.readFileBytes(getCacheFile(fileName));
            String json = new String(content, "utf-8");
            Gson gson = new Gson();
            result = gson.fromJson(json, clazz);
        } catch (Throwable e) {
            Log.e(TAG, "read4DataDir", e);
        }
        return result;
    }

    /**
     * Both save and load build the path here, which keeps the hashed naming identical in both
     * directions.
     */
    public static File getCacheFile(String fileName) {
        File dataDir = FileCacheUtils.getInternalFilesDir();
        return new File(dataDir, Md5Util.hashString(fileName));
    }

}
