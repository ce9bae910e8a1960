/*
 * Static helpers used across the app: they format counts, durations, addresses and language names,
 * build GradientDrawable backgrounds, load and cache avatar and picture bitmaps, and merge server
 * configs and user profiles into the in-memory objects held by WDApplication. Most shared state
 * lives outside the class, in WDApplication's user and config objects and in WDPreferenceUtils;
 * the save methods write both so they stay in step. Log reporting scans a log directory, starts an
 * upload of each matching file through WDCdnQiNiuUtil under a generated CDN name, and reports the
 * planned URLs through WDMainHttp. Work moves between threads through
 * WDApplication.post2WorkRunnable and post2UIRunnable. The class itself keeps only a shared click
 * timestamp and a lock that serializes token refreshes.
 */
package com.calvolio.andr.corelib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDSystemConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.request.WDPostLogRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderWithLRC;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.iprovider.WDPoMainIProvider;
import com.calvolio.andr.corelib.log.WDUncaughtExceptionHandler;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDToastUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * common util
 */
public class WDCommonUtil {
    private static final String TAG = "WDCommonUtil";
    /**
     * Timestamp of the last click that isNotFastDoubleClick accepted. There is one static value
     * for all callers, so a fast tap on one button also blocks a tap on a different button inside
     * the window.
     */
    private static long lastClickTime;
    /**
     * Shared by every postRefreshLogin run, so only one expiry check and refresh sequence runs at
     * a time. A waiting caller then re-reads the expiry that the previous holder may already have
     * updated.
     */
    static Lock lock = new ReentrantLock();

    /**
     * check net work
     * @return true-available
     */
    public static boolean checkNetwork() {
        // Starts false, so a missing connectivity service, no active network or any exception all
        // report no network.
        boolean isNetWorkAvailable = false;
        try {
            ConnectivityManager mgr = (ConnectivityManager) WDApplication.getApp()
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the result stays false; otherwise the active network's
            // isAvailable flag decides.
            if (mgr.getActiveNetworkInfo() != null) {
                isNetWorkAvailable = mgr.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
        return isNetWorkAvailable;
    }

    public static String formateMinToDay(Context context, int durSeconds) {
        // Thresholds are in minutes. Under 60 the value is shown with the minutes string. Under
        // 1440 (24 × 60) it is divided by 60 and shown as hours. Anything larger is divided by 60
        // and then by 24 and shown as days. Zero and negative values show as 0 minutes.
        if (durSeconds <= 0) {
            return 0 + context.getString(R.string.wd_minutes);
        } else if (durSeconds < 60) {
            return durSeconds + context.getString(R.string.wd_minutes);
        } else if (durSeconds < 60 * 24) { // < 24hours
            // Example: 90 is divided as 90 / 60 with scale 1, giving 1.5, which is followed by the
            // hours string.
            double dur = WDCoinUtils.getDoubleAfterDivide(String.valueOf(durSeconds), "60", 1);
            return dur + context.getString(R.string.wd_hours);
        } else {
            // Two successive divisions, each passing the previous double back through
            // String.valueOf. For example, 2880 becomes 48.0 after the first division and 2.0
            // after the second, and the days string is appended.
            double dur = WDCoinUtils.getDoubleAfterDivide(String.valueOf(durSeconds), "60", 1);
            dur = WDCoinUtils.getDoubleAfterDivide(String.valueOf(dur), "24", 1);
            return dur + context.getString(R.string.wd_days);
        }
    }

    public static String formateNumber(int number) {
        // Non-positive input shows 0 and values under 1000 are printed as they are. Larger values
        // are divided by 1000 with scale 1, formatted by WDCoinUtils.doubleTrans and suffixed with
        // k; for example, 2500 gives the quotient 2.5 before formatting.
        if (number <= 0) {
            return 0 + "";
        } else if (number < 1000) {
            return number + "";
        } else {
            double dur = WDCoinUtils.getDoubleAfterDivide(String.valueOf(number), "1000", 1);
            return WDCoinUtils.doubleTrans(dur) + "k";
        }
    }

    public static String getAddress(WDIdentify first, WDIdentify second, WDIdentify third) {
        // The first part is required: without its display text the result is empty, even when
        // later parts exist. Later parts are joined with a middle dot (U+00B7). Each one is
        // included only when its id is non-empty, but its display text is what gets appended. For
        // example, first "A", a null second and third "C" give "A·C".
        if (first == null || TextUtils.isEmpty(first.display)) {
            return "";
        }
        StringBuffer address = new StringBuffer();
        address.append(first.display);
        if (second != null && !TextUtils.isEmpty(second.id)) {
            address.append("\u00b7");
            address.append(second.display);
        }
        if (third != null && !TextUtils.isEmpty(third.id)) {
            address.append("\u00b7");
            address.append(third.display);
        }
        return address.toString();
    }

    public static String getAddress(String first, String second, String third) {
        // Same joining rule for plain strings. An empty first part yields an empty result, and
        // empty second or third parts are skipped, so ("A", "", "C") gives "A·C".
        if (TextUtils.isEmpty(first)) {
            return "";
        }
        StringBuffer address = new StringBuffer();
        address.append(first);
        if (!TextUtils.isEmpty(second)) {
            address.append("\u00b7");
            address.append(second);
        }
        if (!TextUtils.isEmpty(third)) {
            address.append("\u00b7");
            address.append(third);
        }
        return address.toString();
    }

    public static int getByteLengthByGBK(String target) {
        // Counts bytes in the GBK encoding, where ASCII characters take one byte and Chinese
        // characters two. Null or empty input gives 0.
        byte[] buffer = null;
        int length = 0;
        if (!TextUtils.isEmpty(target)) {
            try {
                buffer = target.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            // If encoding failed, the buffer stays null and the character count is returned
            // instead, so the method never throws for a non-empty string.
            if (buffer != null) {
                length = buffer.length;
            } else {
                length = target.length();
            }
        }
        return length;
    }

    public static String getLngDisplayByLngId(Context context, String lngId) {
        // Maps the nine language ids that getUILanCode can return to localized display names.
        // Matching here is case-sensitive, unlike the locale-code matching in getUILanCode. Any
        // other id, including null, is returned unchanged.
        if ("Chinese".equals(lngId)) {
            return context.getString(R.string.wd_chinese);
        } else if ("English".equals(lngId)) {
            return context.getString(R.string.wd_english);
        } else if ("Japanese".equals(lngId)) {
            return context.getString(R.string.wd_japanese);
        } else if ("Korean".equals(lngId)) {
            return context.getString(R.string.wd_korean);
        } else if ("Spanish".equals(lngId)) {
            return context.getString(R.string.wd_spanish);
        } else if ("Russian".equals(lngId)) {
            return context.getString(R.string.wd_russian);
        } else if ("Vietnamese".equals(lngId)) {
            return context.getString(R.string.wd_vietnamese);
        } else if ("French".equals(lngId)) {
            return context.getString(R.string.wd_french);
        } else if ("German".equals(lngId)) {
            return context.getString(R.string.wd_german);
        }
        return lngId;
    }

    public static Bitmap getLoginUserHead(String userId) {
        // Reads the file named avatar from the per-user directory that saveLoginUserHead writes
        // to. When that file is absent or unreadable (null bitmap), the generic default face from
        // getUserDefaultHeadByGender2 is returned instead.
        Bitmap response = WDFileUtil.getBitmap(WDFileContants.getLoginUserFilePath(userId) + "avatar");
        if (response == null) {
            return getUserDefaultHeadByGender2(WDApplication.getApp());
        }
        return response;
    }

    public static Map<String, String> getMapForJson(String jsonStr) {
        JSONObject jsonObject;
        // Empty input returns null, and so does any parse failure, so callers must handle null
        // rather than an empty map.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            jsonObject = new JSONObject(jsonStr);

            Iterator<String> keyIter = jsonObject.keys();
            String key;
            String value;
            Map<String, String> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                // Every value is cast to String. A number, boolean, nested object or JSON null
                // makes the cast throw; that is caught below, and the whole result becomes null
                // rather than that key being skipped.
                value = (String) jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
            WDL.e(TAG, "getMapForJson Exception:", e);
        }
        return null;
    }

    public static String getPhoneDeviceId() {
        // Returns what storeUserPhoneDeviceId saved under phonedeviceid, or the literal andr_id
        // when nothing has been stored, for example when the phone-state permission was missing.
        // listLogInfos puts this value into the CDN file names it builds.
        return WDPreferenceUtils.getPrefString("phonedeviceid", "andr_id");
    }

    // 从SD卡上加载 若是没有找到 则会从加载本地数据
    public static void getPicFromSDCard(final Context mContext, final String netPath, final
    ImageView img, int... drawableId) {
        // Optional vararg: its first element is the fallback drawable shown when no bitmap is
        // found. Without it, wd_default_empty is used.
        final int dfResId;
        if (drawableId != null && drawableId.length > 0) {
            dfResId = drawableId[0];
        } else {
            dfResId = R.drawable.wd_default_empty;
        }

        // The bitmap returned here is applied at once below. The listener applies the same sizing
        // rules to the bitmap it is handed, or shows the fallback drawable when that bitmap is
        // null. Both paths size the view from the bitmap's pixel width.
        final Bitmap bitmap = WDImageLoaderWithLRC.getInstance().getImageFromSDCard(netPath, img,
                new WDImageLoaderWithLRC.onImageLoaderListener() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
                        // A null view in the listener skips all work, so neither the size nor the
                        // image is touched.
                        if (imageView != null) {

                            if (bitmap != null) {
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                int dWidth = bitmap.getWidth();
                                int dHeight = bitmap.getHeight();
                                if (dWidth > 0 && dHeight > 0) {
                                    // Sizing in dp, based on pixel width. Between 60 and 120 the
                                    // pixel size is reused as dp. Below 60 the view becomes a 60
                                    // dp square. Above 120 it becomes 120 dp wide, with the height
                                    // scaled by the aspect ratio. A width of exactly 60 or 120
                                    // matches no branch and keeps the current layout size.
                                    if (dWidth < 120 && dWidth > 60) {
                                        params.width = WDDensityUtil.getInstance(mContext)
                                                .dip2px(dWidth);
                                        params.height = WDDensityUtil.getInstance(mContext)
                                                .dip2px(dHeight);
                                    } else if (dWidth < 60) {
                                        params.width = WDDensityUtil.getInstance(mContext)
                                                .dip2px(60f);
                                        params.height = WDDensityUtil.getInstance(mContext)
                                                .dip2px(60f);
                                    } else if (dWidth > 120) {
                                        params.width = WDDensityUtil.getInstance(mContext)
                                                .dip2px(120f);
                                        // Example: a 240 x 180 bitmap gives 120 dp wide and 180 /
                                        // 240 × 120 = 90 dp high. The float cast keeps integer
                                        // division from truncating the ratio to 0.
                                        params.height = WDDensityUtil.getInstance(mContext)
                                                .dip2px(dHeight / (float) dWidth * 120f);
                                    }
                                    imageView.setLayoutParams(params);
                                }

                                imageView.setImageBitmap(bitmap);

                            } else {
                                imageView.setImageBitmap(WDBitmapUtil.getBitMapByResId(mContext
                                        .getApplicationContext(), dfResId));
                            }

                        }
                    }
                });
        // Same sizing as the listener, for a bitmap available right away. For example, a 40 px
        // wide bitmap becomes a 60 x 60 dp square whatever its height.
        if (bitmap != null) {
            ViewGroup.LayoutParams params = img.getLayoutParams();
            int dWidth = bitmap.getWidth();
            int dHeight = bitmap.getHeight();
            if (dWidth > 0 && dHeight > 0) {
                if (dWidth < 120 && dWidth > 60) {
                    params.width = WDDensityUtil.getInstance(mContext).dip2px(dWidth);
                    params.height = WDDensityUtil.getInstance(mContext).dip2px(dHeight);
                } else if (dWidth < 60) {
                    params.width = WDDensityUtil.getInstance(mContext).dip2px(60f);
                    params.height = WDDensityUtil.getInstance(mContext).dip2px(60f);
                } else if (dWidth > 120) {
                    params.width = WDDensityUtil.getInstance(mContext).dip2px(120f);
                    params.height = WDDensityUtil.getInstance(mContext).dip2px(dHeight / (float)
                            dWidth * 120f);
                }
                img.setLayoutParams(params);
            }
            img.setImageBitmap(bitmap);
        } else {
            // No bitmap is available, so the fallback drawable is decoded with the application
            // context and shown.
            Bitmap bmDefault = WDBitmapUtil.getBitMapByResId(mContext.getApplicationContext(),
                    dfResId);
            img.setImageBitmap(bmDefault);
        }
    }

