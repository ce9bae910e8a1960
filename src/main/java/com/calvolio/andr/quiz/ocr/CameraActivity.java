/*
 * Opens the device camera into a SurfaceView preview, takes one JPEG, writes it to the path given
 * in the intent, uploads it to Qiniu, and returns the CDN url. The preview starts only when both
 * the opened camera and a ready surface exist, and whichever arrives second triggers it. The
 * shutter button is turned off during capture and upload, and it is turned back on with a
 * restarted preview if saving or uploading fails. The camera is released in onStop and onDestroy,
 * and onRestart goes back through the permission check to open it again.
 */
package com.calvolio.andr.quiz.ocr;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照识别
 * <p>
 * Takes one photo for OCR. The picture is written to the "outputFilePath" extra, then uploaded;
 * RESULT_OK comes back with its address under "url" and the "contentType" it was asked for.
 */
public class CameraActivity extends WDBaseActivity implements SurfaceHolder.Callback {

    private SurfaceView mSurfaceView;
    private View mTakePhoto;

    /**
     * Null whenever no camera is held: before opening, after a failed open, and after
     * releaseCamera.
     */
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so startPreview knows whether the
     * holder can take a preview.
     */
    private boolean surfaceReady;
    private String outputFilePath;
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_camera);
        // Both extras are read once here; contentType is only echoed back in the result intent.
        outputFilePath = getIntent().getStringExtra("outputFilePath");
        contentType = getIntent().getStringExtra("contentType");

        mSurfaceView = findViewById(R.id.surface_view);
        mTakePhoto = findViewById(R.id.iv_take_photo);
        mSurfaceView.getHolder().addCallback(this);
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTakePhoto.setOnClickListener(v -> {
            takePhoto();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        checkCamarePermission();
    }

    @Override
    protected void startCamare() {
        super.startCamare();
        // Calling this again while a camera is held does nothing, so repeated permission checks
        // never open the camera twice.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open throws when the camera is busy or not allowed, and returns null when
            // there is no back-facing camera; both cases fall through to the null check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            WDL.e(WD_TAG, "camera open failed", e);
        }
        if (camera == null) {
            showToastByStr(getString(R.string.wd_camera_permission));
            finish();
            return;
        }
        // The preview is rotated by 90 degrees for the portrait screen.
        camera.setDisplayOrientation(90);
        // If the surface is not ready yet, nothing happens here and surfaceCreated starts the
        // preview later.
        startPreview();
    }

    @Override
    protected void startCamaraFailed() {
        super.startCamaraFailed();
        finish();
    }

    /**
     * The preview needs both the camera and a ready surface; whichever comes last starts it.
     */
    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(mSurfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            WDL.e(WD_TAG, "camera preview failed", e);
        }
    }

    private void takePhoto() {
        if (camera == null) {
            return;
        }
        // One picture at a time: the button stays off until this one is saved or has failed.
        mTakePhoto.setEnabled(false);
        // Only the JPEG callback is given, so the raw data and the shutter event are ignored. The
        // camera stops its preview after taking the picture, which is why the failure paths
        // restart it.
        camera.takePicture(null, null, (data, cam) -> savePicture(data));
    }

    private void savePicture(byte[] jpeg) {
        File file = new File(outputFilePath);
        if (file.getParentFile() != null) {
            // The parent folders are created first, because FileOutputStream fails on a path whose
            // directory does not exist.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            WDL.e(WD_TAG, "save picture failed", e);
            showToastByStr(getString(R.string.wd_operator_failure));
            mTakePhoto.setEnabled(true);
            if (camera != null) {
                camera.startPreview();
            }
            return;
        }
        // The picture's name on the cdn: time and device, as the other uploads name theirs.
        String key = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_" + file.getName();
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        WDCommonUtil.putOneFileToQiniu(file.getAbsolutePath(), key, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(String cdnPath) {
                WDProgressDialogLoading.dismissDialog();
                // The upload may finish after the user has left, and then the result is dropped
                // instead of touching a closing screen.
                if (isFinishingActivity()) {
                    return;
                }
                Intent result = new Intent();
                result.putExtra("url", cdnPath);
                result.putExtra("contentType", contentType);
                setResult(Activity.RESULT_OK, result);
                finish();
            }

            @Override
            public void updateQiNiuFailure(String err) {
                WDProgressDialogLoading.dismissDialog();
                if (isFinishingActivity()) {
                    return;
                }
                showToastByStr(getString(R.string.wd_operator_failure) + ":" + err);
                // The user can try again: the button is enabled and the frozen preview is started
                // again.
                mTakePhoto.setEnabled(true);
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped because its display surface no longer exists; a new
        // surfaceCreated restarts it.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void onStop() {
        // Released when the screen is hidden, so other apps can open the camera meanwhile.
        releaseCamera();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a stop the camera is gone, so the permission check runs again to reopen it.
        checkCamarePermission();
    }

    @Override
    protected void onDestroy() {
        // The camera is shared with other apps, so it is let go with the screen.
        releaseCamera();
        super.onDestroy();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field lets startCamare open the camera again and makes a second release
            // do nothing.
            camera = null;
        }
    }
}
