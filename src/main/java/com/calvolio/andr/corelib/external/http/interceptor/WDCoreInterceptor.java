/*
 * OkHttp interceptor that adds a fixed header set to every request and logs the request and
 * response. The header map is filled once in the constructor, so the access token, network type,
 * language and the other values are captured when the interceptor is created. A token that changes
 * later is not sent until a new interceptor is built. intercept copies the current request, adds
 * every stored header, proceeds down the chain, logs the status code and both messages, and
 * returns the response unchanged.
 */
package com.calvolio.andr.corelib.external.http.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.external.http.constants.WDHttpConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNetwork;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * write token中的信息到Http Header中
 */
public class WDCoreInterceptor implements Interceptor {

    private static final String TAG = "WDCoreInterceptor";

    private Map<String, String> headers = new HashMap<>();

    /**
     * getUserInfo must return a non-null object here, or reading accessToken throws.
     */
    public WDCoreInterceptor() {
        WDUserBasicDetailInfo userDetailInfo = WDApplication.getInstance().getUserInfo();
        // The token header is added only when a token exists, so signed-out requests carry no
        // token header at all.
        if (!TextUtils.isEmpty(userDetailInfo.accessToken)) {
            headers.put(WDHttpConstants.TOKEN_HEADER, userDetailInfo.accessToken);
        }
        headers.put("Accept-Language", WDCommonUtil.getUILanCode());
        headers.put("A-Token-Prefix", "N");
        // Produces a value shaped like "Scan/<version> (<model>;ANDROID <sdk>;Build 21;Network
        // <type>;Market <source>;TimeZone <zone>;<deviceId>)".
        headers.put("User-Agent", "Scan/" + WDAppInfo.getVersionName(WDApplication.getApp()) + " ("
                + Build.MODEL + ";ANDROID " + Build.VERSION.SDK_INT + ";Build "
                + 21 + ";Network " + WDNetwork.getNetworkType(WDApplication.getApp())
                + ";Market " + WDApplication.getInstance().getmUtmSource()
                + ";TimeZone " + WDDateFormatUtils.getTimeZoneWithSecond() + ";" + WDCommonUtil
                .getPhoneDeviceId() + ")");
    }


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        // addHeader appends rather than replaces, so a header with the same name already on the
        // request is kept alongside the added one.
        if (null != headers && headers.size() > 0) {
            for (String keyHeader : headers.keySet()) {
                builder.addHeader(keyHeader, headers.get(keyHeader));
            }
        }
        Request request = builder.build();
        Response response = chain.proceed(request);

        WDL.d(TAG, "response.code =" + response.code());
        WDL.d(TAG, "----Request----\n" + request.toString());
        WDL.d(TAG, "----Response----\n" + response.toString());

        return response;
    }
}
