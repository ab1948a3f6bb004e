/*
 * Holds the application context and a main-looper Handler in static fields; init must run first,
 * because getContext, post and showToast all read those fields.
 */
package com.uk.ads.base.context;

import android.content.Context;
import android.os.*;
import android.widget.Toast;

public class AppContextHolder {
    private static Context context;
    private static Handler handler;
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }
    public static Context getContext() { return context; }
    public static void post(Runnable task) { handler.post(task); }
    public static void showToast(String msg) { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show(); }
}