    public static String getRequestTimeoutTips() {
        // Needs no Context argument because it reads the string through WDMainApp's application
        // context.
        return WDMainApp.getWDApp().getApplicationContext().getString(
                R.string.wd_request_timeout);
    }

    /**
     * Rectangle Background
     *
     * @param bgColor
     * @param frameColor
     * @param radius
     */
    public static GradientDrawable getShapeBackgroud(String bgColor, String frameColor, float
            radius) {
        // Empty colors fall back to the same light yellow for both fill and border. Any non-empty
        // value must be in a format Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
        // otherwise an IllegalArgumentException reaches the caller.
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#ffe289";
        }

        if (TextUtils.isEmpty(frameColor)) {
            frameColor = "#ffe289";
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // The border is 1 dp wide, and the radius argument is also treated as dp and converted to
        // pixels before it is applied.
        gd.setStroke(WDDensityUtil.getInstance(WDMainApp.getWDApp()).dip2px(1), Color
                .parseColor(frameColor));
        gd.setColor(Color.parseColor(bgColor));
        gd.setCornerRadius(WDDensityUtil.getInstance(WDApplication.getApp()).dip2px(radius));
        return gd;
    }

    /**
     * Rectangle background and each Corner radius
     *
     * @param bgColor
     * @param frameColor
     */
    public static GradientDrawable getShapeBackgroudByRadii(String bgColor, String frameColor,
                                                            float topLeft,
                                                            float topRight, float bottomLeft, float
                                                                    bottomRight) {
        // Same color defaults and 1 dp border as getShapeBackgroud; only the corners are set
        // differently, one value per corner.
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#ffe289";
        }

        if (TextUtils.isEmpty(frameColor)) {
            frameColor = "#ffe289";
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(WDDensityUtil.getInstance(WDMainApp.getWDApp()).dip2px(1), Color
                .parseColor(frameColor));
        gd.setColor(Color.parseColor(bgColor));
        // GradientDrawable takes eight values, an x and a y radius for each corner, so each
        // argument appears twice. Unlike getShapeBackgroud, these radii are applied as raw pixels
        // with no dip2px conversion.
        float[] radius = {topLeft, topLeft, topRight, topRight, bottomLeft, bottomLeft,
                bottomRight, bottomRight};
        gd.setCornerRadii(radius);
        return gd;
    }

