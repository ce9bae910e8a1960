/*
 * Lets the user publish or edit a short question about a book: up to 60 characters of text plus
 * images, with the picker allowing at most three. onCreate fills the form from intent extras set
 * by launch, launchWithBookImage or launchWithImages. The grid adapter's callbacks and the
 * base-class image callbacks keep imagePaths in step with the picture slots. onViewClicked checks
 * the text, then splits imagePaths into hosted URLs and local files; local files are first sent
 * through uploadImages to Qiniu, and submitQuestion then posts the text and image list as JSON. A
 * successful post broadcasts a refresh event, reports a task and offers to open
 * QuizQuestionAnswerActivity.
 */
package com.calvolio.andr.quiz.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.QuizContentBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookBookCreateQusRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainIndexData;
import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.weixinselectimage.WDCropImageActivity;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.qus.QuizQuestionAnswerActivity;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 晒题
 * 支持图片
 */
@Route(path = "/quiz/quizpost")
public class QuizPostQuizV2Activity extends QuizBaseActivity implements WDBaseActivity.IGetImagePathListener, QzImageAddAdapter.ImageAddListener {

    /**
     * Static description of the setSensorDataOne call, built once by initJoinPoints;
     * setSensorDataOne pairs it with each call's event name to form a join point.
     */
    private static JoinPoint.StaticPart sensorDataStaticPart = null;

