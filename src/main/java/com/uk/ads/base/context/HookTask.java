/*
 * A Runnable whose run calls hookRun and logs any Throwable, so the error never reaches the thread
 * that runs the task.
 */
package com.uk.ads.base.context;

import com.uk.ads.base.util.LogUtil;

public abstract class HookTask implements Runnable {
    @Override
    public void run() {
        try{
            hookRun();
        }catch (Throwable e){
            LogUtil.logException(e);
        }
    }
    protected abstract void hookRun();
}
