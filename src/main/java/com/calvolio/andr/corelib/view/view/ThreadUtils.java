/*
 * Runs Runnables on the Android main thread: the one-argument runOnUiThread runs at once on the
 * main looper, otherwise posts to a shared main-looper Handler, and removeCallbacks withdraws
 * queued ones.
 */
package com.calvolio.andr.corelib.view.view;

import android.os.Handler;
import android.os.Looper;

/**
 * 用来切换到主线程执行Runnable的工具类。
 */
public class ThreadUtils {

    /**
     * Holder idiom: the Handler is built only when LazyHolder is first used.
     */
    private static class LazyHolder {
        private static Handler sUiThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 判断当前程序是否在主线程运行
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 移除Runnable，防止内存泄漏
     */
    public static void removeCallbacks(Runnable runnable) {
        LazyHolder.sUiThreadHandler.removeCallbacks(runnable);
    }

    /**
     * 使其在主线程中执行Runnable
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            LazyHolder.sUiThreadHandler.post(runnable);
        }
    }

    /**
     * 在主线程中延时执行Runnable
     */
    public static void runOnUiThread(Runnable runnable, long timeDelay) {
        // Always posts, even from the main thread, so removeCallbacks can still cancel it.
        LazyHolder.sUiThreadHandler.postDelayed(runnable, timeDelay);
    }
}
