package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loading bitmaps from resources and writing them to files.
 */
public class WDBitmapUtil {
    private static final String TAG = WDBitmapUtil.class.getSimpleName();

    private WDBitmapUtil() {
    }

    public static Bitmap getBitMapByResId(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Writes bitmap as a JPEG to path; returns whether it was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return write(bitmap, new File(path), Bitmap.CompressFormat.JPEG);
    }

    /**
     * Writes bitmap to dir/fileName, as PNG for picType 0 and JPEG otherwise.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName, int picType) {
        return write(bitmap, new File(dir, fileName),
                picType == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }

    /**
     * Writes bitmap as a JPEG to path and returns path (null when nothing was written).
     */
    public static String saveBitmapToSD(String path, Bitmap bitmap) {
        return write(bitmap, new File(path), Bitmap.CompressFormat.JPEG) ? path : null;
    }

    private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            WDL.e(TAG, "write bitmap Exception:", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
