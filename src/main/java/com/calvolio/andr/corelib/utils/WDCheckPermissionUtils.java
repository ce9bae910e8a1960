package com.calvolio.andr.corelib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.calvolio.andr.corelib.R;

/**
 * Runtime permission checks, and the dialog that sends the user to the app's settings page after
 * a denial.
 */
public class WDCheckPermissionUtils {
    private static final String TAG = WDCheckPermissionUtils.class.getSimpleName();
    private static WDCheckPermissionUtils instance;

    private WDCheckPermissionUtils() {
    }

    public static WDCheckPermissionUtils getInstance() {
        if (instance == null) {
            instance = new WDCheckPermissionUtils();
        }
        return instance;
    }

    /**
     * True when the permission is granted (API 23 and up).
     */
    public boolean checkPermission23(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when every result of a permission request is granted; false for an empty result,
     * which means the request was interrupted.
     */
    public boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23 the only way to know whether recording is allowed is to try it: starts a short
     * AudioRecord and reports whether it really records.
     */
    public boolean CheckRecordPermission(Activity activity) {
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 1024));
            audioRecord.startRecording();
            boolean recording = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            audioRecord.stop();
            return recording;
        } catch (Exception e) {
            WDL.e(TAG, "CheckRecordPermission Exception:", e);
            return false;
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    /**
     * Tells the user that the permission named by title is off (message says why it is needed)
     * and offers the app's settings page.
     */
    public void showPermissionDialog23(final Activity activity, String message, String title) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.wd_setting, (dialog, which) -> {
                    dialog.dismiss();
                    openAppSettings(activity);
                })
                .show();
    }

    /**
     * The pre-23 form of the dialog; the settings page is the same.
     */
    public void showPermissionDialog(Activity activity, String message, String title) {
        showPermissionDialog23(activity, message, title);
    }

    private void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            WDL.e(TAG, "openAppSettings Exception:", e);
        }
    }
}
