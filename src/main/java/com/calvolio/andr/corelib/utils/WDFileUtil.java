package com.calvolio.andr.corelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * File helpers: make, find, delete and measure files and folders.
 */
public class WDFileUtil {
    private static final String TAG = WDFileUtil.class.getSimpleName();

    private WDFileUtil() {
    }

    /**
     * Creates dir (with its parents) and the empty file name in it if missing. Returns null when
     * either cannot be made.
     */
    public static File makeFile(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(dir, name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            WDL.e(TAG, "makeFile Exception:", e);
            return null;
        }
        return file;
    }

    /**
     * The File for path, or null for an empty path. The file need not exist.
     */
    public static File getFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean delFile(String path) {
        File file = getFile(path);
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Decodes the image file at path; null when it is missing or not an image.
     */
    public static Bitmap getBitmap(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            WDL.e(TAG, "getBitmap OutOfMemoryError:", e);
            return null;
        }
    }

    /**
     * The path of a URL without scheme, host and query, e.g. "http://cdn.x.com/a/b.png?s=1" gives
     * "a/b.png". Used as a cache file name below a cache folder.
     */
    public static String getFilePathRemoveDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        if (url.contains("://")) {
            path = Uri.parse(url).getPath();
        } else {
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
        }
        if (path == null) {
            return null;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * Total size in bytes of the files below file (0 when it does not exist).
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself.
     */
    public static void cleanCustomCache(String dirPath) {
        File dir = getFile(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Readable size: "0B", "512B", "1.50KB", "2.00MB", "1.00GB".
     */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
