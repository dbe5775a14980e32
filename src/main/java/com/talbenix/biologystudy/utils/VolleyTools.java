/*
 * Keeps the app's Volley request queues behind one static context that init must set first;
 * getQueue, getIdleQueue and createTrackedQueue fail with AssertionError until then. There are
 * three kinds of queue: a main queue built by init, an idle queue created on demand that stops
 * itself after a quiet period, and tracked queues held through weak references. Main and tracked
 * queues reject download and heavy-traffic requests, while the idle queue uses the app's own stack
 * and network classes and accepts them. reset cancels and stops every queue it can reach and
 * rebuilds the main one.
 */
package com.talbenix.biologystudy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;

import com.talbenix.biologystudy.network.AndroidHttpClientStack;
import com.talbenix.biologystudy.network.DownloadRequest;
import com.talbenix.biologystudy.network.HeavyTrafficRequest;
import com.talbenix.biologystudy.network.StackNetwork;
import com.talbenix.biologystudy.network.UrlConnectionStack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VolleyTools {

    /**
     * Every queue built here uses this same subdirectory of getCacheDir for its disk cache.
     */
    private static final String CACHE_DIR_NAME = "volley";
    private static Context appContext;
    private static Handler mainHandler;
    private static com.android.volley.RequestQueue queue;
    /**
     * A zero-length array serves as the monitor that guards queue and idleQueue. The queueRefs
     * list is locked separately on itself.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Created on demand by getIdleQueue and set back to null when idleCheck stops it or reset
     * runs, so the next call builds a new one.
     */
    private static TrackingRequestQueue idleQueue;
    //保存createTrackedQueue创建的队列
    private static final List<WeakReference<com.android.volley.RequestQueue>> queueRefs = new ArrayList<WeakReference<com.android.volley.RequestQueue>>();

    private VolleyTools() {
    }

    public static com.android.volley.RequestQueue getQueue() {
        // This returns the queue made by init or reset and never creates one itself.
        checkState(appContext != null ,"VolleyTools must init!");
        return queue;
    }

    /**
     * 20 seconds serve both as the delay before each idle check and as the minimum quiet time
     * isIdle requires.
     */
    private static final long IDLE_STOP_TIME = 20 * 1000;
    private static Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Removing other pending posts of this runnable collapses repeated postDelayed calls
            // into this single run.
            mainHandler.removeCallbacks(this);
            synchronized (VolleyTools.LOCK) {
                // A queue that is still busy or was active recently is left running, and a later
                // finished request schedules the next check.
                if (idleQueue != null && idleQueue.isIdle()) {
                    idleQueue.stop();
                    idleQueue = null;
                }
            }
        }
    };
    /**
     * The first call creates and starts the queue. It then registers a listener that schedules
     * idleCheck whenever a finished request leaves nothing pending, and posts one check right
     * away, so a queue that never receives a request still gets examined after 20 seconds.
     */
    public static synchronized com.android.volley.RequestQueue getIdleQueue() {
        checkState(appContext != null,"VolleyTools must init!");
        synchronized (LOCK) {
            if (idleQueue == null) {
                idleQueue = createIdleQueue(appContext);
                idleQueue.addRequestFinishedListener(new com.android.volley.RequestQueue.RequestFinishedListener() {
                    @Override
                    public void onRequestFinished(com.android.volley.Request request) {
                        synchronized (LOCK) {
                            if (idleQueue != null && idleQueue.hasNoPending())
                                mainHandler.postDelayed(idleCheck, IDLE_STOP_TIME);
                        }
                    }
                });
                mainHandler.postDelayed(idleCheck, IDLE_STOP_TIME);
            }
            return idleQueue;
        }
    }

    /**
     * Unlike the getters, this skips the init check and uses appContext directly. The main queue
     * is cancelled, stopped and replaced, and the idle queue is stopped and dropped.
     */
    public static void reset() {
        synchronized (LOCK) {
            if (queue != null) {
                queue.cancelAll(new AcceptAllFilter());
                queue.stop();
            }
            queue = buildQueue(appContext,  null, -1);
            if (idleQueue != null) {
                idleQueue.cancelAll(new AcceptAllFilter());
                idleQueue.stop();
                idleQueue= null;
            }

        }

        synchronized (queueRefs){
            // Cleared references are skipped. Each queue still reachable has all its requests
            // cancelled and is stopped, then the list is emptied.
            for (int i = 0; i < queueRefs.size(); ++i){
                WeakReference<com.android.volley.RequestQueue> queueRef = queueRefs.get(i);
                if (queueRef == null)continue;
                com.android.volley.RequestQueue reqQueue = queueRef.get();
                if (reqQueue == null )continue;
                reqQueue.cancelAll(new AcceptAllFilter());
                reqQueue.stop();
            }
            queueRefs.clear();
        }

    }

    private static TrackingRequestQueue createIdleQueue(Context context){
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        com.android.volley.toolbox.HttpStack httpStack = null;
        // The user agent becomes "package/versionCode", or stays "volley/0" if the package lookup
        // fails. From API 9 on, UrlConnectionStack is used, and below that AndroidHttpClientStack.
        // The queue is started before it is returned.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            httpStack = new UrlConnectionStack();
        } else {
            httpStack = new AndroidHttpClientStack(AndroidHttpClient.newInstance(userAgent));
        }
        StackNetwork network = new StackNetwork(httpStack);
        TrackingRequestQueue queue = new TrackingRequestQueue(new com.android.volley.toolbox.DiskBasedCache(cacheDir), network);
        queue.start();
        return queue;
    }

    public static com.android.volley.RequestQueue createTrackedQueue(Context context){
        checkState(appContext != null ,"VolleyTools must init!");
        // The queue is built from appContext with the defaults. Only a weak reference is stored,
        // so this list never keeps a queue alive, but reset can stop any queue still referenced
        // elsewhere.
        com.android.volley.RequestQueue queue = VolleyTools.buildQueue(appContext, null, -1);
        synchronized (queueRefs){
            queueRefs.add(new WeakReference<com.android.volley.RequestQueue>(queue));
        }
        return queue;
    }

    public static void init(Context context) {
        // This must run before any other method. It also creates the main-looper Handler that
        // schedules idle checks.
        appContext = context;
        mainHandler = new Handler(appContext.getMainLooper());
        queue = buildQueue(appContext,  null, -1);
    }

    private static com.android.volley.RequestQueue buildQueue(Context context, com.android.volley.toolbox.HttpStack httpStack, int maxDiskCacheBytes) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A null stack selects HurlStack from API 9 on and HttpClientStack below that. A
        // maxDiskCacheBytes of -1 or less uses DiskBasedCache's default size, and every caller
        // here passes null and -1.
        if (httpStack == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                httpStack = new com.android.volley.toolbox.HurlStack();
            } else {
                httpStack = new com.android.volley.toolbox.HttpClientStack(AndroidHttpClient.newInstance(userAgent));
            }
        }
        com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(httpStack);
        com.android.volley.RequestQueue queue = null;
        if(maxDiskCacheBytes <= -1){

            queue = new NormalRequestQueue(new com.android.volley.toolbox.DiskBasedCache(cacheDir), network);
        }else{
            queue = new NormalRequestQueue(new com.android.volley.toolbox.DiskBasedCache(cacheDir, maxDiskCacheBytes), network);
        }
        queue.start();
        return queue;
    }
    private static class NormalRequestQueue extends com.android.volley.RequestQueue {
        public NormalRequestQueue(com.android.volley.Cache cache, com.android.volley.Network network) {
            super(cache, network);
        }

        @Override
        public <T> com.android.volley.Request<T> add(com.android.volley.Request<T> request) {
            // Download and heavy-traffic requests throw a RuntimeException here, so they must go
            // to a different queue, such as the idle queue.
            if(request instanceof DownloadRequest ||
                    request instanceof HeavyTrafficRequest){
                throw new RuntimeException("Heavy traffic task can't be add, you must use a HeavyTrafficQueue");
            }
            return super.add(request);
        }
    }


    private static class AcceptAllFilter implements com.android.volley.RequestQueue.RequestFilter{

        @Override
        public boolean apply(com.android.volley.Request<?> request) {
            // Matching every request lets cancelAll clear a whole queue.
            return true;
        }
    }

    /**
     * 用于追踪一个队列是否空闲，方便用于延迟销毁处理
     */
    private static class TrackingRequestQueue extends com.android.volley.RequestQueue {
        public TrackingRequestQueue(com.android.volley.Cache cache, com.android.volley.Network network) {
            super(cache, network);
            // Each finished request records its finish time and removes its id, and isIdle depends
            // on both.
            addRequestFinishedListener(new com.android.volley.RequestQueue.RequestFinishedListener() {
                @Override
                public void onRequestFinished(com.android.volley.Request request) {
                    lastIdleTime = System.currentTimeMillis();
                    pendingIds.remove(Integer.toHexString(request.hashCode()));
                }
            });
        }
        /**
         * Ids are the hex form of request.hashCode(). Two requests with equal hash codes share one
         * entry, and finishing either one removes it.
         */
        private HashSet<String> pendingIds = new HashSet<String>();
        @Override
        public void start() {
            super.start();
            // Starting the queue counts as activity, so a new queue can't be idle until 20 seconds
            // have passed.
            lastIdleTime = System.currentTimeMillis();
        }

        private long lastIdleTime = 0;
        public boolean isIdle(){
            // Idle means no pending ids and more than 20000 ms since the last finish or start. For
            // example, with a start at t=0 and no requests, the queue is idle at t=20001 but not
            // at t=20000. Math.abs tolerates the clock moving backwards.
            return pendingIds.size() <= 0 && Math.abs(System.currentTimeMillis() - lastIdleTime) > IDLE_STOP_TIME;
        }
        public boolean hasNoPending(){
            return pendingIds.size() <= 0;
        }

        @Override
        public <T> com.android.volley.Request<T> add(com.android.volley.Request<T> request){
            // The id is recorded before delegating to super.add, so hasNoPending is false while
            // the request is queued.
            pendingIds.add(Integer.toHexString(request.hashCode()));
            return super.add(request);
        }
    }

    private static void checkState(boolean expression, String error) {
        // This throws AssertionError whenever the expression is false, whether or not JVM
        // assertions are enabled.
        if (!expression)
            throw new AssertionError(error);
    }
}