    /**
     * These route fields are first set by ARouter.inject and then reassigned from the same intent
     * extras in onCreate, so the plain intent values are what the screen ends up using.
     */
    @Autowired(name = "paraId")
    String paraId;
    @Autowired(name = "bookId")
    String bookId;
    @Autowired(name = "bookImg")
    String bookImg;
    /**
     * Images to prefill when editing, read with getStringArrayListExtra, which matches the
     * ArrayList that launchWithImages puts.
     */
    @Autowired(name = "listImg")
    List<String> listImg;
    /**
     * Scanned text shown read-only above the input when non-empty; submitQuestion does not send
     * it.
     */
    @Autowired(name = "content")
    String content;
    @Autowired(name = "questionContent")
    String questionContent;
    /**
     * When non-empty, submitQuestion sends it as the "id" parameter; of the three static
     * launchers, only launchWithImages sets it.
     */
    @Autowired(name = "aId")
    String aId;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_btn)
    TextView mTvBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.v_line)
    View mLine;
    @BindView(R.id.tv_scan_title)
    TextView mTvScanTitle;
    @BindView(R.id.tv_scan_content)
    TextView mTvScanContent;

    /**
     * Set from getByteLengthByGBK on every edit, but from the plain character count in onCreate.
     * updateSubmitButton does not use it.
     */
    private int byteLength;
    private QzImageAddAdapter imageAdapter;
    /**
     * Ordered picture slots shown by the grid and submitted in this order; each entry is either an
     * http(s) URL that is already hosted or a local file path, and every change here is followed
     * by notifyDataSetChanged so the grid redraws.
     */
    private List<String> imagePaths;
    /**
     * True after tapping an existing image and false after the add footer;
     * getImagePathListener(List) uses it to choose between appending and replacing.
     */
    private boolean isReplacingImage;
    /**
     * Stays -1 until a slot is tapped; getImagePathListener(String) drops results while it is -1.
     */
    private int clickedPosition = -1;  // 当前点击的图片位置
    /**
     * Rebuilt on each submit: hosted URLs are added first, and uploadImages then appends the
     * returned keys in the same order as the uploaded files.
     */
    private List<String> uploadedUrls;  // 上传成功的URL列表
    /**
     * Time of the last accepted submit; starting at 0 means the first click always passes the
     * 3-second check.
     */
    private long lastSubmitTime = 0;

    static {
        // Runs once when the class loads, so sensorDataStaticPart is ready before any click can
        // reach setSensorDataOne.
        initJoinPoints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_publish_quiz_v2);
        ButterKnife.bind(this);
        // The values injected here are overwritten by the explicit intent reads just below.
        ARouter.getInstance().inject(this);

        paraId = getIntent().getStringExtra("paraId");
        bookId = getIntent().getStringExtra("bookId");
        bookImg = getIntent().getStringExtra("bookImg");
        content = getIntent().getStringExtra("content");
        aId = getIntent().getStringExtra("aId");
        listImg = getIntent().getStringArrayListExtra("listImg");
        questionContent = getIntent().getStringExtra("questionContent");
        // The scan line, title and text keep their layout visibility unless content is non-empty.
        if (!TextUtils.isEmpty(content) && !TextUtils.equals(content, "")) {
            mLine.setVisibility(View.VISIBLE);
            mTvScanTitle.setVisibility(View.VISIBLE);
            mTvScanContent.setVisibility(View.VISIBLE);
            mTvScanContent.setText(content);
        }
        // Slot order is the book image first, then the edit-mode images; for example, bookImg plus
        // two listImg entries gives three slots.
        imagePaths = new ArrayList<>();
        // Registers this activity to receive the base class's picked-image callbacks.
        setIGetImagePathListener(this);
        if (!TextUtils.isEmpty(bookImg)) {
            imagePaths.add(bookImg);
        }

        // 如果是编辑模式，预填充图片
        if (listImg != null && listImg.size() > 0) {
            imagePaths.addAll(listImg);
        }

        // 如果是编辑模式，预填充文字
        if (!TextUtils.isEmpty(questionContent)) {
            // setText runs before initView adds the TextWatcher, so the counter and the button
            // below are updated by hand; without this, an edit screen would open with a disabled
            // button even for valid prefilled text.
            mEtInput.setText(questionContent);
        }
        if (mEtInput.getText().toString().length() > 0) {
            byteLength = mEtInput.getText().toString().length();
            int length = mEtInput.getText().toString().trim().length();
            // The counter shows the trimmed length: "  hello " shows 5/60.
            mTvNum.setText(length + "/60");
        }
        updateSubmitButton();  // 根据初始内容更新按钮状态
        initView();

        // Runs after imagePaths is filled, so the adapter is created with the prefilled images.
        initRecyclerView();
    }

    private void initView() {
        // Adjusts the window's attribute object for a full-width sheet of content height, anchored
        // to the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        // The 60-character cap matches the "/60" counter, but the counter shows the trimmed
        // length, so leading or trailing spaces still use up the cap.
        InputFilter[] filters = {
                new InputFilter.LengthFilter(60)
        };
        mEtInput.setFilters(filters);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The GBK byte count is stored only in byteLength.
                byteLength = WDCommonUtil.getByteLengthByGBK(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter and the submit button after every edit, so the button
                // follows the same five-character rule that onViewClicked checks.
                if (s != null) {
                    int length = mEtInput.getText().toString().trim().length();
                    mTvNum.setText(length + "/60");
                    updateSubmitButton();
                }
            }
        });
    }

    private void initRecyclerView() {
        // Three columns, matching the three-image limit in showImagePicker and the 3 passed to the
        // adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        imageAdapter = new QzImageAddAdapter(this, imagePaths, 3);
        imageAdapter.setListener(this);
        mRecyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void onItemClickListener(int position) {
        // isNotFastDoubleClick returns false for a repeat tap that comes too quickly, and that tap
        // is dropped.
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        // Remembers the tapped slot; startCamare and getImagePathListener(String) read
        // clickedPosition later.
        isReplacingImage = true;
        clickedPosition = position;
        checkCamarePermission();
    }

    @Override
    public void onFootClickListener() {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        showImagePicker();
    }

    @Override
    public void onItemDeleteListener(int posititon) {
        // An index at or past the end of the list is ignored.
        if (imagePaths != null && imagePaths.size() > posititon) {
            imagePaths.remove(posititon);
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.tv_btn, R.id.tv_cancel, R.id.view_bg})
    public void onViewClicked(View view) {
        // Tapping the background or cancel closes the screen without saving anything.
        if (R.id.view_bg == view.getId() || R.id.tv_cancel == view.getId()) {
            finish();
        } else if (R.id.tv_btn == view.getId()) {
            // The submit rule counts trimmed characters (at least 5). updateSubmitButton applies
            // the same rule to the button.
            if (TextUtils.isEmpty(mEtInput.getText().toString().trim()) || mEtInput.getText().toString().trim().length() < 5) {
                // Example: "ab cd" trims to 5 characters and passes, while "abcd  " trims to 4 and
                // shows this toast.
                showToastByStr(getString(R.string.qz_input_5_content));
                return;
            }

            // 防止3秒内多次点击
            long now = System.currentTimeMillis();
            // Example: an accepted click at 1000 ms followed by another at 3500 ms gives 2500,
            // which is under 3000, so the second click only shows a toast.
            if (now - lastSubmitTime < 3000) {
                showToastByStr(getString(R.string.qz_input_3_retry));
                return;
            }
            // Only accepted clicks move the window, and the stamp is set before the upload starts,
            // so a failed upload cannot be resent within 3 seconds.
            lastSubmitTime = now;

            // The confirm click is reported through the aspect before any upload begins.
            setSensorDataOne("PNQuPublishConfirmClick");

            List<File> photos = new ArrayList<>();
            List<String> names = new ArrayList<>();
            // Reset on every submit, so URLs collected in an earlier attempt don't carry over.
            uploadedUrls = new ArrayList<>();

            // 区分网络图片和本地图片
            for (int i = 0; i < imagePaths.size(); i++) {
                if (imagePaths.get(i) != null) {
                    // Any path containing "http", which also covers "https", counts as already
                    // hosted and is reused as is.
                    if (imagePaths.get(i).contains("https") || imagePaths.get(i).contains("http")) {
                        // 已经是URL了，直接添加
                        uploadedUrls.add(imagePaths.get(i));
                    } else {
                        // 是本地文件，需要上传
                        names.add(System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_img_" + i);
                        // Each local file gets a name of the form time_deviceId_img_index, where
                        // index is its slot in imagePaths; names and photos are filled as parallel
                        // lists.
                        File file = new File(imagePaths.get(i));
                        photos.add(file);
                    }
                }
            }

            // The upload path runs only when there is at least one local file; otherwise
            // imagePaths itself is submitted, and it then holds only URLs or nothing.
            if (photos.size() > 0 && imagePaths.size() > 0) {
                // 有需要上传的新图片
                uploadImages(photos, names);
            } else {
                // 所有图片都已经是URL，直接构建JSON提交
                QuizContentBean quizContentBean = new QuizContentBean();
                quizContentBean.text = mEtInput.getText().toString().trim();
                // In this branch the submitted order matches the grid exactly.
                quizContentBean.images = imagePaths;
                submitQuestion(new Gson().toJson(quizContentBean));
            }
        }
    }

    private void setSensorDataOne(String eventType) {
        try {
            // Builds a join point from the static part with eventType as its argument and hands it
            // to the aspect.
            JoinPoint joinPoint = Factory.makeJP(sensorDataStaticPart, this, this, eventType);
            AspectUtils.aspectOf().onQuizPostQuizV2ActivityOne(joinPoint);
        } catch (Throwable throwable) {
            // rethrow passes any Throwable, checked or not, upward unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * 上传图片到七牛，成功后提交问题
     */
    private void uploadImages(List<File> photos, List<String> names) {
        // The network is checked before the dialog is shown, so no dialog is left open when
        // offline.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The loading dialog stays up through submitQuestion, which dismisses it on every outcome.
        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_pl_wait)).show();
        WDCommonUtil.putMoreFileToQiniu(photos, names, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
            @Override
            public void updateQiNiuFailure(String errMsg) {
                showToastByStr("提交失败，请重新提交");
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void updateQiNiuSuccess(List<String> keyList) {
                // Every file must come back with a key; a null or shorter key list counts as a
                // failure, for example 2 photos but only 1 key.
                if (keyList != null && keyList.size() == photos.size()) {
                    // The keys are appended after the hosted URLs collected in onViewClicked.
                    uploadedUrls.addAll(keyList);

                    // 获取输入的文字内容
                    String questionContent = mEtInput.getText().toString().trim();

                    // 构建JSON格式
                    QuizContentBean quizContentBean = new QuizContentBean();
                    quizContentBean.text = questionContent;
                    quizContentBean.images = uploadedUrls;

                    submitQuestion(new Gson().toJson(quizContentBean));
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStr("提交失败，请重新提交");
                }
            }
        });
    }

    /**
     * 显示添加图片的选择框
     */
    private void showImagePicker() {
        // Marks add mode, so getImagePathListener(List) appends the picked images.
        isReplacingImage = false;
        int MaxPic = 3;
        // Example: with 1 image, the dialog is given 2 as the remaining room; with 3 images, only
        // the max-picture toast is shown.
        if (imagePaths != null && imagePaths.size() < MaxPic) {
            showPhotoDialog(MaxPic - imagePaths.size());
        } else {
            showToastByStr(getString(R.string.wd_toast_max_pic, MaxPic + ""));
        }
    }

    @Override
    public void getImagePathListener(String imagePath) {
        if (imagePath == null) {
            return;
        }
        // Single-image results are only applied to a tapped slot.
        if (clickedPosition == -1) {
            return;
        }
        // Replacing in place keeps the slot order; an index beyond the list size leaves the list
        // unchanged.
        if (imagePaths.size() > clickedPosition) {
            imagePaths.remove(clickedPosition);
            imagePaths.add(clickedPosition, imagePath);
        }

        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getImagePathListener(List<String> imageList) {
        if (imageList == null) {
            return;
        }
        // In replace mode with existing images, a result list of the same size is ignored and any
        // other size replaces every slot; outside replace mode the result is appended.
        if (isReplacingImage && imagePaths.size() > 0) {
            if (imagePaths.size() == imageList.size()) {
                return;
            }
            imagePaths.clear();
        }
        imagePaths.addAll(imageList);
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void startCamare() {
        super.startCamare();
        // Reads the tapped slot, so this expects onItemClickListener to have set clickedPosition
        // to a valid index.
        String photoPath = imagePaths.get(clickedPosition);

        // 判断是 URL 还是本地路径
        if (photoPath.contains("http") || photoPath.contains("https")) {
            // 是 URL，需要先下载
            String fileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + "_1";
            // A hosted image is first saved as a temporary file, named by the current time to the
            // second with a "_1" suffix.
            String filePath = WDFileContants.FilePathTmp + fileName;

            Glide.with(this)
                    .asBitmap()
                    .load(photoPath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                // The downloaded bitmap is written to filePath, and the crop
                                // screen is opened on the saved local copy with request code 13.
                                String localPath = WDBitmapUtil.saveBitmapToSD(filePath, resource);
                                Intent intent = new Intent(QuizPostQuizV2Activity.this, WDCropImageActivity.class);
                                intent.putExtra("extra_image_path", localPath);
                                startActivityForResult(intent, 13);
                            }
                        }
                    });
        } else {
            // 是本地路径，直接启动裁剪
            Intent intent = new Intent(this, WDCropImageActivity.class);
            // A local file is opened in the crop screen directly, with the same request code 13.
            intent.putExtra("extra_image_path", photoPath);
            startActivityForResult(intent, 13);
        }
    }

    @Override
    public void onAddFailure() {
        String str = getString(R.string.wd_not_found_photo);
        showToastByStr(str);
    }

    private void submitQuestion(String quesContent) {
        if (!WDCommonUtil.checkNetwork()) {
            // The dialog is dismissed here because uploadImages may have opened it.
            WDProgressDialogLoading.dismissDialog();
            networkError();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        // An empty paraId or aId leaves its key out entirely, while bookId is always put, even
        // when null.
        if (!TextUtils.isEmpty(paraId)) {
            param.put("paragraphId", paraId);
        }
        if (!TextUtils.isEmpty(aId)) {
            param.put("id", aId);
        }
        param.put("quesContent", quesContent);
        param.put("bookId", bookId);
        // The type parameter is always sent as "0".
        param.put("type", "0");

        WDMainHttp.getInstance().postBookqustionCreate(param, new WDBaseCallback<BookBookCreateQusRsp>() {
            @Override
            public void onResponseResult(Call<BookBookCreateQusRsp> call, Response<BookBookCreateQusRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                // Three cases go to showSubmitError: a non-successful HTTP status, a body code
                // other than 200, and an empty body.
                if (!response.isSuccessful()) {
                    showSubmitError(response.code(), response.message());
                    return;
                }
                BookBookCreateQusRsp createQusRsp = response.body();
                if (createQusRsp != null) {
                    int rtn = createQusRsp.code;
                    if (rtn != 200) {
                        showSubmitError(rtn, createQusRsp.codemsg);
                    } else {
                        MainIndexData wdbookTextEvent = new MainIndexData();
                        wdbookTextEvent.refreshQus = true;
                        // Posts MainIndexData with refreshQus set, so OttoBus listeners can
                        // refresh their question lists.
                        OttoBus.getInstance().post(wdbookTextEvent);
                        showSuccessDialog();
                    }
                } else {
                    showSubmitError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<BookBookCreateQusRsp> call, Throwable t) {
                // The toast is shown before the dialog is dismissed.
                showSubmitError(-1, getString(R.string.wd_network_onfailure));
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 显示提交失败的提示
     */
    private void showSubmitError(int rtn, String msg) {
        // Skips the toast once the activity is finishing.
        if (isFinishingActivity()) {
            return;
        }
        // rtn is not used here; the server message is shown when present, and a generic failure
        // text otherwise.
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * 网络异常提示
     */
    private void networkError() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    /**
     * 显示提交问题成功之后的提示
     */
    private void showSuccessDialog() {
        if (isFinishingActivity()) {
            return;
        }
        // completeTask runs once per successful post, before the dialog appears, and its outcome
        // is ignored.
        completeTask();
        final WDCommonYesNoDialog.Builder builder = new WDCommonYesNoDialog.Builder(this);
        builder.setTitle(getString(R.string.wd_attention_tips));
        builder.setMessage(getString(R.string.qz_qa_success_goto_check));
        builder.setOkStr(getString(R.string.qz_goto_check));
        builder.setCancelStr(getString(R.string.qz_goon_qus));
        builder.setRightBtnShape(R.drawable.wd_shape_btn_20r);
        final WDCommonYesNoDialog dialog = builder.build();
        builder.setListener(new WDCommonYesNoDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                // Opens the question-and-answer screen and closes this one.
                QuizQuestionAnswerActivity.start(QuizPostQuizV2Activity.this);
                finish();
            }

            @Override
            public void doCancle() {
                // Cancel keeps this screen open with its text and images unchanged.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 上报完成任务
     */
    private void completeTask() {
        // Skipped silently when offline.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The task id and the user id are the only parameters sent.
        param.put("taskId", "14");
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserTaskDoFinishTask(param, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
            }
        });
    }

    /**
     * Edit entry point: passes the existing images as an ArrayList, the text to prefill, and aId.
     */
    public static void launchWithImages(Activity activity, String paragraphId, String bookId, ArrayList<String> image, String questionContent, String aId) {
        Intent intent = new Intent(activity, QuizPostQuizV2Activity.class);
        intent.putExtra("paraId", paragraphId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("listImg", image);
        intent.putExtra("questionContent", questionContent);
        intent.putExtra("aId", aId);
        activity.startActivity(intent);
    }

    /**
     * The book image becomes the first slot, and content fills the read-only scan area.
     */
    public static void launchWithBookImage(Activity activity, String paragraphId, String bookId, String bookImg, String content) {
        Intent intent = new Intent(activity, QuizPostQuizV2Activity.class);
        intent.putExtra("paraId", paragraphId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookImg", bookImg);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * Opens a blank form for a paragraph of a book.
     */
    public static void launch(Activity activity, String paragraphId, String bookId) {
        Intent intent = new Intent(activity, QuizPostQuizV2Activity.class);
        intent.putExtra("paraId", paragraphId);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
    }

    private void updateSubmitButton() {
        // The button uses the same rule as onViewClicked, a trimmed length of at least 5, and
        // hasContent is already implied by it; for example, "   ab   " gives 2, so the button is
        // disabled and grey.
        boolean hasContent = !TextUtils.isEmpty(mEtInput.getText().toString().trim());
        boolean enoughLength = mEtInput.getText().toString().trim().length() >= 5;

        if (hasContent && enoughLength) {
            mTvBtn.setEnabled(true);
            mTvBtn.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
        } else {
            mTvBtn.setEnabled(false);
            mTvBtn.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
        }
    }

    // 埋点切入点的静态信息
    private static void initJoinPoints() {
        // Describes the setSensorDataOne method signature for the aspect; it is built once from
        // the static initializer.
        Factory factory = new Factory("QuizPostQuizV2Activity.java", QuizPostQuizV2Activity.class);
        sensorDataStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.quiz.book.QuizPostQuizV2Activity", "java.lang.String", "click", "", "void"), 574);
    }

    // 原样抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable escape without a throws clause; the
        // RuntimeException return type is never produced and only lets callers write throw
        // rethrow(t).
        throw (T) thrown;
    }
}
