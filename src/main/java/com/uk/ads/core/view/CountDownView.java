/*
 * TextView countdown that shows the remaining value once a second on the main looper and calls
 * onFinish when the value reaches zero.
 */
package com.uk.ads.core.view;

import android.content.Context;
import android.os.*;
import android.widget.TextView;

public class CountDownView extends TextView {
    public interface CountDownCallBack {
        void onFinish();
    }
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownCallBack callBack;
    private int adShowTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if(adShowTime <= 0){
                callBack.onFinish();
                return;
            }
            // Shows the value, then decrements it. Starting from 3, the text reads 3, 2 and 1 at
            // 0, 1 and 2 seconds, and onFinish fires at 3 seconds without 0 ever being drawn. A
            // start value of 0 or less finishes on the first tick.
            setText(String.valueOf(adShowTime--));
            handler.postDelayed(this, 1000);
        }
    };
    public CountDownView(Context context, CountDownCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }
    public void setAdShowTime(int adShowTime) { this.adShowTime = adShowTime; }
    public void startTask() {
        // Clearing first keeps a restart from leaving two tick chains running.
        clearTask();
        tick.run();
    }
    public void clearTask() { handler.removeCallbacks(tick); }
}
