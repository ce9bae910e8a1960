/*
 * Holds app-wide state in one singleton that is created when the class loads: session flags,
 * unread counts, a few message and book values, and lookup tables that map language names, level
 * names and bracketed emoji tags to resource ids. The language and level tables are built on the
 * first read and dropped by their clear methods, so a read after a clear builds them again.
 * initConfig resets the user-related flags and drops the emoji table, the image list and the scan
 * result. It leaves the red-dot counts, messages, book fields and the language and level tables as
 * they are. The static checkUserNeedAuthType reads the current user from the application and then
 * either runs the caller's callback or routes to a verification page.
 */
package com.calvolio.andr.corelib.entity.appself;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * App的配置信息
 */
public class WDAppConfigsInfo {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static WDAppConfigsInfo _instance = new WDAppConfigsInfo();
    //是否正在呼叫
    private boolean isCalling = false;
    //是否加载过系统配置
    private boolean is_loaded_systemconfigs = false;
    //是否播放语音
    private boolean mIsPlayingAudio = false;
    //是否主动播放过视频
    private boolean mainPlay = false;
    //用户信息是否更新了
    private boolean isUpdateUserInfo = false;
    //用户详细信息是否更新了
    private boolean isUpdateUserInfoDetail = false;
    //用户关注是否更新了
    private boolean isUpdateUserFollow = false;
    //是否加载过wdc
    private boolean isLoadWdc = false;
    //是否初始化过
    private boolean isInit = false;
    //注册优惠券的信息
    private String registerCouponMessage;
    private String registerVipMessage;
    //所有语种
    private Map<String, Integer> mLngMap = null;
    /**
     * Keyed by the level names Free, Junior, Senior and Premium; it stays null until the first
     * read builds it.
     */
    private Map<String, LevelNewResources> mLevelNewMap = null;
    //是否绑定过极光
    private boolean isBindJPush = false;
    //红点
    private int totalRedNum;
    /**
     * The system, private and comment counts feed getTotalRedNum; clanRedNum is kept separately
     * and is not part of that total.
     */
    private int sysRedNum;
    private int priRedNum;
    private int commentNum;//评论
    private int clanRedNum;
    private boolean isPlayBy4G = false;//按流量播放视频
    //绑定手机信息的回调
    private static IBindMobileListener mBindMobileListener;
    private static WDCustomDialogFrg mBindMobileFrg;
    private String bookId;
    private boolean addWishListStatus;
    //消息部分Emoji表情
    private Map<String, Integer> mFaceMap = null;
    /**
     * initConfig resets this to null, so it does not outlive a user reset.
     */
    private BookScanDetectionRsp.ResultBean scanInfo;//扫描返回
    //消息界面刷新消息列表
    private boolean isRefrashMsgListPri = false;
    private boolean isRefrashMsgListGroup = false;
    /**
     * Stays null until setAllImages or initAllImages runs, and cleanAllImages sets it back to
     * null.
     */
    private List<String> mAllImages;//组图

    //是否是第一次登录
    private boolean isNewUser;



    /**
     * 单例
     */
    public static WDAppConfigsInfo getInstance() {
        return _instance;
    }

