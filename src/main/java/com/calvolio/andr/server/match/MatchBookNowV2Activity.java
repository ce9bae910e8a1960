/*
 * Shows a bottom-anchored screen where the user types a question about a book or paragraph,
 * optionally picks a coupon and a record option, and submits it. onCreate reads the book and scan
 * extras, sets resourceKind, buType and mode, prepares the view, and starts loading the earth card
 * tag and coupons. Confirm needs non-empty text and a loaded tag before checkRecordPermission is
 * called. The startRecord override, after the base class's own work, posts the question and, on
 * success, calls requestMatch with the new question id. Coupon state lives in couponId,
 * matchSource and couponCount, updated by onCouponsLoaded and by the coupon picker's result.
 */
package com.calvolio.andr.server.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.QuizContentBean;
import com.calvolio.andr.corelib.entity.responsev2.book.BookBookCreateQusRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerMatchBaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Book Now Page 服务问题
 */
@Route(path = "/server/matchbook")
public class MatchBookNowV2Activity extends ServerMatchBaseActivity {
    @BindView(R2.id.rl_scan_text)
    RelativeLayout mRlScanText;
    @BindView(R2.id.tv_scan_text)
    TextView mTvScanText;
    @BindView(R2.id.tv_scan_text_more)
    TextView mTvScanTextMore;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R2.id.tv_1)
    TextView mTv1;
    @BindView(R2.id.tv_2)
    TextView mTv2;
    @BindView(R2.id.tv_3)
    TextView mTv3;
    @BindView(R2.id.edit)
    EditText mEdit;
    @BindView(R2.id.img_checkbox)
    ImageView mImgCheckbox;
    @BindView(R2.id.tv_coupon_now)
    TextView mTvCouponNow;
    @BindView(R2.id.img_coupon_tips_now)
    ImageView mImgCouponTipsNow;
    @BindView(R2.id.tv_match_popcoin)
    TextView mTvMatchPopcoin;

    /**
     * Largest coupon amount seen so far by onCouponsLoaded. It starts at 0.0, so only a coupon
     * with a positive amount can be picked.
     */
    private double maxCouponAmount;
    /**
     * Updated on every text change by the watcher in initView; updateConfirmButton requires it to
     * be at least 5.
     */
    private int textByteLength;
    private String selectedHelpText;

    static {
        // Runs when the class initializes, before any instance can call setSensorDataOne or
        // setSensorDataType, which read the join point fields filled here. Those fields are
        // declared further down without initializers; an explicit initializer would run after this
        // block in textual order and overwrite its values.
        initJoinPoint();
    }

    /**
     * Reports an analytics event by building a join point from the static part, this activity and
     * the click name, then handing it to AspectUtils.
     */
    private void setSensorDataOne(String click) {
        try {
            AspectUtils.aspectOf().onMatchBookNowV2ActivityOne(Factory.makeJP(onSensorDataOneJoinPoint, this, this, click));
        } catch (Throwable throwable) {
            // rethrow is declared to return RuntimeException, so writing throw here satisfies the
            // compiler, while the call itself propagates the original throwable, checked or not.
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart onSensorDataOneJoinPoint;

    private static void initJoinPoint() {
        Factory factory = new Factory("MatchBookNowV2Activity.java", MatchBookNowV2Activity.class);
        // Each static part records a method signature: its modifier flags as text ("2" is the
        // java.lang.reflect.Modifier.PRIVATE flag), the declaring type, parameter types and names,
        // and the return type. These must match the two setSensorData methods.
        onSensorDataOneJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.server.match.MatchBookNowV2Activity", "java.lang.String", "click", "", "void"), 445);
        onSensorDataTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.server.match.MatchBookNowV2Activity", "java.lang.String:java.lang.String", "click:type", "", "void"), 448);
    }

    /**
     * Same as setSensorDataOne but carries a second value; the record toggle uses it to send "0"
     * or "1".
     */
    private void setSensorDataType(String click, String type) {
        try {
            AspectUtils.aspectOf().onMatchBookNowV2ActivityType(Factory.makeJP(onSensorDataTypeJoinPoint, this, this, click, type));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart onSensorDataTypeJoinPoint;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the coupon state as it was. Only RESULT_OK with request 62, the
        // code used when onViewClicked opens ServerCouponSelectActivity, updates it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 62:
                    // The picker returns the amount under extra_coupon_amount, which goes into
                    // matchSource, the same field onViewClicked sends to the picker as the current
                    // amount.
                    couponId = data.getStringExtra("extra_coupon_id");
                    matchSource = data.getStringExtra("extra_coupon_amount");

                    // The fields are assigned before this check, so a finishing activity still
                    // keeps the picked coupon but skips touching views.
                    if (isFinishingActivity()) return;

                    // Example: a picked coupon shows the applied text. With none picked and
                    // couponCount 3, the count text is filled with "3". With couponCount 0, the
                    // empty text is shown in a different color.
                    if (!TextUtils.isEmpty(couponId)) {
                        mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                        mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
                        mTvCouponNow.setText(getString(R.string.server_coupon_qus));
                    } else {
                        if (couponCount > 0) {
                            mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                            mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
                            mTvCouponNow.setText(getString(R.string.server_coupon_num_x, String.valueOf(couponCount)));
                        } else {
                            mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
                            mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
                            mTvCouponNow.setText(getString(R.string.server_coupon_empty));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the bound views exist when it looks them
        // up.
        setContentView(R.layout.server_activity_match_book_now_v2);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        bookId = getIntent().getStringExtra("extra_book_id");
        paragraphId = getIntent().getStringExtra("extra_paragraph_id");
        scanText = getIntent().getStringExtra("extra_scan_text");
        bookInfo = getIntent().getStringExtra("extra_book_info");

        // These three values are the same for every launch of this screen, whatever the extras
        // hold.
        resourceKind = MatchConstants.MatchResourceType.BookParagraphQuestion.getValue();
        buType = MatchConstants.MatchBuType.Chatpal.getValue();
        mode = MatchConstants.MatchMode.Random.getValue();

        // Without scan text the panel keeps the layout's own visibility, and clicks on its texts
        // return early in onViewClicked.
        if (!TextUtils.isEmpty(scanText)) {
            mRlScanText.setVisibility(View.VISIBLE);
            mTvScanText.setText(scanText);
        }

        initView();

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.tv_cancel, R2.id.tv_confirm, R2.id.tv_1, R2.id.tv_2, R2.id.tv_3, R2.id.img_checkbox
            , R2.id.tv_coupon_now, R2.id.img_coupon_tips_now, R2.id.v_empty, R2.id.tv_scan_text, R2.id.tv_scan_text_more})
    public void onViewClicked(View view) {
        // One handler serves every id in the annotation and branches on the clicked view's id.
        int i = view.getId();
        if (i == R.id.tv_cancel || i == R.id.v_empty) {
            finish();

        } else if (i == R.id.tv_confirm) {
            // Kept in a field because createBookQuestion reads it later to build the request.
            qusText = mEdit.getText().toString().trim();

            // Whitespace-only input trims to empty and is ignored without feedback.
            if (TextUtils.isEmpty(qusText)) {
                return;
            }

            setSensorDataOne("PNQuAlertPublishClick");
            setSensorDataOne("PNQuCallConfirmClick");
            // Without a loaded tag, duration and price are unknown, so the tag is requested again
            // and this click ends. onEarthCardTagLoaded calls checkRecordPermission when it
            // receives a non-empty remove array.
            if (earthCardTag == null) {
                setSensorDataOne("PNQuCallConfirmTagNullClick");
                loadEarthCardTags(true);
                return;
            }
            checkRecordPermission();

        } else if (i == R.id.tv_1) {
            selectHelpTab(mTv1);
            selectedHelpText = getString(R.string.server_pl_help_1);
            mEdit.setText(selectedHelpText);

        } else if (i == R.id.tv_2) {
            selectHelpTab(mTv2);
            selectedHelpText = getString(R.string.server_pl_help_2);
            mEdit.setText(selectedHelpText);

        } else if (i == R.id.tv_3) {
            selectHelpTab(mTv3);
            // tv_3 clears the text and shows its string as a hint, leaving the user to write their
            // own question; the watcher then disables confirm for the empty text.
            selectedHelpText = "";
            mEdit.setText("");
            mEdit.setHint(getString(R.string.server_pl_help_3));

        } else if (i == R.id.img_checkbox) {
            // The toggled selection state decides the value. isRecord mirrors it as 1 or 0 and is
            // later sent as the record parameter of the question.
            mImgCheckbox.setSelected(!mImgCheckbox.isSelected());
            if (mImgCheckbox.isSelected()) {
                isRecord = 1;
            } else {
                isRecord = 0;
            }
            setSensorDataType("PNQuCallRecordClick", isRecord + "");

        } else if (i == R.id.tv_coupon_now || i == R.id.img_coupon_tips_now) {
            setSensorDataOne("PNQuAlertCouponClick");
            // The current coupon id and amount are passed to the picker, and its answer returns
            // through onActivityResult under the same code 62.
            Intent intent = new Intent(this, ServerCouponSelectActivity.class);
            intent.putExtra("extra_coupon_id", couponId);
            intent.putExtra("extra_coupon_amount", matchSource);
            intent.putExtra("extra_coupon_type", "ServiceQuestion");
            startActivityForResult(intent, 62);

        } else if (i == R.id.tv_scan_text || i == R.id.tv_scan_text_more) {
            if (TextUtils.isEmpty(scanText)) {
                return;
            }

            ((FixBottomSheetDialogFragment) ARouter.getInstance().build("/quiz/scan/identify/content")
                    .withString("content", scanText)
                    .navigation()).show(getSupportFragmentManager(), "QuizScanIdentifyContentFragment");
        }
    }

    @Override
    protected void startRecord() {
        // super.startRecord runs first, so any work the base class does here comes before the
        // question request.
        super.startRecord();

        createBookQuestion();
    }

    private void initView() {
        // Makes the window full width, sized to its content and anchored to the bottom, with the
        // activity behind it dimmed by half.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        // Starts with recording off and the first help tab chosen, its text prefilled in the edit
        // box.
        mImgCheckbox.setSelected(false);
        isRecord = 0;

        selectedHelpText = getString(R.string.server_pl_help_1);
        selectHelpTab(mTv1);
        mEdit.setText(getString(R.string.server_pl_help_1));
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) return;

                // onTextChanged runs before afterTextChanged for the same edit, so this byte
                // length is current when afterTextChanged calls updateConfirmButton.
                textByteLength = WDCommonUtil.getByteLengthByGBK(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                updateConfirmButton();
            }
        });
    }

    private void loadData() {
        loadEarthCardTags();

        // The coupon request is posted to the UI thread with a delay argument of 200, so it starts
        // later than the tag request begun just above.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadCouponList("ServiceQuestion");
            }
        }, 200);
    }

    /**
     * Resets all three tabs to the unselected look, then marks only tv. Passing null leaves every
     * tab unselected.
     */
    private void selectHelpTab(TextView tv) {
        mTv1.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
        mTv2.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
        mTv3.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
        mTv1.setSelected(false);
        mTv2.setSelected(false);
        mTv3.setSelected(false);
        mTv1.setBackgroundResource(R.drawable.wd_shape_gray_20r);
        mTv2.setBackgroundResource(R.drawable.wd_shape_gray_20r);
        mTv3.setBackgroundResource(R.drawable.wd_shape_gray_20r);
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
            tv.setSelected(true);
            tv.setBackgroundResource(R.drawable.wd_shape_main2_14p_20r);
        }
    }

    private void updateConfirmButton() {
        // Example: "   " trims to empty and disables the button whatever the byte count; text
        // whose reported byte length is 4 or less also disables it.
        if (!TextUtils.isEmpty(mEdit.getText().toString().trim()) && textByteLength >= 5) {
            mTvConfirm.setEnabled(true);
            mTvConfirm.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
        } else {
            mTvConfirm.setEnabled(false);
            mTvConfirm.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
        }
    }

    @Override
    public void onCouponsLoaded(List<CouponResponse.CouponInfo> list) {
        super.onCouponsLoaded(list);

        if (isFinishingActivity()) return;

        if (couponCount > 0) {
            // Each coupon with a non-empty amount larger than the best so far replaces the pick.
            // With amounts "5", "10" and "10", the first "10" wins because an equal amount does
            // not replace it. Double.valueOf throws on an amount that is not a number.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CouponResponse.CouponInfo couponInfo = list.get(i);
                    if (!TextUtils.isEmpty(couponInfo.amount) && maxCouponAmount < Double.valueOf(couponInfo.amount)) {
                        maxCouponAmount = Double.valueOf(couponInfo.amount);
                        couponId = couponInfo.id;
                        matchSource = couponInfo.amount;
                    }
                }
            }

            // If no coupon holds a pick, the label falls back to the number of available coupons.
            if (!TextUtils.isEmpty(couponId)) {
                mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
                mTvCouponNow.setText(getString(R.string.server_coupon_qus));
            } else {
                mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
                mTvCouponNow.setText(getString(R.string.server_coupon_num_x, String.valueOf(couponCount)));
            }
        } else {
            mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
            mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
            mTvCouponNow.setText(getString(R.string.server_coupon_empty));
        }
    }

    /**
     * Stores the tag, takes duration from retrieveMatchingBookQuestion and shows
     * minServiceLevelPrice in the price view. The tag must be non-null, since its fields are read
     * straight away.
     */
    @Override
    protected void onEarthCardTagLoaded(EarthCardTagRsp.EarthCardTag earthCardTag, boolean... remove) {
        super.onEarthCardTagLoaded(earthCardTag);

        this.earthCardTag = earthCardTag;
        duration = this.earthCardTag.retrieveMatchingBookQuestion;
        mTvMatchPopcoin.setText(this.earthCardTag.minServiceLevelPrice);

        // Any remove value, true or false, counts; only an absent or empty array skips
        // checkRecordPermission.
        if (remove != null && remove.length > 0) {
            checkRecordPermission();
        }
    }

    private void createBookQuestion() {
        // Without network a toast is shown and nothing is sent, before any loading dialog opens.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // The dialog opened here is closed by whichever of onBookQuestionCreated or
        // onMatchOrderFailed handles the reply.
        WDProgressDialogLoading.createDialog(this).show();

        QuizContentBean quizContent = new QuizContentBean();
        quizContent.text = qusText;

        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("userId", WDApplication.getInstance().getLoginUserId());

        // paragraphId is left out of the request when empty, while bookId is put in on every call.
        if (!TextUtils.isEmpty(paragraphId)) {
            urlParams.put("paragraphId", paragraphId);
        }

        urlParams.put("bookId", bookId);
        urlParams.put("type", "1");
        urlParams.put("record", isRecord + "");
        // The question text travels as a JSON object serialized from QuizContentBean, not as a
        // plain string.
        urlParams.put("quesContent", new Gson().toJson(quizContent));
        WDMainHttp.getInstance().postBookqustionCreate(urlParams, new Callback<BookBookCreateQusRsp>() {
            @Override
            public void onResponse(Call<BookBookCreateQusRsp> call, Response<BookBookCreateQusRsp> response) {
                // Three failure shapes reach onMatchOrderFailed. A body with a code other than 200
                // passes that code and codemsg, an HTTP error passes the status and message, and a
                // transport failure passes -1 with the network failure text.
                if (response.isSuccessful() && response.body() != null) {
                    BookBookCreateQusRsp matchRsp = response.body();
                    int code = matchRsp.code;
                    if (code == 200) {
                        onBookQuestionCreated(matchRsp.result);
                    } else {
                        onMatchOrderFailed(code, matchRsp.codemsg);
                    }
                } else {
                    onMatchOrderFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<BookBookCreateQusRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBookqustionCreate onFailure:", t);
                onMatchOrderFailed(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void onBookQuestionCreated(BookBookCreateQusRsp.ResultBean resultBean) {
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) return;

        // A null result ends the flow without a message, with the dialog already closed and no
        // match requested.
        if (resultBean == null) return;

        // qusId is assigned first so it is already in place when buildMatchRequest runs.
        qusId = resultBean.id;
        requestMatch(true, buildMatchRequest());
    }

    private void onMatchOrderFailed(int code, String msg) {
        // The dialog is dismissed before the finishing check, so it closes even when the activity
        // is going away.
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) return;

        showToastByStr(msg);
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at runtime and the original
        // throwable is thrown as it is.
        throw (T) thrown;
    }
}
