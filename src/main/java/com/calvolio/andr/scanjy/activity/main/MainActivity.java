package com.calvolio.andr.scanjy.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.chat.ChatMsgActivity;
import com.calvolio.andr.chat.ChatMsgListFragment;
import com.calvolio.andr.corelib.activity.WDNoticeTransferActivity;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.app.WDMainApp;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.broadcast.WDBroadcastReceiver;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.appself.OpenInstallBean;
import com.calvolio.andr.corelib.entity.appself.OrderCrashInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDDoNotDisturbMsgInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDServiceEndApiInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.msg.QAMessageContentRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorUserInfo;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainIndexData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QAMessageContentData;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.quiz.book.QuizChooseLearnContentV2Activity;
import com.calvolio.andr.quiz.qus.PoQuestionDetailActivity;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.scanjy.activity.mainindex.MainIndexFragment;
import com.calvolio.andr.scanjy.activity.mainmine.UserMineFragment;
import com.calvolio.andr.scanjy.activity.mainstudy.MainStudyV2Fragment;
import com.calvolio.andr.scanjy.activity.setting.PoCouponAdapter;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.scanjy.external.SensorsTrackUtils;
import com.calvolio.andr.server.connect.ServerConnectQusAActivity;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;
import com.calvolio.andr.user.login.UserLoginV2Activity;
import com.calvolio.rongcloud.WDMyAgoraMessage;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderRejectRequestPublishMsg;
import com.calvolio.rongcloud.WDPSAssistantSendBooks;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDSCQuestionAnswerStu;
import com.calvolio.rongcloud.WDTOCSystemMsg;
import com.calvolio.rongcloud.WDTONSystemMsg;
import com.calvolio.rongcloud.entity.WDMsgContentSysInfo;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main page hosting the index, study and mine tabs.
 */
