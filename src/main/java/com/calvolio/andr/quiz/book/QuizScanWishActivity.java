/*
 * Collects a book wish from an ISBN, typed into the text field or filled in by the barcode
 * scanner, and/or an uploaded cover photo, then posts it to the server. Both inputs end up in two
 * fields: isbnInput, kept current by a text watcher, and bookPicUrl, set once an upload succeeds.
 * Together they drive the join-wish button's look and whether a submit is sent. Photo picks come
 * back through the image-path listener that onResume registers and pass through uploadBookImage
 * into bookPicUrl. submitWish sends whatever is present and, on server code 200, returns RESULT_OK
 * to the caller that opened the screen with start.
 */
package com.calvolio.andr.quiz.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.scan.ScanConfigsBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QuizScanWishActivity extends QuizBaseActivity implements WDBaseActivity.IGetImagePathListener {

    @BindView(R2.id.tv_two_ways)
    TextView mTvTwoWays;
    @BindView(R2.id.tv_methods_a)
    TextView mTvMethodsA;
    @BindView(R2.id.tv_isbn_title)
    TextView mTvIsbnTitle;
    @BindView(R2.id.tv_what_isbn)
    TextView mTvWhatIsbn;
    @BindView(R2.id.et_isbn)
    EditText mEtIsbn;
    @BindView(R2.id.iv_scan)
    ImageView mIvScan;
    @BindView(R2.id.tv_methods_b)
    TextView mTvMethodsB;
    @BindView(R2.id.tv_book_title)
    TextView mTvBookTitle;
    @BindView(R2.id.iv_book_img)
    ImageView mIvBookImg;
    @BindView(R2.id.iv_delete_img)
    ImageView mIvDeleteImg;
    @BindView(R2.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R2.id.tv_qz_matters_need_attention)
    TextView mTvQzMattersNeedAttention;
    @BindView(R2.id.tv_matters_need_attention_content)
    TextView mTvNeedContent;
    @BindView(R2.id.tv_join_wish)
    TextView mTvJoinWish;

    /**
     * ISBN passed in through the "extra_isbn" intent extra; read once in onCreate and used only to
     * seed the text field.
     */
    private String initialIsbn;
    /**
     * Current text of the ISBN field, updated on every edit by the watcher in initView; null or
     * empty means no ISBN was given.
     */
    private String isbnInput;
    /**
     * Address of the uploaded cover photo, set by a successful upload and reset to null by the
     * delete button; this or isbnInput must be non-empty for a submit to go out.
     */
    private String bookPicUrl;

    @Override
    public void getImagePathListener(String bitmapPath) {
        uploadBookImage(bitmapPath);
    }

    @Override
    public void getImagePathListener(List<String> selectedPics) {
        // An empty list is ignored, and with several pictures only the first is uploaded, since
        // the screen shows one cover image.
        if (selectedPics.size() > 0) {
            uploadBookImage(selectedPics.get(0));
        }
    }

    /**
     * Toasts the server or HTTP message, falling back to the generic request-failure text when it
     * is empty; once the activity is finishing nothing is shown, so late callbacks do not toast
     * over a closed screen.
     */
    private void showRequestError(int code, String codemsg) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    private void uploadBookImage(String path) {
        // Returns before the loading dialog is created when there is no network, so no dialog is
        // left open.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(QuizScanWishActivity.this).showMessage(this.getString(R.string.wd_dialog_loading)).show();
        // A null or missing file closes the dialog just opened and shows the generic failure toast
        // instead of uploading.
        File file = WDFileUtil.getFile(path);
        if (file!=null&&file.exists()){
            // The upload key is the current time in milliseconds, an underscore and the device id,
            // e.g. 12345_<id>, so repeated uploads from one phone get distinct keys.
            WDCommonUtil.putOneFileToQiniu(path, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String fileUrl) {
                    WDProgressDialogLoading.dismissDialog();
                    bookPicUrl = fileUrl;
                    // Recomputes the button look from both inputs: a non-empty URL alone enables
                    // it, and an empty URL with no ISBN leaves it disabled.
                    if (TextUtils.isEmpty(bookPicUrl) && TextUtils.isEmpty(isbnInput)) {
                        updateJoinWishButton(false);
                    } else {
                        updateJoinWishButton(true);
                    }
                    // The preview and its delete icon become visible only after a successful
                    // upload; the delete branch in onClick hides them again.
                    mIvBookImg.setVisibility(View.VISIBLE);
                    mIvDeleteImg.setVisibility(View.VISIBLE);
                    WDCommonUtil.showImage(mIvBookImg, bookPicUrl, 8);
                }

                @Override
                public void updateQiNiuFailure(String err) {
                    // Failure also closes the dialog, and bookPicUrl keeps any earlier picture.
                    showToastByStr(getString(R.string.wd_request_fail) + ":" + err);
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        } else {
            WDProgressDialogLoading.dismissDialog();
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    private void initView() {
        // The notice is JSON held in the app config; when present it is parsed into
        // ScanConfigsBean, and its Chinese field replaces the notice text.
        if (!TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().popon_isbn_wish_notice)) {
            try {
                Gson gson = new Gson();
                ScanConfigsBean scanConfigsBean = gson.fromJson(WDApplication.getInstance().getConfigsInfo().popon_isbn_wish_notice, ScanConfigsBean.class);
                mTvNeedContent.setText(scanConfigsBean.Chinese);
            } catch (Exception e) {
                WDL.e(WDBaseActivity.WD_TAG, "ScanConfigsBean", e);
            }
        }
        mEtIsbn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with no photo, clearing the field to "" gives the disabled look and
                // typing "9" enables it again; once a photo is uploaded the button stays enabled
                // either way.
                isbnInput = s.toString();
                if (TextUtils.isEmpty(bookPicUrl) && TextUtils.isEmpty(isbnInput)) {
                    updateJoinWishButton(false);
                } else {
                    updateJoinWishButton(true);
                }
            }
        });
        // Set after the watcher is attached, so the initial ISBN also passes through it and fills
        // isbnInput and the button state.
        mEtIsbn.setText(initialIsbn);
        mEtIsbn.setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
    }

    /**
     * Opens the barcode scanner with a fixed configuration; the result is written into the ISBN
     * field rather than stored directly.
     */
    private void startIsbnScan() {
        QrConfig config;
        QrConfig.Builder builder = new QrConfig.Builder();
        builder.setDesText(getString(R.string.qz_isbn_scan_tip));
        builder.setShowDes(true);
        builder.setShowSwich(false);
        builder.setShowTitle(true);
        builder.setShowLight(false);
        builder.setNeedCrop(false);
        builder.setPlaySound(false);
        builder.setCornerColor(Color.parseColor("#45d5e5"));
        builder.setLineColor(Color.parseColor("#45d5e5"));
        builder.setLineSpeed(3000);
        builder.setScanType(2);
        builder.setScanViewType(2);
        builder.setCustombarcodeformat(13);
        builder.setIsOnlyCenter(false);
        builder.setAutoZoom(true);
        builder.setTitleText(getString(R.string.qr_qr_name));
        builder.setTitleBackgroudColor(Color.parseColor("#00ffffff"));
        builder.setTitleTextColor(Color.parseColor("#ffffff"));
        builder.setShowZoom(false);
        builder.setFingerZoom(false);
        builder.setDoubleEngine(false);
        builder.setLooperScan(false);
        builder.setScreenOrientation(1);
        builder.setOpenAlbumText("选择要识别的图片");
        builder.setShowAlbum(false);
        config = builder.create();

        QrManager.getInstance().init(config).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                // Null or empty scans are dropped, leaving the field unchanged.
                if (result == null || TextUtils.isEmpty(result.content)) {
                    return;
                }
                WDL.d(WDBaseActivity.WD_TAG, "onScanSuccess: " + result.getContent());
                String rst = result.getContent();
                // The text is set through WDApplication.post2UIRunnable rather than directly in
                // the callback; setting it fires the watcher, which updates isbnInput and the
                // button.
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mEtIsbn.setText(rst);
                    }
                });
            }
        });
    }

    @OnClick({R2.id.iv_finish, R2.id.tv_what_isbn, R2.id.iv_scan, R2.id.iv_book_img, R2.id.iv_delete_img,
            R2.id.fl_container, R2.id.tv_join_wish})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each id listed in @OnClick has one branch here, and the tracking call after the chain
        // runs for every branch, finish included.
        if (view.getId() == R.id.iv_finish) {
            finish();

        } else if (view.getId() == R.id.tv_what_isbn) {
            QuizIsbnContentFragment.newInstance().show(getSupportFragmentManager(), "content");

        } else if (view.getId() == R.id.iv_scan) {
            startIsbnScan();

        } else if (view.getId() == R.id.fl_container) {
            // Both the empty container and an existing preview open the photo dialog, so tapping
            // the preview replaces the picture.
            showPhotoDialog(1);

        } else if (view.getId() == R.id.iv_book_img) {
            showPhotoDialog(1);

        } else if (view.getId() == R.id.iv_delete_img) {
            // With the photo cleared, the button keeps its enabled look only if an ISBN is
            // present.
            bookPicUrl = null;
            if (TextUtils.isEmpty(bookPicUrl) && TextUtils.isEmpty(isbnInput)) {
                updateJoinWishButton(false);
            } else {
                updateJoinWishButton(true);
            }
            mIvBookImg.setVisibility(View.GONE);
            mIvDeleteImg.setVisibility(View.GONE);
            mIvBookImg.setBackgroundResource(0);

        } else if (view.getId() == R.id.tv_join_wish) {
            // updateJoinWishButton only swaps the background, so a disabled-looking button still
            // gets clicks; this check is what blocks a submit with neither input.
            if (!TextUtils.isEmpty(isbnInput) || !TextUtils.isEmpty(bookPicUrl)) {
                trackClickEvent("PNWishListAddClick");
                submitWish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts userId and the fixed source "N", adding isbnCode and bookPic only when non-empty; e.g.
     * ISBN "9787" with no photo posts userId, source and isbnCode.
     */
    private void submitWish() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("source", "N");
        if (!TextUtils.isEmpty(isbnInput)) {
            params.put("isbnCode", isbnInput);
        }
        if (!TextUtils.isEmpty(bookPicUrl)) {
            params.put("bookPic", bookPicUrl);
        }
        WDMainHttp.getInstance().postWishBookAdd(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                // HTTP success with server code 200 closes the screen with RESULT_OK, and any
                // other server code toasts body.codemsg. A failed HTTP status or a null body falls
                // through to the HTTP status message.
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        int code = body.code;
                        if (code == 200) {
                            showToastByStr(getString(R.string.qz_added_successfully_to_the_bucket_list));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showRequestError(code, body.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable throwable) {
                WDProgressDialogLoading.dismissDialog();
                // Transport failures pass the network-failure string, so the generic fallback in
                // showRequestError is not used here.
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_scan_wish);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        // Read before initView, which copies it into the text field.
        initialIsbn = getIntent().getStringExtra("extra_isbn");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared listener only while it still points at an instance of this class,
        // leaving any other listener in place.
        if (getIGetImagePathListener() instanceof QuizScanWishActivity) {
            setIGetImagePathListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume so photos picked through showPhotoDialog are delivered
        // to this screen.
        setIGetImagePathListener(this);
    }

    private void trackClickEvent(String eventName) {
        try {
            // Builds a join point with this activity as both this and target and the event name as
            // its argument, and hands it to AspectUtils; any throwable goes out unchanged through
            // rethrow.
            JoinPoint joinPoint = Factory.makeJP(sensorDataStaticPart, this, this, eventName);
            AspectUtils.aspectOf().onQuizScanWishActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Static join point describing setSensorData(String), handed to the tracking aspect
    private static JoinPoint.StaticPart sensorDataStaticPart;

    static {
        // Runs at class load, so sensorDataStaticPart is set before any trackClickEvent call.
        initJoinPointStaticPart();
    }

    private static void initJoinPointStaticPart() {
        Factory factory = new Factory("QuizScanWishActivity.java", QuizScanWishActivity.class);
        sensorDataStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.quiz.book.QuizScanWishActivity", "java.lang.String", "click", "", "void"), 371);
    }

    private void updateJoinWishButton(boolean isEnable) {
        if (isEnable) {
            mTvJoinWish.setBackground(QuizScanWishActivity.this.getResources().getDrawable(R.drawable.wd_shape_main_20r));
        } else {
            mTvJoinWish.setBackground(QuizScanWishActivity.this.getResources().getDrawable(R.drawable.wd_shape_main_40p_20r));
        }
    }

    /**
     * Starts this screen for a result with request code 192; the isbn reaches onCreate as
     * "extra_isbn", and the caller gets RESULT_OK after a successful submit.
     */
    public static void start(Activity activity, String isbn) {
        Intent intent = new Intent(activity, QuizScanWishActivity.class);
        intent.putExtra("extra_isbn", isbn);
        activity.startActivityForResult(intent, 192);
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked throwable escapes undeclared; the RuntimeException
        // return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
