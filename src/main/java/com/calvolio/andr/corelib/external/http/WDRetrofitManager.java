/*
 * Builds Retrofit services for the Java endpoint and enqueues calls on them, warning the user with
 * a toast when the device reports no network. createJava makes a fresh OkHttpClient and Retrofit
 * on each call, with WDCoreInterceptor, Gson conversion, main-thread callbacks and a timeout taken
 * from the headers map or a default. InstanceHolder creates the single instance on the first
 * getInstance call, and that instance keeps WDApplication.getApp() as the context for the toast.
 */
package com.calvolio.andr.corelib.external.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.http.constants.WDHttpConstants;
import com.calvolio.andr.corelib.external.http.interceptor.WDCoreInterceptor;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNetwork;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All request manager
 */

public class WDRetrofitManager {

    /**
     * 设置连接超时时间
     * <p>
     * 单位毫秒
     */
    public static final String KEY_TIMEOUT = "key_timeout";
    /**
     * Used for both the connect and read timeouts when the headers map has no KEY_TIMEOUT entry.
     */
    private static final long TIME_OUT = 10000L;
    private static final long CACHE_SIZE = 20 * 1024 * 1024; // 20M
    private static final String TAG = WDRetrofitManager.class.getSimpleName();
    private Context mContext;

    private WDRetrofitManager() {
        mContext = WDApplication.getApp();
    }

    /**
     * The KEY_TIMEOUT value is parsed as milliseconds and applied to both connect and read, so
     * "5000" gives 5 seconds for each. A value that is not a number makes Long.valueOf throw
     * NumberFormatException, and the map's other entries do not affect the client here.
     */
    private OkHttpClient getClientJava(Map<String, String> headers) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new WDCoreInterceptor());
        if (headers != null && headers.size() > 0 && headers.containsKey(KEY_TIMEOUT)) {
            long timeOut = Long.valueOf(headers.get(KEY_TIMEOUT));
            builder.connectTimeout(timeOut, TimeUnit.MILLISECONDS);
            builder.readTimeout(timeOut, TimeUnit.MILLISECONDS);
        } else {
            builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
            builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    public static WDRetrofitManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM loads this holder class only on first access, so the instance is built lazily and
     * only once, without explicit locking.
     */
    private static class InstanceHolder {
        private static final WDRetrofitManager instance = new WDRetrofitManager();
    }

    public WDAPIService createJava(Map<String, String> headers) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WDHttpConstants.getJavaEndPointWithVersion())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClientJava(headers))
                // Callbacks on the main thread, as Retrofit does by default on a device, also
                // where it does not detect Android (Robolectric).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(WDAPIService.class);
    }

    /**
     * With no connection, a work runnable posts a UI runnable that shows the toast, and the call
     * is enqueued anyway; the toast neither stops nor delays the request.
     */
    public void enqueue(Call call, Callback callback) {
        if (!WDNetwork.isConnected(WDApplication.getApp())) {//判断网络是否连接，没连接则提示，仍发送请求
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, mContext.getString(R.string.wd_network_not_tip), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        WDL.e(e.getMessage());
                    }
                }
            });
        }
        call.enqueue(callback);
    }

    /**
     * Chosen over the raw Callback overload when the argument's static type is WDBaseCallback. The
     * body is the same, so the response still passes through WDBaseCallback.onResponse.
     */
    public void enqueue(Call call, final WDBaseCallback callback) {
        if (!WDNetwork.isConnected(WDApplication.getApp())) {//判断网络是否连接，没连接则提示，仍发送请求
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, mContext.getString(R.string.wd_network_not_tip), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        WDL.e(e.getMessage());
                    }
                }
            });
        }
        call.enqueue(callback);
    }
}
