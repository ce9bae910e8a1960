/*
 * Uploads images to Qiniu storage and turns each stored key into a download URL by adding cdnUrl
 * in front of it. A caller first gets an upload token through getQiNiuUploadToken, which serves a
 * cached token from preferences or asks the app's HTTP layer for a new one. The caller then passes
 * that token to one of the uploadFile overloads. Single uploads build a fresh UploadManager on
 * every call, while the list upload reuses one kept in the lazily created singleton. setServer and
 * releaseCDNQiNiu drop that manager so it is rebuilt for the current host, and the server settings
 * are static, shared by every caller.
 */
package com.calvolio.andr.corelib.external.qiniu;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDResultStringResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件描述：七牛API
 */
public class WDCdnQiNiuUtil {
    /**
     * Created lazily by getInstance; the static setServer and releaseCDNQiNiu reach into it to
     * clear its fields.
     */
    private static WDCdnQiNiuUtil _instances;
    /**
     * Used only by the list upload; null means the next list upload rebuilds it from the current
     * uploadHost.
     */
    private UploadManager uploadManager;
    private volatile UploadOptions options;
    private Context mContext;
    // Where uploads go and images are served; unset, the SDK finds Qiniu's zone and images come
    // from the CDN. setServer points both at another server, such as one on this machine.
    private static String uploadHost;
    private static String cdnUrl = "https://image1.cdn.example/";

    private WDCdnQiNiuUtil() {
    }

    /**
     * Takes effect for every later upload; an empty host returns uploads to the SDK's default zone
     * lookup.
     */
    public static void setServer(String host, String url) {
        uploadHost = host;
        cdnUrl = url;
        // The shared manager was built for the old server.
        if (_instances != null) {
            _instances.uploadManager = null;
        }
    }

