// Stands in for Getui's GTIntentService: a service whose callbacks nothing calls here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {
    protected static final String a = "GTIntentService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void a(Context context, String clientId);

    public abstract void a(Context context, int pid);

    public abstract void a(Context context, boolean online);

    public abstract void a(Context context, com.igexin.sdk.j.d_2 message);

    public abstract void a(Context context, com.igexin.sdk.j.e_2 message);

    public abstract void a(Context context, com.igexin.sdk.j.g_2 message);

    public abstract void b(Context context, com.igexin.sdk.j.e_2 message);
}
