/*
 * Builds and posts Android notifications for incoming chat messages and for a separate service
 * notice, and every one opens the single activity Intent fixed by init. init must run before any
 * other call, because it sets the context, the notification manager and the intent. notifyClient
 * with a message flag takes a partial wake lock, gives each sender a stable notification id and
 * hands off through setMessageNotification to sendNotiContent. sendNotiContent fills intent extras
 * by flag range, picks a channel on Android O and later or sets sound, vibration and LED fields on
 * older versions, posts the notification and drops the wake lock. The intent and the last built
 * Notification are shared fields that every call reuses.
 */
package com.calvolio.andr.corelib.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDNotificationUtils {
    public static final String WD_PUSH_KEY = "wd_push_key";
    public static final String WD_PUSH_VALUE_MSG = "wd_push_value_msg";
    public static final String WD_PUSH_VALUE_GROUP_MSG = "wd_push_value_group_msg";
    public static final String WD_PUSH_VALUE_SYS_MSG = "wd_push_value_sys_msg";
    public static final String WD_PUSH_VALUE_SERVICE = "wd_push_value_service";
    public static final String WD_PUSH_VALUE_SYS_NOTICE_MSG = "wd_push_value_sys_notice_msg";

    public Context mContext;
    public NotificationManager mNotificationManager;
    private Notification mNotification;
    protected Vibrator mVibrator;
    /**
     * One Intent object reused for every notification; extras put on it by earlier calls or by
     * setIntentExtra stay until they are overwritten or removed.
     */
    private Intent mNotificationIntent;
    /**
     * Unread count per sender id, raised by each message and cleared only by
     * resetNotificationCounter.
     */
    private Map<String, Integer> mNotificationCount = new HashMap<>(2);
    /**
     * Notification id per sender id; notifyClient adds entries and nothing here removes them, so a
     * sender keeps one id for the life of the instance.
     */
    private Map<String, Integer> mNotificationId = new HashMap<>(2);
    /**
     * Incremented before use, so the first sender gets id 3 and the next gets 4, and neither meets
     * the service notice's id 1.
     */
    private int mLastNotificationId = 2;
    /**
     * Fixed id for the service notice, so each new notice replaces the previous one.
     */
    private int notifId = 1;

    /**
     * Last constructed instance; getInstance creates one only when none has been made yet, and the
     * constructor stores each new instance here.
     */
    private static WDNotificationUtils self;
    protected PowerManager.WakeLock mWakeLock;

    /**
     * Every channel registered so far; the whole list goes to the manager on each
     * createNotificationChannel call.
     */
    private List<NotificationChannel> channelList = new ArrayList<>();
    private static final String POPON_PRI_ID = "popon_pri_id";
    private static final String POPON_PRI_NAME = "popon_pri_name";
    private static final String POPON_SERVICE_ID = "popon_service_id";
    private static final String POPON_SERVICE_NAME = "popon_service_name";
    private static final String POPON_MATCH_ID = "popon_match_id";
    private static final String POPON_MATCH_NAME = "popon_match_name";

    public WDNotificationUtils() {
        self = this;
    }

    public static WDNotificationUtils getInstance() {
        if (self == null) {
            return new WDNotificationUtils();
        }
        return self;
    }

    /**
     * The context must supply the vibrator, notification and power services; cls is the activity
     * that every notification opens.
     */
    public void init(Context context, Class<?> cls) {
        mContext = context;
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        addNotificationMGR(cls);
    }

    private void addNotificationMGR(Class<?> cls) {
        mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationIntent = new Intent(mContext, cls);
    }

    /**
     * Takes a partial wake lock only when this object holds none, so repeated calls before a
     * release acquire it once.
     */
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    WDNotificationUtils.class.getCanonicalName());
            mWakeLock.acquire();
        }
    }

    /**
     * Clears the field after releasing, so the next acquireWakeLock creates a fresh lock.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void setMessageNotification(String fromUserId, String fname, String fhead,
                                        String smallmessage, String largemessage, int notifyId, short msgFlag) {
        String title;
        Bitmap bitmap = getAvatar(fhead);
        // A sender id equal, ignoring case, to "N" plus the user's scanConsultant gets the fixed
        // consultant title and the app icon; any other sender gets fname and the default head.
        if (!TextUtils.isEmpty(fromUserId) && fromUserId.equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant)) {
            title = mContext.getResources().getString(R.string.wd_scan_consultant);
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wd_ic_popon);
        } else {
            title = fname;
        }
        sendNotiContent(fromUserId, title, fhead, smallmessage, largemessage, notifyId, bitmap, msgFlag);
    }

    /**
     * Adds an extra to the shared intent, so it rides on every later notification until replaced;
     * init must have run first.
     */
    public void setIntentExtra(String key, String value) {
        mNotificationIntent.putExtra(key, value);
    }

    /**
     * Returns the default head image for any input, whether empty, null or set.
     */
    private Bitmap getAvatar(String uImageUrl) {
        if (TextUtils.isEmpty(uImageUrl)) {
            return getUserDefaultHeadByGender();
        }
        return getUserDefaultHeadByGender();
    }

    private void sendNotiContent(String fromUserId, String fname, String fhead,
                                 String smallmessage, String largemessage, int notifyId, Bitmap bitmap, short msgFlag) {
        WDL.i("hdl:", "fromUserId:" + fromUserId + ";fname:" + fname + ";fhead:" + fhead
                + ";smallmessage:" + smallmessage + ";largemessage:" + largemessage + ";notify_Id:"
                + notifyId + ";msgFlag:" + msgFlag);

        // Example: a sender's first message stores 1 and leaves number unset, while the third
        // stores 3 and shows number 3.
        int count = mNotificationCount.containsKey(fromUserId)
                ? mNotificationCount.get(fromUserId) : 0;
        count++;
        mNotificationCount.put(fromUserId, count);

        // When the notification is tapped, CLEAR_TOP closes any activities above an existing
        // instance of the target in the task.
        mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mNotificationIntent.getComponent().getClassName();
        // Flag ranges have exclusive bounds: 1-9 private, 11-19 group, 21-29 system, 31-39 system
        // notice. For 91-99 the sender and push extras are removed. For other values no extras are
        // set here.
        if (msgFlag > 0 && msgFlag < 10) {
            mNotificationIntent.putExtra("extra_userid", fromUserId);
            mNotificationIntent.putExtra("extra_username", fname);
            mNotificationIntent.putExtra("extra_userhead", fhead);
            mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_MSG);
        } else if (msgFlag > 10 && msgFlag < 20) {
            mNotificationIntent.putExtra("extra_userid", fromUserId);
            mNotificationIntent.putExtra("extra_username", fname);
            mNotificationIntent.putExtra("extra_userhead", fhead);
            mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_GROUP_MSG);
        } else if (msgFlag > 20 && msgFlag < 30) {
            mNotificationIntent.putExtra("extra_userid", fromUserId);
            mNotificationIntent.putExtra("extra_username", fname);
            mNotificationIntent.putExtra("extra_userhead", fhead);
            mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_SYS_MSG);
        } else if (msgFlag > 30 && msgFlag < 40) {
            mNotificationIntent.putExtra("extra_userid", fromUserId);
            mNotificationIntent.putExtra("extra_username", fname);
            mNotificationIntent.putExtra("extra_userhead", fhead);
            mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_SYS_NOTICE_MSG);
        } else if (msgFlag > 90 && msgFlag < 100) {
            mNotificationIntent.removeExtra("extra_userid");
            mNotificationIntent.removeExtra("extra_username");
            mNotificationIntent.removeExtra("extra_userhead");
            mNotificationIntent.removeExtra(WD_PUSH_KEY);
        }
        // Flags outside all ranges, such as 0 or 50, keep whatever extras an earlier call left on
        // the shared intent. Request code notifyId with FLAG_UPDATE_CURRENT gives each sender its
        // own PendingIntent and lets a newer message refresh its extras. PushAutoTrackHelper
        // receives the same arguments before and after getActivity.
        PushAutoTrackHelper.hookIntentGetActivity(mContext, notifyId, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, notifyId, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, mContext, notifyId, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder;
        // Flags 91-99 post to the match channel and every other flag posts to the private channel;
        // below O there are no channels, so high priority is set on the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && msgFlag > 90 && msgFlag < 100) {
            createNotificationChannel(POPON_MATCH_ID, POPON_MATCH_NAME, msgFlag);
            builder = new NotificationCompat.Builder(mContext, POPON_MATCH_ID);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(POPON_PRI_ID, POPON_PRI_NAME, msgFlag);
            builder = new NotificationCompat.Builder(mContext, POPON_PRI_ID);
        } else {
            builder = new NotificationCompat.Builder(mContext);
            builder.setPriority(
                    Notification.PRIORITY_HIGH); // 设置该通知优先级  Notification.PRIORITY_HIGH  默认为Notification.PRIORITY_DEFAULT;
        }
        builder.setWhen(System.currentTimeMillis())
                .setTicker(smallmessage)
                .setContentTitle(fname)
                .setContentText(largemessage)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.wd_ic_popon)
                .setLargeIcon(bitmap);
        // Visibility and category exist from Lollipop on; public visibility shows the full content
        // on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setCategory(Notification.CATEGORY_MESSAGE);
        }
        mNotification = builder.build();
        if (count > 1) {
            mNotification.number = count;
        }
        // Assigning here replaces any flags the builder set, so setLEDNotification must run after
        // this line because it ORs FLAG_SHOW_LIGHTS into the result.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // Below O the sound, vibration and LED are set on the Notification itself, and from O on
        // they come from the channel. Both preferences default to true, and issilence true means
        // sound is on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (WDPreferenceUtils.getPrefBoolean("issilence", true)) {
                setAudioNotification(msgFlag);
            }
            if (WDPreferenceUtils.getPrefBoolean("isvibration", true)) {
                setVibrateNotification(true);
            } else {
                setVibrateNotification(false);
            }
            setLEDNotification();
        }
        NotificationManager mNM = mNotificationManager;
        Notification mN = mNotification;
        // Posting under the sender's id replaces that sender's earlier notification instead of
        // adding another one.
        mNM.notify(notifyId, mN);
        PushAutoTrackHelper.onNotify(mNM, notifyId, mN);

        // Ends the wake lock that notifyClient took for this message.
        releaseWakeLock();
    }

    /**
     * Sets the notification sound; flags 91-99 use the custom order sound.
     *
     * @param msgFlag
     */
    private void setAudioNotification(int msgFlag) {
        // Example: flag 95 points sound at the raw order resource, while flag 5 ORs the system
        // default sound into defaults instead.
        if (msgFlag > 90 && msgFlag < 100) {
            mNotification.sound = Uri
                    .parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.order);
        } else {
            mNotification.defaults |= Notification.DEFAULT_SOUND;
        }
    }

    /**
     * Sets the vibration pattern of the notification.
     *
     * @param vibrate
     */
    private void setVibrateNotification(boolean vibrate) {
        long[] vibrateLong;
        if (vibrate) {
            // The pattern is a wait followed by alternating on and off times in milliseconds: no
            // wait, 100 ms of vibration, then zero-length steps. The disabled case still assigns a
            // pattern, all zeros, so nothing vibrates.
            vibrateLong = new long[]{0, 100, 0, 0};
        } else {
            vibrateLong = new long[]{0, 0, 0, 0};
        }
        mNotification.vibrate = vibrateLong;
    }

    /**
     * Turns on the LED light when enabled in the preferences.
     */
    private void setLEDNotification() {
        // The preference defaults to true; the light blinks magenta, 300 ms on and 1000 ms off.
        if (WDPreferenceUtils.getPrefBoolean("led", true)) {
            mNotification.ledARGB = Color.MAGENTA;
            mNotification.ledOnMS = 300;
            mNotification.ledOffMS = 1000;
            mNotification.flags = mNotification.flags | Notification.FLAG_SHOW_LIGHTS;
        }
    }

    /**
     * Cancels the notification shown for the given user.
     */
    public void clearNotification(String fuuid) {
        // Only senders that went through notifyClient have an id, and an unknown id does nothing.
        // The id and the unread count both stay, so a later message reuses the id and continues
        // the count.
        if (mNotificationId.containsKey(fuuid)) {
            int _notification_id = mNotificationId.get(fuuid);
            if (mNotificationManager != null) {
                mNotificationManager.cancel(_notification_id);
            }
        }
    }

    /**
     * Cancels all notifications.
     */
    public void clearAllNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }

    /**
     * Resets the unread counter of the given user.
     */
    public void resetNotificationCounter(String fuuid) {
        if (mNotificationCount != null) {
            mNotificationCount.remove(fuuid);
        }
    }

    /**
     * @param fromUserId
     * @param fname
     * @param fhead
     * @param smallmessage   ticker text
     * @param largemessage   content text
     * @param notificationOn whether the notification is shown
     */
    public void notifyClient(String fromUserId, String fname, String fhead, String smallmessage,
                             String largemessage, boolean notificationOn, short msgFlag) {
        // Returns before taking the wake lock, so a disabled notification leaves no lock held.
        if (!notificationOn) {
            return;
        }
        acquireWakeLock();
        int _notification_id;

        // Example: sender A gets 3, sender B gets 4, and A's next message reuses 3.
        if (mNotificationId.containsKey(fromUserId)) {
            _notification_id = mNotificationId.get(fromUserId);
        } else {
            mLastNotificationId += 1;
            _notification_id = mLastNotificationId;
            mNotificationId.put(fromUserId, _notification_id);
        }

        setMessageNotification(fromUserId, fname, fhead, smallmessage, largemessage, _notification_id, msgFlag);
    }

    /**
     * Shows the RTC service notification.
     *
     * @param showNotify
     */
    public void notifyClient(String content, String time, String userName, boolean showNotify) {
        if (!showNotify) {
            return;
        }
        onHomeShowNotifyRTC(content, time, userName, showNotify);
    }

    public void onHomeShowNotifyRTC(String content, String time, String userName,
                                    boolean showNotify) {
        // Sets only the push key on the shared intent, so sender extras from an earlier message
        // stay on it. This path takes no wake lock and releases none.
        mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_SERVICE);
        PushAutoTrackHelper.hookIntentGetActivity(mContext, notifId, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent contentIntent = PendingIntent
                .getActivity(mContext, notifId, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, mContext, notifId, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // content only feeds getAvatar, which returns the default head; the shown text comes from
        // time and userName.
        Bitmap bitmap = getAvatar(content);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing flag 0 keeps the order sound off this channel.
            createNotificationChannel(POPON_SERVICE_ID, POPON_SERVICE_NAME, 0);
            builder = new NotificationCompat.Builder(mContext, POPON_SERVICE_ID);
        } else {
            builder = new NotificationCompat.Builder(mContext);
            builder.setPriority(
                    Notification.PRIORITY_HIGH); // 设置该通知优先级  Notification.PRIORITY_HIGH  默认为Notification.PRIORITY_DEFAULT
        }
        // setVibrate here is the builder's pattern, and below O setVibrateNotification replaces it
        // after build.
        builder.setSmallIcon(R.drawable.wd_ic_popon)
                .setContentTitle(mContext.getString(R.string.wd_app_name))
                .setContentText(time)
                .setSubText(userName)
                .setVibrate(new long[]{0, 0, 0, 10})
                .setLargeIcon(bitmap)
                .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setCategory(Notification.CATEGORY_MESSAGE);
        }
        mNotification = builder.build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 设置振动
            boolean bIsVibrator = WDPreferenceUtils.getPrefBoolean("isvibration", true);
            if (bIsVibrator) {
                setVibrateNotification(true);
            } else {
                setVibrateNotification(false);
            }
        }
        NotificationManager mNM = mNotificationManager;
        int nId = notifId;
        Notification mN = mNotification;
        // The id is fixed at 1, so each call replaces the previous service notice.
        mNM.notify(nId, mN);
        PushAutoTrackHelper.onNotify(mNM, nId, mN);
    }

    private Bitmap getUserDefaultHeadByGender() {
        return WDCommonUtil.getUserDefaultHeadByGender2(mContext);
    }

    /**
     * Builds a high-importance channel from the current sound and vibration preferences, adds it
     * to channelList if its id is new and then registers the whole list.
     */
    @SuppressLint("NewApi")
    private void createNotificationChannel(String channelId, String channelName, int msgFlag) {
        NotificationChannel channel =
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        //首先判断是否是静音模式，true就是有声音，false没有声音
        if (WDPreferenceUtils.getPrefBoolean("issilence", true)) {
            // The service channel always passes 0, so only message flags 91-99 set the order
            // sound. Message flags 91-99 use their own channel id.
            if (msgFlag > 90 && msgFlag < 100) {
                channel.setSound(Uri
                                .parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.order),
                        new AudioAttributes.Builder().build());
            }
        } else {
            // With the sound preference off the channel has no sound at all. With it on and a flag
            // outside 91-99, the channel keeps its default sound.
            channel.setSound(null, null);
        }
        //首先判断是否开启震动，true
        if (WDPreferenceUtils.getPrefBoolean("isvibration", true)) {
            //自定义震动
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0, 100, 0, 0});
        } else {
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0, 0, 0, 0});
        }
        channel.enableLights(true);
        channel.setLightColor(Color.MAGENTA);
        channel.setShowBadge(true); // 桌面launcher消息角标
        if (channelList == null) {
            channelList = new ArrayList<>();
            channelList.add(channel);
        } else if (channelList.size() == 0) {
            channelList.add(channel);
        } else {
            // add the channel only if no channel with this id is registered yet
            boolean exists = false;
            // A channel whose id is already listed is not added, so the list keeps the object
            // built on that id's first call, with the preferences read at that time.
            for (NotificationChannel ch : channelList) {
                if (TextUtils.equals(ch.getId(), channelId)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                channelList.add(channel);
            }
        }
        // Registers every listed channel on each call, not only the one built here.
        mNotificationManager.createNotificationChannels(channelList);
    }
}
