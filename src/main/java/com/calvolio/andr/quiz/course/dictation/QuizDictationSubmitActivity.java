/*
 * Lets the user photograph a handwritten dictation, run the photo through Baidu OCR written-text
 * recognition, correct the recognized words, and submit them for judging. launch packs the extras,
 * and onCreate reads them and fixes the photo path in imageFile before anything else runs. The
 * camera result swaps the first panel for the second, then sends imageFile to OCR, and the OCR
 * callback refills the shared words list. The adapter, the edit dialog and the submit click all
 * read or change that same list. Submitting posts the trimmed words as a JSON array with the photo
 * url; on success it opens the feedback screen and closes QuizDictationActivity and this activity.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDICustomClickListener;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationJudgeRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.DictationWordsRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.quiz.ocr.CameraActivity;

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

public class QuizDictationSubmitActivity extends QuizBaseActivity {
    @BindView(R2.id.img_back_1)
    ImageView mImgBack1;
    @BindView(R2.id.btn_next)
    Button mBtnNext;
    @BindView(R2.id.img_back_2)
    ImageView mImgBack2;
    @BindView(R2.id.img_words_photo)
    ImageView mImgWordsPhoto;
    @BindView(R2.id.btn_rephotograph)
    Button mBtnRephotograph;
    @BindView(R2.id.btn_submit_inspection)
    Button mBtnSubmitInspection;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.view_1)
    ConstraintLayout mView1;
    @BindView(R2.id.view_2)
    ConstraintLayout mView2;

    private WordsAdapter adapter;
    /**
     * The adapter keeps this same list object, so the list is only cleared, filled, edited and
     * removed from in place; assigning a new list here would leave the adapter showing stale
     * words.
     */
    private List<DictationWordsRsp.WordsResult> words = new ArrayList<DictationWordsRsp.WordsResult>();

    /**
     * Output path handed to CameraActivity and the file read by OCR; it is made once per onCreate,
     * so every retake writes to the same file.
     */
    private File imageFile;
    private BookDictationDetailRsp.BookDictationDetail detail;
    private List<BookDictationDetailRsp.DictationDetail> dictationDetails = new ArrayList<>();

    private String pos;
    private String bookId;
    private String sectionId;
    private String paraId;
    private String dictationId;
    private String textType;

    /**
     * The "url" extra returned by the camera screen; it is null until a photo is taken, and it is
     * posted as imgUrl.
     */
    private String imageUrl;

    /**
     * The extra keys used here must match the ones onCreate reads; detail is read back with
     * getSerializableExtra.
     */
    public static void launch(Activity activity, BookDictationDetailRsp.BookDictationDetail detail, String pos, String bookId, String sectionId, String paraId, String dictationId, String textType) {
        Intent intent = new Intent(activity, QuizDictationSubmitActivity.class);
        intent.putExtra("param1", detail);
        intent.putExtra("mPos", pos);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("dictationId", dictationId);
        intent.putExtra("textType", textType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_dictation_submit);

        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        if (getIntent() != null) {
            detail = (BookDictationDetailRsp.BookDictationDetail) getIntent().getSerializableExtra("param1");
            pos = getIntent().getStringExtra("mPos");
            bookId = getIntent().getStringExtra("bookId");
            sectionId = getIntent().getStringExtra("sectionId");
            paraId = getIntent().getStringExtra("paraId");
            dictationId = getIntent().getStringExtra("dictationId");
            textType = getIntent().getStringExtra("textType");
            // The copy is skipped when detail or its details is null or totalBean is empty, so
            // dictationDetails stays an empty list.
            if (detail != null) {
                if (detail.details != null) {
                    if (detail.details.totalBean.size() > 0) {
                        dictationDetails.addAll(detail.details.totalBean);
                    }
                }
            }
        }
        // Removing the dashes leaves twelve digits, two each for year, month, day, hour, minute
        // and second, followed by "pic.jpg", which gives one file name per second.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        String nowDate = sdfDate.format(new Date()).replace("-", "");
        imageFile = WDFileUtil.makeFile(WDFileContants.FilePathPic + "ocr/", nowDate + "pic.jpg");

        initView();
    }

    private void initView() {
        checkCamarePermission();
    }

    @Override
    protected void startCamare() {
        super.startCamare();
    }

    @OnClick({R2.id.img_back_1, R2.id.btn_next, R2.id.img_back_2, R2.id.img_words_photo, R2.id.btn_rephotograph, R2.id.btn_submit_inspection})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both back icons finish. Tapping the photo opens the gallery viewer on the single local
        // path at index 0. Next and rephotograph both open the camera with request code 140, which
        // onActivityResult checks.
        int i = view.getId();
        if (i == R.id.img_back_1) {
            finish();
        } else if (i == R.id.img_back_2) {
            finish();
        } else if (i == R.id.img_words_photo) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(imageFile.getAbsolutePath());
            Intent intent = new Intent(this, WDGalleryViewActivity.class);
            intent.putExtra("extra_index", 0);
            intent.putStringArrayListExtra("extra_image_urls", photos);
            startActivity(intent);
        } else if (i == R.id.btn_next || i == R.id.btn_rephotograph) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", imageFile.getAbsolutePath());
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, 140);
        } else if (i == R.id.btn_submit_inspection) {
            // Each word is trimmed before serializing, so " cat" and "dog " become ["cat","dog"];
            // an empty list is sent as "[]".
            List<String> list = new ArrayList<>();
            for (int i1 = 0; i1 < words.size(); i1++) {
                list.add(words.get(i1).words.trim());
            }
            submitDictationJudge(bookId, sectionId, paraId, dictationId, new Gson().toJson(list));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera leaves the first panel showing. With RESULT_OK, data is used without
        // a null check.
        if (requestCode == 140 && resultCode == Activity.RESULT_OK) {
            mView1.setVisibility(View.GONE);
            mView2.setVisibility(View.VISIBLE);
            WDCommonUtil.showImage(mImgWordsPhoto, data.getStringExtra("url"), 15);

            imageUrl = data.getStringExtra("url");
            // OCR reads the local imageFile, not the returned url, so it relies on CameraActivity
            // having written its output to outputFilePath.
            OcrRequestParams param = new OcrRequestParams();
            param.setImageFile(imageFile);

            OCR.getInstance(this).recoginzeWrittenText(param, new OnResultListener<OcrResponseResult>() {
                @Override
                public void onResult(OcrResponseResult result) {
                    // The whole list is replaced, so a retake throws away any edits made to the
                    // earlier results.
                    DictationWordsRsp rsp = new Gson().fromJson(result.getJsonRes(), DictationWordsRsp.class);
                    words.clear();
                    words.addAll(rsp.words_result);
                    refreshWordsList();
                }

                @Override
                public void onError(OCRError error) {
                    // On failure only a toast is shown, and the previous words stay in place.
                    showToastByStr(error.getMessage());
                }
            });
        }
    }

    /**
     * A new Flexbox manager is set on each call, laying items out in wrapping rows from the start
     * edge. The adapter is made on the first call and only notified after that.
     */
    private void refreshWordsList() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mRecyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new WordsAdapter(this, words);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private class WordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<DictationWordsRsp.WordsResult> words;

        public WordsAdapter(Context context, List<DictationWordsRsp.WordsResult> words) {
            this.context = context;
            this.words = words;
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The click handler captures the position at bind time. Each list change calls
            // notifyDataSetChanged, which rebinds the rows, so the captured positions stay
            // current.
            if (holder instanceof WordsViewHolder) {
                ((WordsViewHolder) holder).titleText.setText(words.get(position).words);
                ((WordsViewHolder) holder).itemLayout.setOnClickListener(view -> {
                    showChangeWordsDialog(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dictation_words, parent, false);
            return new WordsViewHolder(view);
        }

        private class WordsViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            LinearLayout itemLayout;

            public WordsViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                titleText = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Dialog result types: 1 removes the word, 2 replaces it with text[0] when text was given, and
     * any other type only closes the dialog. The dialog is dismissed in every case.
     */
    private void showChangeWordsDialog(int position) {
        ChangeWordsDialogFragment dialogFragment = ChangeWordsDialogFragment.newInstance(words.get(position).words);
        dialogFragment.setCustomClickListener(new WDICustomClickListener() {
            @Override
            public void onMyClickListener(int type, String... text) {
                if (0 != type) {
                    if (1 == type) {
                        words.remove(position);
                        adapter.notifyDataSetChanged();
                    } else if (2 == type && text.length > 0) {
                        words.get(position).words = text[0];
                        adapter.notifyDataSetChanged();
                    }
                }
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "ChangeWordsDialogFragment");
    }

    /**
     * 提交检查结果
     *
     * @param bookId
     * @param sectionId
     * @param paraId
     * @param dictationId
     * @param answerDetail
     */
    private void submitDictationJudge(String bookId, String sectionId, String paraId, String dictationId, String answerDetail) {
        // When offline, a toast is shown, any loading dialog is closed, and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        // The null check reads the field, but the value put is the parameter; every call shown
        // passes the field, so bookParagraphId is left out only when paraId is null.
        if (this.paraId != null) {
            params.put("bookParagraphId", paraId);
        }
        params.put("bookChapterSId", sectionId);
        params.put("dictationId", dictationId);
        params.put("answerDetail", answerDetail);
        params.put("model", "1");
        // 提交测验图片
        params.put("imgUrl", imageUrl);
        // On a transport failure the error is logged and showRequestError gets "onFailure". That
        // text is not empty, so "onFailure" itself is what the toast shows.
        WDMainHttp.getInstance().postBookDictationJudge(params, new WDBaseCallback<BookDictationJudgeRsp>() {
            @Override
            public void onFailureResult(Call<BookDictationJudgeRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBookRecitationDetail onFailure:", t);
                showRequestError(-1, "onFailure");
            }

            @Override
            public void onResponseResult(Call<BookDictationJudgeRsp> call, Response<BookDictationJudgeRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                // Success needs an HTTP success, a non-null body and body code 200. A non-200 body
                // shows codemsg, and a null body or HTTP error shows the response message.
                if (response.isSuccessful()) {
                    BookDictationJudgeRsp entity = response.body();
                    if (entity != null) {
                        if (entity.code == 200) {
                            showToastByStr("提交成功");
                            QuizDictationFeedbackActivity.launch(QuizDictationSubmitActivity.this,
                                    pos, QuizDictationSubmitActivity.this.dictationId,
                                    QuizDictationSubmitActivity.this.bookId, QuizDictationSubmitActivity.this.sectionId,
                                    QuizDictationSubmitActivity.this.paraId, textType);
                            // Closing QuizDictationActivity and this activity leaves the feedback
                            // screen on top of the stack.
                            WDAppManager.getAppManager().finishActivity(QuizDictationActivity.class);
                            finish();
                        } else {
                            showRequestError(entity.code, entity.codemsg);
                        }
                    } else {
                        showRequestError(response.code(), response.message());
                    }
                } else {
                    showRequestError(response.code(), response.message());
                }
            }
        });
    }

    /**
     * The code is ignored; a null or empty msg falls back to the generic request-failed string.
     */
    private void showRequestError(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }
}
