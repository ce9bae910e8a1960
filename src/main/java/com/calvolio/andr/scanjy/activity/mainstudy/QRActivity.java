/*
 * Runs a camera scan screen in book (1), QR (2) or QR-only (3) mode, kept in functionMode and
 * pushed to CameraPreview. Camera results reach scanCallback: a file result is tried as a barcode
 * and looked up by ISBN, or else uploaded for book detection, and other results go to QrManager's
 * callback. Images picked by the base class are uploaded for detection, while activity-result
 * images are optionally cropped and decoded locally. onResume and onPause start and stop the
 * camera, with fromImagePick keeping it stopped while a picked image is handled.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.ScanCallback;
import cn.bertsir.zbar.utils.GetPathFromUri;
import cn.bertsir.zbar.utils.QRUtils;
import cn.bertsir.zbar.view.ScanView;
import cn.bertsir.zbar.view.VerticalSeekBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.soundcloud.android.crop.Crop;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoadingScan;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.quiz.book.QuizChooseLearnContentEmptyActivity;
import com.calvolio.andr.quiz.book.QuizChooseLearnContentV2Activity;
import com.calvolio.andr.quiz.book.QuizScanHelpFragment;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.login.UserLoginV2Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reached through the ARouter path "/po/qr". The intent must carry a QrConfig under
 * "extra_this_config", because onCreate reads it and every later setup step dereferences config.
 */
@Route(path = "/po/qr")
public class QRActivity extends WDBaseActivity implements View.OnClickListener, WDBaseActivity.IGetImagePathListener {
    private CameraPreview cameraPreview;
    private SoundPool soundPool;
    private ScanView scanView;
    private View scanMaskView;
    private ImageView backButton;
    private TextView flashText;
    private TextView albumText;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private TextView desText;
    private TextView navRightText;
    private TextView helpText;
    private RelativeLayout switchLayout;
    private VerticalSeekBar zoomSeekBar;
    private TextView qrText;
    private TextView scanBookText;
    private AlertDialog loadingDialog;
    private TextView loadingText;
    /**
     * True while an image from the base class's picker is being uploaded, so onResume does not
     * restart the camera in the meantime. It is cleared when a scan result arrives, after a
     * successful upload, or when there is no access token.
     */
    private boolean fromImagePick;

    /**
     * First filled from the "options" extra by the generated injector, then replaced in onCreate
     * by the "extra_this_config" extra.
     */
    @Autowired
    QrConfig config;
    /**
     * Destination of the square crop; set in startCrop and decoded when the crop returns with
     * request code 6709.
     */
    private Uri cropUri;
    /**
     * Fixed file at the root of external storage that holds the cropped image. It is deleted after
     * any successful local decode.
     */
    private String cropPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cropQr.jpg";
    /**
     * Finger spacing at the last pinch event. Starts at 1 and is reset whenever a second finger
     * goes down.
     */
    private float pinchDistance = 1;
    /**
     * 1 is book mode, 2 is QR mode and 3 is QR-only mode. Only mode 1 reports the scan view time
     * in onPause.
     */
    private int functionMode = 1;
    private Drawable tabHighlightDrawable;
    /**
     * Path of the last image passed to uploadImage, sent on to the content-choice screen together
     * with the uploaded URL.
     */
    private String lastImagePath;
    /**
     * Set in onResume; onPause turns the elapsed time into whole seconds for the view-time event.
     */
    private long scanStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //获取参数
        config = (QrConfig) getIntent().getExtras().get("extra_this_config");

        // 1 forces portrait only when the device is currently in landscape, 2 forces landscape
        // only when it is in portrait, 3 follows the sensor, and any other value forces portrait.
        switch (config.getSCREEN_ORIENTATION()) {
            case 1:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case 2:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        // Symbol's static fields hold the scan settings as process-wide state, so they persist
        // beyond this activity. They are set here, before the layout containing the camera preview
        // is inflated.
        Symbol.scanType = config.getScan_type();
        Symbol.scanFormat = config.getCustombarcodeformat();
        Symbol.is_only_scan_center = config.isOnly_center();
        Symbol.is_auto_zoom = config.isAuto_zoom();
        Symbol.doubleEngine = config.isDouble_engine();
        Symbol.looperScan = config.isLoop_scan();
        Symbol.screenWidth = QRUtils.getInstance().getScreenWidth(QRActivity.this);
        Symbol.screenHeight = QRUtils.getInstance().getScreenHeight(QRActivity.this);

        // Must follow the Symbol setup and precede initView, which looks up views from this
        // layout.
        setContentView(R.layout.activity_qr);
        initView();
    }