    /**
     * 检查用户是否是完成绑定了
     */
    public static void checkUserNeedAuthType(Activity activity, boolean isOnBack,
                                             FragmentManager fragmentManager, WDAppConfigsInfo.IBindMobileListener bindMobileListener) {
        // The user info is dereferenced without a null check, so a current user must exist before
        // this is called. Users whose native language is Chinese pass with an auth type containing
        // 1, 2 or 3, and all other users pass only with 2 or 3. For example, an English user whose
        // authTypes is "1" is sent to the real-name page, while the same value lets a Chinese user
        // through to the callback.
        UserDetailResponse.UserDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        boolean needAuth = false;
        // The language comparison ignores case, so "chinese" and "CHINESE" both take this branch.
        if ("Chinese".equalsIgnoreCase(userInfo.getNativeLng())) {
            if (!TextUtils.isEmpty(userInfo.authTypes)) {
                // contains works on substrings, so a combined value such as "13" also passes
                // because it includes "1".
                if (userInfo.authTypes.contains("1") || userInfo.authTypes.contains("2") || userInfo.authTypes.contains("3")) {
                    // The listener is stored statically before it is invoked, and cleared again
                    // once it has run. If null is passed, nothing is called.
                    setBindMobileListener(bindMobileListener);
                    if (mBindMobileListener != null) {
                        mBindMobileListener.onBindMobile();
                    }
                    setBindMobileListener(null);
                } else {
                    needAuth = true;
                }
            } else {
                // A null or empty authTypes always needs verification, whatever the language.
                needAuth = true;
            }
        } else {
            if (!TextUtils.isEmpty(userInfo.authTypes)) {
                if (userInfo.authTypes.contains("2") || userInfo.authTypes.contains("3")) {
                    setBindMobileListener(bindMobileListener);
                    if (mBindMobileListener != null) {
                        mBindMobileListener.onBindMobile();
                    }
                    setBindMobileListener(null);
                } else {
                    needAuth = true;
                }
            } else {
                needAuth = true;
            }
        }

        // Navigation is decided by language again here: Chinese users go to the phone route and
        // everyone else goes to the real-name route, and no callback runs on this path.
        if (needAuth) {
            if ("Chinese".equalsIgnoreCase(userInfo.getNativeLng())) {
                ARouter.getInstance().build("/po/phone").navigation();
            } else {
                ARouter.getInstance().build("/user/realname").navigation();
            }
        }

    }

    /**
     * 初始化语种图标
     */
    private Map<String, Integer> initLngMap() {
        // The same map object is reused and refilled, so anyone still holding an earlier reference
        // sees the fresh entries. LinkedHashMap keeps the nine languages in the order they are put
        // in.
        if (mLngMap == null) {
            mLngMap = new LinkedHashMap<>();
        }
        if (!mLngMap.isEmpty()) {
            mLngMap.clear();
        }
        mLngMap.put("English", R.drawable.wd_lng_en);
        mLngMap.put("Chinese", R.drawable.wd_lng_zh);
        mLngMap.put("Japanese", R.drawable.wd_lng_ja);
        mLngMap.put("Korean", R.drawable.wd_lng_ko);
        mLngMap.put("Spanish", R.drawable.wd_lng_es);
        mLngMap.put("Vietnamese", R.drawable.wd_lng_vi);
        mLngMap.put("Russian", R.drawable.wd_lng_ru);
        mLngMap.put("French", R.drawable.wd_lng_fr);
        mLngMap.put("German", R.drawable.wd_lng_de);


        return mLngMap;
    }


    /**
     * 新等级资源
     */
    private Map<String, LevelNewResources> initLevelNewMap() {
        // Builds one fresh resource object per level and keys it by level name, in insertion order
        // Free, Junior, Senior, Premium.
        if (mLevelNewMap == null) {
            mLevelNewMap = new LinkedHashMap<>();
        }
        if (!mLevelNewMap.isEmpty()) {
            mLevelNewMap.clear();
        }
        LevelNewResources resources;
        String levelIcon = "";
        // Loops i from 1 to 4, one pass per level. The text colour of each level is the main
        // colour of the level before it, wrapping around: level 1 uses level 4's colour and level
        // 2 uses level 1's.
        for (int i = 1; i < 5; i++) {
            resources = new LevelNewResources();
            if (i == 1) {
                resources.color = R.color.clr_af5b15;
                resources.colorTv = R.color.clr_196e77;
                resources.drawable = R.drawable.wd_server_level_1;
                resources.drawbleBg = R.drawable.wd_server_lv1bg;
                levelIcon = "Free";
            } else if (i == 2) {
                resources.color = R.color.clr_3d6791;
                resources.colorTv = R.color.clr_af5b15;
                resources.drawable = R.drawable.wd_server_level_2;
                resources.drawbleBg = R.drawable.wd_server_lv2bg;
                levelIcon = "Junior";
            } else if (i == 3) {
                resources.color = R.color.clr_cc8204;
                resources.colorTv = R.color.clr_3d6791;
                resources.drawable = R.drawable.wd_server_level_3;
                resources.drawbleBg = R.drawable.wd_server_lv3bg;
                levelIcon = "Senior";
            } else {
                resources.color = R.color.clr_196e77;
                resources.colorTv = R.color.clr_cc8204;
                resources.drawable = R.drawable.wd_server_level_4;
                resources.drawbleBg = R.drawable.wd_server_lv4bg;
                levelIcon = "Premium";
            }
            // The key is set in every branch before this put, so the starting empty value of
            // levelIcon is never stored.
            mLevelNewMap.put(levelIcon, resources);
        }
        return mLevelNewMap;
    }