    private static UploadManager newUploadManager() {
        // A null or empty host gives the SDK defaults; otherwise every upload goes to the single
        // given host over plain HTTP.
        if (TextUtils.isEmpty(uploadHost)) {
            return new UploadManager();
        }
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{uploadHost})).useHttps(false).build());
    }

    public static WDCdnQiNiuUtil getInstance() {
        if (_instances == null) {
            _instances = new WDCdnQiNiuUtil();
        }
        return _instances;
    }

    /**
     * 注销
     */
    public static void releaseCDNQiNiu() {
        if (_instances != null) {
            _instances.mContext = null;
            _instances.uploadManager = null;
            _instances.options = null;
        }
    }

    /**
     * 获取Token
     */
    public void getQiNiuUploadToken(final IQiNiuTokenCallback callback) {
        String token = WDPreferenceUtils.getQiNiuTokenFromShared();
        long expired = WDPreferenceUtils.getQiNiuTokenExpiredFromShared();
        // The cached token is reused only while it stays valid for more than one more day
        if (!TextUtils.isEmpty(token) && expired - 86400000 > System.currentTimeMillis() && callback != null) {
            callback.onSuccess(token);
            return;
        }
        // Tells the server whether the cached expiry falls within a day: an expiry at now+12h
        // gives true, now+2 days gives false.
        boolean renew = expired - 86400000 <= System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        // userId is sent only when someone is logged in.
        String userId = WDApplication.getInstance().getLoginUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("refresh", String.valueOf(renew));
        WDMainHttp.getInstance().getQiNiuToken(params, new Callback<WDResultStringResponse>() {
            @Override
            public void onResponse(Call<WDResultStringResponse> call, Response<WDResultStringResponse> response) {
                // The token counts as valid only with an HTTP 2xx, a body, code 200, the success
                // flag and a non-empty result, and only then is it cached. A body that fails these
                // checks reports its codemsg; a missing body or a non-2xx status reports the HTTP
                // message.
                if (response.isSuccessful()) {
                    WDResultStringResponse rootResponse = response.body();
                    if (rootResponse != null) {
                        String token = rootResponse.result;
                        if (rootResponse.code == 200 && rootResponse.success &&
                                !TextUtils.isEmpty(token)) {
                            WDPreferenceUtils.setQiNiuTokenFromShared(token);
                            if (callback != null) {
                                callback.onSuccess(token);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure("token:" + rootResponse.codemsg);
                            }
                        }
                        // Stops a handled body from also reaching the generic failure report
                        // below.
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailure("token:" + response.message());
                }
            }

            @Override
            public void onFailure(Call<WDResultStringResponse> call, Throwable t) {
                // Network or parsing failures all report the same fixed message, without the
                // Throwable's details.
                if (callback != null) {
                    callback.onFailure("token:onFailure");
                }
            }
        });
    }

    /**
     * 单次上传一张照片
     *
     * @param data     The data to upload.
     * @param key      The key to uniquely identify the file, or null for auto-generated key.
     * @param token    The upload token.
     * @param callback The callback, may be null.
     */
    public void uploadFile(byte[] data, String key, String token, final IUploadFileQiNiuCompleteCallback callback) {
        // Built anew from the current uploadHost, so a setServer call affects the very next single
        // upload.
        UploadManager uploadManager = newUploadManager();
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (callback != null) {
                    // The URL is built from the SDK's key even when info reports a failure, so
                    // callers must check info themselves.
                    String url = cdnUrl + key;
                    callback.complete(url, info, response);
                }
            }
        }, null);
    }

    /**
     * 单次上传一张照片
     *
     * @param data     The file to upload.
     * @param key      The key to uniquely identify the file, or null for auto-generated key.
     * @param token    The upload token.
     * @param callback The callback, may be null.
     */
    public void uploadFile(File data, String key, String token, final IUploadFileQiNiuCompleteCallback callback) {
        UploadManager uploadManager = newUploadManager();
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (callback != null) {
                    String url = cdnUrl + key;
                    callback.complete(url, info, response);
                }
            }
        }, null);
    }

    /**
     * 多次上传图片的回调
     */
    public interface IUploadMoreFileQiNiuCompleteCallback {
        /**
         * The three lists share indices, with one entry per successful upload; key holds full
         * URLs, not storage keys.
         */
        public void complete(List<String> key, List<ResponseInfo> info, List<JSONObject> response);
    }

    /**
     * 多次上传照片
     */
    public void uploadFile(final List<File> files, final List<String> fileKeys, final String token, final IUploadMoreFileQiNiuCompleteCallback iUploadMoreFileQiNiuCompleteCallback) {
        // Null, empty or unequal-length lists return at once, and the callback is never called.
        if (files == null || files.size() == 0 || fileKeys == null || fileKeys.size() == 0 || files.size() != fileKeys.size()) {
            return;
        }

        if (uploadManager == null) {
            uploadManager = newUploadManager();
        }
        final List<String> keys = new ArrayList<>();
        final List<ResponseInfo> rinfos = new ArrayList<>();
        final List<JSONObject> responses = new ArrayList<>();
        // A one-element array lets the anonymous handlers update a count that belongs only to this
        // call.
        final int[] done = {0};
        for (int i = 0; i < files.size(); i++) {
            uploadManager.put(files.get(i), fileKeys.get(i), token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    done[0]++;
                    // A failed upload still counts toward done but is left out of the lists, so
                    // with 3 files and one failure the callback gets 2 URLs.
                    if (info.isOK()) {
                        String url = cdnUrl + key;
                        keys.add(url);
                        rinfos.add(info);
                        responses.add(response);
                    }
                    // The callback fires after the last completion of this batch; each batch
                    // keeps its own count.
                    if (done[0] == files.size()) {
                        iUploadMoreFileQiNiuCompleteCallback.complete(keys, rinfos, responses);
                    }
                }
            }, null);
        }
    }

    public interface IUploadFileQiNiuCompleteCallback {
        /**
         * key receives the full CDN URL, not the storage key.
         */
        public void complete(String key, ResponseInfo info, JSONObject response);
    }

    public interface IQiNiuTokenCallback {
        public void onSuccess(String token);

        /**
         * From getQiNiuUploadToken, msg always starts with "token:".
         */
        public void onFailure(String msg);
    }
}