    private void initView() {
        setIGetImagePathListener(this);
        cameraPreview = findViewById(R.id.cp);
        cameraPreview.setFunctionMode(functionMode);
        // Pool of up to 10 streams on the system stream. The ding is its first and only load,
        // which is why onScanResult plays sound ID 1.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, QrConfig.getDing_path(), 1);
        scanView = findViewById(R.id.sv);
        // Starts the scan-line animation.
        scanView.startScan();
        scanMaskView = findViewById(R.id.book_scan_mask_view);
        backButton = findViewById(R.id.mo_scanner_back);
        backButton.setOnClickListener(this);
        flashText = findViewById(R.id.tv_flash);
        flashText.setOnClickListener(this);
        albumText = findViewById(R.id.tv_album);

        titleText = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.rela_title);
        desText = findViewById(R.id.tv_des);
        navRightText = findViewById(R.id.tv_nav_right);
        helpText = findViewById(R.id.tv_nav_help);
        zoomSeekBar = findViewById(R.id.vsb_zoom);
        switchLayout = findViewById(R.id.rl_swich);

        // Each optional part of the chrome is shown or removed according to its config flag.
        titleLayout.setVisibility(config.isShow_title() ? View.VISIBLE : View.GONE);
        switchLayout.setVisibility(config.isShow_swich() ? View.VISIBLE : View.GONE);
        flashText.setVisibility(config.isShow_light() ? View.VISIBLE : View.GONE);
        desText.setVisibility(config.isShow_des() ? View.VISIBLE : View.GONE);
        zoomSeekBar.setVisibility(config.isShow_zoom() ? View.VISIBLE : View.GONE);

