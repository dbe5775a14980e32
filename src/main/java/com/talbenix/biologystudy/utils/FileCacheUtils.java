/*
 * Resolves the app's cache, log and file locations on external or internal storage, and supplies
 * byte, stream, copy, delete and hash helpers over them. External paths sit under
 * /studyapp/biologyStudy on the storage root and are created on demand. Internal locations come
 * from the context held by AppUtils, so the application must already be registered there. Many
 * helpers report failure by returning null or false rather than throwing. readStreamBytes and
 * deleteRecursively instead declare checked exceptions.
 */
package com.talbenix.biologystudy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.talbenix.biologystudy.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileCacheUtils {
    private static final String appRootDirName = "/studyapp";
    private static final String studyDirName = "/biologyStudy";
    private static final String logDirName = "/log";
    private static final String cacheDirName = "/cache";
    private static final String appCacheDirName = "/ApplicationCache";
    /**
     * Fixed from the external storage root when the class loads; getOrCreateFile creates the
     * directory lazily on first use.
     */
    private static final String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/studyapp/.attachments/.photos";

    /**
     * The name getCacheDataFile places inside getStorageCacheDir.
     */
    public static final String cacheFileName = "42DE6C9B366058A73ED1DCE864CB02E4";
    public static final String keyPrimary = "C062F232C470155E06BCB7CB69980C4D";
    /**
     * These three names identify files in the internal cache dir that clearFileA, clearFileB and
     * clearFileC remove.
     */
    private static final String staleFileNameA = "147C39E7073DB941820621EDBA0D6AC3";
    private static final String staleFileNameB = "BCC2B8A67CE7DF6383B7E79F4859594E";
    private static final String staleFileNameC = "8CB901604C9D92DE94DA4CEE51AE91C1";
    private static final String DER_FILE_NAME = "caimi.der";

    private FileCacheUtils() {

    }

    /**
     * 把指定byte数组写到文件中
     *
     * @param bytes byte数组
     * @param file  目标文件
     * @return true 表示写文件成功
     */
    public static boolean writeBytesToFile(byte[] bytes, File file) {
        // A null array, an empty array or a null target returns false before the file is opened,
        // so an existing file is not truncated on empty input.
        if (bytes == null || bytes.length < 1 || file == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates any existing content. closeQuietly in finally releases
            // the handle on both success and IOException.
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CommonUtils.closeQuietly(fos);
        }
    }

    public static File getApplicationCacheDir() {
        File dir = new File(FileCacheUtils.getInternalCacheDir(), "/ApplicationCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 返回缓存数据文件
     */
    public static File getCacheDataFile() {
        // Yields null when the storage cache directory can neither be found nor created.
        File cacheDir = getStorageCacheDir();
        if (cacheDir == null) {
            return null;
        }
        return new File(cacheDir, cacheFileName);
    }

    public static File clearFileA() {
        // Deletes the file if present and returns the File handle either way, so callers still get
        // the path. A failed delete is not reported.
        File file = new File(FileCacheUtils.getInternalCacheDir(), staleFileNameA);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    public static File clearFileB() {
        // Same behaviour as clearFileA, applied to staleFileNameB.
        File file = new File(FileCacheUtils.getInternalCacheDir(), staleFileNameB);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    public static File clearFileC() {
        // Same behaviour as clearFileA, applied to staleFileNameC.
        File file = new File(FileCacheUtils.getInternalCacheDir(), staleFileNameC);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /**
     * 返回外部存储上的缓存目录。如果失败，则返回 null。
     */
    public static File getExternalCacheDir() {
        // Returns null when CommonUtils reports external storage as unavailable.
        if (!CommonUtils.isExternalStorageAvailable()) {
            return null;
        }

        File sdcard = Environment.getExternalStorageDirectory();
        // The path becomes <storage root>/studyapp/biologyStudy/cache. Null also comes back when
        // the directory is missing and mkdirs fails.
        File dir = new File(sdcard, FileCacheUtils.appRootDirName + FileCacheUtils.studyDirName + FileCacheUtils.cacheDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File getExternalLogDir() {
        if (!CommonUtils.isExternalStorageAvailable()) {
            return null;
        }

        File sdcard = Environment.getExternalStorageDirectory();
        // Same rules as getExternalCacheDir, but the last path segment is /log.
        File dir = new File(sdcard, FileCacheUtils.appRootDirName + FileCacheUtils.studyDirName + FileCacheUtils.logDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File getInternalCacheDir() {
        // Goes through AppUtils.getContext(), so it needs the application registered first.
        return AppUtils.getContext().getCacheDir();
    }

    public static File getInternalFilesDir() {
        // Returns null when AppUtils has no application context.
        if (AppUtils.getAppContext() == null) {
            return null;
        }
        return AppUtils.getAppContext().getFilesDir();
    }

    public static File getCaimiFile() {
        if (AppUtils.getAppContext() == null) {
            return null;
        }
        // Only builds the path to DER_FILE_NAME in the files dir; the file itself is neither
        // created nor checked.
        return new File(AppUtils.getAppContext().getFilesDir(), DER_FILE_NAME);
    }

    /**
     * 返回缓存目录。如果 SD 卡可用，那么就使用 SD 卡上的目录;
     * 否则就会回落到内部存储器上的文件目录。创建失败时返回 null。
     */
    public static File getStorageCacheDir() {
        File root;
        // The root is chosen by availability. With storage unavailable, the result is
        // <filesDir>/studyapp/biologyStudy/cache.
        if (CommonUtils.isExternalStorageAvailable()) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = AppUtils.getContext().getFilesDir();
        }
        File dir = new File(root, FileCacheUtils.appRootDirName + FileCacheUtils.studyDirName + FileCacheUtils.cacheDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * 返回文件的 MD5 散列或 null。
     */
    public static String getFileMd5(File file) {
        // Directories and nonexistent paths return null before any digest is built; file itself
        // must be non-null.
        if (!file.isFile()) {
            return null;
        }

        // Reads in 1024-byte chunks and passes only len bytes to each update, so a final partial
        // chunk is hashed without stale trailing bytes.
        byte[] buffer = new byte[1024];
        int len;
        FileInputStream in = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                digester.update(buffer, 0, len);
            }
            // Signum 1 treats the digest as an unsigned number, padded to 32 hex digits.
            BigInteger bigInt = new BigInteger(1, digester.digest());
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CommonUtils.closeQuietly(in);
        }
    }

    public static Bitmap decodeBitmap(String base64) {
        // Input that ValidationUtils treats as empty gives null. Decode errors are printed and
        // also give null, and BitmapFactory returns null for bytes that are not an image.
        if (!ValidationUtils.isEmpty(base64)) {
            byte[] bitmapArray;
            try {
                bitmapArray = Base64Utils.decode(base64);
                return BitmapFactory.decodeByteArray(bitmapArray, 0,
                        bitmapArray.length);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    public static File getApplicationCacheFile(String fileName) {
        // Creates the ApplicationCache directory but not the file itself.
        return new File(FileCacheUtils.getApplicationCacheDir(), fileName);
    }

    public static File getInternalFile(String fileName) {
        // If getInternalFilesDir returns null, the File constructor treats fileName as a path
        // relative to the working directory.
        return new File(getInternalFilesDir(), fileName);
    }

    public static File getApplicationCacheSubdir(String name) {
        // name may contain separators, because mkdirs also creates any missing intermediate
        // directories.
        File dir = new File(FileCacheUtils.getApplicationCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static byte[] readFileBytes(File file) {
        // Returns null for a null or missing file, and also on a read error.
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The whole file is loaded into memory through readStreamBytes.
            return FileCacheUtils.readStreamBytes(fis);
        } catch (IOException e) {
            return null;
        } finally {
            CommonUtils.closeQuietly(fis);
        }
    }

    public static void copyStream(InputStream is, OutputStream os) {
        // A null stream on either side makes this a no-op. Neither stream is closed here, so the
        // caller keeps ownership of both.
        if (is == null || os == null) {
            return;
        }
        byte[] buf = new byte[2048];
        int count;
        try {
            // Writes exactly count bytes from each read of up to 2048, so the final short read is
            // not padded.
            while ((count = is.read(buf)) != -1) {
                os.write(buf, 0, count);
            }
            os.flush();
        } catch (IOException ex) {
            // The I/O error is printed and the method returns normally, leaving whatever was
            // already written in os.
            ex.printStackTrace();
        }
    }

    /**
     * 如果文件存在，则将其删除并返回一个布尔值，表示操作的结果。
     *
     * @param file 可能为空
     * @return true 表示目标文件不存在或文件删除成功
     */
    public static boolean deleteFile(File file) {
        // Evaluation short-circuits: null gives true, a missing file gives true, and otherwise the
        // result of delete() is returned.
        return file == null || !file.exists() || file.delete();
    }

    /**
     * Reads to end of stream into memory without closing is, and any IOException propagates to the
     * caller.
     */
    public static byte[] readStreamBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        int count;
        while ((count = is.read(buf)) != -1) {
            baos.write(buf, 0, count);
        }
        return baos.toByteArray();
    }

    public static boolean copyFile(String oldPathName, String newPathName) {
        File oldFile = new File(oldPathName);
        File newFile = new File(newPathName);
        // A missing source makes the FileInputStream constructor throw, which copyFileChannel
        // turns into false.
        return copyFileChannel(oldFile, newFile);
    }

    public static boolean copyFileChannel(File oldFile, File newFile) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            FileInputStream in = new FileInputStream(oldFile);
            FileOutputStream out = new FileOutputStream(newFile);
            inChannel = in.getChannel();
            outChannel = out.getChannel();
            // 每次最多复制的字节数
            int maxChunkBytes = 1048891;
            int chunkBytes = maxChunkBytes;
            // The loop copies at most maxChunkBytes per pass. A 2,500,000-byte file copies as
            // 1,048,891, then 1,048,891, then 402,218 bytes.
            while (inChannel.position() < inChannel.size()) {
                if (inChannel.size() - inChannel.position() < maxChunkBytes) {
                    chunkBytes = (int) (inChannel.size() - inChannel.position());
                } else {
                    chunkBytes = maxChunkBytes;
                }
                // A direct buffer sized to this chunk is allocated on each pass, and force(false)
                // flushes file content, not metadata, after every chunk.
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(chunkBytes);
                inChannel.read(byteBuffer);
                byteBuffer.flip();
                outChannel.write(byteBuffer);
                outChannel.force(false);
            }
            // Any IOException returns false, and newFile may then hold a partial copy.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Each channel is closed only if it was opened and is still open, so an exception
                // before getChannel leaves nothing to close.
                if (inChannel != null && inChannel.isOpen()) {
                    inChannel.close();
                }
                if (outChannel != null && outChannel.isOpen()) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 删除文件；如果是目录，则递归删除其中的内容。
     *
     * @param file 可能为空
     * @return 布尔状态的删除操作返回
     */
    public static boolean deleteRecursively(File file) throws Throwable {
        // A null or missing file counts as already deleted.
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return FileCacheUtils.deleteFile(file);
        }

        // list() returns null when the directory cannot be read, and that case is treated as
        // success.
        String[] children = file.list();
        if (children == null) {
            return true;
        }

        boolean ret = true;
        for (String child : children) {
            File childFile = new File(file, child);
            if (childFile.isFile()) {
                // A failure sets ret to false, but the loop continues so the remaining children
                // are still attempted.
                if (!FileCacheUtils.deleteFile(childFile)) {
                    ret = false;
                }
            } else if (childFile.isDirectory()) {
                // Subdirectories are emptied recursively and then removed here. The directory
                // passed in at the top is emptied but left in place: deleting /a that holds
                // /a/b/c.txt removes c.txt, then b, and leaves an empty /a.
                if (!FileCacheUtils.deleteRecursively(childFile) || !childFile.delete()) {
                    ret = false;
                }
            }
        }

        return ret;
    }

    public static String readAssetText(String assetsFileName) {
        StringBuilder sb = new StringBuilder();
        try {
            // Each line is appended with "\n", so the result ends with a newline even if the asset
            // does not. On error, the text read so far is returned, possibly empty.
            InputStream in = AppUtils.getAppContext().getAssets().open(assetsFileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static File getPhotoFile(String attachmentRemoteGuid) {
        // attachmentRemoteGuid is used directly as the file name inside photoDir.
        return getOrCreateFile(photoDir, attachmentRemoteGuid);
    }

    public static File getOrCreateFile(String dir, String fileName) {
        // A null or empty name returns null before any directory is made. Only the directory is
        // created, never the file.
        if (fileName == null || fileName.length() <= 0) {
            return null;
        }
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return new File(dir, fileName);
    }


    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Matches Environment.MEDIA_MOUNTED, the only state that returns true.
        if (state.equalsIgnoreCase("mounted")) {
            return true;
        }
        // errors and msgs are parallel arrays, so the state at index i shows alert i. For example,
        // "removed" at index 4 shows R.string.Alert_MEDIA_REMOVED.
        String[] errors = {
                "shared"
                , "unmounted"
                , "unmountable"
                , "bad_removal"
                , "removed"
                , "nofs"
                , "checking"
                , "mounted_ro"
        };
        int[] msgs = {
                R.string.Alert_MEDIA_SHARED
                , R.string.Alert_MEDIA_UNMOUNTED
                , R.string.Alert_MEDIA_UNMOUNTABLE
                , R.string.Alert_MEDIA_BAD_REMOVAL
                , R.string.Alert_MEDIA_REMOVED
                , R.string.Alert_MEDIA_NOFS
                , R.string.Alert_MEDIA_CHECKING
                , R.string.Alert_MEDIA_MOUNTED_READ_ONLY
        };
        for (int i = 0; i < errors.length; i++) {
            if (state.equalsIgnoreCase(errors[i])) {
                AppUtils.showToast(msgs[i]);
                // Stops at the first match. A state not in the list shows no toast, and every
                // non-mounted state returns false, including "mounted_ro".
                break;
            }
        }
        return false;
    }
}
