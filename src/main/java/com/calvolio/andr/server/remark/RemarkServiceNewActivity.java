/*
 * Lets the logged-in user rate an order with stars plus a text or audio comment, and follow or
 * unfollow the user behind the WDTutorInfo extra or that user's tribe. onCreate reads the extras,
 * then initView fills the header and installs listeners that keep the commit button in step with
 * the stars, comment and audioPath fields. loadTutorInfo then fetches the user detail that reveals
 * the follow button. A commit runs commitRemark, an optional audio upload, submitEvaluate and then
 * showSubmitSuccess, which swaps the form for success tips. exitWithResult reads those tips'
 * visibility to decide whether to hand the star count and list position back to the caller.
 */
package com.calvolio.andr.server.remark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.server.RemarkServiceResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerBaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论古德新界面
 */
public class RemarkServiceNewActivity extends ServerBaseActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.img_share)
    ImageView mImgShare;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.img_level)
    ImageView mImgLevel;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.img_native)
    ImageView mImgNative;
    @BindView(R.id.img_second)
    ImageView mImgSecond;
    @BindView(R.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R.id.tv_popcoin_tips)
    TextView mTvPopcoinTips;
    @BindView(R.id.tv_popcoin)
    TextView mTvPopcoin;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.ratbar)
    AppCompatRatingBar mRatbar;
    @BindView(R.id.edt)
    EditText mEdt;
    @BindView(R.id.tv_audio_time)
    TextView mTvAudioTime;
    @BindView(R.id.img_audio_anim)
    ImageView mImgAudioAnim;
    @BindView(R.id.img_audio_play)
    ImageView mImgAudioPlay;
    @BindView(R.id.img_audio_delete)
    ImageView mImgAudioDelete;
    @BindView(R.id.rela_audio_tips)
    RelativeLayout mRelaAudioTips;
    @BindView(R.id.ctl_duration)
    ConstraintLayout mCtlDuration;
    @BindView(R.id.tv_audio_tips)
    TextView mTvAudioTips;
    @BindView(R.id.rela_book_audio)
    RelativeLayout mRelaBookAudio;
    @BindView(R.id.tv_duration_tips)
    TextView mTvDurationTips;
    @BindView(R.id.tv_clan_tips)
    TextView mTvClanTips;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    /**
     * Besides showing text, this view's visibility serves as the success flag: exitWithResult only
     * sets a result when showSubmitSuccess has made it VISIBLE.
     */
    @BindView(R.id.tv_success_tips)
    TextView mTvSuccessTips;
    @BindView(R.id.tv_success_tips2)
    TextView mTvSuccessTips2;

    /**
     * Read once from the intent; it supplies the ids and header data. Null leaves the header blank
     * and tutorUserId, orderId and evaluateType unset.
     */
    private WDTutorInfo tutorInfo;
    /**
     * Sent as the "type" request field; initView sets it to "1" only when tutorInfo is present.
     */
    private String evaluateType;
    /**
     * Whole stars from the rating bar. Zero means not yet rated, and updateCommitButton then keeps
     * the commit button disabled.
     */
    private int stars;
    /**
     * Trimmed text of the edit box, refreshed on every text change. An empty value is left out of
     * the request.
     */
    private String comment;
    /**
     * Remote address of the uploaded audio. Once set, a later commit reuses it instead of
     * uploading audioPath again.
     */
    private String audioUrl;
    /**
     * Sent as "audioInfo" together with audioUrl; it is not sent without an uploaded audio.
     */
    private int audioDuration;
    /**
     * Local audio file path. A non-empty value counts as content for enabling commit and triggers
     * the upload in commitRemark.
     */
    private String audioPath;
    /**
     * Caller's list position. -1 means no result is returned on exit.
     */
    private int position = -1;
    /**
     * Player handle used by stopMedia and releaseMedia. releaseMedia nulls it, so both tolerate a
     * later call.
     */
    private WDMediaUtil mediaUtil;
    private AnimationDrawable audioAnimation;
    /**
     * Null until fetchUserDetail succeeds. Follow clicks do nothing while it is null.
     */
    private UserDetailResponse.UserDetailInfo userDetailInfo;
    /**
     * Taken from tutorInfo.targetId and posted as "orderId".
     */
    private String orderId;
    /**
     * Taken from tutorInfo.userId; it is both the user-detail lookup key and the follow and
     * evaluation target.
     */
    private String tutorUserId;

    /**
     * Order matters here: initView sets tutorUserId from tutorInfo, so it must run before
     * loadTutorInfo passes that id to the detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_remark_service_new);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        tutorInfo = (WDTutorInfo) getIntent().getSerializableExtra("extra_tutor_info");
        // Defaults to -1 when the extra is absent. start() puts no position, so a screen opened
        // through it finishes without setting a result.
        position = getIntent().getIntExtra("extra_position", -1);

        initView();
        loadTutorInfo();
    }

    /**
     * Stops and releases any player and resets the audio icon so nothing keeps running after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMedia();
        resetAudioView();
    }

    /**
     * Hides follow, share and level first, disables commit, then fills the header only when
     * tutorInfo exists. A non-empty bookId switches the title and success text to the quiz
     * variant.
     */
    private void initView() {
        mTvFollow.setVisibility(View.INVISIBLE);
        mTvCommit.setSelected(false);
        mTvCommit.setEnabled(false);
        mImgLevel.setVisibility(View.GONE);
        mImgShare.setVisibility(View.GONE);

        if (tutorInfo != null) {
            if (!TextUtils.isEmpty(tutorInfo.bookId)) {
                mTvToolbarTitle.setText(getString(R.string.server_quiz_remark));
                mTvSuccessTips.setText(getString(R.string.server_this_instruction_completed));
                mTvSuccessTips2.setVisibility(View.GONE);
            }

            evaluateType = "1";

            tutorUserId = tutorInfo.userId;
            orderId = tutorInfo.targetId;

            // Loads the avatar into the circle image through the shared helper.
            WDCommonUtil.getUPic(RemarkServiceNewActivity.this, tutorInfo.userAvatar, mCivAvatar);

            mTvName.setText(tutorInfo.userNickName);

            //性别
            mImgSex.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tutorInfo.sexCode)) {
                // The match ignores case, so "male" or "MALE" both select the male icon. Any other
                // non-empty code leaves the icon hidden.
                if ("Male".equalsIgnoreCase(tutorInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_male);
                } else if ("Female".equalsIgnoreCase(tutorInfo.sexCode)) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_female);
                }
            }
            //古德等级
            if (tutorInfo.serviceLevelDefined != null) {
                // The level icon appears only when the config map has an entry for this level id
                // with a positive drawable. Otherwise it stays GONE from the start of initView.
                WDAppConfigsInfo.LevelNewResources res = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(tutorInfo.serviceLevelDefined.id);
                if (res != null && res.drawable > 0) {
                    mImgLevel.setVisibility(View.VISIBLE);
                    mImgLevel.setImageResource(res.drawable);
                }
            }
            //母语
            if (tutorInfo.nativeLanguage != null) {
                // A result of 0 or less means no flag for that language, and the layout's default
                // image stays.
                int lngImg = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.nativeLanguage);
                if (lngImg > 0) {
                    mImgNative.setImageResource(lngImg);
                }
            }

            //教学语言
            mTvSecondTips.setText(getString(R.string.wd_lng_server));
            if (!TextUtils.isEmpty(tutorInfo.serviceLan)) {
                // This icon may later be replaced in bindUserDetail by the server language from
                // the fetched user detail.
                int lngImg = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.serviceLan);
                if (lngImg > 0) {
                    mImgSecond.setImageResource(lngImg);
                }
            }

            mTvPopcoinTips.setText(getString(R.string.server_order_price));
            mTvPopcoin.setText(tutorInfo.reward_real);
            // Passes duration_real to WDCoinUtils.getDoubleAfterDivide with divisor "60" and scale
            // 2. The leading "" turns the returned number into display text.
            String realReward = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(tutorInfo.duration_real), "60", 2);
            mTvDuration.setText(realReward);
            mTvSuccessTips2.setText(getString(R.string.server_remark_success_tips1));
        }

        mRatbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is cast to int, so a half-star value such as 3.5 becomes 3 stars.
                // Clearing the bar to 0 resets stars, which disables commit again.
                if (rating != 0) {
                    stars = (int) mRatbar.getRating();
                } else {
                    stars = 0;
                }
                updateCommitButton();
                // Reports the rating change to the analytics helper after the button state is
                // updated.
                SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
            }
        });
        //设置能输入的最大字符数
        mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        mEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a comment of only spaces counts as empty. With no audioPath,
                // commit then stays disabled.
                comment = mEdt.getText().toString().trim();
                updateCommitButton();
            }
        });
    }

    /**
     * Commit is allowed only with at least one star and either a non-blank comment or a recorded
     * audio path. For example, 4 stars with comment "ok" enables it, while 0 stars with any
     * comment does not.
     */
    private void updateCommitButton() {
        boolean tocommit = stars > 0 && (!TextUtils.isEmpty(comment) || !TextUtils.isEmpty(audioPath));
        mTvCommit.setSelected(tocommit);
        mTvCommit.setEnabled(tocommit);
    }

    /**
     * Single ButterKnife handler for the toolbar, follow, audio and commit views.
     */
    @OnClick({R.id.img_close, R.id.img_share, R.id.tv_follow, R.id.img_audio_delete, R.id.img_audio_play, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                exitWithResult();
                break;
            case R.id.img_share:
                break;
            case R.id.tv_follow:
                //关注
                if (userDetailInfo != null) {
                    // An empty tribe id means the user is followed personally through followUser.
                    // Otherwise the button toggles the tribe through followTribe.
                    if (TextUtils.isEmpty(userDetailInfo.getTribeId())) {
                        //个人
                        if (userDetailInfo.canFollow) {
                            followUser(tutorUserId, "add");
                        } else {
                            followUser(tutorUserId, "remove");
                        }
                    } else {
                        //部落
                        if (userDetailInfo.canTribeFollow) {
                            followTribe("follow", userDetailInfo.getTribeId());
                        } else {
                            followTribe("cancel_follow", userDetailInfo.getTribeId());
                        }
                    }
                }
                break;
            case R.id.img_audio_delete:
                break;
            case R.id.img_audio_play:
                break;
            case R.id.tv_commit:
                // Playback is stopped and the audio icon reset before the remark is sent.
                releaseMedia();
                resetAudioView();
                commitRemark();
                break;
        }
    }

    /**
     * Shared by the close icon and the back key. A result with extra_star and extra_position is
     * set only when a position was supplied and the submit has succeeded; in every case the screen
     * finishes.
     */
    private void exitWithResult() {
        if (position > -1) {
            if (mTvSuccessTips.getVisibility() == View.VISIBLE) {
                //只有成功才返回给上个页面
                Intent intent = new Intent();
                intent.putExtra("extra_star", stars);
                intent.putExtra("extra_position", position);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        finish();
    }

    /**
     * The follow type goes in the request path argument and the two user ids go in the form map. A
     * loading dialog covers the call and is dismissed on every response and failure branch.
     */
    private void followUser(String userId, final String type) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        param.put("followedUserId", userId);

        WDMainHttp.getInstance().postFollow(type, param, new Callback<WDBaseBeanJava>() {

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava response1 = response.body();
                    if (response1 != null) {
                        int code = response1.code;
                        // Only a body code of 200 flips the local follow state. Any other code
                        // shows the server's codemsg as a toast.
                        if (code == 200) {
                            updateFollowView(type);
                        } else {
                            showFollowError(code, response1.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        // A 2xx reply with no body, or a non-2xx reply, falls back to the HTTP
                        // status and message.
                        showFollowError(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    showFollowError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }

            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollow onFailure: ", t);
                WDProgressDialogLoading.dismissDialog();
                // A transport failure passes an empty message to the toast.
                showFollowError(-1, "");
            }
        });
    }

    /**
     * The error code is accepted but not used; only the message is shown, and nothing is shown
     * once the activity is finishing.
     */
    private void showFollowError(int errorCode, String errorMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(errorMsg);
    }

    /**
     * Skipped when the activity is finishing, so a late reply does not touch its views. After
     * "add" canFollow becomes false and the button shows the followed style. After "remove" it
     * becomes true and shows the follow style.
     */
    private void updateFollowView(String followType) {
        if (isFinishingActivity()) {
            return;
        }

        if ("add".equals(followType)) {
            userDetailInfo.canFollow = false;
        } else {
            userDetailInfo.canFollow = true;
        }
        if (userDetailInfo.canFollow) {
            mTvFollow.setText(getString(R.string.wd_follow_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_2_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mTvFollow.setText(getString(R.string.wd_followed_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        }
    }

    /**
     * Same flow as followUser, but it uses the WDBaseCallback variant and sends tribeId. Its
     * failure toast uses the network-failure string instead of an empty message.
     */
    private void followTribe(final String type, final String tribeId) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        param.put("tribeId", tribeId);

        WDMainHttp.getInstance().postTribeFollow(type, param, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava response1 = response.body();
                    if (response1 != null) {
                        int code = response1.code;
                        if (code == 200) {
                            //进行UI刷新
                            updateTribeFollowView(type, tribeId);
                        } else {
                            showTribeFollowError(code, response1.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        showTribeFollowError(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    showTribeFollowError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeFollow onFailure:", t);
                showTribeFollowError(-1, getString(R.string.wd_network_onfailure));
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Flips canTribeFollow from the request type: "follow" sets it false and any other type sets
     * it true. The button is then restyled to match.
     */
    private void updateTribeFollowView(String type, String tribeId) {
        if (isFinishingActivity()) {
            return;
        }

        if ("follow".equals(type)) {
            userDetailInfo.canTribeFollow = false;
        } else {
            userDetailInfo.canTribeFollow = true;
        }

        if (userDetailInfo.canTribeFollow) {
            mTvFollow.setText(getString(R.string.wd_follow_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_2_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mTvFollow.setText(getString(R.string.wd_followed_act));
            mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
            mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        }
    }

    private void showTribeFollowError(int errorCode, String errorMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(errorMsg);
    }

    /**
     * Fails silently without network. userDetailInfo then stays null and the follow button stays
     * invisible.
     */
    private void fetchUserDetail(final String targetUserId) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("targetUserId", targetUserId);
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserDetail(param, new WDBaseCallback<UserDetailResponse>() {

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    UserDetailResponse response1 = response.body();
                    // Only a 200 body code with a non-null result reaches bindUserDetail. Other
                    // replies leave the screen unchanged.
                    if (response1 != null && response1.code == 200) {
                        if (response1.result != null) {
                            UserDetailResponse.UserDetailInfo info = response1.result;
                            bindUserDetail(info);
                        }
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "getUserInfo onFailure: ", t);
            }
        });
    }

    /**
     * Stores the detail and shows the follow button styled by personal or tribe follow state,
     * chosen by whether the tribe id is empty.
     */
    private void bindUserDetail(UserDetailResponse.UserDetailInfo info) {
        if (isFinishingActivity()) {
            return;
        }

        userDetailInfo = info;
        if (userDetailInfo != null) {
            mTvFollow.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userDetailInfo.getTribeId())) {
                if (userDetailInfo.canFollow) {
                    mTvFollow.setText(getString(R.string.wd_follow_act));
                    mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_2_20r);
                    mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    mTvFollow.setText(getString(R.string.wd_followed_act));
                    mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
                }
            } else {
                if (userDetailInfo.canTribeFollow) {
                    mTvFollow.setText(getString(R.string.wd_follow_act));
                    mTvFollow.setBackgroundResource(R.drawable.wd_shape_main_2_20r);
                    mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    mTvFollow.setText(getString(R.string.wd_followed_act));
                    mTvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    mTvFollow.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
                }
            }

            //教学语言
            if (tutorInfo != null && !TextUtils.isEmpty(userDetailInfo.getServerLng())) {
                int lngImg = WDAppConfigsInfo.getInstance().getLngMapByKey(userDetailInfo.getServerLng());
                if (lngImg > 0) {
                    mImgSecond.setImageResource(lngImg);
                }
            }
        }
    }

    /**
     * Runs once from onCreate. It relies on tutorUserId already being set by initView.
     */
    private void loadTutorInfo() {
        fetchUserDetail(tutorUserId);
    }

    /**
     * Expects commitRemark to have shown the loading dialog; every reply path here dismisses it.
     * Comment and audio fields are added only when non-empty, while stars and type are always
     * sent.
     */
    private void submitEvaluate() {
        Map<String, String> param = new HashMap<>();
        param.put("fromUserId", WDApplication.getInstance().getLoginUserId());
        param.put("toUserId", tutorUserId);
        param.put("orderId", orderId);
        if (!TextUtils.isEmpty(comment)) {
            param.put("comment", comment);
        }

        // The audio URL and its duration are sent as a pair, and only after an upload has produced
        // a URL.
        if (!TextUtils.isEmpty(audioUrl)) {
            param.put("audioComment", audioUrl);
            param.put("audioInfo", String.valueOf(audioDuration));
        }

        param.put("stars", String.valueOf(stars));
        param.put("type", evaluateType);

        WDMainHttp.getInstance().postEvaluate(param, new Callback<RemarkServiceResponse>() {

            @Override
            public void onResponse(Call<RemarkServiceResponse> call, Response<RemarkServiceResponse> response) {
                if (response.isSuccessful()) {
                    RemarkServiceResponse response1 = response.body();
                    if (response1 != null) {
                        int code = response1.code;
                        if (code == 200) {
                            //成功
                            showSubmitSuccess();
                        } else {
                            // A non-200 body code goes through showEvaluateError, which may still
                            // show success for one specific code.
                            showEvaluateError(code, response1.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        showEvaluateError(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    showEvaluateError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<RemarkServiceResponse> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                showEvaluateError(-1, getString(R.string.wd_network_onfailure));
                WDL.e(WDBaseActivity.WD_TAG, "postEvaluate onFailure: ", t);
            }
        });
    }

    /**
     * Code 8030 takes the same path as a 200 reply, so the form is replaced by the success tips.
     * Any other code only toasts the message and leaves the form in place for another try.
     */
    private void showEvaluateError(int errorCode, String errorMsg) {
        if (isFinishingActivity()) {
            return;
        }
        if (errorCode == 8030) {
            //该错误码也显示为完成状态
            showSubmitSuccess();
        } else {
            showToastByStr(errorMsg);
        }
    }

    /**
     * Hides every input and the commit button, then shows the success tip that exitWithResult
     * later checks. Orders with a bookId get the study section instead of the second tip.
     */
    private void showSubmitSuccess() {
        if (isFinishingActivity()) {
            return;
        }

        mCtlDuration.setVisibility(View.GONE);
        mRatbar.setVisibility(View.GONE);
        mEdt.setVisibility(View.GONE);
        mTvAudioTips.setVisibility(View.GONE);
        mRelaAudioTips.setVisibility(View.GONE);
        mTvCommit.setVisibility(View.GONE);

        mTvSuccessTips.setVisibility(View.VISIBLE);
        if (tutorInfo != null && !TextUtils.isEmpty(tutorInfo.bookId)) {
            showBookScene();
        } else {
            mTvSuccessTips2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the network and shows the loading dialog first. It then either posts directly or
     * uploads the audio and posts from the upload callback. The dialog is dismissed by
     * submitEvaluate or by the upload and file error branches.
     */
    private void commitRemark() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        //如果存有音频，则先上传到七牛
        if (!TextUtils.isEmpty(audioUrl)) {
            submitEvaluate();
        } else {
            if (!TextUtils.isEmpty(audioPath)) {
                File audioFile = WDFileUtil.getFile(audioPath);
                if (audioFile != null && audioFile.exists()) {
                    // The upload key is the current millisecond time joined to the device id with
                    // an underscore, for example "1700000000000_<id>".
                    String isoTime = System.currentTimeMillis() + "";
                    String uuid = isoTime + "_" + WDCommonUtil.getPhoneDeviceId();

                    WDCommonUtil.putOneFileToQiniu(audioPath, uuid, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {

                        @Override
                        public void updateQiNiuSuccess(String url) {
                            // The URL is stored before the finishing check, so it is kept even if
                            // the screen is closing.
                            audioUrl = url;
                            if (isFinishingActivity()) {
                                return;
                            }
                            submitEvaluate();
                        }

                        @Override
                        public void updateQiNiuFailure(String failureMsg) {
                            // Clearing the URL makes the next commit try the upload again.
                            audioUrl = null;
                            WDProgressDialogLoading.dismissDialog();
                            if (isFinishingActivity()) {
                                return;
                            }
                            showToastByStr(getString(R.string.wd_operator_failure) + ":" + failureMsg);
                        }
                    });
                } else {
                    // A path whose file is missing shows the failure text with ":null" and skips
                    // the post.
                    showToastByStr(getString(R.string.wd_operator_failure) + ":" + "null");
                    WDProgressDialogLoading.dismissDialog();
                }
            } else {
                // Without audio the remark is posted directly; the enabled commit button
                // guarantees a non-blank comment and at least one star.
                submitEvaluate();
            }
        }
    }

    /**
     * 释放MediaPlayer
     */
    public void releaseMedia() {
        // stopMedia runs before release so the shared playing flag and the icon are reset first.
        // Any exception is logged, not thrown, so onDestroy and commit keep going.
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception ex) {
            WDL.e(WDBaseActivity.WD_TAG, "destroyMedia Exception: ", ex);
        }
    }

    /**
     * reset播放语音动画
     */
    public void resetAudioView() {
        // Safe to call repeatedly: each part is null-checked, and the icon returns to the first
        // animation frame.
        if (audioAnimation != null) {
            audioAnimation.stop();
            audioAnimation = null;
        }
        if (mImgAudioPlay != null) {
            mImgAudioPlay.setSelected(false);
        }

        if (mImgAudioAnim != null) {
            mImgAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
        }
    }

    /**
     * 停止播放语音
     */
    public void stopMedia() {
        // Acts only when a player exists and the app-wide playing flag in WDAppConfigsInfo is set.
        // The flag is cleared before stopping, so other screens see playback as ended.
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
                if (audioAnimation != null) {
                    audioAnimation.stop();
                    audioAnimation = null;
                }
                if (mImgAudioPlay != null) {
                    mImgAudioPlay.setSelected(false);
                }

                if (mImgAudioAnim != null) {
                    mImgAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
                }
            }
        } catch (Exception ex) {
            WDL.e(WDBaseActivity.WD_TAG, "stopMedia Exception: ", ex);
        }
    }

    /**
     * 跳转学习界面
     */
    private void showBookScene() {
        // Called only from showSubmitSuccess when bookId is non-empty.
        mRelaBookAudio.setVisibility(View.VISIBLE);
        mTvClanTips.setText(getString(R.string.server_book_study_scene));
        mTvClanTips.setVisibility(View.VISIBLE);

        // Builds the routed fragment with the book id as "param1" and places it in the
        // fra_container slot.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/quiz/bsencesim").withString("param1", tutorInfo.bookId).navigation();
        replaceFragment(R.id.fra_container, fragment);
    }

    /**
     * Back goes through the same path as the close icon, so the result rule is identical.
     */
    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    /**
     * Launches with only the tutor extra and a plain startActivity; no position is passed, so no
     * result comes back.
     */
    public static void start(Activity activity, WDTutorInfo info) {
        Intent it = new Intent(activity, RemarkServiceNewActivity.class);
        it.putExtra("extra_tutor_info", info);
        activity.startActivity(it);
    }
}