    /**
     * Static field; checkUserNeedAuthType clears it again after the listener has been invoked.
     */
    private static void setBindMobileListener(WDAppConfigsInfo.IBindMobileListener mBindMobileListener) {
        WDAppConfigsInfo.mBindMobileListener = mBindMobileListener;
    }

    /**
     * 清除语种
     */
    public void clearLngMap() {
        // The map is emptied before the field is nulled, so a map returned earlier by getLngMap
        // also becomes empty. An already empty map stays allocated, and the next read rebuilds it
        // either way.
        if (mLngMap != null && !mLngMap.isEmpty()) {
            mLngMap.clear();
            mLngMap = null;
        }
    }

    /**
     * 清楚等级新资源
     */
    public void clearLevelNewMap() {
        // This works like clearLngMap: references returned earlier are emptied, and the next read
        // rebuilds the table.
        if (mLevelNewMap != null && !mLevelNewMap.isEmpty()) {
            mLevelNewMap.clear();
            mLevelNewMap = null;
        }
    }

    public boolean isCalling() {
        return isCalling;
    }

    public void setCalling(boolean calling) {
        isCalling = calling;
    }

    public String getRegisterCouponMessage() {
        return registerCouponMessage;
    }

    public void setRegisterCouponMessage(String registerCouponMessage) {
        this.registerCouponMessage = registerCouponMessage;
    }

    /**
     * initConfig resets this flag to false.
     */
    public boolean is_loaded_systemconfigs() {
        return is_loaded_systemconfigs;
    }

    public void setIs_loaded_systemconfigs(boolean is_loaded_systemconfigs) {
        this.is_loaded_systemconfigs = is_loaded_systemconfigs;
    }

    public boolean isPlayingAudio() {
        return mIsPlayingAudio;
    }

    public void setPlayingAudio(boolean mIsPlayingAudio) {
        this.mIsPlayingAudio = mIsPlayingAudio;
    }

    public boolean isMainPlay() {
        return mainPlay;
    }

    public void setMainPlay(boolean mainPlay) {
        this.mainPlay = mainPlay;
    }

    public boolean isUpdateUserInfo() {
        return isUpdateUserInfo;
    }

    public void setIsUpdateUserInfo(boolean updateUserInfo) {
        isUpdateUserInfo = updateUserInfo;
    }

    public String getRegisterVipMessage() {
        return registerVipMessage;
    }

    public void setRegisterVipMessage(String registerVipMessage) {
        this.registerVipMessage = registerVipMessage;
    }

    public boolean isUpdateUserInfoDetail() {
        return isUpdateUserInfoDetail;
    }

    public void setUpdateUserInfoDetail(boolean updateUserInfoDetail) {
        isUpdateUserInfoDetail = updateUserInfoDetail;
    }

    public boolean isUpdateUserFollow() {
        return isUpdateUserFollow;
    }

    public void setUpdateUserFollow(boolean updateUserFollow) {
        isUpdateUserFollow = updateUserFollow;
    }

    public boolean isLoadWdc() {
        return isLoadWdc;
    }