@Route(path = "/po/main")
public class MainActivity extends MyBaseActivity implements OrderServiceView, WDRCContext.MessageListener, WDRCContext.StatusListener,
        WDBroadcastReceiver.EventHandler, WDRCContext.ConnectSuccessListener, WDBaseCallback.IApiExit {

    static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.parent)
    public RelativeLayout mParent;
    @BindView(R.id.img_bottom_1)
    ImageView mImgBottom1;
    @BindView(R.id.tv_bottom_1)
    TextView mTvBottom1;
    @BindView(R.id.tv_bottom_1_red)
    TextView mTvBottom1Red;
    @BindView(R.id.rela_bottom_1)
    RelativeLayout relaBottom1;
    @BindView(R.id.img_bottom_2)
    ImageView mImgBottom2;
    @BindView(R.id.tv_bottom_2)
    TextView mTvBottom2;
    @BindView(R.id.tv_bottom_2_red)
    TextView mTvBottom2Red;
    @BindView(R.id.img_bottom_3)
    ImageView mImgBottom3;
    @BindView(R.id.tv_bottom_3)
    TextView mTvBottom3;
    @BindView(R.id.tv_bottom_3_red)
    TextView mTvBottom3Red;
    @BindView(R.id.view_pager)
    WDNoScrollViewPager mViewPager;

    private MainIndexFragment indexFragment;

    private MainStudyV2Fragment studyFragment;

    private UserMineFragment mineFragment;
    private WDBaseLazyFragment currentFragment;

    WDProDialog4YesNo yesNoDialog;
    private OrderServicePresenter presenter;

    private int currentTabIndex = 0;
    private MainAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();

    private GDSysMsgInfoSvr sysMsgSvr;

    private MediaPlayer mediaPlayer;

    /**
     * VIP gift dialog
     */
    WDCustomDialogFrg vipDialog;
    /**
     * coupon dialog
     */
    WDCustomDialogFrg couponDialog;

    /**
     * Connectivity broadcasts are forwarded to every registered handler, this activity included.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                List<WDBroadcastReceiver.EventHandler> eventHandlers = WDBroadcastReceiver.handlers;
                if (eventHandlers != null && eventHandlers.size() > 0) {
                    for (WDBroadcastReceiver.EventHandler handler : WDBroadcastReceiver.handlers) {
                        handler.onNetChange();
                    }
                }
            }
        }
    };

    /**
     * Plays the order sound unless the user silenced it.
     */
    private void playOrderSound() {
        // Sound plays only while the "issilence" preference is true, which is also its default.
        if (WDPreferenceUtils.getPrefBoolean("issilence", true)) {
            try {
                // The first call builds the player and prepares it asynchronously. Playback starts
                // in onPrepared, not here. Later calls reuse the player and only start it when it
                // is not already playing.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(R.raw.order);
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (mp != null) {
                                try {
                                    mp.start();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                        }
                    });
                    mediaPlayer.prepareAsync();
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
            } catch (Exception e) {
                WDL.e(TAG, "mMediaPlayer e:", e);
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    /**
     * Loads the system configs when the network is available.
     */
    private void refreshConfigs() {
        if (WDCommonUtil.checkNetwork()) {
            if (!WDAppConfigsInfo.getInstance().isUpdateUserInfo()) {
                TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken);
            }
            if (!WDAppConfigsInfo.getInstance().is_loaded_systemconfigs()) {
                WDCommonUtil.getSystemConfigs();
            }
        }
    }


    private void showIndexTab() {
        // Nothing is reported or reselected when the index tab is already current. currentFragment
        // is still read back from the adapter.
        if (!(currentFragment instanceof MainIndexFragment)) {
            setSensorDataType("PNMainTab","1");
            selectBottomTab(mImgBottom1, mTvBottom1);
            // The page position comes from the fragment list, not a fixed index, so reordering the
            // list keeps the tabs in step.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof MainIndexFragment) {
                    currentTabIndex = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(currentTabIndex, false);
        }
        if (adapter != null) {
            currentFragment = (WDBaseLazyFragment) adapter.getPrimaryFragment();
        }
    }

    private void showStudyTab() {
        if (!(currentFragment instanceof MainStudyV2Fragment)) {
            setSensorDataType("PNMainTab","2");
            // Opening the study tab hides its badge.
            mTvBottom2Red.setVisibility(View.INVISIBLE);
            selectBottomTab(mImgBottom2, mTvBottom2);
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof MainStudyV2Fragment) {
                    currentTabIndex = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(currentTabIndex, false);
        }
        if (adapter != null) {
            currentFragment = (WDBaseLazyFragment) adapter.getPrimaryFragment();
        }
    }

    private void showMineTab() {
        if (!(currentFragment instanceof UserMineFragment)) {
            setSensorDataType("PNMainTab","3");
            selectBottomTab(mImgBottom3, mTvBottom3);
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof UserMineFragment) {
                    currentTabIndex = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(currentTabIndex, false);
        }
        if (adapter != null) {
            currentFragment = (WDBaseLazyFragment) adapter.getPrimaryFragment();
        }
    }


    /**
     * Shows the total unread count on the mine tab.
     */
    private void updateRedBadge() {
        // The work runs on the UI thread because callers include worker threads and IM callbacks.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                // The check runs again after the post, since the activity may finish in between.
                if(isFinishingActivity()){
                    return;
                }
                // The total covers the system, private and group counts stored in
                // WDAppConfigsInfo.
                int totalRed = WDAppConfigsInfo.getInstance().getTotalRedNum();
                if (mineFragment != null) {
                    mineFragment.setMessageRedTips(totalRed);
                }
                // Counts above 99 are shown as "99". Zero or negative totals hide the badge.
                if (totalRed > 99) {
                    mTvBottom3Red.setVisibility(View.VISIBLE);
                    mTvBottom3Red.setText("99");
                } else if (totalRed > 0) {
                    mTvBottom3Red.setVisibility(View.VISIBLE);
                    mTvBottom3Red.setText(String.valueOf(totalRed));
                } else {
                    mTvBottom3Red.setVisibility(View.INVISIBLE);
                    mTvBottom3Red.setText("");
                }
            }
        });
    }

    private void checkAppVersion() {
        // Version checks run only for logged-in users.
        if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            return;
        }
        // Force an update when this build is below the minimum compatible version
        if (!TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().n_min_compatible_version_android)) {
            int val = Integer.parseInt(WDApplication.getInstance().getConfigsInfo().n_min_compatible_version_android);
            // The configured minimum is compared with the fixed value 3. When it is larger, the
            // update is launched as forced and the optional check is skipped.
            if (3 < val) {
                PoUpdateActivity.launch(WDApplication.getApp().getApplicationContext(),true);
                return;
            }
        }
        // Offer an update when a newer version is available
        if ("1".equals(WDApplication.getInstance().getConfigsInfo().android_auto_check_for_update)) {
            String version = WDAppInfo.getVersionName(MainActivity.this);
            String latestVersion = WDApplication.getInstance().getConfigsInfo().n_android_latest_version;

            if (TextUtils.isEmpty(version) || TextUtils.isEmpty(latestVersion)) {
                return;
            }

            // Versions are compared segment by segment, so "1.2.3" is older than "1.3.0".
            // That pair offers the update.
            if (compareVersions(version, latestVersion) < 0) {
                PoUpdateActivity.launch(MainActivity.this,false);
            }
        }
    }


    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    private void showVipGiftDialog() {
        // Any earlier VIP dialog is dismissed first, so only one is ever shown.
        if (vipDialog != null) {
            vipDialog.dismissAllowingStateLoss();
        }
        vipDialog = new WDCustomDialogFrg.Builder(MainActivity.this)
                .view(R.layout.user_dialog_vip_give)
                .widthScale(0.9f)
                .cancelTouchout(true)
                .cancelBackout(true)
                .addViewOnclick(R.id.img_cancel, v -> {
                    if (vipDialog != null)
                        vipDialog.dismissAllowingStateLoss();
                    // The field is cleared after dismissing, so the next dialog starts fresh.
                    vipDialog = null;
                })
                .addViewOnclick(R.id.tv_check, v -> {
                    if (vipDialog != null)
                        vipDialog.dismissAllowingStateLoss();
                    vipDialog = null;
                    setSensorDataOne("PNVIPAlertConfirmClick");
                    ARouter.getInstance().build("/user/member").navigation();
                }).build();
        vipDialog.show(getSupportFragmentManager());
    }

    private void stopPlayer(){
        try {
            // The player is only stopped here. It is released in onDestroy.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
        }
    }

    private void initView() {
        StatusBarUtil.setImmersiveStatusBar(this, false);
        showBottomTexts();
        indexFragment = MainIndexFragment.newInstance();
        studyFragment = MainStudyV2Fragment.newInstance();
        mineFragment = UserMineFragment.newInstance("", "");
        fragments.add(indexFragment);
        fragments.add(studyFragment);
        fragments.add(mineFragment);
        currentFragment = indexFragment;
        // The adapter and the tab lookups depend on the list order: index, study, mine.
        adapter = new MainAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // currentTabIndex starts at 0, the index page, which matches currentFragment above.
        mViewPager.setCurrentItem(currentTabIndex);
        // The offscreen limit equals the page count, so all three fragments stay alive while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        selectBottomTab(mImgBottom1, mTvBottom1);
    }

    /**
     * Resumes or ends a service order that was interrupted.
     */
    private void recoverServiceOrder() {
        String serviceValue = WDPreferenceUtils.getPrefString("wd_service_time_to_again", "");
        String windowInfo = WDPreferenceUtils.getPrefString("wd_service_other_info", "");
        // If either saved value is missing, both are cleared so a half-saved order is never
        // recovered.
        if (TextUtils.isEmpty(windowInfo) || TextUtils.isEmpty(serviceValue)) {
            WDPreferenceUtils.setPrefString("wd_service_other_info", "");
            WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
            return;
        }
        final OrderCrashInfo orderInfo = (new Gson()).fromJson(serviceValue, OrderCrashInfo.class);
        // Recovery needs every field to be present and positive. Otherwise the saved state is left
        // in place.
        if (orderInfo != null && !(TextUtils.isEmpty(orderInfo.getOrderid())) && orderInfo.getServiceTime() > 0 && orderInfo.getServiceDuration() > 0 && orderInfo.getCurrentTimeMillis() > 0 && !(TextUtils.isEmpty(orderInfo.getUserType())) && !(TextUtils.isEmpty(orderInfo.getUserid()))) {
            String heartBeetHz = WDApplication.getInstance().getConfigsInfo().service_heartbeet_frequency;
            // When the config gives no heartbeat frequency, 3 is used.
            int heartBeetHzInt = 3;
            if (!TextUtils.isEmpty(heartBeetHz))
                heartBeetHzInt = Integer.valueOf(heartBeetHz);
            // Remaining time in milliseconds is the stored duration minus the time since the state
            // was saved. For example, a 600 s duration saved 120 s ago gives 600000 - 120000 =
            // 480000 ms.
            final long remainingTime = orderInfo.getServiceDuration() * 1000L - (System.currentTimeMillis() - orderInfo.getCurrentTimeMillis());
            // Elapsed seconds are the service time minus the remaining time. For example, a
            // service time of 600 with 480000 ms remaining gives (600000 - 480000) / 1000 = 120.
            final long elapsedTime = (orderInfo.getServiceTime() * 1000L - remainingTime) / 1000L;
            final String userType = orderInfo.getUserType();

            // Above the threshold the user chooses between ending and resuming. Otherwise the
            // order is ended at once and the saved state is cleared.
            if (remainingTime > heartBeetHzInt * 1000L) {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // elapsedTime goes through a String to reach an int. Values beyond the int
                        // range would make parsing throw.
                        showServiceEndDialog(orderInfo, Integer.valueOf(String.valueOf(elapsedTime)), userType);
                    }
                });
            } else {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        String orderId = orderInfo.getOrderid();
                        String userId = orderInfo.getUserid();
                        int duration = orderInfo.getServiceDuration();
                        // The presenter is created in onCreate, before any recovery is posted from
                        // onResume.
                        presenter.endService(orderId, duration, userId, false);
                    }
                });
                WDPreferenceUtils.setPrefString("wd_service_other_info", "");
                WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_main);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        // Every other activity is finished, so this one is left as the root.
        appManager.finishAllActivityExcept(MainActivity.this);
        // The system message service is obtained on a worker thread. Until it is set,
        // refreshUnreadCounts skips the system count.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    sysMsgSvr = GDSysMsgInfoSvr.getInstance(MainActivity.this);
                } catch (Exception e) {
                    WDL.e("MainActivity", "", e);
                }
            }
        });
        initView();
        registerEventHandlers();
        startBackgroundTasks();
        startVersionCheck();
        // Registering on the Otto bus happens last. It is undone in onDestroy.
        OttoBus.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        // An IM reconnect happens on every resume for logged-in users.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.accessToken)) {
            WDRCContext.getInstance().reconnect(true);
        }

        // The connect, status and API-exit callbacks are claimed again on each resume and cleared
        // only in onDestroy.
        WDRCContext.getInstance().setConnectSuccessListener(this);
        WDRCContext.getInstance().setConnectionStatusCallback(this);
        WDBaseCallback.setIApiExit(this);

        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.accessToken)) {
                        refreshUnreadCounts();
                    }
                } catch (Exception e) {
                    WDL.e(TAG, "getTotalUnreadMsgCounts:", e);
                }
            }
        });
        // Order recovery runs off the UI thread. Its own dialogs and calls are posted back to the
        // UI thread.
        WDApplication.post2WorkRunnable(() -> {
            try {
                if (userInfo != null && !TextUtils.isEmpty(userInfo.accessToken)) {
                    recoverServiceOrder();
                }
            } catch (Exception e) {
                WDL.e(TAG, "recoverServiceOrder:", e);
                WDPreferenceUtils.setPrefString("wd_service_other_info", "");
                WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
            }
        });
        handleOpenInstall();
    }

    /**
     * Reloads the system, private and group unread counts.
     */
    private void refreshUnreadCounts() {
        if (sysMsgSvr != null) {
            int sysUnRead = sysMsgSvr.loadSYSUnreadTotal(WDApplication.getInstance().getLoginUserId());
            WDAppConfigsInfo.getInstance().setSysRedNum(sysUnRead);
        }
        // While the IM client is disconnected, the private and group counts are reset to 0 rather
        // than left stale.
        if (!WDRCContext.getInstance().isConnected()) {
            WDAppConfigsInfo.getInstance().setPriRedNum(0);
            WDAppConfigsInfo.getInstance().setClanRedNum(0);
            updateRedBadge();
            return;
        }
        // The private and group counts arrive in separate callbacks, and each one refreshes the
        // badge on its own.
        WDRCContext.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if(isFinishingActivity()){
                    return;
                }
                WDAppConfigsInfo.getInstance().setPriRedNum(integer);
                updateRedBadge();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed query counts as 0 unread.
                WDAppConfigsInfo.getInstance().setPriRedNum(0);
                updateRedBadge();
            }
        }, Conversation.ConversationType.PRIVATE);
        WDRCContext.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if(isFinishingActivity()){
                    return;
                }
                int donNotDisturbCount = 0;
                GDDoNotDisturbMsgInfoSvr doNotDisturbMsgInfoSvr = GDDoNotDisturbMsgInfoSvr.getInstance(MainActivity.this);
                List<GDDoNotDisturbMsgInfo> gdDoNotDisturbMsgInfoGroupList = doNotDisturbMsgInfoSvr.loadGDDoNotDisturbMsgInfoByType(WDApplication.getInstance().getLoginUserId(), ChatConstants.ChatType.GROUP.name());
                if (null != gdDoNotDisturbMsgInfoGroupList && gdDoNotDisturbMsgInfoGroupList.size() > 0) {
                    for (int j = 0; j < gdDoNotDisturbMsgInfoGroupList.size(); j++) {
                        GDDoNotDisturbMsgInfo doNotDisturbMsgInfoLoc = gdDoNotDisturbMsgInfoGroupList.get(j);
                        donNotDisturbCount = donNotDisturbCount + doNotDisturbMsgInfoLoc.getCount();
                    }
                }
                // Messages counted locally for muted groups are left out of the group total. For
                // example, 10 unread with 3 muted gives 7.
                WDAppConfigsInfo.getInstance().setClanRedNum(integer - donNotDisturbCount);
                updateRedBadge();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                WDAppConfigsInfo.getInstance().setClanRedNum(0);
                updateRedBadge();
            }
        }, Conversation.ConversationType.GROUP);
    }

    private void registerEventHandlers() {
        // Only senders holding this permission can deliver to the network receiver.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), "com.calvolio.andr.scanjy.wdbroadcastreceiver", null);

        // Adding to the static lists is guarded by contains, so repeated calls do not register
        // twice.
        if (!WDBroadcastReceiver.handlers.contains(this)) {
            WDBroadcastReceiver.handlers.add(this);
        }

        if (WDRCContext.pageListeners == null) {
            WDRCContext.pageListeners = new ArrayList<>();
        }
        if (!WDRCContext.pageListeners.contains(this)) {
            WDRCContext.pageListeners.add(this);
        }

        presenter = new OrderServicePresenterImpl(this, this);
        // The heartbeat started here is stopped in onDestroy.
        presenter.startHeartbeat();
    }

    private void startVersionCheck(){
        checkAppVersion();
    }

    private void handleOpenInstall() {
        WDApplication.post2WorkRunnable(() -> {
            try {
                // The stored OpenInstall payload is cleared after reading, so its toast appears
                // once.
                final String bizPay = WDPreferenceUtils.getPrefString("openinstall_bizpay", "");
                if (!TextUtils.isEmpty(bizPay)) {
                    OpenInstallBean openInstallBean = (new Gson()).fromJson(bizPay, OpenInstallBean.class);
                    WDPreferenceUtils.setPrefString("openinstall_bizpay", "");
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (openInstallBean != null) {
                                showToastByStr("?????????????????????" + openInstallBean.bizType);
                            }
                            handleOpenInstallBean(openInstallBean);
                        }
                    });
                }
            } catch (Exception e) {
                WDL.e(TAG, "openInstall Exception:", e);
            }
        });

        WDApplication.post2WorkRunnable(() -> {
            try {
                // The first-install query is repeated on each resume until its callback arrives
                // and clears the flag.
                boolean isFirstOpenInstall = WDPreferenceUtils.getPrefBoolean("is_first_OpenInstall", true);
                if (isFirstOpenInstall) {
                    OpenInstall.getInstall(new AppInstallAdapter() {
                        @Override
                        public void onInstall(AppData appData) {
                            String data = appData.getData();
                            WDL.d(TAG, "install : " + data);
                            WDPreferenceUtils.setPrefBoolean("is_first_OpenInstall", false);
                            // A null or empty data string gives a null bean, which is skipped.
                            final OpenInstallBean bean = new Gson().fromJson(data, OpenInstallBean.class);
                            // Handled on the UI thread because it may start an activity.
                            WDApplication.post2UIRunnable(() -> handleOpenInstallBean(bean));
                        }
                    });
                }
            } catch (Exception exc) {
            }
        });
    }

    /**
     * Does nothing when the bean is null or its bizType is empty. Any bizType containing C_BSC
     * opens the book details for bean.id; a collaboratorCode goes to tracking when the user has
     * no grade yet or is new.
     */
    private void handleOpenInstallBean(OpenInstallBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.bizType)) {
            return;
        }
        WDL.e(TAG, "collaboratorCode : " + bean.collaboratorCode);
        if (bean.bizType.contains("C_BSC")) {
            QuizBookDetailsV2Activity.start(this, bean.id);
        }
        if (!TextUtils.isEmpty(bean.collaboratorCode)
                && (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId())
                || WDAppConfigsInfo.getInstance().isNewUser())) {
            SensorUserInfo info = new SensorUserInfo();
            info.collaboratorCode = bean.collaboratorCode;
            SensorsTrackUtils.getInstance().setUserInfo(info);
        }
    }

    private void startBackgroundTasks() {
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Re-submit service end requests that were stored locally
                    GDServiceEndApiInfoSvr serviceEndApiInfoSvr = GDServiceEndApiInfoSvr.getInstance(MainActivity.this);
                    // Stored service-end requests are resubmitted one by one on the UI thread.
                    List<GDServiceEndApiInfo> gdServiceEndApiInfos = serviceEndApiInfoSvr.loadGDOrderMsgInfo(WDApplication.getInstance().getLoginUserId());
                    if (gdServiceEndApiInfos != null && gdServiceEndApiInfos.size() > 0) {
                        for (GDServiceEndApiInfo gdServiceEndApiInfo : gdServiceEndApiInfos) {
                            // A record whose content does not parse as a JSON map is skipped.
                            if (presenter != null && gdServiceEndApiInfo != null && WDCommonUtil.getMapForJson(gdServiceEndApiInfo.getContent()) != null) {
                                WDApplication.post2UIRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.submitBilling(WDCommonUtil.getMapForJson(gdServiceEndApiInfo.getContent()));
                                    }
                                });
                            }
                        }
                        // All records for the user are deleted as soon as the submissions are
                        // queued. Nothing here waits for their result.
                        serviceEndApiInfoSvr.deleteServiceEndApiInfoByLoginId(WDApplication.getInstance().getLoginUserId());
                    }
                } catch (Exception e) {
                    WDL.e(TAG, "initPostServiceEndApi:", e);
                }
            }
        });

        // Upload crash logs
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    WDCommonUtil.postMutiLogs(WDFileContants.LOG_CRASH_PATH, "LOG_MAIN_PAGE", "\u4e3b\u9875\u9762\u4e0a\u4f20crash\u65e5\u5fd7", ".log");
                } catch (Exception e) {
                   WDL.e(TAG, "postMutiLogs Exception:", e);
                }
            }
        });
    }

    @Override
    public void iApiExit() {
        // Logged out by the server: clean up and go back to the splash page
        if (appManager != null){
            // After a server-side logout, cleanup runs 200 ms after the app manager's callback.
            appManager.kickedOfflineByPopOnApi(this, new WDAppManager.IAppExit() {
                @Override
                public void callBack() {
                    WDApplication.post2UIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WDRCContext.getInstance().logout();
                                WDRCContext.clearListeners();
                                AgoraCallClient.getInstance().destory();
                                clearLoginState();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The splash page is opened in finally, so the user reaches it
                                // even when cleanup throws. Every other activity is then finished.
                                Intent intent = new Intent(MainActivity.this, AccSplashsActivity.class);
                                intent.putExtra("extra_flag", true);
                                startActivity(intent);
                                appManager.finishAllActivityExcept(AccSplashsActivity.class);
                            }
                        }
                    }, 200);
                }
            });
        }

    }

    @Override
    public void setPresenter(OrderServicePresenter presenter) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlayer();
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the home screen instead of finishing, so this page stays alive.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }


    @Override
    public void onNetChange() {
        // The IM client reconnects only if the network is up and the user is logged in.
        reconnectRongCloud(false);
        refreshConfigs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent for the check below.
        setIntent(intent);
        if (indexFragment != null){
            indexFragment.loadData();
        }
        // The study tab opens only for the "in_main_type22" source, and only for logged-in users.
        if ("in_main_type22".equalsIgnoreCase(getIntent().getStringExtra("extra_from_type")) && checkLoggedIn()) {
            showStudyTab();
        }
        appManager.finishAllActivityExcept(MainActivity.this);
    }

    private boolean checkLoggedIn() {
        // Each check clears the stored scan info. When the user is not logged in it also opens the
        // login page.
        WDAppConfigsInfo.getInstance().setScanInfo(null);
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.accessToken)) {
            UserLoginV2Activity.start(MainActivity.this,false,true);
            return false;
        }
        return true;
    }

    @OnClick({R.id.rela_bottom_1, R.id.rela_bottom_2, R.id.rela_bottom_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rela_bottom_1:
                showIndexTab();
                break;
            case R.id.rela_bottom_2:
                // The study and mine tabs require a login. The index tab does not.
                if (!checkLoggedIn())
                    break;
                showStudyTab();
                break;
            case R.id.rela_bottom_3:
                if (!checkLoggedIn())
                    break;
                showMineTab();
                break;
        }
    }

    private void showBottomTexts() {
        setBottomTextsVisible(true);
    }

    /**
     * Shows or hides the bottom tab titles.
     * @param isShowText whether the titles are visible
     */
    private void setBottomTextsVisible(boolean isShowText) {
        if (isShowText) {
            mTvBottom1.setVisibility(View.VISIBLE);
            mTvBottom2.setVisibility(View.VISIBLE);
            mTvBottom3.setVisibility(View.VISIBLE);
        } else {
            mTvBottom1.setVisibility(View.GONE);
            mTvBottom2.setVisibility(View.GONE);
            mTvBottom3.setVisibility(View.GONE);
        }
    }

    private void resetBottomTabs() {
        mImgBottom1.setImageResource(R.drawable.po_selector_main_btm_1);
        mImgBottom2.setImageResource(R.drawable.po_selector_main_btm_2);
        mImgBottom3.setImageResource(R.drawable.po_selector_main_btm_3);
        mImgBottom1.setSelected(false);
        mImgBottom2.setSelected(false);
        mImgBottom3.setSelected(false);
        mTvBottom1.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
        mTvBottom2.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
        mTvBottom3.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
    }

    /**
     * Marks a bottom tab as selected.
     * @param tab tab icon
     * @param textView tab title
     */
    private void selectBottomTab(ImageView tab, TextView textView) {
        // All tabs are reset first, so exactly one tab looks selected afterwards.
        resetBottomTabs();
        tab.setSelected(true);
        textView.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
    }

    /**
     * Handles an incoming IM message.
     * @param message received message
     * @param left number of messages still to be received
     */
    @Override
    public void onMessageReceived(Message message, int left) {
        if (message == null) {
            WDL.e(TAG, "onMessageReceive message == null");
            return;
        }
        MessageContent messageContent = message.getContent();
        // Pages add and remove themselves on the UI thread while this runs on a worker thread.
        List<WDRCContext.ReceiveListener> receiveListeners = WDRCContext.receiveListeners == null ? null : new ArrayList<>(WDRCContext.receiveListeners);
        boolean isShownInChatPage = false;
        boolean needSaveIndicator = false;
        if (messageContent instanceof TextMessage) {
            // Dispatch to open pages; the chat list only gets it when no page took it
            if (receiveListeners != null && receiveListeners.size() > 0) {
                // Listeners are walked from the last registered to the first. Any of the four page
                // types below takes the message and marks it as shown, and the walk goes on.
                // ChatMsgListFragment receives it only when no page visited before it took the
                // message, and that delivery ends the walk.
                for (int q = receiveListeners.size(); q > 0; --q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q - 1);
                    if (target instanceof ChatMsgActivity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainIndexFragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainStudyV2Fragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof QuizChooseLearnContentV2Activity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    }

                    if (!isShownInChatPage && target instanceof ChatMsgListFragment) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
            // The local indicator is saved only when no open page displayed the message.
            needSaveIndicator = !isShownInChatPage;

            // Messages from the user's consultant, whose conversation id is "N" followed by
            // scanConsultant (compared ignoring case), always take the consultant path, in the
            // foreground too. Other messages notify only in the background and otherwise may play
            // the order sound.
            String from = message.getTargetId();
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant)) {
                sendMessageNotification(message, messageContent);
            } else if (!WDMainApp.getWDApp().isAppOnForeground()) {
                String id = message.getTargetId();
                // Private text maps to 1 and group text to 11. Any other conversation type keeps
                // 0.
                short chatType = 0;
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    chatType = 1;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    chatType = 11;
                }
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                // The notification text starts with a space, the same as every other branch.
                String text = " " + ((TextMessage) messageContent).getContent();
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((TextMessage) messageContent).getUserInfo() != null) {
                        fromName = ((TextMessage) messageContent).getUserInfo().getName();
                        // For private messages a_id holds the sender's name, the same value as
                        // fromName.
                        a_id = ((TextMessage) messageContent).getUserInfo().getName();
                        if (((TextMessage) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((TextMessage) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    // For group messages the name and avatar come from the JSON extra rather than
                    // the user info. An empty extra leaves both empty.
                    if (!TextUtils.isEmpty(((TextMessage) messageContent).getExtra())) {
                        WDMsgExtraInfo info = (new Gson()).fromJson(((TextMessage) messageContent).getExtra(), WDMsgExtraInfo.class);
                        fromName = info.getName();
                        avatar = info.getAvatar();
                    }
                    if (((TextMessage) messageContent).getUserInfo() != null) {
                        a_id = ((TextMessage) messageContent).getUserInfo().getName();
                    }
                }
                notifyMessage(message, id, chatType, notificationVoice, fromName, avatar, text, a_id);
            } else {
                try {
                    if (WDApplication.getInstance().isPlayMsgAudioPage())
                        playOrderSound();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (messageContent instanceof ImageMessage) {
            if (receiveListeners != null && receiveListeners.size() > 0) {
                for (int q = receiveListeners.size(); q > 0; --q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q - 1);
                    if (target instanceof ChatMsgActivity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainIndexFragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainStudyV2Fragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof QuizChooseLearnContentV2Activity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    }
                    if (!isShownInChatPage && target instanceof ChatMsgListFragment) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
            needSaveIndicator = !isShownInChatPage;
            String from = message.getTargetId();
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant)) {
                sendMessageNotification(message, messageContent);
            } else if (!WDMainApp.getWDApp().isAppOnForeground()) {
                String id = message.getTargetId();
                // Images and GIFs share 2 (private) and 12 (group). Voice uses 3 and 13.
                short chatType = 0;
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    chatType = 2;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    chatType = 12;
                }
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                String text = "";
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((ImageMessage) messageContent).getUserInfo() != null) {
                        fromName = ((ImageMessage) messageContent).getUserInfo().getName();
                        a_id = ((ImageMessage) messageContent).getUserInfo().getName();
                        if (((ImageMessage) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((ImageMessage) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    if (!TextUtils.isEmpty(((ImageMessage) messageContent).getExtra())) {
                        WDMsgExtraInfo info = (new Gson()).fromJson(((ImageMessage) messageContent).getExtra(), WDMsgExtraInfo.class);
                        fromName = info.getName();
                        avatar = info.getAvatar();
                    }
                    if (((ImageMessage) messageContent).getUserInfo() != null) a_id = ((ImageMessage) messageContent).getUserInfo().getName();
                }
                text = " " + getString(R.string.wd_msg_picture);
                notifyMessage(message, id, chatType, notificationVoice, fromName, avatar, text, a_id);
            } else {
                try {
                    if (WDApplication.getInstance().isPlayMsgAudioPage())
                        playOrderSound();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (messageContent instanceof GIFMessage) {
            if (receiveListeners != null && receiveListeners.size() > 0) {
                for (int q = receiveListeners.size(); q > 0; --q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q - 1);
                    if (target instanceof ChatMsgActivity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainIndexFragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainStudyV2Fragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof QuizChooseLearnContentV2Activity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    }
                    if (!isShownInChatPage && target instanceof ChatMsgListFragment) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
            needSaveIndicator = !isShownInChatPage;
            String from = message.getTargetId();
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant)) {
                sendMessageNotification(message, messageContent);
            } else if (!WDMainApp.getWDApp().isAppOnForeground()) {
                String id = message.getTargetId();
                short chatType = 0;
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    chatType = 2;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    chatType = 12;
                }
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                String text = "";
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((GIFMessage) messageContent).getUserInfo() != null) {
                        fromName = ((GIFMessage) messageContent).getUserInfo().getName();
                        a_id = ((GIFMessage) messageContent).getUserInfo().getName();
                        if (((GIFMessage) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((GIFMessage) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    if (!TextUtils.isEmpty(((GIFMessage) messageContent).getExtra())) {
                        WDMsgExtraInfo info = (new Gson()).fromJson(((GIFMessage) messageContent).getExtra(), WDMsgExtraInfo.class);
                        fromName = info.getName();
                        avatar = info.getAvatar();
                    }
                    if (((GIFMessage) messageContent).getUserInfo() != null) a_id = ((GIFMessage) messageContent).getUserInfo().getName();
                }
                text = " " + getString(R.string.wd_msg_picture);
                notifyMessage(message, id, chatType, notificationVoice, fromName, avatar, text, a_id);
            } else {
                try {
                    if (WDApplication.getInstance().isPlayMsgAudioPage())
                        playOrderSound();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (messageContent instanceof VoiceMessage) {
            if (receiveListeners != null && receiveListeners.size() > 0) {
                for (int q = receiveListeners.size(); q > 0; --q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q - 1);
                    if (target instanceof ChatMsgActivity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainIndexFragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainStudyV2Fragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof QuizChooseLearnContentV2Activity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    }
                    if (!isShownInChatPage && target instanceof ChatMsgListFragment) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
            needSaveIndicator = !isShownInChatPage;
            String from = message.getTargetId();
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant)) {
                sendMessageNotification(message, messageContent);
            } else if (!WDMainApp.getWDApp().isAppOnForeground()) {
                String id = message.getTargetId();
                short chatType = 0;
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    chatType = 3;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    chatType = 13;
                }
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                String text = "";
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((VoiceMessage) messageContent).getUserInfo() != null) {
                        fromName = ((VoiceMessage) messageContent).getUserInfo().getName();
                        a_id = ((VoiceMessage) messageContent).getUserInfo().getName();
                        if (((VoiceMessage) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((VoiceMessage) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    if (!TextUtils.isEmpty(((VoiceMessage) messageContent).getExtra())) {
                        WDMsgExtraInfo info = (new Gson()).fromJson(((VoiceMessage) messageContent).getExtra(), WDMsgExtraInfo.class);
                        fromName = info.getName();
                        avatar = info.getAvatar();
                    }
                    if (((VoiceMessage) messageContent).getUserInfo() != null) a_id = ((VoiceMessage) messageContent).getUserInfo().getName();
                }
                text = " " + getString(R.string.wd_msg_sound);
                notifyMessage(message, id, chatType, notificationVoice, fromName, avatar, text, a_id);
            } else {
                try {
                    if (WDApplication.getInstance().isPlayMsgAudioPage())
                        playOrderSound();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other content type saves no indicator here. The checks further down can still
            // turn it on.
            needSaveIndicator = false;
        }

        // This chain is separate from the one above, so custom types are checked even when the
        // first chain matched nothing. Assistant book messages use the same codes as text, 1 and
        // 11.
        if (messageContent instanceof WDPSAssistantSendBooks) {
            if (receiveListeners != null && receiveListeners.size() > 0) {
                for (int q = receiveListeners.size(); q > 0; --q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q - 1);
                    if (target instanceof ChatMsgActivity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainIndexFragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof MainStudyV2Fragment) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    } else if (target instanceof QuizChooseLearnContentV2Activity) {
                        target.onReceive2(message, left);
                        isShownInChatPage = true;
                    }
                    if (!isShownInChatPage && target instanceof ChatMsgListFragment) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
            // Unlike the chains above, this one only ever turns the indicator on and never clears
            // it.
            if (!isShownInChatPage) {
                needSaveIndicator = true;
            }

            String from = message.getTargetId();
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant)) {
                sendMessageNotification(message, messageContent);
            } else if (!WDMainApp.getWDApp().isAppOnForeground()) {
                String id = message.getTargetId();
                short chatType = 0;
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    chatType = 1;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    chatType = 11;
                }
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                String text = " " + ((WDPSAssistantSendBooks) messageContent).getContent();
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((WDPSAssistantSendBooks) messageContent).getUserInfo() != null) {
                        fromName = ((WDPSAssistantSendBooks) messageContent).getUserInfo().getName();
                        a_id = ((WDPSAssistantSendBooks) messageContent).getUserInfo().getName();
                        if (((WDPSAssistantSendBooks) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((WDPSAssistantSendBooks) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    if (!TextUtils.isEmpty(((WDPSAssistantSendBooks) messageContent).getExtra())) {
                        WDMsgExtraInfo info = (new Gson()).fromJson(((WDPSAssistantSendBooks) messageContent).getExtra(), WDMsgExtraInfo.class);
                        fromName = info.getName();
                        avatar = info.getAvatar();
                    }
                    if (((WDPSAssistantSendBooks) messageContent).getUserInfo() != null) a_id = ((WDPSAssistantSendBooks) messageContent).getUserInfo().getName();
                }
                notifyMessage(message, id, chatType, notificationVoice, fromName, avatar, text, a_id);
            } else {
                try {
                    if (WDApplication.getInstance().isPlayMsgAudioPage())
                        playOrderSound();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (messageContent instanceof WDMyServiceChatMessage) {
            if (receiveListeners != null && receiveListeners.size() > 0) {
                for (int q = receiveListeners.size(); q > 0; --q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q - 1);
                    // Service chat messages go only to the most recently registered
                    // SerChataplLearnerActivity, and only if one is open. Otherwise they are
                    // dropped.
                    if (target instanceof SerChataplLearnerActivity) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
        } else if (messageContent instanceof WDOrderAcceptRequestPublishMsg) {
            if (receiveListeners != null && receiveListeners.size() > 0) {
                int size = receiveListeners.size();
                // Order accept and reject messages walk the listeners from first to last and stop
                // at the first ServerConnectQusAActivity.
                for (int q = 0; q < size; ++q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q);
                    if (target instanceof ServerConnectQusAActivity) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
        } else if (messageContent instanceof WDOrderRejectRequestPublishMsg) {
            if (receiveListeners != null && receiveListeners.size() > 0) {
                int size = receiveListeners.size();
                for (int q = 0; q < size; ++q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q);
                    if (target instanceof ServerConnectQusAActivity) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
        } else if (messageContent instanceof WDMyAgoraMessage) {
            if (receiveListeners != null && receiveListeners.size() > 0) {
                int size = receiveListeners.size();
                for (int q = 0; q < size; ++q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q);
                    if (target instanceof SerChataplLearnerActivity) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
        } else if (messageContent instanceof WDMyServiceExtensionMessage) {
            if (receiveListeners != null && receiveListeners.size() > 0) {
                int size = receiveListeners.size();
                for (int q = 0; q < size; ++q) {
                    WDRCContext.ReceiveListener target = receiveListeners.get(q);
                    if (target instanceof SerChataplLearnerActivity) {
                        target.onReceive2(message, left);
                        break;
                    }
                }
            }
        } else if (messageContent instanceof WDSCQuestionAnswerStu) {
            String id = message.getTargetId();

            WDSCQuestionAnswerStu wdscQuestionAnswerStu = (WDSCQuestionAnswerStu) messageContent;
            // The answer payload is JSON inside the message content. displayText and questionId
            // feed both the in-app event and the notification.
            final QAMessageContentRsp qaMessageContentRsp = (new Gson()).fromJson(wdscQuestionAnswerStu.getContent(), QAMessageContentRsp.class);
            String text = " " + qaMessageContentRsp.getDisplayText();
            String questionId = qaMessageContentRsp.getQuestionId();

            // In-app subscribers get the answer only while the app is in the foreground. The
            // notification below is posted in every case.
            if (WDMainApp.getWDApp().isAppOnForeground()) {
                QAMessageContentData qaMessageContentData = new QAMessageContentData();
                qaMessageContentData.displayText = text;
                qaMessageContentData.questionId = questionId;
                OttoBus.getInstance().post(qaMessageContentData);
            }
            // Count unread answers per question
            WDApplication.post2WorkRunnable(() -> {
                // Unread answers are kept as a JSON map from question id to count in one
                // preference. For example {"q1":2} becomes {"q1":3} after one more answer to q1.
                // An empty or unparsable value starts a fresh map holding 1.
                String unreadMsgCount = WDPreferenceUtils.getPrefString("wd_unread_qa_message_number", null);
                Map<String, Object> unreadMsgCountMap = null;
                if (unreadMsgCount == null || unreadMsgCount.equals("")) {
                    unreadMsgCountMap = new HashMap<>();
                    unreadMsgCountMap.put(questionId, 1);
                } else {
                    unreadMsgCountMap = WDPreferenceUtils.jsonToMap(unreadMsgCount);
                    if (unreadMsgCountMap == null || unreadMsgCountMap.isEmpty()) {
                        unreadMsgCountMap = new HashMap<>();
                        unreadMsgCountMap.put(questionId, 1);
                    } else {
                        if (unreadMsgCountMap.containsKey(questionId)) {
                            int countTmp = (Integer) unreadMsgCountMap.get(questionId);
                            unreadMsgCountMap.put(questionId, countTmp + 1);
                        } else {
                            unreadMsgCountMap.put(questionId, 1);
                        }
                    }
                }
                WDPreferenceUtils.setPrefString("wd_unread_qa_message_number", (new Gson()).toJson(unreadMsgCountMap));
            });
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    WDNotificationUtils notificationUtils = WDNotificationUtils.getInstance();
                    notificationUtils.init(MainActivity.this, PoQuestionDetailActivity.class);
                    notificationUtils.setIntentExtra("id", qaMessageContentRsp.questionId);
                    notificationUtils.notifyClient(id, "", null, null, text, true,
                            (short) 0);
                    MainIndexData mainIndexData = new MainIndexData();
                    mainIndexData.refreshQus = true;
                    OttoBus.getInstance().post(mainIndexData);
                }
            });

        } else if (messageContent instanceof WDTOCSystemMsg) {
            WDTOCSystemMsg wdTOCSystemMsg = (WDTOCSystemMsg) messageContent;
            // A message with an empty key returns here. That skips the system type handling and
            // the indicator saving below.
            if (TextUtils.isEmpty(wdTOCSystemMsg.getKey())) {
                return;
            }
            if ("vp2c".equalsIgnoreCase(wdTOCSystemMsg.getKey())) {
                String id = message.getTargetId();
                String text = " " + wdTOCSystemMsg.getContent();
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        WDNotificationUtils notificationUtils = WDNotificationUtils.getInstance();
                        notificationUtils.init(MainActivity.this, WDNoticeTransferActivity.class);
                        notificationUtils.notifyClient(id, "", null, null, text, true,
                                (short) 0);
                    }
                });
            }
        } else if (messageContent instanceof WDTONSystemMsg) {
            WDTONSystemMsg wdtonSystemMsg = (WDTONSystemMsg) messageContent;
            short chatType = 0;
            String text = "";
            // Only a non-empty content gives chatType 21. Content that fails to parse still
            // notifies, with empty text.
            if (!TextUtils.isEmpty(wdtonSystemMsg.getContent())) {
                chatType = 21;
                try {
                    WDMsgContentSysInfo info = (new Gson()).fromJson(wdtonSystemMsg.getContent(), WDMsgContentSysInfo.class);
                    text = info.displayText;
                } catch (Exception e) {
                }
            }
            if (chatType > 0) {
                if (!WDMainApp.getWDApp().isAppOnForeground()) {
                    // System notifications use a fixed conversation id and the app name as the
                    // sender.
                    notifyMessage(message, "100000004", chatType, 1,
                            getString(R.string.po_app_name), "", text, "");
                } else {
                    try {
                        if (WDApplication.getInstance().isPlayMsgAudioPage())
                            playOrderSound();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The system type is checked for every message after the dispatch above. A chat message
        // can therefore also turn on the indicator here.
        String sysMsgType = WDRCContext.getInstance().getSysMessageType(messageContent);
        if ("sys".equalsIgnoreCase(sysMsgType)) {
            needSaveIndicator = true;
        } else if ("sys_acn2n".equalsIgnoreCase(sysMsgType)) {
            if (null == messageContent)
                return;

            WDMsgContentSysInfo info = null;

            if (messageContent instanceof WDTONSystemMsg) {
                WDTONSystemMsg wdtonSystemMsg = (WDTONSystemMsg) messageContent;
                if (!TextUtils.isEmpty(wdtonSystemMsg.getContent())) {
                    try {
                        info = (new Gson()).fromJson(wdtonSystemMsg.getContent(), WDMsgContentSysInfo.class);
                    } catch (Exception e) {
                        WDL.e(e.getMessage());
                    }
                }
            }

            final WDMsgContentSysInfo msgInfo = info;
            // While "wd_mask_guide_step_one" is true (the default), the coupon message is stored
            // in memory and in preferences so it can be shown later. After that it is shown at
            // once.
            boolean isMaskGuideStep = WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true);
            if (isMaskGuideStep) {// keep the coupon message until the guide is finished
                if (null != msgInfo) {
                    WDAppConfigsInfo.getInstance().setRegisterCouponMessage((new Gson()).toJson(msgInfo));
                    WDPreferenceUtils.setPrefString("wd_register_coupon_msg", (new Gson()).toJson(msgInfo));
                }
            } else {
                if (null != msgInfo) {
                    showCouponDialog(msgInfo);
                }
            }
        } else if ("sys_vdc2n".equalsIgnoreCase(sysMsgType)) {
            if (null == messageContent)
                return;

            WDMsgContentSysInfo info = null;

            if (messageContent instanceof WDTONSystemMsg) {
                WDTONSystemMsg wdtonSystemMsg = (WDTONSystemMsg) messageContent;
                if (!TextUtils.isEmpty(wdtonSystemMsg.getContent())) {
                    try {
                        info = (new Gson()).fromJson(wdtonSystemMsg.getContent(), WDMsgContentSysInfo.class);
                    } catch (Exception e) {
                        WDL.e(e.getMessage());
                    }
                }
            }

            final WDMsgContentSysInfo msgInfo = info;
            boolean isMaskGuideStep = WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true);
            // A VIP message is stored while the guide preference is true. Once the guide is done
            // the stored copy is cleared and the gift dialog opens. An unparsable message does
            // neither.
            if (null != msgInfo) {
                if (isMaskGuideStep) {// keep the VIP message until the guide is finished
                    WDAppConfigsInfo.getInstance().setRegisterVipMessage((new Gson()).toJson(msgInfo));
                } else {
                    WDAppConfigsInfo.getInstance().setRegisterVipMessage(null);
                    showVipGiftDialog();
                }
            }
        } else if ("vp2n".equalsIgnoreCase(sysMsgType)) {
            String id = message.getTargetId();
            String text = " " + ((TextMessage) messageContent).getContent();
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    WDNotificationUtils notificationUtils = WDNotificationUtils.getInstance();
                    notificationUtils.init(MainActivity.this, WDNoticeTransferActivity.class);
                    notificationUtils.notifyClient(id, "", "", null, text, true, (short) 0);
                }
            });
        }

        if (needSaveIndicator) {
            // The conversation prefix follows the target id. Ids starting with "N" give "N", ids
            // starting with "C" give "C", and anything else gives "S".
            String conversationId = "C";
            if (message.getTargetId().startsWith("N")) {
                conversationId = "N";
            } else if (!message.getTargetId().startsWith("C")) {
                conversationId = "S";
            }
            // For muted conversations a local per-target count is raised by one.
            // refreshUnreadCounts later subtracts the muted group totals, so both places must keep
            // using the same login user id and type names.
            WDRCContext.getInstance().getConversationNotificationStatus(message.getConversationType(), message.getTargetId(), conversationId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // Count messages of muted conversations locally
                    if (conversationNotificationStatus.getValue() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB.getValue()) {
                        GDDoNotDisturbMsgInfoSvr doNotDisturbMsgInfoSvr = GDDoNotDisturbMsgInfoSvr.getInstance(MainActivity.this);
                        GDDoNotDisturbMsgInfo doNotDisturbMsgInfo = doNotDisturbMsgInfoSvr.loadGDDoNotDisturbMsgInfo(WDApplication.getInstance().getLoginUserId(), message.getTargetId());
                        if (null == doNotDisturbMsgInfo) {
                            doNotDisturbMsgInfo = new GDDoNotDisturbMsgInfo();
                        }
                        doNotDisturbMsgInfo.setLoginUserId(WDApplication.getInstance().getLoginUserId());
                        doNotDisturbMsgInfo.setTargetId(message.getTargetId());
                        doNotDisturbMsgInfo.setCount(doNotDisturbMsgInfo.getCount() + 1);
                        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                            doNotDisturbMsgInfo.setType(ChatConstants.ChatType.PRIVATE.name());
                        } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                            doNotDisturbMsgInfo.setType(ChatConstants.ChatType.GROUP.name());
                        }

                        doNotDisturbMsgInfoSvr.saveGDDoNotDisturbMsgInfo(doNotDisturbMsgInfo);
                    }

                    // Counts are reloaded whatever the notification status, so the badge stays
                    // current after each saved message.
                    refreshUnreadCounts();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    WDL.e(TAG, "getConversationNotificationStatus errorCode = " + errorCode.getMessage());
                }
            });
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    MainIndexFragment uddrsProductGlobalFragment = indexFragment;
                }
            });
        }
    }


    //connectRongCloud
    private void reconnectRongCloud(boolean needForceToConnect) {
        if (!WDCommonUtil.checkNetwork())
            return;

        // A delayed reconnect is scheduled only for logged-in users with no stored RongCloud
        // token. It fires 6 s later.
        boolean needReconnect = !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken);
        if (needReconnect && TextUtils.isEmpty(WDPreferenceUtils.getRongCloudTokenFromShared())) {
            // Reconnect after a delay
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    WDRCContext.getInstance().reconnect(needForceToConnect);
                }
            }, 6000);
        }
    }

    @Override
    public void onSuccess(String token) {
        // Counts are reloaded after each successful IM connection, because they were zeroed while
        // disconnected.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshUnreadCounts();
                } catch (Exception e) {
                    WDL.e(TAG, "getTotalUnreadMsgCounts", e);
                }
            }
        });
    }

    /**
     * Leaves to the splash page when logged in on another device.
     * @param connectionStatus new connection status
     */
    @Override
    public void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Only a kick by another client logs out here. Other status changes are ignored.
        if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            if (appManager != null) {
                appManager.kickedOfflineByOtherClient(this, new WDAppManager.IAppExit() {
                    @Override
                    public void callBack() {
                        WDApplication.post2UIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WDRCContext.getInstance().logout();
                                    WDRCContext.clearListeners();
                                    AgoraCallClient.getInstance().destory();
                                    clearLoginState();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    Intent intent = new Intent(MainActivity.this, AccSplashsActivity.class);
                                    intent.putExtra("extra_flag", true);
                                    startActivity(intent);
                                    appManager.finishAllActivityExcept(AccSplashsActivity.class);
                                }
                            }
                        }, 200);
                    }

                });
            }
        }
    }

    @Override
    public void onMessageSent(MessageContent messageContent, int i) {
        if (messageContent instanceof TextMessage) {
        } else if (messageContent instanceof VoiceMessage) {
        } else if (messageContent instanceof ImageMessage) {
        } else if (messageContent instanceof GIFMessage) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            unregisterReceiver(networkReceiver);
            OttoBus.getInstance().unregister(this);
            if (null != presenter)
                presenter.stopHeartbeat();

            if (WDRCContext.receiveListeners != null) {
                // The shared receive list is cleared and set to null for the whole app. Every
                // reader checks it for null before use.
                WDRCContext.receiveListeners.clear();
                WDRCContext.receiveListeners = null;
            }

            if (WDRCContext.pageListeners != null && WDRCContext.pageListeners.contains(this)) {
                WDRCContext.pageListeners.remove(this);
            }

            if (WDBroadcastReceiver.handlers != null && WDBroadcastReceiver.handlers.contains(this)) {
                WDBroadcastReceiver.handlers.remove(this);
            }

            WDRCContext.getInstance().setConnectionStatusCallback(null);

            WDBaseCallback.setIApiExit(null);

            WDRCContext.getInstance().setConnectSuccessListener(null);

            // The player is released only here and then cleared, so a later playOrderSound would
            // build a new one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Notifies about a message from the consultant unless the chat page is open.
     * @param message received message
     * @param messageContent its content
     */
    private void sendMessageNotification(final Message message, MessageContent messageContent) {
        // Nothing is done while the chat page is the current activity. Otherwise the order sound
        // plays and a notification is posted in the foreground too.
        if (WDAppManager.getAppManager().currentActivity() instanceof ChatMsgActivity) {

        } else {
            try {
                if (WDApplication.getInstance().isPlayMsgAudioPage())
                    playOrderSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (messageContent instanceof TextMessage) {
                String id = message.getTargetId();

                short chatType = 0;
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                String text = " " + ((TextMessage) messageContent).getContent();
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((TextMessage) messageContent).getUserInfo() != null) {
                        fromName = ((TextMessage) messageContent).getUserInfo().getName();
                        a_id = ((TextMessage) messageContent).getUserInfo().getName();
                        if (((TextMessage) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((TextMessage) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                    // Only private text gets code 1. Group text from the consultant keeps 0.
                    chatType = 1;
                }

                notifyMessageByType(message,id,chatType,notificationVoice,fromName,avatar,text,a_id);
            } else if (messageContent instanceof ImageMessage) {
                String id = message.getTargetId();

                short chatType = 0;
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                String text = "";
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((ImageMessage) messageContent).getUserInfo() != null) {
                        fromName = ((ImageMessage) messageContent).getUserInfo().getName();
                        a_id = ((ImageMessage) messageContent).getUserInfo().getName();
                        if (((ImageMessage) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((ImageMessage) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                    chatType = 2;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    if (!TextUtils.isEmpty(((ImageMessage) messageContent).getExtra())) {
                        WDMsgExtraInfo info = (new Gson()).fromJson(((ImageMessage) messageContent).getExtra(), WDMsgExtraInfo.class);
                        fromName = info.getName();
                        avatar = info.getAvatar();
                    }
                    if (((ImageMessage) messageContent).getUserInfo() != null) a_id = ((ImageMessage) messageContent).getUserInfo().getName();
                    chatType = 12;
                }
                text = " " + getString(R.string.wd_msg_picture);

                notifyMessageByType(message,id,chatType,notificationVoice,fromName,avatar,text,a_id);
            } else if (messageContent instanceof GIFMessage) {
                String id = message.getTargetId();

                short chatType = 0;
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                String text = "";
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((GIFMessage) messageContent).getUserInfo() != null) {
                        fromName = ((GIFMessage) messageContent).getUserInfo().getName();
                        a_id = ((GIFMessage) messageContent).getUserInfo().getName();
                        if (((GIFMessage) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((GIFMessage) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                    chatType = 2;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    if (!TextUtils.isEmpty(((GIFMessage) messageContent).getExtra())) {
                        WDMsgExtraInfo info = (new Gson()).fromJson(((GIFMessage) messageContent).getExtra(), WDMsgExtraInfo.class);
                        fromName = info.getName();
                        avatar = info.getAvatar();
                    }
                    if (((GIFMessage) messageContent).getUserInfo() != null) a_id = ((GIFMessage) messageContent).getUserInfo().getName();
                    chatType = 12;
                }
                text = " " + getString(R.string.wd_msg_picture);

                notifyMessageByType(message,id,chatType,notificationVoice,fromName,avatar,text,a_id);
            } else if (messageContent instanceof VoiceMessage) {
                String id = message.getTargetId();

                short chatType = 0;
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                String text = "";
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((VoiceMessage) messageContent).getUserInfo() != null) {
                        fromName = ((VoiceMessage) messageContent).getUserInfo().getName();
                        a_id = ((VoiceMessage) messageContent).getUserInfo().getName();
                        if (((VoiceMessage) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((VoiceMessage) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                    chatType = 3;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    if (!TextUtils.isEmpty(((VoiceMessage) messageContent).getExtra())) {
                        WDMsgExtraInfo info = (new Gson()).fromJson(((VoiceMessage) messageContent).getExtra(), WDMsgExtraInfo.class);
                        fromName = info.getName();
                        avatar = info.getAvatar();
                    }
                    if (((VoiceMessage) messageContent).getUserInfo() != null) a_id = ((VoiceMessage) messageContent).getUserInfo().getName();
                    chatType = 13;
                }
                text = " " + getString(R.string.wd_msg_sound);

                notifyMessageByType(message,id,chatType,notificationVoice,fromName,avatar,text,a_id);
            } else if (messageContent instanceof WDPSAssistantSendBooks) {
                String id = message.getTargetId();

                short chatType = 0;
                int notificationVoice = 1;
                String avatar = "";
                String fromName = "";
                String a_id = "";
                String text = " " + ((WDPSAssistantSendBooks) messageContent).getContent();
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    if (((WDPSAssistantSendBooks) messageContent).getUserInfo() != null) {
                        fromName = ((WDPSAssistantSendBooks) messageContent).getUserInfo().getName();
                        a_id = ((WDPSAssistantSendBooks) messageContent).getUserInfo().getName();
                        if (((WDPSAssistantSendBooks) messageContent).getUserInfo().getPortraitUri() != null) {
                            avatar = ((WDPSAssistantSendBooks) messageContent).getUserInfo().getPortraitUri().toString();
                        }
                    }
                    chatType = 1;
                } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    if (!TextUtils.isEmpty(((WDPSAssistantSendBooks) messageContent).getExtra())) {
                        WDMsgExtraInfo info = (new Gson()).fromJson(((WDPSAssistantSendBooks) messageContent).getExtra(), WDMsgExtraInfo.class);
                        fromName = info.getName();
                        avatar = info.getAvatar();
                    }
                    if (((WDPSAssistantSendBooks) messageContent).getUserInfo() != null) a_id = ((WDPSAssistantSendBooks) messageContent).getUserInfo().getName();
                    chatType = 11;
                }

                notifyMessageByType(message,id,chatType,notificationVoice,fromName,avatar,text,a_id);
            }
        }
    }

    /**
     * Shows a notification for a message while the app is in the background.
     */
    private void notifyMessage(Message message, String id, short chatType, int count, String fromName, String avatar, String text, String a_id) {
        // Background only. A foreground call returns before querying the status.
        if (WDMainApp.getWDApp().isAppOnForeground()) {
            return;
        }
        // Counts of 0 or less are shown as 1.
        int finalCount = count <= 0 ? 1 : count;
        String id1 = "N";
        if (!message.getTargetId().startsWith("N")) {
            if (message.getTargetId().startsWith("C")) {
                id1 = "C";
            } else {
                id1 = "S";
            }
        }

        WDRCContext.getInstance().getConversationNotificationStatus(message.getConversationType(),
                id, id1, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        // Muted conversations never get a notification.
                        if (Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ==
                                conversationNotificationStatus) {
                            return;
                        }
                        try {
                            String content = notificationText(chatType, finalCount, a_id, text);
                            if (content == null) {
                                return;
                            }
                            WDNotificationUtils notificationUtils = WDNotificationUtils.getInstance();
                            // Tapping the notification opens this activity.
                            notificationUtils.init(MainActivity.this, MainActivity.class);
                            notificationUtils.notifyClient(id, fromName, avatar, content, content, true, chatType);
                        } catch (Exception ex) {
                            WDL.e(ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        WDL.e("getConversationNotificationStatus:"+ errorCode);
                    }
                });
    }

    /**
     * Shows a notification for a consultant message.
     */
    private void notifyMessageByType(Message message,String id,short chatType, int count, String fromName, String avatar, String text, String a_id) {
        // Unlike notifyMessage, this path does not check whether the app is in the foreground.
        if (count <= 0) count = 1;
        String id1 = "N";
        if (!message.getTargetId().startsWith("N")) {
            if (message.getTargetId().startsWith("C")) {
                id1 = "C";
            } else {
                id1 = "S";
            }
        }

        int finalCount = count;
        WDRCContext.getInstance().getConversationNotificationStatus(message.getConversationType(),
                id, id1, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ==
                                conversationNotificationStatus) {
                            return;
                        }
                        try {
                            String content = notificationText(chatType, finalCount, a_id, text);
                            if (content == null) {
                                return;
                            }
                            WDNotificationUtils notificationUtils = WDNotificationUtils.getInstance();
                            notificationUtils.init(MainActivity.this, MainActivity.class);
                            notificationUtils.notifyClient(id, fromName, avatar, content, content, true, chatType);
                        } catch (Exception ex) {
                            WDL.e(ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        WDL.e("getConversationNotificationStatus:"+ errorCode);
                    }
                });
    }

    /**
     * The notification's ticker and content text. Types 1 to 9 show only the text, types 11 to 19
     * and 21 to 29 also show the sender name; any other type (0, 10, 20, 30 and up) shows no
     * notification and gives null. Example: type 5, count 3, text "hi" gives "[3] hi"; type 11
     * gives "[3]S:hi", with no space.
     */
    static String notificationText(short type, int count, String senderName, String text) {
        if (type > 0 && type < 10) {
            return "[" + count + "] " + text;
        } else if ((type > 10 && type < 20) || (type > 20 && type < 30)) {
            return "[" + count + "]" + senderName + ":" + text;
        }
        return null;
    }

    private void showServiceEndDialog(final OrderCrashInfo info, final int duration, final String userRole) {
        // The dialog is not shown while finishing, or while another one is already visible.
        if (isFinishing()) return;
        final String orderId = info.getOrderid();
        final String userId = info.getUserid();
        if (yesNoDialog != null && yesNoDialog.isShowing()) return;
        yesNoDialog = new WDProDialog4YesNo.Builder(MainActivity.this)
                .setMessage(getString(R.string.server_connection_error))
                .setOkStr(getString(R.string.wd_end))
                .setCancelStr(getString(R.string.server_goon_say))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        // Continuing reloads the order detail. The outcome arrives in
                        // showOrderContext or showOrderFallback.
                        presenter.loadOrderDetail(orderId, duration, userId, userRole);
                        showToastByID(R.string.wd_connect_title);
                    }

                    @Override
                    public void doConfirm() {
                        // Ending clears the saved state before asking the presenter to end the
                        // order.
                        WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
                        WDPreferenceUtils.setPrefString("wd_service_other_info", "");
                        if (presenter != null) {
                            presenter.endService(orderId, duration, userId, true);
                        }
                    }
                })
                .build();

        yesNoDialog.show();
    }

    @Override
    public void showOrderContext(final ServeOrderContextDetailResponse.OrderContextDetail orderContextDetail) {
        // Reopen the chatpal service page for the interrupted order
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    String message = WDPreferenceUtils.getPrefString("wd_service_other_info", "");
                    // With no saved tutor info or no server order, the saved state is cleared and
                    // nothing reopens.
                    if (TextUtils.isEmpty(message) || orderContextDetail == null || orderContextDetail.order == null || TextUtils.isEmpty(orderContextDetail.order.id)) {
                        WDPreferenceUtils.setPrefString("wd_service_other_info", "");
                        WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
                        return;
                    }
                    String orderIdServer = orderContextDetail.order.id;
                    final WDTutorInfo tutorInfo = (new Gson()).fromJson(message, WDTutorInfo.class);
                    if (null == tutorInfo) return;
                    // The page reopens only when the server order id matches the saved targetId.
                    if (!TextUtils.isEmpty(tutorInfo.targetId) && TextUtils.equals(orderIdServer, tutorInfo.targetId)) {
                        // Only the Chatpal business type reopens the service page. Other types do
                        // nothing.
                        final int chatType = MatchConstants.MatchBuType.Chatpal.getValue().equals(tutorInfo.buType) ? 1 : 0;

                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if ((short) chatType == 1) {
                                    Intent intent = new Intent(MainActivity.this, SerChataplLearnerActivity.class);
                                    intent.putExtra("extra_orderdetail_info", orderContextDetail);
                                    intent.putExtra("extra_tutor_info", tutorInfo);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    WDL.e(TAG, "getOrderDetailByIdSuccess Exception", e);
                }

            }
        });
    }

    @Override
    public void showOrderFallback(String orderId, int duration, String userRole) {
        // The saved state is cleared only when a presenter exists. The toast shows in every case.
        if (presenter != null) {
            presenter.endService(orderId, duration, userRole, false);
            WDPreferenceUtils.setPrefString("wd_service_time_to_again", "");
            WDPreferenceUtils.setPrefString("wd_service_other_info", "");
        }
        showToastByID(R.string.server_call_ended_history);
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public void clearLoginState() {
    }

    private void dismissCouponDialog() {
        if (couponDialog != null) couponDialog.dismissAllowingStateLoss();
    }

    /**
     * @param messageContentInfo system message carrying the coupons
     */
    private void showCouponDialog(final WDMsgContentSysInfo messageContentInfo) {
        if (null == messageContentInfo) return;

        List<WDMsgContentSysInfo.CouponInfo> couponInfos = messageContentInfo.coupons;
        if (null == couponInfos || couponInfos.isEmpty()) return;

        PoCouponAdapter couponAdapter = new PoCouponAdapter(messageContentInfo.coupons, MainActivity.this);

        // Only positive counts are summed. For example, 2, 0 and 3 give a total of 5.
        int counTemp = 0;
        for (WDMsgContentSysInfo.CouponInfo couponInfo : couponInfos) {
            if (null != couponInfo) {
                if (couponInfo.num > 0) {
                    counTemp = counTemp + couponInfo.num;
                }
            }
        }
        final int couponTotal = counTemp;

        couponDialog = new WDCustomDialogFrg.Builder(MainActivity.this)
                .view(R.layout.qz_dialog_coupon)
                .widthScale(0.9f)
                .cancelBackout(false)
                .cancelTouchout(false)
                .setTvContent(R.id.tv_coupon_type_title, getString(R.string.po_coupon_count, couponTotal))
                .setRecyclerViewContent(R.id.rv_coupon, couponAdapter)
                .addViewOnclick(R.id.img_cancel, v -> {
                    dismissCouponDialog();
                    // Closing clears the stored registration coupon and its flag, so it is not
                    // shown again.
                    WDPreferenceUtils.setPrefBoolean("wd_register_coupon", false);
                    WDPreferenceUtils.setPrefString("wd_register_coupon_msg", null);
                }).build();

        couponDialog.show(getSupportFragmentManager());
    }

    private static JoinPoint.StaticPart pointTypeJp;
    private static JoinPoint.StaticPart pointOneJp;

    static {
        // The static parts are built once, when the class loads, and shared by every call.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        pointTypeJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.scanjy.activity.main.MainActivity", "java.lang.String:java.lang.String", "click:type", "", "void"),
                2226);
        pointOneJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.scanjy.activity.main.MainActivity", "java.lang.String", "click", "", "void"),
                2229);
    }

    private void setSensorDataType(String click,String type) {
        try {
            // Each call builds a join point carrying the arguments and hands it to AspectUtils.
            JoinPoint joinPoint = Factory.makeJP(pointTypeJp, this, this, click, type);
            AspectUtils.aspectOf().onMainActivityType(joinPoint);
        } catch (Throwable throwable) {
            // The original throwable is thrown unchanged, checked ones included, rather than
            // wrapped.
            throw rethrow(throwable);
        }
    }

    private void setSensorDataOne(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointOneJp, this, this, click);
            AspectUtils.aspectOf().onMainActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased. The compiler treats the throw as T, while the
        // runtime throws the original object.
        throw (T) thrown;
    }
}
