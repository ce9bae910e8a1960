/*
 * Bottom-anchored screen where the user posts a question about a book paragraph and then requests
 * a match. onCreate reads the book, paragraph, scan-text and book-info extras and sets the match
 * kind, business type and random mode. It then loads card tags, and 200 ms later the
 * ServiceQuestion coupons. The user can change the question type, toggle recording and choose a
 * coupon. Tapping ll_match_now needs a type, question text and a loaded card tag before it checks
 * record permission. startRecord posts the question, and the id the server returns feeds
 * requestMatch. Most of the shared state (qusText, couponId, matchSource, couponCount, isRecord,
 * earthCardTag) is inherited from ServerMatchBaseActivity.
 */
package com.calvolio.andr.server.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.QuizContentBean;
import com.calvolio.andr.corelib.entity.responsev2.book.BookBookCreateQusRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerMatchBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Marked deprecated, but the whole posting and matching flow below is still in place.
 */
@Deprecated
public class MatchBookNowActivity extends ServerMatchBaseActivity {

    @BindView(R2.id.tv_match_now)
    TextView mTvMatchNow;
    @BindView(R2.id.img_checkbox)
    ImageView mImgCheckbox;
    @BindView(R2.id.rela_all)
    RelativeLayout mRelaAll;
    @BindView(R2.id.v_empty)
    View mVEmpty;
    @BindView(R2.id.tv_coupon_now)
    TextView mTvCouponNow;
    @BindView(R2.id.img_coupon_tips_now)
    ImageView mImgCouponTipsNow;
    @BindView(R2.id.tv_qustion_text)
    TextView mTvQustionText;
    @BindView(R2.id.tv_qustion_type)
    TextView mTvQustionType;
    @BindView(R2.id.tv_match_popcoin)
    TextView mTvMatchPopcoin;

    /**
     * Set to "1" in initView and replaced by the typeId the picker returns; it is sent as the
     * "type" parameter.
     */
    private String questionTypeId;

    /**
     * Starts at 0.0 and is never reset, so a coupon is auto-selected only if its amount is above
     * zero and above every amount seen in earlier loads.
     */
    private double maxCouponAmount;

    // Body is supplied by the AspectUtils aspect (analytics tracking)
    private void setSensorDataOne(String click) {
    }

