/*
 * Builds per-order log file names and appends timestamped diagnostic entries for voice calls to
 * local files. The service log name is cached in two static fields and rebuilt only when the order
 * id changes or nothing is cached yet. saveAgoraLog resolves that name and hands the write to
 * saveFileLog, which queues it on a worker via WDApplication. The calling thread never waits for
 * the write.
 */
package com.calvolio.agora;

import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AgoraLogUtils {

    /**
     * p2p模式Tutor 语音
     */
    public final static String ORDERTYPE_P2PTUTOR = "p2ptutor";
    /**
     * p2p模式ChatPal 语音
     */
    public final static String ORDERTYPE_P2PCHATPAL = "p2pchatpal";
    /**
     * 正常模式Tutor 语音
     */
    public final static String ORDERTYPE_MATCHTUTOR = "matchtutor";
    /**
     * 正常模式ChatPal 语音
     */
    public final static String ORDERTYPE_MATCHCHATPAL = "matchchatpal";
    /**
     * 私教承租方
     */
    public final static String ORDERTYPE_SUBSCRIBE_STU = "ordertype_subscribe_stu";
    /**
     * 私教出租方
     */
    public final static String ORDERTYPE_SUBSCRIBE_TEA = "ordertype_subscribe_tea";

    /**
     * Order id whose log name is cached in mAgoraLogFileName. Static, so it is shared by every
     * caller in the process.
     */
    static String mOrderId;
    /**
     * Cached service log file name that belongs to mOrderId.
     */
    static String mAgoraLogFileName;

    public void openLog() {
    }

    /**
     * Agora 文件名称
     *
     * @param orderId
     * @return
     */
    public static String getAgoraLogName(String orderId) {
        // For orderId "42" this gives "agora_id_42.log". A null orderId concatenates as
        // "agora_id_null.log".
        return "agora_id_" + orderId + ".log";
    }

    public static String getAgoraLogPath(String orderId) {
        // Plain concatenation with no separator inserted, so LOG_AGORA_PATH itself must end with
        // one to name a file inside that folder.
        return WDFileContants.LOG_AGORA_PATH + getAgoraLogName(orderId);
    }

    /**
     * 获取业务层日志名
     *
     * @param orderId
     * @param audioOrderType
     * @return
     */
    public static String getAudioServiceLogPath(String orderId, String audioOrderType) {
        // The cache is checked on order id alone. A later call with the same id but a different
        // audioOrderType returns the earlier name. For example, "matchtutor" then "p2pchatpal"
        // with id "7" both yield "matchtutor_id_7.log".
        if (TextUtils.isEmpty(mOrderId) || !TextUtils.equals(orderId, mOrderId) || TextUtils.isEmpty(mAgoraLogFileName)) {
            mOrderId = orderId;
            // Example: type "p2ptutor" with id "15" gives "p2ptutor_id_15.log".
            mAgoraLogFileName = audioOrderType + "_id_" + mOrderId + ".log";
        }
        return mAgoraLogFileName;
    }

    /**
     * 保存声网库信息到本地,用于做诊断
     *
     * @param action
     * @param extras
     * @param extra1
     * @param extra2
     * @param agoraId
     * @param audioOrderType
     */
    public static void saveAgoraLog(String action, String extras, String extra1, String extra2, String agoraId, String audioOrderType) {
        // agoraId serves as the order id for the cached file name, and the entry goes under the
        // service log folder, not LOG_AGORA_PATH.
        saveFileLog(WDFileContants.LOG_AGORA_SVR_PATH, getAudioServiceLogPath(agoraId, audioOrderType),
                action, extras, extra1, extra2);
    }

    /**
     * 保存日志信息到本地
     *
     * @param path  文件夹路径
     * @param name  文件名
     * @param tag   tag
     * @param msg   信息
     * @param extra1   信息
     * @param extra2   信息
     */
    public static void saveFileLog(final String path, final String name, final String tag, final String msg, final String extra1, final String extra2) {
        // The write runs later on a worker, so this method returns before the file is touched.
        // Entries posted from several threads land in whatever order the worker runs them.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = WDFileUtil.makeFile(path, name);
                    // Opened in append mode, so each call adds to the file instead of replacing
                    // it.
                    FileWriter fileWriter = new FileWriter(file, true);
                    try {
                    // Each entry is timestamp, " info:", optional tag and space, optional msg,
                    // then extra1 and extra2 on their own lines, each line ending in CRLF. Empty
                    // parts still leave their line break, which produces blank lines.
                    fileWriter.write(WDDateFormatUtils.getGMT08Date() + " info:");
                    if (!TextUtils.isEmpty(tag)) {
                        fileWriter.write(tag + " ");
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        fileWriter.write(msg);
                    }
                    fileWriter.write("\r\n");
                    if (!TextUtils.isEmpty(extra1)) {
                        fileWriter.write(extra1);
                    }
                    fileWriter.write("\r\n");
                    if (!TextUtils.isEmpty(extra2)) {
                        fileWriter.write(extra2);
                    }
                    fileWriter.write("\r\n");
                    } finally {
                        // Closing in finally releases the file even when a write throws partway
                        // through an entry.
                        fileWriter.close();
                    }
                } catch (IOException e) {
                    // I/O failures are printed and swallowed; the caller is never told that a log
                    // entry was lost.
                    e.printStackTrace();
                }
            }
        });

    }

}
