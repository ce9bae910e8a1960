package com.calvolio.andr.corelib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the stack of live activities (WDBaseActivity adds itself in onCreate and leaves in
 * onDestroy), finishes them by instance or class, and handles logout and kicked-offline exits.
 */
public class WDAppManager {
    private static final String TAG = WDAppManager.class.getSimpleName();

    private static Stack<Activity> activityStack = new Stack<>();
    private static WDAppManager instance;

    /**
     * Callbacks waiting for the kicked-offline dialog; several kicks while it shows share one
     * dialog.
     */
    private final List<IAppExit> kickedCallBacks = new ArrayList<>();
    private AlertDialog kickedDialog;

    public interface IAppExit {
        void callBack();
    }

    private WDAppManager() {
    }

    public static WDAppManager getAppManager() {
        if (instance == null) {
            instance = new WDAppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * The activity added last, or null when none is alive.
     */
    public Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Only drops the activity from the stack (called from onDestroy); it is not finished here.
     */
    public void finishActivityStack(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live instance of cls.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public void finishAllActivityExcept(Activity keep) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != keep) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Keeps the live instances of cls and finishes the rest.
     */
    public void finishAllActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes the activities stacked above the topmost instance of cls, so that it is on top
     * again. Nothing happens when no instance of cls is alive.
     */
    public void finishAllActivityTopTheClass(Class<?> cls) {
        int index = -1;
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        List<Activity> above = new ArrayList<>(activityStack.subList(index + 1, activityStack.size()));
        for (Activity activity : above) {
            finishActivity(activity);
        }
    }

    /**
     * Drops the signed-in user's cached data: the stored user info, the chat token and the daily
     * login validation date.
     */
    public void clearCacheData() {
        WDPreferenceUtils.setUserInfoFromShared(null);
        WDApplication.getInstance().setUserInfo(null);
        WDPreferenceUtils.setRongCloudTokenFromShared(null);
        WDPreferenceUtils.setPrefString("user_login_validates", "");
    }

    /**
     * Leaves the app: clears the user's data when asked, finishes every activity, then runs the
     * callback (which may start the splash page again). Runs on the main thread.
     */
    public void AppExit(Context context, final boolean isClearData, final IAppExit iAppExit) {
        // Runs on the main thread, because it finishes activities; callers may be on a worker.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isClearData) {
                        clearCacheData();
                    }
                    finishAllActivity();
                } catch (Exception e) {
                    WDL.e(TAG, "AppExit Exception:", e);
                }
                if (iAppExit != null) {
                    iAppExit.callBack();
                }
            }
        });
    }

    /**
     * The API answered that the session is no longer valid (code 250).
     */
    public void kickedOfflineByPopOnApi(Context context, IAppExit iAppExit) {
        kickedOffline(iAppExit);
    }

    /**
     * The chat connection reports a login on another device.
     */
    public void kickedOfflineByOtherClient(Context context, IAppExit iAppExit) {
        kickedOffline(iAppExit);
    }

    /**
     * Clears the user's data and tells the user in a dialog on the current page; its button runs
     * the callbacks. Without a live page the callbacks run at once.
     */
    private void kickedOffline(final IAppExit iAppExit) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                clearCacheData();
                if (iAppExit != null) {
                    kickedCallBacks.add(iAppExit);
                }
                if (kickedDialog != null && kickedDialog.isShowing()) {
                    return;
                }
                Activity activity = currentActivity();
                if (activity == null || activity.isFinishing()) {
                    runKickedCallBacks();
                    return;
                }
                try {
                    kickedDialog = new AlertDialog.Builder(activity)
                            .setMessage(R.string.wd_login_other_dev)
                            .setCancelable(false)
                            .setPositiveButton(R.string.wd_confirm_ok, (dialog, which) -> {
                                dialog.dismiss();
                                kickedDialog = null;
                                runKickedCallBacks();
                            })
                            .create();
                    kickedDialog.show();
                } catch (Exception e) {
                    WDL.e(TAG, "kickedOffline Exception:", e);
                    kickedDialog = null;
                    runKickedCallBacks();
                }
            }
        });
    }

    private void runKickedCallBacks() {
        List<IAppExit> callBacks = new ArrayList<>(kickedCallBacks);
        kickedCallBacks.clear();
        for (IAppExit callBack : callBacks) {
            try {
                callBack.callBack();
            } catch (Exception e) {
                WDL.e(TAG, "kickedOffline callBack Exception:", e);
            }
        }
    }

    private static void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