        desText.setText(config.getDes_text());
        titleText.setText(config.getTitle_text());
        titleLayout.setBackgroundColor(config.getTITLE_BACKGROUND_COLOR());
        titleText.setTextColor(config.getTITLE_TEXT_COLOR());
        scanView.setCornerColor(config.getCORNER_COLOR());
        scanView.setLineSpeed(config.getLine_speed());
        scanView.setLineColor(config.getLINE_COLOR());
        qrText = findViewById(R.id.tv_qr);
        scanBookText = findViewById(R.id.tv_scan_book);
        qrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQrMode();
            }
        });
        scanBookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBookMode();
            }
        });
        albumText.setOnClickListener(v -> {
            showPhotoDialog(1);
        });
        helpText.setOnClickListener(v -> {
            setSensorDataOne("PNScanHelpClick");
            QuizScanHelpFragment quizScanHelp = QuizScanHelpFragment.newInstance(false);
            quizScanHelp.setListener(isSelect -> {
            });
            quizScanHelp.show(getSupportFragmentManager(), "scanhelp");
        });
        // With canSkip, the back button is replaced by a skip action that records an event and
        // opens the login screen.
        if (config.canSkip) {
            backButton.setVisibility(View.GONE);
            navRightText.setVisibility(View.VISIBLE);
            navRightText.setOnClickListener(v -> {
                setSensorDataOne("PNScanJumpClick");
                UserLoginV2Activity.start(QRActivity.this, true, true);
            });
        } else {
            backButton.setVisibility(View.VISIBLE);
            navRightText.setVisibility(View.GONE);
        }
        // Scan view type 2 starts in QR-only mode. Any other value starts in book mode, which also
        // reports the main-view event.
        if (config.getScan_view_type() == 2) {
            setQrOnlyMode();
        } else {
            setBookMode();
        }
    }

    // Join points for the sensor-data advice in AspectUtils
    private static JoinPoint.StaticPart joinPointOne;

    /**
     * Wraps the click name in a JoinPoint and passes it to AspectUtils' advice. Any throwable is
     * rethrown unchecked through sneakyThrow.
     */
    private void setSensorDataOne(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointOne, this, this, click);
            AspectUtils.aspectOf().onQRActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reports completion of task 12 for the logged-in user.
     */
    private void finishUserTask() {
        // Without a network, a toast is shown unless the activity is finishing, and no request is
        // sent.
        if (!WDCommonUtil.checkNetwork()) {
            if (isFinishingActivity()) {
                return;
            }
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskId", "12");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The result of the request is not examined: both callbacks are empty.
        WDMainHttp.getInstance().postUserTaskDoFinishTask(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {

            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a picked image is being uploaded, the camera is left stopped. uploadImage's
        // failure paths restart it through resumeScan instead.
        if (fromImagePick) {
            return;
        }
        resumeScan();
        scanView.onResume();
        // Marks the start of the interval that onPause reports.
        scanStartTime = System.currentTimeMillis();
    }

    /**
     * Re-enables frame analysis and reinstalls scanCallback before starting the camera. The upload
     * and detection failure paths call this to return to live scanning.
     */
    private void resumeScan() {
        if (null != cameraPreview) {
            cameraPreview.setAllowAnalyze(true);
            cameraPreview.setScanCallback(scanCallback);
            cameraPreview.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != cameraPreview) {
            cameraPreview.stop();
        }
        scanView.onPause();
        // Elapsed milliseconds are divided by 1000 with integer truncation, so 12500 ms is
        // reported as 12 seconds.
        if (functionMode == 1) {
            setSensorDataTime("PNScanViewTime", (int) ((System.currentTimeMillis() - scanStartTime) / 1000));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns the flash off before stopping the camera.
        if (null != cameraPreview) {
            cameraPreview.setFlash(false);
            cameraPreview.stop();
        }
        soundPool.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch zoom is used only when the config enables finger zoom. Each move by two fingers
        // zooms one step toward the direction of the change in spacing.
        if (config.isFinger_zoom()) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // A second finger going down sets the baseline spacing, so a new pinch is compared
                // from where it starts rather than from the last pinch.
                pinchDistance = QRUtils.getInstance().getFingerSpacing(event);
            } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2) {
                float newDistance = QRUtils.getInstance().getFingerSpacing(event);
                // Equal spacing leaves the zoom unchanged, and the baseline is updated after every
                // move. For example, spacing going from 200 to 230 zooms in once and 230 becomes
                // the baseline.
                if (newDistance > pinchDistance) {
                    cameraPreview.handleZoom(true);
                } else if (newDistance < pinchDistance) {
                    cameraPreview.handleZoom(false);
                }
                pinchDistance = newDistance;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * QR-only mode (3) removes the mode switch and the album entry and keeps the configured
     * description. It does not restyle the tabs.
     */
    private void setQrOnlyMode() {
        functionMode = 3;
        cameraPreview.setFunctionMode(functionMode);

        scanMaskView.setVisibility(View.GONE);
        scanView.setVisibility(View.VISIBLE);
        switchLayout.setVisibility(View.GONE);
        scanView.setVisibility(View.VISIBLE);
        titleText.setText("");
        desText.setText(config.getDes_text());
        albumText.setVisibility(View.GONE);
    }

    /**
     * Book mode (1) shows the book mask and the album and help entries, and highlights the book
     * tab. It reports the main-view event each time it is entered.
     */
    private void setBookMode() {
        setSensorDataType("PNScanMainView", "0");
        functionMode = 1;
        cameraPreview.setFunctionMode(functionMode);

        scanMaskView.setVisibility(View.VISIBLE);
        scanView.setVisibility(View.VISIBLE);
        switchTabStyle(scanBookText, qrText);
        titleText.setText("");
        desText.setText(R.string.scan_book_tip);
        albumText.setVisibility(View.VISIBLE);
        helpText.setVisibility(View.VISIBLE);
    }

    /**
     * QR mode (2) hides the mask and the album entry and highlights the QR tab. It leaves the help
     * entry as it was.
     */
    private void setQrMode() {
        functionMode = 2;
        cameraPreview.setFunctionMode(functionMode);

        scanMaskView.setVisibility(View.GONE);
        scanView.setVisibility(View.VISIBLE);
        switchTabStyle(qrText, scanBookText);
        titleText.setText(getString(R.string.qr_qr_name));
        desText.setText(getString(R.string.qr_scan_tip));
        albumText.setVisibility(View.GONE);
    }

    private void switchTabStyle(TextView activeTab, TextView inactiveTab) {
        // The highlight drawable is loaded once and then moved between tabs, so only one tab shows
        // it at a time.
        if (tabHighlightDrawable == null) {
            tabHighlightDrawable = ContextCompat.getDrawable(this, R.drawable.qr_shape_main_2r);
        }
        activeTab.setTextColor(Color.parseColor("#FF44C8D7"));
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
        // drawable's minimum size before it is attached.
        tabHighlightDrawable.setBounds(0, 0, tabHighlightDrawable.getMinimumWidth(), tabHighlightDrawable.getMinimumHeight());
        activeTab.setCompoundDrawables(null, null, null, tabHighlightDrawable);
        inactiveTab.setTextColor(Color.parseColor("#FFFFFF"));
        inactiveTab.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Installed on the preview by resumeScan. A result's type selects its handling: 3 carries a
     * captured file, 2 is only logged, and anything else is delivered to QrManager's callback.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(ScanResult result) {
            if (config.isPlay_sound()) {
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
            if (null != cameraPreview) {
                // Turns the flash off once a result arrives.
                cameraPreview.setFlash(false);
            }
            fromImagePick = false;
            int type = result.type;
            // For a file result, a barcode found in the image takes priority and goes to the ISBN
            // lookup. If none is found, or decoding throws, the file is uploaded for detection, or
            // the empty-content screen opens when the user has no access token.
            if (3 == type) {
                final File file = result.file;
                if (file != null && file.exists()) {
                    try {
                        String barContent = QRUtils.getInstance().decodeBarcode(file.getAbsolutePath());
                        if (!TextUtils.isEmpty(barContent)) {
                            WDL.e("QRActivity", "resultCallback:barContent==" + barContent);
                            // Network and UI work is posted to the UI thread, and the return skips
                            // the upload branch below.
                            WDApplication.post2UIRunnable(() -> queryBookByIsbn(barContent));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WDApplication.post2UIRunnable(() -> {
                        WDL.e("QRActivity", "resultCallback: " + file.getAbsolutePath());
                        if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
                            QuizChooseLearnContentEmptyActivity.start(QRActivity.this);
                        } else {
                            uploadImage(file.getAbsolutePath());
                        }
                    });
                }
            } else if (2 == type) {
                WDL.e("QRActivity", "resultCallback: " + result.content);
            } else {
                //返回结果
                QrManager.getInstance().getResultCallback().onScanSuccess(result);
                // In loop-scan mode the activity stays open for more results; otherwise it closes
                // after delivering one.
                if (!Symbol.looperScan)
                    finish();
            }
        }
    };

    /**
     * Looks up a book by ISBN. A 200 code with a bookView opens its details, and any other parsed
     * body opens the empty-content screen.
     */
    private void queryBookByIsbn(String isbnNo) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The scan loading dialog stays up until the request completes, and both callbacks dismiss
        // it.
        WDProgressDialogLoadingScan.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("isbnNo", isbnNo);
        WDMainHttp.getInstance().postBookDetails(params, new Callback<BookDetailRsp>() {
            @Override
            public void onFailure(Call<BookDetailRsp> call, Throwable t) {
                WDProgressDialogLoadingScan.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // On a network failure the empty-content screen opens, but this activity is not
                // finished.
                QuizChooseLearnContentEmptyActivity.start(QRActivity.this);
            }

            @Override
            public void onResponse(Call<BookDetailRsp> call, Response<BookDetailRsp> response) {
                WDProgressDialogLoadingScan.dismissDialog();
                if (response.isSuccessful()) {
                    BookDetailRsp bookDetailRsp = response.body();
                    if (bookDetailRsp != null) {
                        if (bookDetailRsp.code == 200 && bookDetailRsp.result != null && bookDetailRsp.result.bookView != null) {
                            QuizBookDetailsV2Activity.start(QRActivity.this, bookDetailRsp.result.bookView.id);
                        } else {
                            QuizChooseLearnContentEmptyActivity.start(QRActivity.this);
                        }
                        // Finishes only when a body was parsed. A response without a successful
                        // status or without a body just dismisses the dialog.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Sends the uploaded image URL for book detection. A 200 code opens the content-choice screen
     * with the result, the URL and lastImagePath, and any other parsed code opens the
     * empty-content screen.
     */
    private void detectBookScan(final String url) {
        // Called while uploadImage's dialog is still showing, so the no-network path dismisses it
        // and restarts the camera.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            WDProgressDialogLoadingScan.dismissDialog();
            resumeScan();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("originalImgUrl", url);
        WDMainHttp.getInstance().postBookScanDetection(params, new WDBaseCallback<BookScanDetectionRsp>() {
            @Override
            public void onFailureResult(Call<BookScanDetectionRsp> call, Throwable t) {
                WDProgressDialogLoadingScan.dismissDialog();
                WDL.e(WD_TAG, "postBookScanDetection onFailure:", t);
                QuizChooseLearnContentEmptyActivity.start(QRActivity.this);
            }

            @Override
            public void onResponseResult(Call<BookScanDetectionRsp> call, Response<BookScanDetectionRsp> response) {
                WDProgressDialogLoadingScan.dismissDialog();
                if (response.isSuccessful()) {
                    BookScanDetectionRsp bookScanDetectionRsp = response.body();
                    if (bookScanDetectionRsp != null) {
                        if (bookScanDetectionRsp.code == 200) {
                            WDL.e("SQD", "url: " + url + " urlPath:" + lastImagePath);
                            QuizChooseLearnContentV2Activity.start(QRActivity.this, bookScanDetectionRsp.result, url, lastImagePath);
                        } else {
                            QuizChooseLearnContentEmptyActivity.start(QRActivity.this);
                        }
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Uploads a local image and then runs detection on the resulting URL. Each failure path
     * dismisses the dialog and restarts the camera, while success keeps the dialog open until
     * detectBookScan's request returns.
     */
    private void uploadImage(final String imgPath) {
        WDL.e("QRActivity", "uploadFiles: " + imgPath);
        // Stored before the network check so that detectBookScan can pass the local path along.
        lastImagePath = imgPath;
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            resumeScan();
            return;
        }
        WDProgressDialogLoadingScan.createDialog(this).show();
        //读取文件
        File file = WDFileUtil.getFile(imgPath);
        if (file != null && file.exists()) {
            Calendar now = Calendar.getInstance();
            // Remote key "detection/<userId>/C" followed by the year, zero-based month, day, hour,
            // minute and second, with no padding or separators. For example, hour 9, minute 5 and
            // second 7 append "957".
            StringBuilder fileName = new StringBuilder()
                    .append("detection")
                    .append("/")
                    .append(WDApplication.getInstance().getLoginUserId())
                    .append("/")
                    .append("C")
                    .append(now.get(Calendar.YEAR))
                    .append(now.get(Calendar.MONTH))
                    .append(now.get(Calendar.DAY_OF_MONTH))
                    .append(now.get(Calendar.HOUR_OF_DAY))
                    .append(now.get(Calendar.MINUTE))
                    .append(now.get(Calendar.SECOND));
            Log.i("QRActivity", fileName.toString());
            WDCommonUtil.putOneFileToQiniu(imgPath, fileName.toString(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuFailure(String message) {
                    WDProgressDialogLoadingScan.dismissDialog();
                    resumeScan();
                    // The dialog is dismissed and the camera restarted even when finishing; only
                    // the toast is skipped.
                    if (isFinishingActivity()) {
                        return;
                    }
                    showToastByStrForTest(message);
                }

                @Override
                public void updateQiNiuSuccess(String url) {
                    if (isFinishingActivity()) {
                        return;
                    }
                    WDL.e("QRActivity", "updateQiNiuSuccess: " + url);
                    // Reports the task, clears fromImagePick so later resumes restart the camera,
                    // and hands the URL to detection.
                    finishUserTask();
                    fromImagePick = false;
                    detectBookScan(url);
                }
            });
        } else {
            WDProgressDialogLoadingScan.dismissDialog();
            resumeScan();
            if (isFinishingActivity()) {
                return;
            }
            showToastByStr(getString(R.string.wd_operator_failure));
        }
    }

    @Override
    public void onClick(View v) {
        // The flash button toggles the flash and then mirrors the preview's actual flash state in
        // its selected state.
        if (v.getId() == R.id.tv_flash) {
            if (cameraPreview != null) {
                cameraPreview.setFlash();
                if (cameraPreview.getFlashOn()) {
                    flashText.setSelected(true);
                } else {
                    flashText.setSelected(false);
                }
            }
        } else if (v.getId() == R.id.mo_scanner_back) {
            finish();
        }
    }

    /**
     * Resolves the image's file path and shows a loading dialog, then decodes on a worker thread.
     * Any text found is delivered to QrManager's callback, the crop file is deleted and the
     * activity finishes.
     */
    private void decodeImage(final Uri photoUri) {
        final String imagePath = GetPathFromUri.getPath(this, photoUri);
        // Returns before creating a dialog on a finishing activity.
        if (isFinishingActivity()) {
            return;
        }
        loadingText = showLoadingDialog();
        loadingText.setText("请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A path that cannot be resolved ends with a toast and closes the dialog.
                    if (TextUtils.isEmpty(imagePath)) {
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), "获取图片失败！", Toast.LENGTH_SHORT).show();
                            dismissLoadingDialog();
                        });
                        return;
                    }
                    // The first decode runs on the worker thread. Its result is handled on the UI
                    // thread, where the ZXing and barcode attempts also run.
                    final String text = QRUtils.getInstance().decodeQRcode(imagePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishingActivity()) {
                                return;
                            }
                            // Tries the decoders in order: the default QR decoder, then ZXing,
                            // then barcode. QR text is delivered as type 1 and barcode text as
                            // type 2, and each success ends the chain.
                            if (!TextUtils.isEmpty(text)) {
                                dismissLoadingDialog();
                                ScanResult result = new ScanResult();
                                result.setContent(text);
                                result.setType(1);
                                QrManager.getInstance().getResultCallback().onScanSuccess(result);
                                deleteLocalFile(cropPath);
                                finish();
                            } else {
                                final String zxingText = QRUtils.getInstance().decodeQRcodeByZxing(imagePath);
                                if (!TextUtils.isEmpty(zxingText)) {
                                    dismissLoadingDialog();
                                    ScanResult result = new ScanResult();
                                    result.setContent(zxingText);
                                    result.setType(1);
                                    QrManager.getInstance().getResultCallback().onScanSuccess(result);

                                    deleteLocalFile(cropPath);
                                    finish();
                                } else {
                                    try {
                                        final String barText = QRUtils.getInstance().decodeBarcode(imagePath);
                                        if (!TextUtils.isEmpty(barText)) {
                                            dismissLoadingDialog();
                                            ScanResult result = new ScanResult();
                                            result.setContent(barText);
                                            result.setType(2);
                                            QrManager.getInstance().getResultCallback().onScanSuccess(result);

                                            deleteLocalFile(cropPath);
                                            finish();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "识别失败！", Toast.LENGTH_SHORT).show();
                                            dismissLoadingDialog();
                                        }
                                    } catch (Exception e) {
                                        // Only a barcode decode that throws reaches this catch; an
                                        // empty barcode result shows the failure toast instead.
                                        Toast.makeText(getApplicationContext(), "识别异常！", Toast.LENGTH_SHORT).show();
                                        dismissLoadingDialog();
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    // An exception on the worker thread is reported on the UI thread, and the
                    // loading dialog is closed.
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), "识别异常！", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    });
                }

            }
        }).start();
    }

    /**
     * Returns true only when an existing regular file was deleted. A missing path or a directory
     * returns false.
     */
    private boolean deleteLocalFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 关闭加载进度对话框
     */
    public void dismissLoadingDialog() {
        // Exceptions from dismiss are printed and swallowed, so the callers' later steps still
        // run.
        try {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载进度对话框
     */
    public TextView showLoadingDialog() {
        // Each call builds a new dialog that cannot be cancelled and stores it in loadingDialog,
        // replacing the previous reference. The returned hint TextView lets the caller set the
        // message.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_loading, null);
        alertDialogBuilder.setView(view);
        ProgressBar progressBar = view.findViewById(R.id.pb_loading);
        TextView loadingText = view.findViewById(R.id.tv_hint);
        // Tints the spinner only on API 23 and above, where getColorStateList on the context is
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar.setIndeterminateTintList(getColorStateList(R.color.dialog_pro_color));
        }
        loadingDialog = alertDialogBuilder.create();
        loadingDialog.show();

        return loadingText;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, but the base class still receives every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 carries an image Uri in data. It is cropped first when the config
                // asks for it, and decoded directly otherwise.
                case 1:
                    //如果需要裁剪
                    if (config.isNeed_crop()) {
                        startCrop(data.getData());
                    } else {
                        decodeImage(data.getData());
                    }
                    break;
                // The crop result is read from cropUri, which startCrop set, not from data.
                case 6709:
                    decodeImage(cropUri);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startCrop(Uri uri) {
        // Prefixing the absolute path, which already begins with a slash, gives a file Uri with
        // extra slashes after the scheme.
        cropUri = Uri.parse("file:///" + cropPath);
        Crop crop = Crop.of(uri, cropUri);
        crop.asSquare();
        crop.start(QRActivity.this);
    }

    @Override
    public void getImagePathListener(List<String> imagePathList) {
        // Only the first path is used, and a null or empty list is ignored.
        if (imagePathList != null && imagePathList.size() > 0) {
            fromImagePick = true;
            WDL.e("QRActivity", "getImagePathListener: " + imagePathList.get(0));
            // Without an access token the image is not uploaded, and fromImagePick is cleared so
            // that onResume restarts the camera.
            if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
                fromImagePick = false;
                QuizChooseLearnContentEmptyActivity.start(this);
            } else {
                uploadImage(imagePathList.get(0));
            }
        }
    }

    @Override
    public void getImagePathListener(String imagePath) {
    }

    /**
     * Wraps the event name and type in a JoinPoint for AspectUtils' type advice, rethrowing
     * failures unchecked.
     */
    private void setSensorDataType(String click, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointType, this, this, click, type);
            AspectUtils.aspectOf().onQRActivityType(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static part for setSensorDataType, built in initJoinPoints.
     */
    private static JoinPoint.StaticPart joinPointType;

    private void setSensorDataTime(String click, int time) {
        try {
            // The int time is boxed with Conversions.intObject for the JoinPoint's argument array.
            JoinPoint joinPoint = Factory.makeJP(joinPointTime, this, this, click, Conversions.intObject(time));
            AspectUtils.aspectOf().onQRActivityTime(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static part for setSensorDataTime, built in initJoinPoints.
     */
    private static JoinPoint.StaticPart joinPointTime;

    /**
     * Describes each sensor method as a private method execution with its parameter types and
     * names, so the advice can inspect the call. The trailing numbers are passed through as given.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("QRActivity.java", QRActivity.class);
        joinPointOne = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.scanjy.activity.mainstudy.QRActivity", "java.lang.String", "click", "", "void"), 817);
        joinPointType = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.scanjy.activity.mainstudy.QRActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 820);
        joinPointTime = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataTime", "com.calvolio.andr.scanjy.activity.mainstudy.QRActivity", "java.lang.String:int", "click:time", "", "void"), 823);
    }

    // Rethrows any throwable from the aspect call without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates without being
        // wrapped or declared.
        throw (T) thrown;
    }

    static {
        // Runs when the class loads, so the three static parts exist before any instance can call
        // the sensor methods.
        initJoinPoints();
    }

}