    /**
     * The loading dialog is closed before the finishing check, so it closes even when the activity
     * is going away; the toast appears only while the activity is alive. The code argument is not
     * shown.
     */
    private void onMatchOrderFailed(int code, String msg) {
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) return;
        showToastByStr(msg);
    }

    private void initView() {
        // Gives the window full width and content height, anchors it to the bottom, and dims what
        // lies behind it by half.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        // The checkbox starts unselected to match isRecord 0.
        mImgCheckbox.setSelected(false);
        isRecord = 0;

        mTvQustionText.setVisibility(View.GONE);
        // Defaults are type "1", the server_pl_help_1 question text and the pronunciation label,
        // so the submit check passes without opening the picker.
        questionTypeId = "1";
        qusText = getString(R.string.server_pl_help_1);
        mTvQustionText.setVisibility(View.VISIBLE);
        mTvQustionText.setText(qusText);
        mTvQustionType.setText(getString(R.string.server_pronnouce));
    }

    @OnClick({R2.id.tv_qustion_type, R2.id.img_qustion_type_tips, R2.id.img_checkbox, R2.id.tv_coupon_now
            , R2.id.img_coupon_tips_now, R2.id.ll_match_now, R2.id.v_empty})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Tapping the empty area above the panel closes the screen.
        if (id == R.id.v_empty) {
            finish();
        } else if (id == R.id.tv_qustion_type || id == R.id.img_qustion_type_tips) {
            MatchQuestionTypeFrgment frgment = MatchQuestionTypeFrgment.newInstance(questionTypeId, qusText);
            // The picker cannot be dismissed by back or by an outside tap, only through its own
            // actions.
            frgment.setCancelable(false);
            frgment.show(getSupportFragmentManager(), "dialog");
            frgment.setOnConfirmListener(new MatchQuestionTypeFrgment.MatchQuestionTypeListener() {
                @Override
                public void onConfirm(String typeId, String typeName, String qusText) {
                    questionTypeId = typeId;
                    MatchBookNowActivity.this.qusText = qusText;
                    mTvQustionText.setVisibility(View.VISIBLE);
                    mTvQustionText.setText(MatchBookNowActivity.this.qusText);
                    mTvQustionType.setText(typeName);
                }
            });
        } else if (id == R.id.img_checkbox) {
            // isRecord mirrors the new selection state: 1 when selected, 0 otherwise.
            mImgCheckbox.setSelected(!mImgCheckbox.isSelected());
            if (mImgCheckbox.isSelected()) {
                isRecord = 1;
            } else {
                isRecord = 0;
            }
            setSensorDataType("PNQuCallRecordClick", "" + isRecord);
        } else if (id == R.id.tv_coupon_now || id == R.id.img_coupon_tips_now) {
            setSensorDataOne("PNQuAlertCouponClick");
            // Request code 62 is matched in onActivityResult. The current coupon id and its amount
            // (held in matchSource) are passed so the chooser can show them.
            Intent intent = new Intent(this, ServerCouponSelectActivity.class);
            intent.putExtra("extra_coupon_id", couponId);
            intent.putExtra("extra_coupon_amount", matchSource);
            intent.putExtra("extra_coupon_type", "ServiceQuestion");
            startActivityForResult(intent, 62);
        } else if (id == R.id.ll_match_now) {
            // Returns without any feedback when either the type or the question text is empty.
            if (TextUtils.isEmpty(questionTypeId) || TextUtils.isEmpty(qusText)) return;
            setSensorDataOne("PNQuAlertPublishClick");
            setSensorDataOne("PNQuCallConfirmClick");
            // If the card tag is not loaded yet, it is reloaded with true, and the permission
            // check is left to onEarthCardTagLoaded instead of running here.
            if (null == earthCardTag) {
                setSensorDataOne("PNQuCallConfirmTagNullClick");
                loadEarthCardTags(true);
                return;
            }
            checkRecordPermission();
        }
    }

    // Body is supplied by the AspectUtils aspect (analytics tracking)
    private void setSensorDataType(String click, String type) {
    }

    /**
     * Starts the first loads: card tags immediately, then the ServiceQuestion coupon list 200 ms
     * later through a delayed UI post.
     */
    private void dismissDialog() {
        //Loading Coupon list
        loadEarthCardTags();
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadCouponList("ServiceQuestion");
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the coupon chooser (request 62) changes any state.
        if (Activity.RESULT_OK == resultCode) {
            if (62 == requestCode) {
                // The chooser's coupon id and amount overwrite the current ones. The label then
                // shows the deduction if an id came back, otherwise the coupon count if
                // couponCount > 0 (for example 3 → the count text with "3"), otherwise the empty
                // style.
                couponId = data.getStringExtra("extra_coupon_id");
                matchSource = data.getStringExtra("extra_coupon_amount");
                // Both values are stored before the finishing check, so they are kept even when
                // the label is not updated.
                if (isFinishingActivity()) return;
                if (!TextUtils.isEmpty(couponId)) {
                    mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                    mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                    mTvCouponNow.setText(getString(R.string.server_deduct_x_p, matchSource));
                } else if (couponCount > 0) {
                    mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                    mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                    mTvCouponNow.setText(getString(R.string.server_coupon_num_x, String.valueOf(couponCount)));
                } else {
                    mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
                    mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
                    mTvCouponNow.setText(getString(R.string.server_coupon_empty));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_match_book_now);
        ButterKnife.bind(this);
        // Lets ARouter fill any injected fields before the intent extras are read.
        ARouter.getInstance().inject(this);
        bookId = getIntent().getStringExtra("extra_book_id");
        paragraphId = getIntent().getStringExtra("extra_paragraph_id");
        scanText = getIntent().getStringExtra("extra_scan_text");
        bookInfo = getIntent().getStringExtra("extra_book_info");
        resourceKind = MatchConstants.MatchResourceType.BookParagraphQuestion.getValue();//书籍段落问题求助
        buType = MatchConstants.MatchBuType.Chatpal.getValue();
        mode = MatchConstants.MatchMode.Random.getValue();
        initView();
        // Must run after initView, because the loads it starts update views bound above.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCouponsLoaded(List<CouponResponse.CouponInfo> couponInfoList) {
        super.onCouponsLoaded(couponInfoList);
        // couponCount is read only after the base class has handled the list, and only while the
        // activity is alive.
        if (isFinishingActivity()) return;
        if (couponCount > 0) {
            if (null != couponInfoList && couponInfoList.size() > 0) {
                // Keeps the coupon with the largest amount. For example, amounts "2", "", "5" with
                // maxCouponAmount 0: "2" is chosen, "" is skipped, then "5" replaces it, leaving
                // that coupon's id and "5" in matchSource.
                for (int i = 0; i < couponInfoList.size(); i++) {
                    CouponResponse.CouponInfo couponInfo = couponInfoList.get(i);
                    if (!TextUtils.isEmpty(couponInfo.amount) && maxCouponAmount < Double.valueOf(couponInfo.amount)) {
                        //Find largest savings
                        maxCouponAmount = Double.valueOf(couponInfo.amount);
                        couponId = couponInfo.id;
                        matchSource = couponInfo.amount;
                    }
                }
            }

            // couponId may come from this load or from an earlier choice; without one, the label
            // shows how many coupons are available.
            if (!TextUtils.isEmpty(couponId)) {
                mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                mTvCouponNow.setText(getString(R.string.server_deduct_x_p, matchSource));
            } else {
                mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
                mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_btn_shallow_4r);
                mTvCouponNow.setText(getString(R.string.server_coupon_num_x, String.valueOf(couponCount)));
            }
        } else {
            // A couponCount of zero switches to the empty style and text, whatever couponId holds.
            mTvCouponNow.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
            mTvCouponNow.setBackgroundResource(R.drawable.wd_shape_tagitem_4r);
            mTvCouponNow.setText(getString(R.string.server_coupon_empty));
        }
    }

    @Override
    protected void onEarthCardTagLoaded(EarthCardTagRsp.EarthCardTag earthCardTag, boolean... isReMatch) {
        // The isReMatch arguments are not passed on to the base class.
        super.onEarthCardTagLoaded(earthCardTag);
        this.earthCardTag = earthCardTag;
        // The match duration comes from the tag's book-question field; the label below is the
        // tag's minimum service price followed by popcoin per minute.
        duration = this.earthCardTag.retrieveMatchingBookQuestion;
        mTvMatchPopcoin.setText(getString(R.string.server_dizhi_popcpon_time_x, this.earthCardTag.minServiceLevelPrice) + getString(R.string.popcoin) + "/" + getString(R.string.wd_minutes));
        // Any isReMatch argument, whatever its value, goes straight on to the permission check, as
        // the submit tap would have done.
        if (null != isReMatch && isReMatch.length > 0) checkRecordPermission();
    }

    @Override
    protected void startRecord() {
        // Submission starts only once recording starts, after the base class has done its part.
        super.startRecord();
        submitQuestion();
    }

    private void submitQuestion() {
        // With no network, only a toast is shown and no loading dialog is opened.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // The dialog is closed again by onMatchOrderFailed or by onQuestionCreated, which together
        // cover every callback path below.
        WDProgressDialogLoading.createDialog(this).show();

        // The question text is wrapped in a QuizContentBean and sent as JSON in quesContent.
        QuizContentBean quizContentBean = new QuizContentBean();
        quizContentBean.text = qusText;
        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        // paragraphId is left out when it is empty; bookId is always sent, even if it is null.
        if (!TextUtils.isEmpty(paragraphId)) {
            param.put("paragraphId", paragraphId);
        }
        param.put("bookId", bookId);
        // The type chosen in the picker, or the default from initView.
        param.put("type", questionTypeId);
        // Sent as "0" or "1".
        param.put("record", "" + isRecord);
        param.put("quesContent", new Gson().toJson(quizContentBean));
        // post book question create
        WDMainHttp.getInstance().postBookqustionCreate(param, new Callback<BookBookCreateQusRsp>() {
            @Override
            public void onFailure(Call<BookBookCreateQusRsp> call, Throwable t) {
                // Transport failures are reported with code -1 and a generic network message.
                WDL.e(WDBaseActivity.WD_TAG, "postBookqustionCreate onFailure:", t);
                onMatchOrderFailed(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponse(Call<BookBookCreateQusRsp> call, Response<BookBookCreateQusRsp> response) {
                // Success needs an HTTP success, a non-null body and code 200. A body with any
                // other code reports its own code and codemsg; an HTTP error or a null body
                // reports the HTTP status and message.
                if (response.isSuccessful()) {
                    BookBookCreateQusRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            BookBookCreateQusRsp.ResultBean result = rsp.result;
                            onQuestionCreated(result);
                        } else {
                            onMatchOrderFailed(rsp.code, rsp.codemsg);
                        }
                        // Stops a body that was already handled from also reaching the HTTP-level
                        // failure call below.
                        return;
                    }
                }
                onMatchOrderFailed(response.code(), response.message());
            }
        });
    }

    private void onQuestionCreated(BookBookCreateQusRsp.ResultBean bookbookandquestion) {
        // The dialog is closed before either early return, so it never stays on screen.
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) return;
        // A null result ends the flow silently, with no match request.
        if (null == bookbookandquestion) return;
        // The new question's id is stored in the inherited qusId before the match request is built
        // and sent.
        qusId = bookbookandquestion.id;
        requestMatch(true, buildMatchRequest());
    }
}
