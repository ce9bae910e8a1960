/*
 * Holds the SDK's process-wide state in one lazily created instance: the host Application, cached
 * config and user info, a main-thread Handler, a background HandlerThread with its Handler, and
 * the greenDAO database. initWDSDK must run first, and WDMainApp.onCreate calls it, so that mApp
 * is set before anything needs a Context. Until an instance exists, the static post2* helpers
 * return false. The class also decides whether a notice, dialog or audio playback fits the current
 * screen by matching the current activity's lowercased class name against fixed lists. It sends a
 * daily login validation, and a good response updates the saved user info on the work thread.
 */
package com.calvolio.andr.corelib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.entity.appself.WDSystemConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.greendao.DaoMaster;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WDApplication {
    private Locale mLocaleES;
    private Locale mLocaleVI;
    private Locale mLocaleRU;
    private String mUtmSource;
    private WDUserBasicDetailInfo mUserInfo;
    /**
     * Created by either getInstance or initWDSDK, but only initWDSDK runs the setup steps, and
     * only when it is the one creating it; so initWDSDK must be the first to touch it.
     */
    private static WDApplication _instance;

    /**
     * Set on every initWDSDK call, so static code can reach an Application without being handed a
     * Context.
     */
    public static Application mApp;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * 获取平台基本配置信息
     */
    private WDSystemConfigsInfo configsInfo;
    /**
     * The three handler fields are created lazily on first use; mWorkHandler posts to
     * mWorkThread's looper, and clearWorkThread drops both.
     */
    Handler mUiHandler = null;
    Handler mWorkHandler = null;
    HandlerThread mWorkThread = null;

    //默认为null所以这边要判断
    public static Application getApp() {
        // Only logs; callers still receive null when initWDSDK has not run.
        if (mApp == null) {
            Log.e("WDApplication", "你需要初始化WD SDK。");
        }
        return mApp;
    }

    public static WDApplication getInstance() {
        if (_instance == null) {
            _instance = new WDApplication();
        }
        return _instance;
    }

    public WDSystemConfigsInfo getConfigsInfo() {
        // Falls back first to the copy kept in preferences and then to an empty object, so this
        // getter never returns null.
        if (configsInfo == null) {
            configsInfo = WDPreferenceUtils.getConfigsInfoFromShared();
            if (configsInfo == null) {
                configsInfo = new WDSystemConfigsInfo();
            }
        }
        return configsInfo;
    }

    public void setConfigsInfo(WDSystemConfigsInfo newInfo) {
        // Replaces only the in-memory copy; passing null makes the next getConfigsInfo reload from
        // preferences.
        configsInfo = newInfo;
    }

    public WDUserBasicDetailInfo getUserInfo() {
        // Same lazy chain as getConfigsInfo: preferences first, then an empty object, so the
        // result is never null.
        if (mUserInfo == null) {
            mUserInfo = WDPreferenceUtils.getUserInfoFromShared();
            if(mUserInfo == null){
                mUserInfo = new WDUserBasicDetailInfo();
            }
        }
        return mUserInfo;
    }

    public void setUserInfo(WDUserBasicDetailInfo userInfo) {
        mUserInfo = userInfo;
    }

    public String getLoginUserId() {
        // getUserInfo never returns null, so this cannot fail for a missing profile, though the id
        // itself may be unset.
        return  getUserInfo().userId;
    }

    public String getmUtmSource() {
        return mUtmSource;
    }
    /**
     * 注册UI线程Handler
     */
    public Handler getUiHandler() {
        // Without an Application there is no main looper to bind to.
        if (getApp() == null) {
            return null;
        }
        if (mUiHandler == null) {
            mUiHandler = new Handler(getApp().getMainLooper());
        }
        return mUiHandler;
    }

    public static boolean post2UIRunnable(Runnable runnable) {
        // Short-circuits to false when no instance exists; otherwise returns the Handler's own
        // post result.
        return _instance != null && _instance.getUiHandler().post(runnable);
    }

    public static boolean post2UIDelayed(Runnable runnable, long delayTime) {
        return _instance != null && _instance.getUiHandler().postDelayed(runnable, delayTime);
    }

    /**
     * 注册工作线程Handler
     */
    public Handler getWorkHandler() {
        if (mWorkHandler == null) {
            // Binding to getWorkLooper starts the background thread on first use if it is not
            // running yet.
            mWorkHandler = new Handler(getWorkLooper());
        }
        return mWorkHandler;
    }

    public static boolean post2WorkRunnable(Runnable runnable) {
        if (_instance == null) {
            return false;
        }
        return _instance.getWorkHandler().post(runnable);
    }

    public static boolean post2WorkDelayed(Runnable runnable, long delayTime) {
        if (_instance == null) {
            return false;
        }
        return _instance.getWorkHandler().postDelayed(runnable, delayTime);
    }

    /**
     * 注册工作线程Looper
     */
    public Looper getWorkLooper() {
        // The thread is started once; HandlerThread.getLooper blocks until the looper is ready, so
        // the Handler built on it can post at once.
        if (mWorkThread == null) {
            mWorkThread = new HandlerThread("Rtcclient_WorkThread");
            mWorkThread.start();
        }
        return mWorkThread.getLooper();
    }

    /**
     * Drops the handler first so that the next getWorkHandler builds a new one on a fresh thread.
     */
    public void clearWorkThread() {
        if (mWorkHandler != null) {
            mWorkHandler = null;
        }
        if (mWorkThread != null) {
            if (mWorkThread.isAlive()) {
                // quit discards pending messages; join then waits at most 200 ms for the thread to
                // end, and an interruption is ignored.
                mWorkThread.quit();
                try {
                    mWorkThread.join(200);
                } catch (InterruptedException ie) {
                }
            }
            // Cleared even when join timed out, so the next getWorkLooper starts a new thread.
            mWorkThread = null;
        }
    }
    /**
     * 初始化Locale
     */
    private void initLocale() {
        // Language-only locales with an empty country part.
        mLocaleES = new Locale("es", "");
        mLocaleVI = new Locale("vi", "");
        mLocaleRU = new Locale("ru", "");
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Reads mApp, so it works only after initWDSDK has assigned it.
        WDImageLoaderManager.getInstance().init(mApp.getApplicationContext());
    }

    /**
     * 初始化ARouter
     */
    private void initARouter() {
        // The two extra calls run only in debug builds, before init.
        if (WDDebugConfig.ServerFinal_debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // Uses the static WDMainApp instance, which WDMainApp.onCreate assigns before it calls
        // initWDSDK.
        ARouter.init(WDMainApp.getWDApp());
    }

    private void initDeviceId(){
        // Stores a device id only when none is saved under phonedeviceid, so an existing id is
        // kept.
        if (TextUtils.isEmpty(WDPreferenceUtils.getPrefString("phonedeviceid", ""))) {
            WDCommonUtil.storeUserPhoneDeviceId();
        }
    }

    public Locale getLocaleES() {
        return mLocaleES;
    }

    public Locale getLocaleVI() {
        return mLocaleVI;
    }

    public Locale getLocaleRU() {
        return mLocaleRU;
    }

    public static void initWDSDK(Application context) {
        // mApp is assigned before the instance is built because setUtmSource and initImageLoader
        // read it; the setup runs once, and later calls only swap mApp.
        mApp = context;
        if (_instance == null) {
            _instance = new WDApplication();
            _instance.setUtmSource();
            _instance.initLocale();
            _instance.initARouter();
            _instance.initImageLoader();
        }
    }

    public void initBySplash(){
        if (_instance != null) {
            // The device id step is kept out of initWDSDK and happens only when this method is
            // called.
            _instance.initDeviceId();
        }
    }

    public static void releaseWDSDK() {
        if (_instance != null) {
            // Stops only the work thread; the instance, caches and database objects stay alive.
            _instance.clearWorkThread();
        }
    }

    private void setUtmSource() {
        try {
            PackageManager packageManager = mApp.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    mApp.getPackageName(), PackageManager.GET_META_DATA);
            // Reads a manifest meta-data value; if the package lookup fails the trace is printed
            // and mUtmSource stays null.
            mUtmSource = applicationInfo.metaData.getString("CALVOLIO_UTM_MARKET_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public DaoMaster getDaoMaster(Context context) {
        // The context is used only on the first call. The database is opened writable once and
        // kept. A schema version upgrade keeps the stored rows and adds only the tables and
        // columns the old version lacks.
        if (daoMaster == null) {
            SQLiteOpenHelper helper = new DaoMaster.OpenHelper(context,
                    WDServerFinals.getWDDbName(), null) {
                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    // With ifNotExists true, only the tables missing from the old schema are
                    // created, and existing tables and rows stay as they are.
                    DaoMaster.createAllTables(db, true);
                    for (AbstractDao<?, ?> dao : new DaoMaster(db).newSession().getAllDaos()) {
                        // LIMIT 0 returns no rows but still reports the table's current column
                        // names.
                        Cursor cursor = db.rawQuery("SELECT * FROM \"" + dao.getTablename() + "\" LIMIT 0", null);
                        List<String> columns = Arrays.asList(cursor.getColumnNames());
                        cursor.close();
                        for (String column : dao.getAllColumns()) {
                            if (!columns.contains(column)) {
                                // Columns are added without a type or default, so existing rows
                                // hold NULL in them.
                                db.execSQL("ALTER TABLE \"" + dao.getTablename() + "\" ADD COLUMN \"" + column + "\"");
                            }
                        }
                    }
                }
            };
            // Opening the database writable is the step that runs the helper's create or upgrade
            // logic.
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession(Context context) {
        // One session is built and reused; the context matters only if daoMaster does not exist
        // yet.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public boolean checkShowNotice(String rtcName,int noticeType) throws Exception{
        // No started activity means the app is in the background, so a notice is always allowed;
        // otherwise a non-empty rtcName and a permitting page are both required, e.g. two started
        // activities and rtcName "" give false.
        if(WDMainApp.getWDApp().getCountActivity() <= 0){
            return true;
        }
        if (rtcName !=null && !TextUtils.isEmpty(rtcName) ) {
            if(isShowNoticePage(noticeType)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Any type outside 1–19 and 91–99, or no current activity, allows the page; 1–9 and 10–19
     * block the same four screens, and 91–99 blocks only two of them.
     */
    private boolean isShowNoticePage(int noticeType) throws Exception{
        Activity activity = WDAppManager.getAppManager().currentActivity();

        if (activity != null) {
            // Class names are lowercased before comparing, which is why every listed name is
            // lowercase.
            String className = activity.getClass().getName().toLowerCase();
            if (noticeType > 0 && noticeType < 10) {

                if(TextUtils.equals("com.calvolio.andr.chat.chatmsgactivity",className) ||
                        TextUtils.equals("com.calvolio.andr.scanjy.activity.main.mainactivity",className) ||
                        TextUtils.equals("com.calvolio.andr.server.connect.serverconnectqusaactivity",className) ||
                        TextUtils.equals("com.calvolio.andr.server.service.serchatapllearneractivity",className)){
                    return false;
                }

            } else if (noticeType >= 10 && noticeType < 20) {
                if(TextUtils.equals("com.calvolio.andr.chat.chatmsgactivity",className) ||
                        TextUtils.equals("com.calvolio.andr.scanjy.activity.main.mainactivity",className) ||
                        TextUtils.equals("com.calvolio.andr.server.connect.serverconnectqusaactivity",className) ||
                        TextUtils.equals("com.calvolio.andr.server.service.serchatapllearneractivity",className)){
                    return false;
                }
            } else if (noticeType > 90 && noticeType < 100) {
                // For example, type 95 on the chat message screen still returns true because only
                // these two screens block it.
                if(TextUtils.equals("com.calvolio.andr.server.connect.serverconnectqusaactivity",className) ||
                        TextUtils.equals("com.calvolio.andr.server.service.serchatapllearneractivity",className)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false on three listed screens and true on any other screen or when no activity is
     * current.
     */
    public boolean isPlayMsgAudioPage() throws Exception {
        Activity activity = WDAppManager.getAppManager().currentActivity();

        if (activity != null) {
            String className = activity.getClass().getName().toLowerCase();
            if(TextUtils.equals("com.calvolio.andr.chat.chatmsgactivity",className) ||
                    TextUtils.equals("com.calvolio.andr.server.connect.serverconnectqusaactivity",className) ||
                    TextUtils.equals("com.calvolio.andr.server.service.serchatapllearneractivity",className)){
                return false;
            }
        }

        return true;
    }

    /**
     * Only coupon and book messages are ever blocked, and only on two screens; every other type,
     * or no current activity, gives true.
     */
    public boolean isShowDialogPage(String messageType) throws Exception {
        Activity activity = WDAppManager.getAppManager().currentActivity();

        if (activity != null) {
            String className = activity.getClass().getName().toLowerCase();
            if(TextUtils.equals("coupon",messageType) || TextUtils.equals("book",messageType)){
                if (TextUtils.equals("com.calvolio.andr.server.connect.serverconnectqusaactivity", className) ||
                        TextUtils.equals("com.calvolio.andr.server.service.serchatapllearneractivity", className)){
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        return true;
    }

    public void postLoginValidates(String today) {
       Map<String, String> params = new HashMap<>();
       // The saved anonymousId goes out as originDistinctId only when non-empty; otherwise an
       // empty map is sent.
       String oldId = WDApplication.getInstance().getUserInfo().anonymousId;
       if(!TextUtils.isEmpty(oldId)) {
           params.put("originDistinctId", oldId);
       }
        WDMainHttp.getInstance().postLoginValidates(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // Failure is only logged and no date is stored, so WDMainApp asks again on the
                // next foreground start.
                WDL.e("", "postLoginValidates onFailure:", t);
            }

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Success needs both an HTTP success status and a body code of 200; anything else
                // is dropped silently.
                if(response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if(bean != null){
                        if(bean.code == 200) {
                            Headers headers = response.headers();
                            String time = "";
                            if(headers != null) {
                                // A missing header gives null, which the emptiness check below
                                // treats like "".
                                time = headers.get("S-Time-Header");
                            }
                            final String finalTimeLeft = time;
                            // The preference and user-info writes run on the work thread, away
                            // from the callback thread.
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The date is stored first, so a failure below still marks
                                        // today as validated.
                                        WDPreferenceUtils.setPrefString("user_login_validates", today);
                                        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
                                        if (!TextUtils.isEmpty(finalTimeLeft)) {
                                            // Treats the header as epoch milliseconds: local
                                            // 1,700,000,005,000 and header 1,700,000,000,000 give
                                            // 5 seconds; a non-numeric header throws, and the
                                            // catch then skips saving the user info.
                                            userInfo.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.valueOf(finalTimeLeft)) / 1000);
                                        }
                                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    };
}
