/*
 * Wraps Retrofit callbacks so that a response whose body is a WDBaseBeanJava with code 250 is
 * handled here instead of reaching the subclass: it calls WDAppManager.kickedOfflineByPopOnApi
 * with the application context and an empty runnable, then runs the static IApiExit hook if one is
 * set. Any other response, including one with a null body, goes to onResponseResult, and failures
 * go to onFailureResult.
 */
package com.calvolio.andr.corelib.external.http;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.utils.WDAppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 包含 IApiExit 用于检测Api接口
 */
public abstract class WDBaseCallback<T> implements Callback<T> {

    public interface IApiExit {
        void iApiExit();
    }

    /**
     * Static, so the one hook set through setIApiExit serves every callback instance; while it is
     * null, no hook runs.
     */
    public static IApiExit mIApiExit;

    public static void setIApiExit(IApiExit mIApiExit) {
        WDBaseCallback.mIApiExit = mIApiExit;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailureResult(call, t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        boolean isKickedOffline = false;
        if (response.body() instanceof WDBaseBeanJava) {
            WDBaseBeanJava result = (WDBaseBeanJava) response.body();
            if (null != result && result.code == 250) {
                isKickedOffline = true;
            }
        }
        if (isKickedOffline) {
            WDAppManager.getAppManager().kickedOfflineByPopOnApi(WDApplication.getApp().getApplicationContext(),
                    () -> {});
            if (null != mIApiExit) {
                mIApiExit.iApiExit();
            }
        } else {
            onResponseResult(call, response);
        }
    }

    public abstract void onFailureResult(Call<T> call, Throwable t);

    public abstract void onResponseResult(Call<T> call, Response<T> response);
}
