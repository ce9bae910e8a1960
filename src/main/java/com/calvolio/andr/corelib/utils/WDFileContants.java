/*
 * Builds every storage path from ROOT_PATH, which is worked out once when the class is first
 * loaded. The other constants append sub-folder names and end with a slash. None of the folders is
 * created here.
 */
package com.calvolio.andr.corelib.utils;

import android.app.Application;
import android.os.Environment;

import com.calvolio.andr.corelib.app.WDApplication;

import java.io.File;

/**
 * Folders the app writes to. All of them sit under the app's external files folder (its internal
 * files folder when no external storage is mounted) and end with "/".
 */
public class WDFileContants {
    /**
     * This field must stay first, because static fields initialise in order and the paths below
     * read ROOT_PATH while they are built.
     */
    public static final String ROOT_PATH = rootPath();

    /**
     * 临时文件：录音、拍照、裁剪
     */
    public static final String FilePathTmp = ROOT_PATH + "tmp/";
    public static final String FilePathPic = ROOT_PATH + "pic/";
    public static final String FilePathVoice = ROOT_PATH + "voice/";
    public static final String FilePathVoiceAgora = ROOT_PATH + "voice_agora/";
    public static final String FilePathVideo = ROOT_PATH + "video/";
    /**
     * 用户保存的图片（二维码等）
     */
    public static final String FilePathDownloadPic = ROOT_PATH + "download/";
    public static final String HTTPCACHE = ROOT_PATH + "httpcache/";

    /**
     * 日志
     */
    public static final String LOG = ROOT_PATH + "logger/";
    /**
     * This is a different folder from LOG (logger/); the four folders below sit under log/.
     */
    public static final String LOG_PATH = ROOT_PATH + "log/";
    public static final String LOG_CRASH_PATH = LOG_PATH + "crash/";
    public static final String LOG_AGORA_PATH = LOG_PATH + "agora/";
    public static final String LOG_AGORA_SVR_PATH = LOG_PATH + "agora_svr/";
    public static final String LOG_RONG_BILL_PATH = LOG_PATH + "rong_bill/";

    private WDFileContants() {
    }

    /**
     * 登录用户自己的文件夹（头像等）
     */
    public static String getLoginUserFilePath(String userId) {
        // A null userId gives a path ending in user/null/, and the folder is not created here.
        return ROOT_PATH + "user/" + userId + "/";
    }

    private static String rootPath() {
        File dir = null;
        // WDApplication.mApp must already be set when the class is first used. Otherwise the
        // fallback under the shared external storage root is fixed for the rest of the process.
        Application app = WDApplication.mApp;
        if (app != null) {
            dir = app.getExternalFilesDir(null);
            if (dir == null) {
                dir = app.getFilesDir();
            }
        }
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "calvolio");
        }
        return dir.getAbsolutePath() + "/";
    }
}