    public void setLoadWdc(boolean loadWdc) {
        isLoadWdc = loadWdc;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    /**
     * Returns the live shared map rather than a copy, so any change a caller makes alters what
     * every other caller sees.
     */
    public Map<String, Integer> getLngMap() {
        if (mLngMap == null || mLngMap.isEmpty()) {
            return initLngMap();
        }
        return mLngMap;
    }

    /**
     * Returns -1 for an unknown key; the lookup is case-sensitive, so "Korean" finds its icon but
     * "korean" returns -1.
     */
    public int getLngMapByKey(String key) {
        if (mLngMap == null || mLngMap.isEmpty()) {
            initLngMap();
        }
        if (mLngMap.containsKey(key)) {
            // The cast unboxes the stored Integer to the resource id.
            return (int) mLngMap.get(key);
        }
        return -1;
    }

    public Map<String, LevelNewResources> getLevelNewMap() {
        if (mLevelNewMap == null || mLevelNewMap.isEmpty()) {
            return initLevelNewMap();
        }
        return mLevelNewMap;
    }

    /**
     * An unknown key returns a new object with the Free level's values, and that object is not
     * stored in the map. For example, "Gold" yields a fresh Free-styled object on each call.
     */
    public LevelNewResources getLevelNewMapByKey(String key) {
        if (mLevelNewMap == null || mLevelNewMap.isEmpty()) {
            initLevelNewMap();
        }
        if (mLevelNewMap.containsKey(key)) {
            return mLevelNewMap.get(key);
        }
        LevelNewResources levelNewResources = new LevelNewResources();
        levelNewResources.color = R.color.clr_af5b15;
        levelNewResources.colorTv = R.color.clr_196e77;
        levelNewResources.drawable = R.drawable.wd_server_level_1;
        levelNewResources.drawbleBg = R.drawable.wd_server_lv1bg;

        return levelNewResources;
    }

    /**
     * 清空用户相关的配置
     */
    public void initConfig() {
        // Only the fields listed here are reset. The red-dot counts, the coupon and VIP messages,
        // the book fields, the refresh flags, the user-detail and follow flags, and the language
        // and level tables keep their values.
        isCalling = false;
        isUpdateUserInfo = false;
        isLoadWdc = false;
        mainPlay = false;
        isInit = false;
        isBindJPush = false;
        // This sets the image list back to null, so getAllImages returns null until images are set
        // again.
        cleanAllImages();
        isPlayBy4G = false;
        is_loaded_systemconfigs = false;
        // The emoji table is dropped here, but getFaceMap rebuilds it on every call anyway.
        clearFaceMap();
        scanInfo = null;
        //是否是第一次登录
        isNewUser = false;
    }

    /**
     * 是否绑定了极光
     */
    public boolean isBindJPush() {
        return isBindJPush;
    }

    public void setBindJPush(boolean bindJPush) {
        isBindJPush = bindJPush;
    }

    public int getTotalRedNum() {
        // The total is recomputed on every read, so any value stored through setTotalRedNum is
        // overwritten. For example, counts of 2, 3 and 1 give 6, even after setTotalRedNum(10),
        // and clanRedNum is not added.
        totalRedNum = sysRedNum + priRedNum + commentNum;
        return totalRedNum;
    }

    public void setTotalRedNum(int totalRedNum) {
        // The value stored here is replaced on the next getTotalRedNum call.
        this.totalRedNum = totalRedNum;
    }

    public int getSysRedNum() {
        return sysRedNum;
    }

    public void setSysRedNum(int sysRedNum) {
        this.sysRedNum = sysRedNum;
    }

    public int getPriRedNum() {
        return priRedNum;
    }

    public void setPriRedNum(int priRedNum) {
        this.priRedNum = priRedNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isPlayBy4G() {
        return isPlayBy4G;
    }

    public void setPlayBy4G(boolean playBy4G) {
        isPlayBy4G = playBy4G;
    }

    public int getClanRedNum() {
        return clanRedNum;
    }

    public void setClanRedNum(int clanRedNum) {
        this.clanRedNum = clanRedNum;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean isAddWishListStatus() {
        return addWishListStatus;
    }

    public void setAddWishListStatus(boolean addWishListStatus) {
        this.addWishListStatus = addWishListStatus;
    }

    /**
     * 初始化Emoji表情
     */
    private void initFaceMap() {
        // Maps each bracketed tag to a drawable id. The resource numbering skips some values (006
        // is followed by 008), so a drawable cannot be worked out from an entry's position.
        if (mFaceMap == null) {
            mFaceMap = new LinkedHashMap<>();
        }
        if (!mFaceMap.isEmpty()) {
            mFaceMap.clear();
        }
        mFaceMap.put("[呲牙]", R.drawable.f_static_000);
        mFaceMap.put("[调皮]", R.drawable.f_static_001);
        mFaceMap.put("[流汗]", R.drawable.f_static_002);
        mFaceMap.put("[偷笑]", R.drawable.f_static_003);
        mFaceMap.put("[再见]", R.drawable.f_static_004);
        mFaceMap.put("[敲打]", R.drawable.f_static_005);
        mFaceMap.put("[擦汗]", R.drawable.f_static_006);
        mFaceMap.put("[玫瑰]", R.drawable.f_static_008);
        mFaceMap.put("[流泪]", R.drawable.f_static_009);
        mFaceMap.put("[大哭]", R.drawable.f_static_010);
        mFaceMap.put("[嘘]", R.drawable.f_static_011);
        mFaceMap.put("[酷]", R.drawable.f_static_012);
        mFaceMap.put("[委屈]", R.drawable.f_static_014);
        mFaceMap.put("[可爱]", R.drawable.f_static_018);
        mFaceMap.put("[色]", R.drawable.f_static_019);
        mFaceMap.put("[害羞]", R.drawable.f_static_020);
        mFaceMap.put("[得意]", R.drawable.f_static_021);
        mFaceMap.put("[微笑]", R.drawable.f_static_023);
        mFaceMap.put("[发怒]", R.drawable.f_static_024);
        mFaceMap.put("[尴尬]", R.drawable.f_static_025);
        mFaceMap.put("[惊恐]", R.drawable.f_static_026);
        mFaceMap.put("[冷汗]", R.drawable.f_static_027);
        mFaceMap.put("[爱心]", R.drawable.f_static_028);
        mFaceMap.put("[白眼]", R.drawable.f_static_030);
        mFaceMap.put("[傲慢]", R.drawable.f_static_031);
        mFaceMap.put("[难过]", R.drawable.f_static_032);
        mFaceMap.put("[惊讶]", R.drawable.f_static_033);
        mFaceMap.put("[疑问]", R.drawable.f_static_034);
        mFaceMap.put("[睡]", R.drawable.f_static_035);
        mFaceMap.put("[亲亲]", R.drawable.f_static_036);
        mFaceMap.put("[憨笑]", R.drawable.f_static_037);
        mFaceMap.put("[衰]", R.drawable.f_static_039);
        mFaceMap.put("[撇嘴]", R.drawable.f_static_040);
        mFaceMap.put("[阴险]", R.drawable.f_static_041);
        mFaceMap.put("[奋斗]", R.drawable.f_static_042);
        mFaceMap.put("[发呆]", R.drawable.f_static_043);
        mFaceMap.put("[右哼哼]", R.drawable.f_static_044);
        mFaceMap.put("[拥抱]", R.drawable.f_static_045);
        mFaceMap.put("[坏笑]", R.drawable.f_static_046);
        mFaceMap.put("[晕]", R.drawable.f_static_049);
        mFaceMap.put("[大兵]", R.drawable.f_static_050);
        mFaceMap.put("[可怜]", R.drawable.f_static_051);
        mFaceMap.put("[强]", R.drawable.f_static_052);
        mFaceMap.put("[弱]", R.drawable.f_static_053);
        mFaceMap.put("[握手]", R.drawable.f_static_054);
        mFaceMap.put("[胜利]", R.drawable.f_static_055);
        mFaceMap.put("[抱拳]", R.drawable.f_static_056);
        mFaceMap.put("[凋谢]", R.drawable.f_static_057);
        mFaceMap.put("[蛋糕]", R.drawable.f_static_059);
        mFaceMap.put("[西瓜]", R.drawable.f_static_060);
        mFaceMap.put("[啤酒]", R.drawable.f_static_061);
        mFaceMap.put("[勾引]", R.drawable.f_static_063);
        mFaceMap.put("[OK]", R.drawable.f_static_064);
        mFaceMap.put("[咖啡]", R.drawable.f_static_066);
        mFaceMap.put("[月亮]", R.drawable.f_static_068);
        mFaceMap.put("[心碎]", R.drawable.f_static_074);
        mFaceMap.put("[太阳]", R.drawable.f_static_075);
        mFaceMap.put("[礼物]", R.drawable.f_static_076);
        mFaceMap.put("[饥饿]", R.drawable.f_static_081);
        mFaceMap.put("[困]", R.drawable.f_static_082);
        mFaceMap.put("[折磨]", R.drawable.f_static_084);
        mFaceMap.put("[抠鼻]", R.drawable.f_static_085);
        mFaceMap.put("[鼓掌]", R.drawable.f_static_086);
        mFaceMap.put("[糗大了]", R.drawable.f_static_087);
        mFaceMap.put("[左哼哼]", R.drawable.f_static_088);
        mFaceMap.put("[哈欠]", R.drawable.f_static_089);
        mFaceMap.put("[快哭了]", R.drawable.f_static_090);
        mFaceMap.put("[吓]", R.drawable.f_static_091);
        mFaceMap.put("[NO]", R.drawable.f_static_094);
        mFaceMap.put("[闭嘴]", R.drawable.f_static_106);
    }

    /**
     * 获取Emoji表情
     */
    public Map<String, Integer> getFaceMap() {
        // Unlike the other getters, this clears and refills the same map on every call, then
        // returns the live map.
        initFaceMap();
        return mFaceMap;
    }

    public void clearFaceMap() {
        // A map returned earlier is emptied here, yet the next getFaceMap call builds it again.
        if (mFaceMap != null && !mFaceMap.isEmpty()) {
            mFaceMap.clear();
            mFaceMap = null;
        }
    }

    public BookScanDetectionRsp.ResultBean getScanInfo() {
        return scanInfo;
    }

    public void setScanInfo(BookScanDetectionRsp.ResultBean scanInfo) {
        this.scanInfo = scanInfo;
    }

    @Deprecated
    public boolean isRefrashMsgListGroup() {
        return isRefrashMsgListGroup;
    }

    @Deprecated
    public void setRefrashMsgListGroup(boolean refrashMsgListGroup) {
        isRefrashMsgListGroup = refrashMsgListGroup;
    }

    public boolean isRefrashMsgListPri() {
        return isRefrashMsgListPri;
    }

    public void setRefrashMsgListPri(boolean refrashMsgListPri) {
        isRefrashMsgListPri = refrashMsgListPri;
    }

    /**
     * 清空图片
     */
    public void cleanAllImages() {
        if (mAllImages != null) {
            mAllImages.clear();
            mAllImages = null;
        }
    }

    /**
     * 初始化图片
     */
    public void initAllImages() {
        // The existing list is reused and cleared when present, so a reference returned earlier by
        // getAllImages is emptied too.
        if (mAllImages == null) {
            mAllImages = new ArrayList<>();
        } else {
            mAllImages.clear();
        }
    }

    public void setAllImages(List<String> urls) {
        // A null argument is ignored and the previous list stays as it was. A non-null list
        // replaces the contents, and an empty one leaves a non-null empty list.
        if (urls != null) {
            initAllImages();
            mAllImages.addAll(urls);
        }
    }

    public List<String> getAllImages() {
        // Returns the live list, or null when no images have been set since the last reset.
        return mAllImages;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    /**
     * 新档次的资源
     */
    public class LevelNewResources {
        /**
         * All four fields hold Android resource ids: two colours and two drawables. Because this
         * is a non-static inner class, instances are created through an outer instance, as the
         * init and lookup methods do.
         */
        public int color;
        public int colorTv;
        public int drawable;
        public int drawbleBg;
    }

    /**
     * Single callback that checkUserNeedAuthType invokes when the user already holds an accepted
     * auth type.
     */
    public interface IBindMobileListener {
        public void onBindMobile();
    }

}
