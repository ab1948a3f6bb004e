/*
 * Reports an event by writing the code, message, ad ids and any throwable to the debug log.
 */
package com.uk.ads.engine.log;

import com.uk.ads.base.util.LogUtil;

public class LogReporter {
    public static void report(int code, String msg, Throwable e, String adid, String adpid) {
        LogUtil.debug("event " + code + " " + msg + " adid=" + adid + " adspaceid=" + adpid + (e == null ? "" : " " + e));
    }
}
