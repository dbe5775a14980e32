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

/**
 * Holds one shared queue, an on-demand idle queue and weakly tracked extra queues. init must run
 * first. Otherwise the getters throw AssertionError, which a catch of Exception does not
 * intercept.
 */
public class VolleyTools {

    private static final String CACHE_DIR_NAME = "volley";
    private static Context appContext;
    private static Handler mainHandler;
    private static c.b.a.o queue;
    /**
     * Empty array used only as the monitor guarding queue and idleQueue.
     */
    private static final byte[] LOCK = new byte[0];
    private static TrackingRequestQueue idleQueue;
    //保存createTrackedQueue创建的队列
    private static final List<WeakReference<c.b.a.o>> queueRefs = new ArrayList<WeakReference<c.b.a.o>>();

    private VolleyTools() {
    }

    public static c.b.a.o getQueue() {
        checkState(appContext != null ,"VolleyTools must init!");
        return queue;
    }

    /**
     * 20 seconds. An idle queue is torn down only after this long with no pending requests.
     */
    private static final long IDLE_STOP_TIME = 20 * 1000;
    private static Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Removing itself first collapses duplicate posts, so at most one check stays
            // scheduled.
            mainHandler.removeCallbacks(this);
            synchronized (VolleyTools.LOCK) {
                // Nulling the field makes the next getIdleQueue call build a fresh queue.
                if (idleQueue != null && idleQueue.isIdle()) {
                    idleQueue.d();
                    idleQueue = null;
                }
            }
        }
    };
    public static synchronized c.b.a.o getIdleQueue() {
        checkState(appContext != null,"VolleyTools must init!");
        synchronized (LOCK) {
            if (idleQueue == null) {
                idleQueue = createIdleQueue(appContext);
                // Whenever this callback finds no pending ids it schedules another check. The post
                // below covers a queue that never receives a request.
                idleQueue.a(new c.b.a.o.c_2() {
                    @Override
                    public void a(c.b.a.n request) {
                        synchronized (LOCK) {
                            if (idleQueue.hasNoPending())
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
     * Rebuilds the shared queue and drops the idle one. Tracked queues already collected are
     * skipped, and the list is emptied so each is handled only once.
     */
    public static void reset() {
        synchronized (LOCK) {
            if (queue != null) {
                queue.a(new AcceptAllFilter());
                queue.d();
            }
            queue = buildQueue(appContext,  null, -1);
            if (idleQueue != null) {
                idleQueue.a(new AcceptAllFilter());
                idleQueue.d();
                idleQueue= null;
            }

        }

        synchronized (queueRefs){
            for (int i = 0; i < queueRefs.size(); ++i){
                WeakReference<c.b.a.o> queueRef = queueRefs.get(i);
                if (queueRef == null)continue;
                c.b.a.o reqQueue = queueRef.get();
                if (reqQueue == null )continue;
                reqQueue.a(new AcceptAllFilter());
                reqQueue.d();
            }
            queueRefs.clear();
        }

    }

    private static TrackingRequestQueue createIdleQueue(Context context){
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        com.android.volley.toolbox.i httpStack = null;
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The user agent string only reaches the branch below API 9.
        if (Build.VERSION.SDK_INT >= 9) {
            httpStack = new UrlConnectionStack();
        } else {
            httpStack = new AndroidHttpClientStack(AndroidHttpClient.newInstance(userAgent));
        }
        StackNetwork network = new StackNetwork(httpStack);
        TrackingRequestQueue queue = new TrackingRequestQueue(new com.android.volley.toolbox.f_2(cacheDir), network);
        queue.c();
        return queue;
    }

    /**
     * Queues are held weakly, so one the caller drops can be collected without ever passing
     * through reset.
     */
    public static c.b.a.o createTrackedQueue(Context context){
        checkState(appContext != null ,"VolleyTools must init!");
        c.b.a.o queue = VolleyTools.buildQueue(appContext, null, -1);
        synchronized (queueRefs){
            queueRefs.add(new WeakReference<c.b.a.o>(queue));
        }
        return queue;
    }

    /**
     * The context stays in a static field for the life of the process. The handler is bound to the
     * main looper, so idleCheck always runs on the main thread.
     */
    public static void init(Context context) {
        appContext = context;
        mainHandler = new Handler(appContext.getMainLooper());
        queue = buildQueue(appContext,  null, -1);
    }

    private static c.b.a.o buildQueue(Context context, com.android.volley.toolbox.i httpStack, int maxDiskCacheBytes) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (httpStack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                httpStack = new com.android.volley.toolbox.j();
            } else {
                httpStack = new com.android.volley.toolbox.g_2(AndroidHttpClient.newInstance(userAgent));
            }
        }
        com.android.volley.toolbox.c_2 network = new com.android.volley.toolbox.c_2(httpStack);
        c.b.a.o queue = null;
        // Any value of -1 or below builds the disk cache without a size argument.
        if(maxDiskCacheBytes <= -1){

            queue = new NormalRequestQueue(new com.android.volley.toolbox.f_2(cacheDir), network);
        }else{
            queue = new NormalRequestQueue(new com.android.volley.toolbox.f_2(cacheDir, maxDiskCacheBytes), network);
        }
        queue.c();
        return queue;
    }
    private static class NormalRequestQueue extends c.b.a.o {
        public NormalRequestQueue(c.b.a.b_2 cache, c.b.a.g_2 network) {
            super(cache, network);
        }

        @Override
        public <T> c.b.a.n<T> a(c.b.a.n<T> request) {
            // Requests of these two types are always rejected with a RuntimeException.
            if(request instanceof DownloadRequest ||
                    request instanceof HeavyTrafficRequest){
                throw new RuntimeException("Heavy traffic task can't be add, you must use a HeavyTrafficQueue");
            }
            return super.a(request);
        }
    }


    private static class AcceptAllFilter implements c.b.a.o.b_2{

        @Override
        public boolean a(c.b.a.n<?> request) {
            return true;
        }
    }

    /**
     * 用于追踪一个队列是否空闲，方便用于延迟销毁处理
     */
    private static class TrackingRequestQueue extends c.b.a.o {
        public TrackingRequestQueue(c.b.a.b_2 cache, c.b.a.g_2 network) {
            super(cache, network);
            a(new c.b.a.o.c_2() {
                @Override
                public void a(c.b.a.n request) {
                    lastIdleTime = System.currentTimeMillis();
                    // Ids are hex hash codes, so two pending requests with equal hash codes share
                    // one entry, and the first removal clears it for both.
                    pendingIds.remove(Integer.toHexString(request.hashCode()));
                }
            });
        }
        private HashSet<String> pendingIds = new HashSet<String>();
        @Override
        public void c() {
            super.c();
            // Starting counts as activity, so a new queue is never idle within its first 20
            // seconds.
            lastIdleTime = System.currentTimeMillis();
        }

        private long lastIdleTime = 0;
        public boolean isIdle(){
            // Idle means no pending ids and more than 20 seconds since lastIdleTime. Math.abs also
            // counts a clock moved back by that much.
            return pendingIds.size() <= 0 && Math.abs(System.currentTimeMillis() - lastIdleTime) > IDLE_STOP_TIME;
        }
        public boolean hasNoPending(){
            return pendingIds.size() <= 0;
        }

        @Override
        public <T> c.b.a.n<T> a(c.b.a.n<T> request){
            pendingIds.add(Integer.toHexString(request.hashCode()));
            return super.a(request);
        }
    }

    private static void checkState(boolean expression, String error) {
        if (!expression)
            throw new AssertionError(error);
    }
}
