/*
 * Static helpers: two storage checks that both defer to AppUtils.isExternalStorageMounted, a close
 * that tolerates null, and a test for a null or empty collection.
 */
package com.talbenix.biologystudy.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;

public class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isSdcardAvailable() {
        return AppUtils.isExternalStorageMounted();
    }

    public static boolean isExternalStorageAvailable() {
        return AppUtils.isExternalStorageMounted();
    }

    /**
     * null is ignored, and so is a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Only IOException is swallowed, so a RuntimeException from close still propagates.
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        // For example, both null and an empty list give true.
        return collection == null || collection.isEmpty();
    }
}
