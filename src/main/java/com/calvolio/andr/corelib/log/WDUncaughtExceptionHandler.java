/*
 * getInstance creates the single instance lazily under a lock, and its constructor saves whatever
 * default handler was set before, then installs itself. initUserInfo supplies the user written
 * into the file name and the header. On a crash, the log is written first, with any failure of
 * that swallowed, and the throwable then goes on to the saved handler, so the usual crash handling
 * still follows.
 */
package com.calvolio.andr.corelib.log;

import android.os.Build;

import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash recorder. The first getInstance installs it as the process's default handler; a crash
 * is written with the signed-in user's info to a ".log" file in WDFileContants.LOG_CRASH_PATH
 * (uploaded later by WDCommonUtil.postMutiLogs) and then handed to the previous handler.
 */
public class WDUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = WDUncaughtExceptionHandler.class.getSimpleName();
    private static WDUncaughtExceptionHandler instance;

    /**
     * The handler that was in place before this one; it may be null.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * These defaults are written until initUserInfo is called; userId also goes into the file
     * name.
     */
    private String userId = "-1";
    private String userName = "no_name";
    private String userAccount = "";

    private WDUncaughtExceptionHandler() {
        // The old handler must be read before this one is installed, otherwise the saved value
        // would be this handler itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized WDUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            instance = new WDUncaughtExceptionHandler();
        }
        return instance;
    }

    /**
     * The user written into crash logs from now on.
     */
    public void initUserInfo(String uid, String name, String account) {
        userId = uid;
        userName = name;
        userAccount = account;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashLog(thread, ex);
        } catch (Throwable t) {
            // Throwable is caught, not only Exception, so even an error while writing the log
            // cannot stop the forwarding below.
            WDL.e(TAG, "saveCrashLog failed:", t);
        }
        // The self check keeps this handler from calling itself in a loop.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) throws Exception {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        // Each crash gets its own name from the current milliseconds, e.g.
        // crash_<millis>_id_42.log for user 42.
        String name = "crash_" + System.currentTimeMillis() + "_id_" + userId + ".log";
        File file = WDFileUtil.makeFile(WDFileContants.LOG_CRASH_PATH, name);
        // When no file can be made, the crash is not recorded, but it is still forwarded.
        if (file == null) {
            return;
        }
        FileWriter writer = new FileWriter(file, true);
        try {
            writer.write(WDDateFormatUtils.getGMT08Date() + "\r\n");
            writer.write("uid:" + userId + " name:" + userName + " account:" + userAccount + "\r\n");
            writer.write("app:" + WDAppInfo.getVersionName(WDApplication.getApp()) + " model:"
                    + Build.MODEL + " sdk:" + Build.VERSION.SDK_INT + "\r\n");
            writer.write("thread:" + thread.getName() + "\r\n");
            writer.write(stack.toString());
        } finally {
            // Closing in finally releases the file even when a write fails; that failure then
            // reaches the catch in uncaughtException.
            writer.close();
        }
    }
}