    public static GradientDrawable getShapeBgAndJianbian(float cornerRadius, int[] jianbianColor,
                                                         GradientDrawable.Orientation direction) {
        // A rounded rectangle with a linear gradient. The corner radius is given in dp, the colors
        // run in array order along the given orientation, and setColors needs at least two colors.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(WDDensityUtil.getInstance(WDApplication.getApp()).dip2px(cornerRadius));
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT); // 设置渐变类型
        gd.setOrientation(direction);
        gd.setColors(jianbianColor);
        return gd;
    }

    public static GradientDrawable getShapeBgAndXuxian(int color) {
        // Only a dashed border is set, with no fill color: stroke width 1 px, dashes 4 px long
        // with 4 px gaps, all in raw pixels rather than dp.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, color, 4, 4); //虚线(横线长度4,缝隙长度4)
        return gd;
    }

    public static void getSystemConfigs() {
        // Offline, the request is skipped and the configs loaded earlier stay in place.
        if (!checkNetwork()) {
            return ;
        }
        WDMainHttp.getInstance().getSystemConfigs(new Callback<WDSystemConfigsResponse>() {
            @Override
            public void onResponse(final Call<WDSystemConfigsResponse> call, final Response<WDSystemConfigsResponse> response) {
                // The Retrofit callback body moves to the worker thread, so merging, the optional
                // update prompt and the preference write in initSystemConfigsInfoList all run
                // there. Only an HTTP success whose body has code 200 is applied; every other
                // response is dropped without a log.
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.isSuccessful()) {
                                WDSystemConfigsResponse systemConfigsResponse = response.body();
                                if (systemConfigsResponse != null && systemConfigsResponse.code == 200) {
                                    initSystemConfigsInfoList(systemConfigsResponse.result);
                                }
                            }
                        } catch (Exception e) {
                            WDL.e(TAG, "run: getSystemConfigs", e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<WDSystemConfigsResponse> call, Throwable t) {
                // Transport failures are only logged and are not retried.
                WDL.e(TAG, "getSystemConfigs-onFailure: ", t);
            }
        });
    }

    public static String getTimeTypeByLanguage(long seconds) {
        // The timestamp goes through WDDateFormatUtils.getTimestampToMsec and is then formatted as
        // year/month/day in the device's default time zone. The pattern is the same whatever the
        // language.
        long mseconds = WDDateFormatUtils.getTimestampToMsec(seconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new java.util.Date(mseconds);
        String strTime = sdf.format(date);
        return strTime;
    }
    /**
     * get current lang code
     *
     * @return
     */
    public static String getUILanCode() {
        // Precedence: the user's saved currentLanguage comes first, then the app locale from
        // WDMultiLngUtil, then English. getUserInfo must return non-null, because its field is
        // read without a check.
        WDApplication application = WDApplication.getInstance();
        WDUserBasicDetailInfo userDetail = application.getUserInfo();
        String lanCode = "English";
        // get lancode from user profile
        if (!TextUtils.isEmpty(userDetail.currentLanguage)) {
            WDL.d(TAG, "common current lanCode=" + userDetail.currentLanguage);
            return userDetail.currentLanguage;
        }

        Locale current = WDMultiLngUtil.getLngLocale();
        if (current != null) {
            String language = current.getLanguage();
            WDL.d(TAG, "common locale=" + language);
            if (!TextUtils.isEmpty(language)) {
                // Only the locale's language code counts, compared case-insensitively, so zh_TW
                // and zh_CN both map to Chinese. Any unlisted code, including en, keeps the
                // English default.
                if (language.equalsIgnoreCase("zh")) {
                    lanCode = "Chinese";
                } else if (language.equalsIgnoreCase("ja")) {
                    lanCode = "Japanese";
                } else if (language.equalsIgnoreCase("ko")) {
                    lanCode = "Korean";
                } else if (language.equalsIgnoreCase("es")) {
                    lanCode = "Spanish";
                } else if (language.equalsIgnoreCase("vi")) {
                    lanCode = "Vietnamese";
                } else if (language.equalsIgnoreCase("ru")) {
                    lanCode = "Russian";
                } else if (language.equalsIgnoreCase("fr")) {
                    lanCode = "French";
                } else if (language.equalsIgnoreCase("de")) {
                    lanCode = "German";
                }
            }
        }
        return lanCode;
    }

    public static void getUPic(Context context, String fid,
                               ImageView out_img, String... userSex) {
        // The default face depends on the first sex argument. Exactly Male or Female
        // (case-sensitive) select the gendered images; anything else, or no argument, keeps
        // wd_def_face_2.
        int dfResId = R.drawable.wd_def_face_2;
        if (userSex != null && userSex.length > 0) {
            if (TextUtils.equals(userSex[0], "Male")) {
                dfResId = R.drawable.wd_default_face_male;
            } else if (TextUtils.equals(userSex[0], "Female")) {
                dfResId = R.drawable.wd_default_face_female;
            }
        }

        // The id is used as the image URL, with a query appended that asks the image service for a
        // 300 x 300 thumbnail; dfResId is handed to the loader's default options.
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(out_img,
                fid + "?imageMogr2/thumbnail/300x300", dfResId));
    }

    //获取用户默认头像
    public static Bitmap getUserDefaultHeadByGender2(Context context, int... dfResId) {
        // The first pass with inJustDecodeBounds reads only the image size and returns no bitmap;
        // the second pass below does the real decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        int defaultResId;
        // The optional vararg picks the drawable; without it, the generic face wd_def_face_2 is
        // used.
        if (dfResId != null && dfResId.length > 0) {
            defaultResId = dfResId[0];
        } else {
            defaultResId = R.drawable.wd_def_face_2;
        }

        BitmapFactory.decodeResource(context.getResources(), defaultResId, opts);
        // A sample size of 1 decodes at full resolution. RGB_565 stores 2 bytes per pixel instead
        // of 4 and drops the alpha channel, so transparent areas of the drawable come out opaque.
        opts.inSampleSize = 1;

        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap tmpBitmap = BitmapFactory.decodeResource(context.getResources(), defaultResId, opts);

        return tmpBitmap;
    }

    public static void initExceptionUserInfo() {
        // Gives the crash handler identity details, with placeholders so that none is empty: uid
        // -1 when logged out, and no_name when there is no nickname.
        String uid = WDApplication.getInstance().getLoginUserId();
        if (TextUtils.isEmpty(uid)) {
            uid = "-1";
        }
        String name = WDApplication.getInstance().getUserInfo().userNickName;
        if (TextUtils.isEmpty(name)) {
            name = "no_name";
        }
        // Account choice: email when present, otherwise mobile, and when both are empty the text
        // no_acc= followed by the name. For example, an empty email with mobile 123 gives 123.
        String acc = "";
        if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().email)
                && TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().mobile)) {
            acc = "no_acc=" + name;
        } else if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().email)) {
            acc = WDApplication.getInstance().getUserInfo().mobile;
        } else {
            acc = WDApplication.getInstance().getUserInfo().email;
        }

        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(acc)) {
            WDUncaughtExceptionHandler.getInstance().initUserInfo(uid, name, acc);
        }
    }

    public static void initSystemConfigsInfoList(List<WDSystemConfigsResponse.StemConfigsInfo> sysConfigsInfoList) {

        // Updates the application's existing configs object in place and then persists it. A null
        // configs object, a null list or an empty list leaves everything untouched and does not
        // set the loaded flag.
        WDSystemConfigsInfo systemConfigsInfo = WDApplication.getInstance().getConfigsInfo();

        if (systemConfigsInfo == null || sysConfigsInfoList == null || sysConfigsInfoList.size() <= 0) {
            return;
        }

        // The loaded flag is set before the loop, so it is true even when no id in the list
        // matches a known key.
        WDAppConfigsInfo.getInstance().setIs_loaded_systemconfigs(true);

        //传递字段
        for (int i = 0; i < sysConfigsInfoList.size(); i++) {
            WDSystemConfigsResponse.StemConfigsInfo sysConfigsInfo = sysConfigsInfoList.get(i);
            // Ids are matched case-insensitively and unknown ids are ignored. When an id repeats,
            // the last value wins, because each match overwrites the field.
            if ("android_auto_check_for_update".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.android_auto_check_for_update = sysConfigsInfo.value;
            } else if ("n_android_latest_version".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.n_android_latest_version = sysConfigsInfo.value;
            } else if ("android_need_third_login".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.android_need_third_login = sysConfigsInfo.value;
            } else if ("enable_ping".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.enable_ping = sysConfigsInfo.value;
            } else if ("n_min_compatible_version_android".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.n_min_compatible_version_android = sysConfigsInfo.value;
                // Each time this id is present, the main module's service is looked up through
                // ARouter by its path and asked to show the update prompt; a null service skips
                // the prompt. This runs on the calling thread, which is the worker thread when
                // called from getSystemConfigs.
                WDPoMainIProvider service = (WDPoMainIProvider)ARouter.getInstance().build("/po/mainatyipro").navigation();
                if (service != null) {
                    service.showUpdata("", WDApplication.getApp().getApplicationContext());
                }
            } else if ("service_exception_time_out".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.service_exception_time_out = sysConfigsInfo.value;
            } else if ("service_heartbeet_frequency".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.service_heartbeet_frequency = sysConfigsInfo.value;
            } else if ("service_miss_heartbeet_as_exception".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.service_miss_heartbeet_as_exception = sysConfigsInfo.value;
            } else if ("html_qrcode_commom_url".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.html_qrcode_commom_url = sysConfigsInfo.value;
            } else if ("popcoin_instructions_url".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.popcoin_instructions_url = sysConfigsInfo.value;
            } else if ("otp_dynamic_code".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.otp_dynamic_code = sysConfigsInfo.value;
            } else if ("popon_android_loading_page_zh_ad".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.popon_android_loading_page_zh_ad = sysConfigsInfo.value;
            } else if ("popon_android_loading_page_en_ad".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.popon_android_loading_page_en_ad = sysConfigsInfo.value;
            } else if ("user_account_destory_contact".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.user_account_destory_contact = sysConfigsInfo.value;
            } else if ("popon_official_uid".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.popon_official_uid = sysConfigsInfo.value;
            } else if ("scan_book_guide_desc_text".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.scan_book_guide_desc_text = sysConfigsInfo.value;
            } else if ("scan_book_guide_desc_url".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.scan_book_guide_desc_url = sysConfigsInfo.value;
            } else if ("popon_isbn_wish_notice".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.popon_isbn_wish_notice = sysConfigsInfo.value;
            } else if ("popon_vip_buy_notify".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.popon_vip_buy_notify = sysConfigsInfo.value;
            } else if ("scan_points_mall_url".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.scan_points_mall_url = sysConfigsInfo.value;
            } else if ("scan_points_mall_switch".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.scan_points_mall_switch = sysConfigsInfo.value;
            } else if ("scan_invite_activity_url".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.scan_invite_activity_url = sysConfigsInfo.value;
            } else if ("scan_parent_pay_url".equalsIgnoreCase(sysConfigsInfo.id)) {
                systemConfigsInfo.scan_parent_pay_url = sysConfigsInfo.value;
            }
        }
        // The whole merged object is serialized, so fields the server did not send keep their
        // earlier values in both memory and preferences.
        Gson gson = new Gson();
        String infoJsonStr = gson.toJson(systemConfigsInfo);
        saveSystemConfigsInfo(infoJsonStr, systemConfigsInfo);
    }

    public static boolean isInMainThread() {
        // Compares the current thread's Looper with the main Looper. A background thread without a
        // Looper gets null and so returns false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNotFastDoubleClick(long... intervalMillisecond) {
        // The default window is 800 ms; the first vararg overrides it.
        long MIN_CLICK_DELAY_TIME = 800;
        if (intervalMillisecond != null && intervalMillisecond.length > 0) {
            MIN_CLICK_DELAY_TIME = intervalMillisecond[0];
        }
        long currentTime = System.currentTimeMillis();

        long time = currentTime - lastClickTime;
        // Example with an 800 ms window: if a click was accepted at t, a click at t+500 is
        // rejected and a click at t+900 is accepted. Rejected clicks do not move lastClickTime, so
        // the window counts from the last accepted click. A zero or negative gap, as after the
        // clock is set back, is accepted.
        if (0 < time && time < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    public static boolean isTokenExpired() {
        WDApplication application = WDApplication.getInstance();
        WDUserBasicDetailInfo userInfo = application.getUserInfo();
        // The expiry is compared with System.currentTimeMillis, so it is an epoch time in
        // milliseconds. Zero or negative means no expiry is known, and the token counts as valid.
        long expriedTimeLimit = userInfo.tokenExpiresnIn;
        if (expriedTimeLimit <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        // The token counts as expired one day (86,400,000 ms) early. With expiry at E, a check at
        // E minus 23 hours returns true and one at E minus 25 hours returns false.
        if ((now > expriedTimeLimit - 86400000L)) { //距过期不足1天
            return true;
        } else {
            return false;
        }
    }

    private static List<LogInfo> listFileByFileFormat(String path, String postfix, String
            target_id) {
        // Lists the entries in the directory whose names end with postfix. Returns null when the
        // directory is missing or nothing matches; otherwise returns what listLogInfos builds,
        // which also starts each file's upload.
        File file = WDFileUtil.getFile(path);
        if (file == null || !file.exists()) {
            return null;
        }
        LogFileFilterByLastName filter = new LogFileFilterByLastName(postfix);
        File[] files = file.listFiles(filter);
        if (files == null || files.length <= 0) {
            return null;
        }
        List<LogInfo> listFiles = listLogInfos(files, target_id);
        return listFiles;
    }

    private static List<LogInfo> listFileByFileName(String path, String name, String target_id) {
        // Same as listFileByFileFormat, except that files are matched by a substring of their
        // name.
        File file = WDFileUtil.getFile(path);
        if (file == null || !file.exists()) {
            return null;
        }
        LogFileFilterByContainsName filter = new LogFileFilterByContainsName(name);
        File[] files = file.listFiles(filter);
        if (files == null || files.length <= 0) {
            return null;
        }
        List<LogInfo> listFiles = listLogInfos(files, target_id);
        return listFiles;
    }

    private static List<LogInfo> listLogInfos(File[] files, String target_id) {
        // For each regular file, this resolves a target id, starts an asynchronous upload under a
        // generated CDN name and records the planned CDN URL. Entries are added before the upload
        // finishes, whether or not it later succeeds.
        if (files == null || files.length == 0) {
            return null;
        }

        List<LogInfo> lists = new ArrayList<>();
        int number = 0;
        for (File file : files) {
            // The filters also accept directories, so they are dropped here, together with null
            // and vanished entries.
            if (file == null || !file.exists() || !file.isFile()) {
                continue;
            }
            // without a given target id, take it from the file name part after "_id_"
            String fileTargetId = null;
            // Example: in crash_id_42.log, _id_ is at index 5 and the last dot at 11, so
            // characters 9 to 10 give 42. A name that starts with _id_ or has no dot yields no id.
            if (TextUtils.isEmpty(target_id)) {
                String fileName = file.getName();
                if (!TextUtils.isEmpty(fileName) && fileName.indexOf("_id_") > 0 && fileName
                        .lastIndexOf(".") > 0) {
                    fileTargetId = fileName.substring(fileName.indexOf("_id_") + 4, fileName
                            .lastIndexOf("."));
                }
            }
            // A given target_id always takes priority over the file name. Files with no id from
            // either source are skipped and not uploaded.
            if (TextUtils.isEmpty(fileTargetId)) {
                fileTargetId = target_id;
            }
            if (TextUtils.isEmpty(fileTargetId)) {
                continue;
            }

            // The CDN name is the current time in ms, then the per-call counter, then _ and the
            // device id. The counter keeps names distinct when two files are handled in the same
            // millisecond, for example T0_dev and T1_dev for time T.
            String cdn_name = String.valueOf(System.currentTimeMillis()) + number + "_" +
                    getPhoneDeviceId();
            // The URL is a fixed CDN prefix plus the same name passed to putQiniu, so it points to
            // where the file will be once the upload completes.
            String pathCdn = "https://image1.cdn.example/" + cdn_name;
            putQiniu(file, cdn_name);

            LogInfo info = new LogInfo();
            info.fileCDNPath = pathCdn;
            info.targetId = fileTargetId;

            lists.add(info);

            number++;
        }
        return lists;
    }

    private static void postLogs(String _path, String _orderId, String _behavior, String
            _fileName, String lastName) {
        // Nothing is collected or uploaded unless the debug config enables log upload, and nothing
        // happens while offline.
        if (!WDDebugConfig.IS_UPDATE_LOG) return;
        try {
            if (!checkNetwork()) {
                return;
            }

            String uid = WDApplication.getInstance().getLoginUserId();

            // Default type, used for the LOG_RONG_BILL_PATH directory; each of the other
            // recognised directories overwrites it below.
            String post_type = "LOG_RECEIVEBILL_LOG";
            List<LogInfo> listFiles = null;
            // A non-empty _fileName selects files whose names contain it; otherwise lastName must
            // be non-empty and selects files whose names end with it. Crash and bill logs use the
            // logged-in user id as target, while the two LOG_AGORA directories pass null so each
            // id is read from its file name. Any other path returns without doing anything.
            if (!TextUtils.isEmpty(_fileName)) {
                if (WDFileContants.LOG_CRASH_PATH.equalsIgnoreCase(_path)) {
                    listFiles = listFileByFileName(_path, _fileName, uid);
                    post_type = "LOG_POP_CRASH";
                } else if (WDFileContants.LOG_AGORA_PATH.equalsIgnoreCase(_path)) {
                    listFiles = listFileByFileName(_path, _fileName, null);
                    post_type = "LOG_AGORA_LOG";
                } else if (WDFileContants.LOG_AGORA_SVR_PATH.equalsIgnoreCase(_path)) {
                    listFiles = listFileByFileName(_path, _fileName, null);
                    post_type = "LOG_SERVICE_LOG";
                } else if (WDFileContants.LOG_RONG_BILL_PATH.equalsIgnoreCase(_path)) {
                    listFiles = listFileByFileName(_path, _fileName, uid);
                } else {
                    return;
                }
            } else {
                if (TextUtils.isEmpty(lastName)) {
                    return;
                }
                if (WDFileContants.LOG_CRASH_PATH.equalsIgnoreCase(_path)) {
                    listFiles = listFileByFileFormat(_path, lastName, uid);
                    post_type = "LOG_POP_CRASH";
                } else if (WDFileContants.LOG_AGORA_PATH.equalsIgnoreCase(_path)) {
                    listFiles = listFileByFileFormat(_path, lastName, null);
                    post_type = "LOG_AGORA_LOG";
                } else if (WDFileContants.LOG_AGORA_SVR_PATH.equalsIgnoreCase(_path)) {
                    listFiles = listFileByFileFormat(_path, lastName, null);
                    post_type = "LOG_SERVICE_LOG";
                } else if (WDFileContants.LOG_RONG_BILL_PATH.equalsIgnoreCase(_path)) {
                    listFiles = listFileByFileFormat(_path, lastName, uid);
                } else {
                    return;
                }
            }
            // Null means a missing directory or no matching files; an empty list means every
            // matching file lacked a target id.
            if (listFiles == null) {
                return;
            }
            int number = listFiles.size();
            if (number == 0) {
                return;
            }
            // Crash and bill logs go in a single request that carries every file, and the
            // request's top-level targetId is the first entry's id.
            if (WDFileContants.LOG_CRASH_PATH.equalsIgnoreCase(_path) || WDFileContants
                    .LOG_RONG_BILL_PATH.equalsIgnoreCase(_path)) {
                List<WDPostLogRequest> listLogs = new ArrayList<WDPostLogRequest>();
                for (int i = 0; i < number; i++) {
                    LogInfo cur_info = listFiles.get(i);
                    WDPostLogRequest cur_req = new WDPostLogRequest();
                    cur_req.setType(post_type);
                    WDPostLogRequest.NewLogInfo req_info = new WDPostLogRequest.NewLogInfo();
                    req_info.setId(cur_info.targetId);
                    req_info.setException(_behavior);
                    req_info.setFile_path(cur_info.fileCDNPath);
                    req_info.setFrom_path(_orderId);
                    cur_req.setLog(req_info);
                    listLogs.add(cur_req);
                }
                Gson gson = new Gson();
                String result = gson.toJson(listLogs);

                // Form fields sent with the logs: the JSON log list, app version, SDK level,
                // device model, network type, platform, user id and target id.
                final Map<String, String> _params = new HashMap<>();
                _params.put("logs", result);//日志
                _params.put("appver", WDAppInfo.getVersionName(WDApplication.getApp()));//版本号
                _params.put("buildVer", Build.VERSION.SDK_INT + "");//系统API版本
                _params.put("mobileBrand", Build.MODEL);//手机型号
                _params.put("network", WDNetwork.getNetworkType(WDApplication.getApp()) + "");//网络
                _params.put("system", "ANDROID");
                _params.put("userId", uid);//用户id
                _params.put("targetId", listFiles.get(0).targetId);

                // The request is started from a UI-thread runnable, and its result is only logged.
                WDApplication.post2UIRunnable(new Runnable() {

                    @Override
                    public void run() {
                        WDMainHttp.getInstance().postLogs(_params, new
                                WDBaseCallback<WDBaseBeanJava>() {
                            @Override
                            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                                // A failed report is only logged. The local files were already
                                // handed to putQiniu and are deleted after their upload succeeds,
                                // whether or not this report arrives.
                                WDL.e(TAG, "postLogss Throwable:", t);
                            }

                            @Override
                            public void onResponseResult(Call<WDBaseBeanJava> call, final
                            Response<WDBaseBeanJava> response) {
                                if (response.isSuccessful()) {
                                    WDBaseBeanJava bean = response.body();
                                    if (bean != null && bean.code == 200) {
                                        WDL.i(TAG, "postLogs Success");
                                    }
                                }
                            }
                        });
                    }
                });
            } else if (WDFileContants.LOG_AGORA_PATH.equalsIgnoreCase(_path) || WDFileContants
                    .LOG_AGORA_SVR_PATH.equalsIgnoreCase(_path)) {
                // The two LOG_AGORA directories send one request per file instead, each with its
                // own targetId. The list is cleared and refilled for each file. This works because
                // each iteration serializes the list into result before the next clear, and the
                // runnable captures only the map.
                final List<WDPostLogRequest> listLogs = new ArrayList<WDPostLogRequest>();
                for (int i = 0; i < number; i++) {
                    LogInfo cur_info = listFiles.get(i);
                    WDPostLogRequest cur_req = new WDPostLogRequest();
                    cur_req.setType(post_type);
                    WDPostLogRequest.NewLogInfo req_info = new WDPostLogRequest.NewLogInfo();
                    req_info.setId(cur_info.targetId);
                    req_info.setException(_behavior);
                    req_info.setFile_path(cur_info.fileCDNPath);
                    req_info.setFrom_path(_orderId);
                    cur_req.setLog(req_info);
                    listLogs.clear();
                    listLogs.add(cur_req);
                    Gson gson = new Gson();
                    String result = gson.toJson(listLogs);

                    final Map<String, String> _params = new HashMap<>();
                    _params.put("logs", result);//日志
                    _params.put("appver", WDAppInfo.getVersionName(WDApplication.getApp()));//版本号
                    _params.put("buildVer", Build.VERSION.SDK_INT + "");//系统API版本
                    _params.put("mobileBrand", Build.MODEL);//手机型号
                    _params.put("network", WDNetwork.getNetworkType(WDApplication.getApp()) + "");//网络
                    _params.put("system", "ANDROID");
                    _params.put("userId", uid);//用户id
                    _params.put("targetId", cur_info.targetId);

                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            WDMainHttp.getInstance().postLogs(_params, new
                                    WDBaseCallback<WDBaseBeanJava>() {
                                @Override
                                public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                                    WDL.e(TAG, "postLogss Throwable:", t);
                                }

                                @Override
                                public void onResponseResult(Call<WDBaseBeanJava> call, final
                                Response<WDBaseBeanJava> response) {
                                    if (response.isSuccessful()) {
                                        WDBaseBeanJava bean = response.body();
                                        if (bean != null && bean.code == 200) {
                                            WDL.i(TAG, "postLogs Success");
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    public static void postMutiLogs(String _path, String _orderId, String _behavior, String
            _fileNameOrFormat) {
        // Batch form: the argument is a file-name ending, such as .log, matched against every file
        // in the directory.
        postLogs(_path, _orderId, _behavior, null, _fileNameOrFormat);
    }

    public static void postRefreshLogin(final IRefreshTokenCallBack iRefreshTokenCallBack) {

        // The check runs on the worker thread because refreshToken returns its Response directly
        // and so blocks until the server answers.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // The lock is taken before isTokenExpired, so a caller that waited re-checks
                    // against the expiry written by the previous holder, and a successful refresh
                    // is not repeated. The finally block releases the lock on every exit,
                    // including the early returns.
                    lock.lock();
                    boolean isExpired = isTokenExpired();
                    if (isExpired) {
                        // Up to three attempts: retryCount goes 3, 2, 1, and the loop ends when it
                        // reaches 0. An unsuccessful HTTP response, a null body or a body with
                        // success false each count as a failed attempt.
                        int retryCount = 3;
                        do {
                            if (retryCount <= 0) {
                                return;
                            }
                            Response<WDBaseBeanJava> response = WDMainHttp.getInstance()
                                    .refreshToken();

                            if (response != null && response.isSuccessful()) {
                                WDBaseBeanJava baseBean = response.body();
                                if (baseBean != null && baseBean.success) {
                                    String accessToken = "";
                                    String refreshToken = "";
                                    String tokenExpredAt = "";
                                    String sTime = "";
                                    // The new tokens come from response headers, not the body. A
                                    // missing header leaves its token null, and a null header set
                                    // leaves both tokens empty.
                                    Headers head = response.headers();
                                    if (head != null) {
                                        accessToken = head.get("A-Token-Header");
                                        refreshToken = head.get("R-Token-Header");
                                        tokenExpredAt = head.get("A-Token-Expired-Header");
                                        sTime = head.get("S-Time-Header");
                                    }
                                    WDApplication application = WDApplication.getInstance();
                                    WDUserBasicDetailInfo userInfo = application.getUserInfo();
                                    userInfo.accessToken = accessToken;
                                    userInfo.refreshToken = refreshToken;
                                    // The expiry header must be a number in milliseconds. A
                                    // non-numeric value throws NumberFormatException, which is
                                    // caught below, and the refresh then ends without saving or
                                    // calling back.
                                    if (!TextUtils.isEmpty(tokenExpredAt)) {
                                        userInfo.tokenExpiresnIn = Long.valueOf(tokenExpredAt);
                                    }
                                    if (!TextUtils.isEmpty(sTime)) {
                                        // Clock offset in whole seconds, local time minus server
                                        // time. For example, if the device is 5,000 ms ahead of
                                        // the server value, leftTimeOfSvr is 5.
                                        userInfo.leftTimeOfSvr = (int) ((System.currentTimeMillis()
                                                - Long.valueOf(sTime)) / 1000);
                                    }

                                    // Persists the updated user to preferences and memory;
                                    // saveSimpleUserInfo also re-downloads and caches the avatar.
                                    Gson gson = new Gson();
                                    String infoJsonStr = gson.toJson(userInfo);
                                    saveSimpleUserInfo(infoJsonStr, userInfo);

                                    if (iRefreshTokenCallBack != null) {
                                        iRefreshTokenCallBack.onSuccess();
                                    }
                                    return;
                                }
                            }
                            retryCount--;
                        } while (retryCount != 0);

                        // After three failed attempts, the loading dialog is dismissed on the UI
                        // thread and WDAppManager exits the session, showing the
                        // long-time-not-logged-in toast in its exit callback.
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                WDProgressDialogLoading.dismissDialog();
                            }
                        });
                        WDAppManager.getAppManager().AppExit(WDApplication.getApp()
                                .getApplicationContext(), true, new WDAppManager.IAppExit() {
                            @Override
                            public void callBack() {
                                WDToastUtils.instance().showToastByID(WDApplication.getApp()
                                        .getApplicationContext(), R.string.wd_long_time_unlogin_tips);
                            }
                        });
                    } else {
                        // The token is still valid for more than a day, so success is reported at
                        // once without any request.
                        if (iRefreshTokenCallBack != null) {
                            iRefreshTokenCallBack.onSuccess();
                        }
                    }
                } catch (NumberFormatException e) {
                    WDL.e(TAG, "NumberFormatException", e);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public static void postSingleLog(String _path, String _orderId, String _behavior, String
            _fileName) {
        postLogs(_path, _orderId, _behavior, _fileName, null);
    }

    public static void putMoreFileToQiniu(final List<File> files, final List<String> fname, final
    IUploadMoreFileToQiNiuCallback callback) {
        // Two steps: fetch an upload token, then upload every file under the name at the same
        // position in fname.
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String token) {
                WDCdnQiNiuUtil.getInstance().uploadFile(files, fname, token, (qiniuPathList,
                                                                               missedList, info) -> {
                    // The upload counts as failed unless exactly one CDN path comes back for each
                    // requested name. Failure is reported on the UI thread; success is reported on
                    // whatever thread runs the upload callback.
                    if (qiniuPathList == null || qiniuPathList.size() != fname.size()) {
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.updateQiNiuFailure("error by list");
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.updateQiNiuSuccess(qiniuPathList);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                // A token failure is reported on the thread that delivered it, without switching
                // to the UI thread.
                if (callback != null) {
                    callback.updateQiNiuFailure(err);
                }
            }
        });
    }

    public static void putOneFileToQiniu(String pathFile, String pathsQiniu,
                                         final IUploadOneFileToQiNiuCallback callback) {
        // A missing local file makes the method return silently, so neither callback fires.
        final File file = WDFileUtil.getFile(pathFile);
        if (file == null || !file.exists()) {
            return;
        }
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String token) {
                // The lambda is the uploader's completion callback and receives the uploaded path,
                // the ResponseInfo and the response JSON.
                WDCdnQiNiuUtil.getInstance().uploadFile(file, pathsQiniu, token, (paths, info,
                                                                                  res) -> {
                    // ResponseInfo.isOK decides success, and the callback receives the path string
                    // the uploader reports. On failure, the text from info.error is delivered on
                    // the UI thread.
                    if (info.isOK()) {

                        if (callback != null) {
                            callback.updateQiNiuSuccess(paths);
                        }
                    } else {
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.updateQiNiuFailure(info.error);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                if (callback != null) {
                    callback.updateQiNiuFailure(err);
                }
            }
        });
    }

    public static void putOneFileToQiniu(byte[] voice, String pathsQiniu, final
    IUploadOneFileToQiNiuCallback callback) {
        // Uploads an in-memory byte array under the given name; null or empty data returns without
        // any callback.
        if (voice == null || voice.length <= 0) {
            return;
        }
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String token) {
                WDCdnQiNiuUtil.getInstance().uploadFile(voice, pathsQiniu, token,
                        new WDCdnQiNiuUtil.IUploadFileQiNiuCompleteCallback() {
                            @Override
                            public void complete(String paths, ResponseInfo info, JSONObject res) {
                                // Same result handling as the file variant: success is reported on
                                // the upload callback's thread, and failure is moved to the UI
                                // thread.
                                if (info.isOK()) {
                                    if (callback != null) {
                                        callback.updateQiNiuSuccess(paths);
                                    }
                                } else {
                                    WDApplication.post2UIRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.updateQiNiuFailure(info.error);
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }

            @Override
            public void onFailure(String err) {
                if (callback != null) {
                    callback.updateQiNiuFailure(err);
                }
            }
        });
    }

    /**
     * Result of a single upload. Success receives the CDN path; failure receives an error text
     * from either the token request or the upload.
     */
    public interface IUploadOneFileToQiNiuCallback {
        void updateQiNiuSuccess(String cdn_path);

        void updateQiNiuFailure(String err);
    }

    /**
     * Result of a multi-file upload. Success receives one path per requested name, as returned by
     * the uploader.
     */
    public interface IUploadMoreFileToQiNiuCallback {

        void updateQiNiuSuccess(List<String> qiniuPathList);

        void updateQiNiuFailure(String err);
    }

    private static void putQiniu(File file, String pathsQiniu) {
        final File _fs = file;
        final String _cdn_name = pathsQiniu;
        // Only existing regular files with a non-empty CDN name are uploaded; anything else is
        // ignored without a log.
        if (_fs == null || !_fs.exists() || !_fs.isFile() || TextUtils.isEmpty(_cdn_name)) {
            return;
        }
        try {
            // The upload starts from a UI-thread runnable, so this method returns before it
            // begins. The local file is deleted only after a successful upload. After a failure it
            // stays in its directory, where a later postLogs scan with a matching filter can find
            // it again.
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    putOneFileToQiniu(_fs.getAbsolutePath(), _cdn_name, new
                            IUploadOneFileToQiNiuCallback() {
                                @Override
                                public void updateQiNiuSuccess(String cdn_path) {
                                    _fs.delete();
                                }

                                @Override
                                public void updateQiNiuFailure(String err) {
                                    WDL.e("putOneFileToQiniu:" + err);
                                }
                            });
                }
            });
        } catch (Exception e) {
        }
    }

    private static void putQiniuWithList(List<File> _files, List<String> _stringList) {
        // Uploads files one at a time, pairing each with the name at the same index; the shorter
        // list decides how many pairs are tried.
        if (_files == null || _files.size() <= 0) {
            return;
        }
        if (_stringList == null || _stringList.size() <= 0) {
            return;
        }

        ListIterator<File> iterator = _files.listIterator();
        ListIterator<String> iterator1 = _stringList.listIterator();
        while (iterator.hasNext() && iterator1.hasNext()) {
            final File _fs = iterator.next();
            final String _cdn_name = iterator1.next();
            // An invalid pair is skipped without stopping the rest of the pairs.
            if (_fs == null || !_fs.exists() || !_fs.isFile() || TextUtils.isEmpty(_cdn_name)) {
                continue;
            }
            try {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        putOneFileToQiniu(_fs.getAbsolutePath(), _cdn_name, new
                                IUploadOneFileToQiNiuCallback() {
                                    @Override
                                    public void updateQiNiuSuccess(String cdn_path) {
                                        _fs.delete();
                                    }

                                    @Override
                                    public void updateQiNiuFailure(String err) {
                                        WDL.e("putOneFileToQiniu:" + err);
                                    }
                                });
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    public static String saveBitmapToSD(final String curUrl) {
        // Creates the picture directory when it is missing and deletes the previous share image,
        // because every call writes to the same fixed file name.
        File filePath = new File(WDFileContants.FilePathPic);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        final String sharePhoto = filePath.getAbsolutePath() + "/isimageviewurl";
        File imgShareFile = new File(sharePhoto);
        if (imgShareFile.exists()) {
            imgShareFile.delete();
        }
        if (!TextUtils.isEmpty(curUrl)) {
            // With a URL, Glide downloads the image asynchronously and writes it when ready, so
            // the returned path may not exist yet, and a failed download leaves no file. Without a
            // URL, the wd_ic_popon drawable is written synchronously.
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(WDApplication.getApp()).asBitmap();
                    requestBuilder.load(curUrl);
                    requestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                super Bitmap> transition) {
                            if (resource != null) {
                                // The bitmap Glide decoded is written to the fixed share path
                                // captured above.
                                WDBitmapUtil.saveBitmapToSD(sharePhoto, resource);
                            }
                        }
                    });
                }
            });
        } else {
            WDBitmapUtil.saveBitmapToSD(sharePhoto, WDBitmapUtil.getBitMapByResId(WDApplication.getApp(),
                    R.drawable.wd_ic_popon));
        }
        return sharePhoto;
    }

    public static String saveBitmapToSDLocal(Bitmap shareBmp) {
        // Writes the given bitmap synchronously to the same fixed file as saveBitmapToSD, so a
        // later call to either method replaces it.
        File filePath = new File(WDFileContants.FilePathPic);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        String sharePhoto = filePath.getAbsolutePath() + "/isimageviewurl";
        File imgShareFile = new File(sharePhoto);
        if (imgShareFile.exists()) {
            imgShareFile.delete();
        }
        WDBitmapUtil.saveBitmapToSD(sharePhoto, shareBmp);
        return sharePhoto;
    }

    public static void saveFileLog(String path, String filename, String behavior) {
        try {
            // Appends one line per call and creates the file through WDFileUtil when needed. Each
            // line holds the string from WDDateFormatUtils.getGMT08Date, then the text info:, then
            // the behavior text when non-empty, then CRLF. For example, behavior connect fail
            // gives a line like <date> info:connect fail.
            File saveFile = WDFileUtil.makeFile(path, filename);
            FileWriter tmpfw = new FileWriter(saveFile, true);
            try {
                String logdate = WDDateFormatUtils.getGMT08Date();
                tmpfw.write(logdate + " info:");
                if (!TextUtils.isEmpty(behavior)) {
                    tmpfw.write(behavior);
                }
                tmpfw.write("\r\n");
            } finally {
                // Closed in finally, so the file handle is released even when a write throws; the
                // resulting IOException is only printed.
                tmpfw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveLoginUserHead(String userID, Bitmap bitmap) {
        // Writes the bitmap as avatar inside the per-user directory, the same place
        // getLoginUserHead reads from. An empty user id or a null bitmap writes nothing.
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        if (bitmap != null) {
            WDBitmapUtil.saveBitmap(bitmap, WDFileContants.getLoginUserFilePath(userID), "avatar",
                    1);
        }
    }

    public static void saveLoginUserHeadAfterAccessNet(final String userID, final String
            uHeader) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(uHeader)) {
            return;
        }
        // Glide's into must be called on the main thread, so the request is posted there, and the
        // downloaded bitmap is handed to saveLoginUserHead. An empty id or URL does nothing, and
        // exceptions while starting the load are swallowed.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(WDApplication.getApp()).asBitmap();
                    requestBuilder.load(uHeader);
                    requestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                super Bitmap> transition) {
                            if (resource != null) {
                                saveLoginUserHead(userID, resource);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    public static void saveSimpleUserInfo(String userJsonStr, WDUserBasicDetailInfo userInfo) {
        // Keeps preferences and memory in step: the JSON goes to preferences and the object to
        // WDApplication. Then, for a non-null user, the avatar is fetched and cached under its
        // user id.
        WDPreferenceUtils.setUserInfoFromShared(userJsonStr);
        WDApplication.getInstance().setUserInfo(userInfo);
        if (userInfo != null) {
            saveLoginUserHeadAfterAccessNet(userInfo.userId, userInfo.userAvatar);
        }
    }

    public static void saveSystemConfigsInfo(String userJsonStr, WDSystemConfigsInfo configsInfo) {
        // Persists the configs JSON and sets the object in memory; unlike saveSimpleUserInfo, it
        // triggers nothing else.
        WDPreferenceUtils.setConfigsInfoFromShared(userJsonStr);
        WDApplication.getInstance().setConfigsInfo(configsInfo);
    }

    public static WDUserBasicDetailInfo saveUserInfoByNet(UserDetailResponse.UserDetailInfo
                                                                  tmpUserInfo) {
        // Copies profile fields onto the application's existing user object and returns that same
        // instance. Nothing is persisted here, so callers need saveSimpleUserInfo to keep
        // preferences in step. Fields not listed, such as the tokens, email and mobile, keep their
        // values. A null response returns the current user unchanged.
        WDApplication application = WDApplication.getInstance();
        WDUserBasicDetailInfo userInfo = application.getUserInfo();

        if (tmpUserInfo == null) {
            return userInfo;
        }
        userInfo.userId = tmpUserInfo.userId;
        userInfo.userAvatar = tmpUserInfo.userAvatar;
        userInfo.userNickName = tmpUserInfo.userNickName;
        userInfo.sex = tmpUserInfo.sex;
        userInfo.signature = tmpUserInfo.signature;
        userInfo.skillTag = tmpUserInfo.skillTag;
        userInfo.entryTags = tmpUserInfo.entryTags;
        userInfo.followNum = tmpUserInfo.followNum;
        userInfo.followerNum = tmpUserInfo.followerNum;
        userInfo.points = tmpUserInfo.points;
        userInfo.homeCountry = tmpUserInfo.homeCountry;
        userInfo.learningLanguage = tmpUserInfo.learningLanguage;
        userInfo.nativeLanguage = tmpUserInfo.nativeLanguage;
        userInfo.wallet = tmpUserInfo.wallet;
        userInfo.bookable = tmpUserInfo.bookable;
        userInfo.attendanceRate = tmpUserInfo.attendanceRate;
        userInfo.identityCertificates = tmpUserInfo.identityCertificates;
        userInfo.certificates = tmpUserInfo.certificates;
        userInfo.aboutMe = tmpUserInfo.aboutMe;
        userInfo.teachContent = tmpUserInfo.teachContent;
        userInfo.teachStyle = tmpUserInfo.teachStyle;
        userInfo.starsAvgSoftCourse = tmpUserInfo.starsAvgSoftCourse;
        userInfo.homeState = tmpUserInfo.homeState;
        userInfo.homeCity = tmpUserInfo.homeCity;
        userInfo.school = tmpUserInfo.school;
        userInfo.job = tmpUserInfo.job;
        userInfo.industry = tmpUserInfo.industry;
        userInfo.photoNum = tmpUserInfo.photoNum;
        userInfo.bindedMobile = tmpUserInfo.bindedMobile;
        userInfo.locationLat = tmpUserInfo.locationLat;
        userInfo.locationLon = tmpUserInfo.locationLon;
        userInfo.registerLocation = tmpUserInfo.registerLocation;
        userInfo.createdAt = tmpUserInfo.createdAt;
        userInfo.degree = tmpUserInfo.degree;
        userInfo.homeCountryImg = tmpUserInfo.homeCountryImg;
        userInfo.lastLoginTimestamp = tmpUserInfo.lastLoginTimestamp;
        userInfo.softCourseNum = tmpUserInfo.softCourseNum;
        userInfo.updatedAtStamp = tmpUserInfo.updatedAtStamp;
        userInfo.serviceLevels = tmpUserInfo.serviceLevels;
        userInfo.learningGoals = tmpUserInfo.learningGoals;
        userInfo.tribes = tmpUserInfo.tribes;
        userInfo.canPwdInitial = tmpUserInfo.canPwdInitial;
        userInfo.standardAccount = tmpUserInfo.standardAccount;
        userInfo.authTypes = tmpUserInfo.authTypes;
        userInfo.selfIntroduction = tmpUserInfo.selfIntroduction;
        userInfo.selfIntroductionDuration = tmpUserInfo.selfIntroductionDuration;
        userInfo.vipExtra = tmpUserInfo.vipExtra;
        userInfo.vipMemberDetail = tmpUserInfo.vipMemberDetail;
        userInfo.createdAtStamp = tmpUserInfo.createdAtStamp;
        userInfo.scanConsultant = tmpUserInfo.scanConsultant;
        return userInfo;
    }

    public static WDUserBasicDetailInfo saveUserInfoByNet(LoginRegisterResponse.LoginRegisterInfo tmpUserInfo) {
        WDApplication application = WDApplication.getInstance();
        WDUserBasicDetailInfo userInfo = application.getUserInfo();

        if (tmpUserInfo == null) {
            return userInfo;
        }
        // A login response has two optional sections, config and acct, and each is copied only
        // when present, so a missing section keeps the current values.
        if (tmpUserInfo.config != null) {
            userInfo.learningLanguage = tmpUserInfo.config.learningLanguage;
            userInfo.nativeLanguage = tmpUserInfo.config.nativeLanguage;
            userInfo.learningLanguageLevel = tmpUserInfo.config.learningLanguageLevel;
            userInfo.learningLanguageLevels = tmpUserInfo.config.learningLanguageLevels;
            userInfo.allowLoc = tmpUserInfo.config.allowLoc;
            userInfo.authTypes = tmpUserInfo.config.authTypes;
            userInfo.needAuthType = tmpUserInfo.config.needAuthType;
            userInfo.serviceLevels = tmpUserInfo.config.serviceLevels;
            userInfo.learningGoals = tmpUserInfo.config.learningGoals;
            userInfo.entryTags = tmpUserInfo.config.entryTags;
        }
        if (tmpUserInfo.acct != null) {
            userInfo.userAvatar = tmpUserInfo.acct.avatar;
            userInfo.userId = tmpUserInfo.acct.id;
            userInfo.userNickName = tmpUserInfo.acct.name;
            userInfo.cc = tmpUserInfo.acct.cc;
            if (!TextUtils.isEmpty(tmpUserInfo.acct.acc) && tmpUserInfo.acct.acc.contains("@")) {
                userInfo.email = tmpUserInfo.acct.acc;
            } else {
                userInfo.mobile = tmpUserInfo.acct.acc;
            }
            userInfo.signature = tmpUserInfo.acct.signature;
            userInfo.bindedMobile = tmpUserInfo.acct.bindedMobile;
        }
        return userInfo;
    }

    public static void setThirdLoginInfo(String openId, String openType) {
        // Stored under wd_openid and wd_opentype without validation; null values are passed to
        // WDPreferenceUtils as they are.
        WDPreferenceUtils.setPrefString("wd_openid", openId);
        WDPreferenceUtils.setPrefString("wd_opentype", openType);
    }

    public static void showImage(ImageView out_img, String URL, int defaultId) {
        // Shows the URL through the loader's rounded default options, passing the gray color
        // resource and defaultId into them.
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(out_img, URL,
                R.color.clr_btn_gray, defaultId));
    }

    public static void storeUserPhoneDeviceId() {
        try {
            // Without READ_PHONE_STATE, the method returns before storing anything, so
            // getPhoneDeviceId keeps returning its andr_id default.
            TelephonyManager phoneMgr = (TelephonyManager) WDApplication.getApp()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(WDApplication.getApp(), Manifest.permission
                    .READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            String deviceID = "";
            // The id source depends on the API level: Android 10 (Q) and later use ANDROID_ID, 8.0
            // (O) through 9 use getImei, and older versions use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceID = Settings.Secure.getString(WDApplication.getApp()
                                .getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceID = phoneMgr.getImei();
            } else {
                deviceID = phoneMgr.getDeviceId();
            }

            // When the id is empty, the fallbacks are the Wi-Fi MAC address, then ANDROID_ID, then
            // the current time in milliseconds. So once the permission check has passed, some
            // value is stored every time.
            if (TextUtils.isEmpty(deviceID)) {
                WifiManager wifi = (WifiManager) WDApplication.getApp().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                deviceID = info.getMacAddress();
            }

            if (TextUtils.isEmpty(deviceID)) {
                deviceID = Settings.Secure.getString(WDApplication.getApp()
                        .getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (!TextUtils.isEmpty(deviceID)) {
                WDPreferenceUtils.setPrefString("phonedeviceid", deviceID);
            } else {
                WDPreferenceUtils.setPrefString("phonedeviceid", String.valueOf(System
                        .currentTimeMillis()));
            }
        } catch (Exception e) {
            // Any exception in the lookup also stores the current time in milliseconds as the id.
            WDL.e(TAG, "storeUserPhoneDeviceId: ", e);
            WDPreferenceUtils.setPrefString("phonedeviceid", String.valueOf(System
                    .currentTimeMillis()));
        }
    }

    public static int stringToInt(String source) {
        // Blank input gives 0. A decimal string keeps the part before the first dot, without
        // rounding: 12.7 gives 12 and -3.9 gives -3. Text that does not parse, values beyond int
        // range, and strings starting with a dot such as .5 are logged and give 0.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(source.trim())) {
            return 0;
        }
        int dest = 0;
        try {
            if (source.indexOf(".") > 0) {
                String[] split = source.split("\\.");
                if (split.length > 0) {
                    dest = Integer.parseInt(split[0]);
                }
            } else {
                dest = Integer.parseInt(source);
            }
        } catch (Exception e) {
            WDL.e(e.getMessage());
        }
        return dest;
    }

    /**
     * Outcome of postRefreshLogin; onSuccess runs on the worker thread once the token is valid or
     * has been refreshed.
     */
    public interface IRefreshTokenCallBack {
        void onSuccess();

        void onFail();
    }

    //定义一个文件过滤类
    static class LogFileFilterByLastName implements FileFilter {
        /**
         * The name ending to match. An empty ending matches every file, and any directories that
         * pass are discarded later by listLogInfos.
         */
        String lastName = "";

        LogFileFilterByLastName(String name) {
            this.lastName = name;
        }

        //实现文件接口接口
        @Override
        public boolean accept(File pathname) {
            //目录也接受
            if (pathname.isDirectory()) {
                return true;
            }
            //文件名以lastName结尾则接受
            if (pathname.getName().endsWith(lastName)) {
                return true;
            }
            return false;
        }
    }

    //定义一个文件过滤类
    static class LogFileFilterByContainsName implements FileFilter {
        /**
         * The substring to look for; an empty string matches every file, and the directories
         * accepted below are discarded by listLogInfos.
         */
        String containsName = "";

        LogFileFilterByContainsName(String name) {
            this.containsName = name;
        }

        //实现文件接口接口
        @Override
        public boolean accept(File pathname) {
            //目录也接受
            if (pathname.isDirectory()) {
                return true;
            }
            //文件名包含containsName则接受
            if (pathname.getName().contains(containsName)) {
                return true;
            }
            return false;
        }
    }

    /**
     * One uploaded log as reported to the server: the CDN URL the file was uploaded under and the
     * target id it belongs to.
     */
    public static class LogInfo {
        public String fileCDNPath;
        public String targetId;
    }
}
