/*
 * Lets the logged-in user view and edit their own profile: avatar, nickname, signature, real-name
 * status, bound phone, sex and grade. Loading goes from fetchUserDetail to applyUserDetail, which
 * saves the data on a worker thread and then fills the views on the UI thread; fetchUserExtInfo is
 * called only when no grade label is cached. Avatar and sex edits go through updateUserInfo, then
 * UpdateInfoCallback, then SaveUserInfoTask on a worker thread, then UiRefreshTask, which calls
 * refreshUserInfoView on the UI thread. Grade edits go through updateGrade and then onGradeSaved.
 * All paths read and write the application's cached user info and share one static loading dialog.
 * After some saves, finishProfileTask reports a profile task once all five profile fields are
 * non-empty.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.request.PutUserInfoRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.GradeData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.profileedit.ProfileEditTextActivity;
import com.calvolio.andr.user.profileedit.UserRealNameActivity;
import com.calvolio.andr.user.profileedit.UserSelectGradeFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * profile edit
 */
@Route(path = "/po/useredit")
public class ProfileEditAty extends UserBaseActivity implements WDBaseActivity.IGetImagePathListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_signature)
    TextView mTvSignature;
    @BindView(R.id.rl_realname)
    RelativeLayout mRlRealName;
    @BindView(R.id.tv_realname)
    TextView mTvRealname;
    @BindView(R.id.rl_phone)
    RelativeLayout mRlPhone;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.img_arrow_realname)
    ImageView mImgArrowRealname;
    @BindView(R.id.img_arrow_phone)
    ImageView mImgArrowPhone;
    @BindView(R.id.tv_sex)
    TextView mTvSex;

    /**
     * The three star markers are hidden by loadData on every load, and no shown path makes them
     * visible again.
     */
    @BindView(R.id.tv_name_star)
    TextView mTvNameStar;
    @BindView(R.id.tv_realname_star)
    TextView mTvRealnameStar;
    @BindView(R.id.tv_sex_star)
    TextView mTvSexStar;
    /**
     * Every state change here sets this to GONE.
     */
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    /**
     * Either this content panel or the no-network panel below is shown, never both: loadData and
     * applyUserDetail pick content, while showLoadFailure and an offline fetchUserDetail pick the
     * no-network panel.
     */
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.ll_not_network)
    LinearLayout mLlNotNetwork;
    @BindView(R.id.tv_no_network_tip)
    TextView mTvNoNetworkTip;
    @BindView(R.id.tv_connect)
    TextView mTvConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView, or the bound views cannot be found and
        // stay null.
        setContentView(R.layout.user_aty_profile_edit);
        ButterKnife.bind(this);
        mToolbar.setTitle(this.getString(R.string.user_edit_title));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Registers this activity so that image paths picked through the base activity reach
        // getImagePathListener and start an avatar upload.
        setIGetImagePathListener(this);

        // loadData must come after bind, because it changes the visibility of bound views before
        // starting the request.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener only when the registered one is a ProfileEditAty, so a listener of
        // another type is left in place.
        if (getIGetImagePathListener() instanceof ProfileEditAty) {
            setIGetImagePathListener(null);
        }
    }

    @OnClick({R.id.rl_avatar, R.id.rl_name, R.id.rl_signature, R.id.rl_realname, R.id.rl_phone,
            R.id.rl_sex, R.id.tv_connect, R.id.rl_grade})
    public void onViewClicked(View view) {
        // Each row opens its own editor; results come back either through onActivityResult,
        // matched by request code, or through a listener callback.
        switch (view.getId()) {
            case R.id.rl_avatar:
                // Opens the base activity's photo picker; the chosen path arrives at
                // getImagePathListener(String).
                showPhotoDialog(1);
                break;
            case R.id.rl_name:
                // Name and signature both use request code 31; onActivityResult reads the returned
                // extra_type to tell which label to update.
                ProfileEditTextActivity.start(this, "profile_name",
                        mTvName.getText().toString(), 32, 31);
                break;
            case R.id.rl_signature:
                ProfileEditTextActivity.start(this, "profile_signature",
                        mTvSignature.getText().toString(), 60, 31);
                break;
            case R.id.rl_realname:
                // Request code 33 is handled in onActivityResult by marking the row as certified.
                UserRealNameActivity.launchForResult(this, 33);
                break;
            case R.id.rl_phone:
                // Request code 34 is handled in onActivityResult by showing the bound mobile from
                // the cached user info.
                BindMobileActivity.start(this, 34);
                break;
            case R.id.rl_sex:
                showSexDialog();
                break;
            case R.id.tv_connect:
                // The connect button sits on the no-network panel and retries the full load.
                loadData();
                break;
            case R.id.rl_grade:
                // The grade picker starts on the cached user's current grade id, and the grade the
                // user picks goes straight to updateGrade.
                UserSelectGradeFragment userSelectGradeFragment = UserSelectGradeFragment.
                        newInstance(WDApplication.getInstance().getUserInfo().getGradeId());
                userSelectGradeFragment.setListener(grade -> updateGrade(grade));
                userSelectGradeFragment.show(getSupportFragmentManager(), "content");
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isNeedCropImage() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 31) {
                if (data == null) {
                    return;
                }
                // The new name or signature only updates the label here; no server request is sent
                // from this branch.
                String value = data.getStringExtra("extra_content");
                String type = data.getStringExtra("extra_type");

                // Calling equalsIgnoreCase on the constant lets a null or unknown type fall
                // through without changing anything.
                if ("profile_name".equalsIgnoreCase(type)) {
                    mTvName.setText(value);
                } else if ("profile_signature".equalsIgnoreCase(type)) {
                    mTvSignature.setText(value);
                }
            } else if (requestCode == 33) {
                // Code 33 ignores the returned data and locks the real-name row, as
                // applyUserDetail does for a certified user.
                if (isFinishingActivity()) {
                    return;
                }

                mTvRealname.setText(getString(R.string.wd_certified_ed));
                mImgArrowRealname.setVisibility(View.INVISIBLE);
                mRlRealName.setEnabled(false);
            } else if (requestCode == 34) {
                if (isFinishingActivity()) {
                    return;
                }

                // Code 34 takes the number from the cached user info, not from the returned
                // intent.
                mTvPhone.setText(WDApplication.getInstance().getUserInfo().bindedMobile);
                mImgArrowPhone.setVisibility(View.INVISIBLE);
                mRlPhone.setEnabled(false);
            } else if (requestCode == 46) {
                // Code 46 reloads the avatar from the cached user info, but only when that info
                // exists and has an avatar.
                UserDetailResponse.UserDetailInfo userDetailInfo = WDApplication.getInstance().getUserInfo();
                if (userDetailInfo != null && !TextUtils.isEmpty(userDetailInfo.userAvatar)) {
                    WDCommonUtil.getUPic(this, userDetailInfo.userAvatar, mCivAvatar, userDetailInfo.getSexCode());
                }
            }
        }
    }

    @Override
    public void getImagePathListener(String path) {
        // An empty or null path, for example when picking is cancelled, does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        uploadAvatar(path);
    }

    @Override
    public void getImagePathListener(List<String> imagePathList) {

    }

    /**
     * Checks the network, shows the loading dialog, uploads the local file, then sends an
     * updateUserInfo request that carries only the new avatar.
     */
    private void uploadAvatar(String path) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // This dialog is dismissed here only on failure; on success it is left to updateUserInfo
        // and UpdateInfoCallback.
        WDProgressDialogLoading.createDialog(ProfileEditAty.this).showMessage(getString(R.string.wd_dialog_loading)).show();
        File file = WDFileUtil.getFile(path);
        if (file != null && file.exists()) {
            // The remote file key is the current time in milliseconds, an underscore, and the
            // device id.
            WDCommonUtil.putOneFileToQiniu(path, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuFailure(String msg) {
                    // The dialog is dismissed before the finishing check, so it closes even when
                    // the activity is going away.
                    WDProgressDialogLoading.dismissDialog();
                    if (isFinishingActivity()) {
                        return;
                    }
                    showToastByStr(getString(R.string.wd_operator_failure) + ":" + msg);
                }

                @Override
                public void updateQiNiuSuccess(String avatar) {
                    // The uploaded avatar value is the only field set in the request, so
                    // updateUserInfo sends just userId and avatar.
                    if (isFinishingActivity()) {
                        return;
                    }
                    PutUserInfoRequest request = new PutUserInfoRequest();
                    request.setAvatar(avatar);
                    updateUserInfo(request);
                }
            });
        } else {
            // A path whose file cannot be resolved or does not exist ends here with a failure
            // toast.
            showToastByStr(getString(R.string.wd_operator_failure) + ":null");
            WDProgressDialogLoading.dismissDialog();
        }
    }

    /**
     * Switches to the no-network panel and shows msg; the code argument is not read.
     */
    private void showLoadFailure(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
        mProgressBar.setVisibility(View.GONE);
        mLlNotNetwork.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);
    }

    private void loadData() {
        // Resets to the content panel and hides the star markers before fetching, so a retry from
        // the no-network panel shows content again at once.
        mProgressBar.setVisibility(View.GONE);
        mLlNotNetwork.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        mTvNameStar.setVisibility(View.GONE);
        mTvRealnameStar.setVisibility(View.GONE);
        mTvSexStar.setVisibility(View.GONE);
        fetchUserDetail();
    }

    private void fetchUserDetail() {
        // Offline, this switches to the no-network panel without a toast and sends no request.
        if (!WDCommonUtil.checkNetwork()) {
            mProgressBar.setVisibility(View.GONE);
            mLlNotNetwork.setVisibility(View.VISIBLE);
            mLlContent.setVisibility(View.GONE);
            return;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        // userId and targetUserId are both the login id, so the request asks for the user's own
        // detail.
        paramMap.put("userId", WDApplication.getInstance().getLoginUserId());
        paramMap.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserDetail(paramMap, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetailOld onFailure: ", t);
                showLoadFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                // A transport failure, a non-2xx response or a null body each show the generic
                // network-failure text; a body with a code other than 200 shows the server's
                // codemsg.
                if (response.isSuccessful()) {
                    UserDetailResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            applyUserDetail(body.result);
                        } else {
                            showLoadFailure(body.code, body.codemsg);
                        }
                    } else {
                        showLoadFailure(-1, getString(R.string.wd_network_onfailure));
                    }
                } else {
                    showLoadFailure(-1, getString(R.string.wd_network_onfailure));
                }
            }
        });
    }

    /**
     * Called only from applyUserDetail when no grade label is cached; offline it returns silently
     * and the grade label stays as it is.
     */
    private void fetchUserExtInfo() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserExtInfo(paramMap, new WDBaseCallback<UserQueryResponse>() {
            @Override
            public void onFailureResult(Call<UserQueryResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postFollowPages onFailure:", t);
                handleExtInfoFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<UserQueryResponse> call, Response<UserQueryResponse> response) {
                if (response.isSuccessful()) {
                    UserQueryResponse body = response.body();
                    if (body != null) {
                        // A 200 code with a null result is treated as a failure.
                        if (body.code == 200 && body.result != null) {
                            applyUserExtInfo(body.result);
                        } else {
                            handleExtInfoFailure(body.code, body.codemsg);
                        }
                    } else {
                        handleExtInfoFailure(response.code(), response.message());
                    }
                } else {
                    handleExtInfoFailure(response.code(), response.message());
                }
            }
        });
    }

    private void handleExtInfoFailure(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
    }

    private void updateGrade(UserQueryResponse.GradeBean gradeBean) {
        // Offline, this shows a failure toast and dismisses any open dialog before any request is
        // built.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_operator_failure);
            WDProgressDialogLoading.dismissDialog();
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", WDApplication.getInstance().getLoginUserId());
        // A null grade, or one with an empty id, sends only userId, with no grade parameter.
        if (gradeBean != null && !TextUtils.isEmpty(gradeBean.id)) {
            paramMap.put("grade", gradeBean.id);
        }

        WDMainHttp.getInstance().postUserExtInfoUpdate(paramMap, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postFollowPages onFailure:", t);
                showGradeError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Success passes the grade the user picked, not anything from the response, to
                // onGradeSaved.
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onGradeSaved(gradeBean);
                        } else {
                            showGradeError(body.code, body.codemsg);
                        }
                    } else {
                        showGradeError(response.code(), response.message());
                    }
                } else {
                    showGradeError(response.code(), response.message());
                }
            }
        });
    }

    /**
     * 更新用户信息（头像、性别、生日、家乡）
     *
     * @param request 要保存数据封装对象
     */
    private void updateUserInfo(PutUserInfoRequest request) {
        // With no network this returns before its own dialog is shown, and dismisses any dialog
        // a caller left open.
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // Only non-empty avatar, sex and birthday values are sent; for example, a sex-only request
        // sends just userId and sex.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", WDApplication.getInstance().getUserInfo().userId);

        if (!TextUtils.isEmpty(request.getAvatar())) {
            paramMap.put("avatar", request.getAvatar());
        }
        if (!TextUtils.isEmpty(request.getSex())) {
            // "Secret", in any case, is sent as an empty sex value.
            if ("Secret".equalsIgnoreCase(request.getSex())) {
                paramMap.put("sex", "");
            } else {
                paramMap.put("sex", request.getSex());
            }
        }
        if (!TextUtils.isEmpty(request.getBirthday())) {
            paramMap.put("birthday", request.getBirthday());
        }
        // The home fields are checked only for null, so an empty string is still sent.
        if (request.getHomeCountry() != null) {
            paramMap.put("homeCountry", request.getHomeCountry());
        }
        if (request.getHomeState() != null) {
            paramMap.put("homeState", request.getHomeState());
        }
        if (request.getHomeCity() != null) {
            paramMap.put("homeCity", request.getHomeCity());
        }
        // The dialog is shown only once the parameters are built; UpdateInfoCallback dismisses it
        // on every path.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();

        // The callback keeps the request so a retry can resend it unchanged and SaveUserInfoTask
        // can add its fields to the saved data.
        WDMainHttp.getInstance().postUpdateInfo(paramMap, new UpdateInfoCallback(this, request));
    }

    private void finishProfileTask() {
        // Offline, this shows a toast and does not send the request.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("taskId", "15");
        paramMap.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postUserTaskDoFinishTask(paramMap, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {

            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {

            }
        });
    }

    /**
     * Runs on the UI thread through UiRefreshTask, and only updates the views for fields that the
     * request set.
     */
    private void refreshUserInfoView(PutUserInfoRequest request) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(request.getAvatar())) {
            // For an avatar-only request the sex argument is null; the sex-only dialog path skips
            // this branch.
            WDCommonUtil.getUPic(this, request.getAvatar(), mCivAvatar, request.getSex());
        }
        if (!TextUtils.isEmpty(request.getSex())) {
            // Male and Female map to their labels; any other non-empty value, for example
            // "Secret", shows the confidential label.
            if ("Male".equalsIgnoreCase(request.getSex())) {
                mTvSex.setText(getString(R.string.wd_sex_male));
            } else if ("Female".equalsIgnoreCase(request.getSex())) {
                mTvSex.setText(getString(R.string.wd_sex_female));
            } else {
                mTvSex.setText(getString(R.string.wd_confidential));
            }
        }
        // The profile task is reported only when avatar, nickname, sex code, grade id and
        // signature in the cached user info are all non-empty.
        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().userAvatar)
                && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().userNickName)
                && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getSexCode())
                && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId())
                && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().signature)) {
            finishProfileTask();
        }
    }

    /**
     * Package-private so that UpdateInfoCallback can call it; the request is kept so that the same
     * update can be resent.
     */
    final void showRetryDialog(int code, String msg, PutUserInfoRequest request) {
        if (isFinishingActivity()) {
            return;
        }
        // Code -1 marks a transport or empty-response failure and shows a generic text; any other
        // code shows the server's message.
        String tip = code == -1 ? getString(R.string.wd_operator_failure) : msg;
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(this);
        // The OK slot carries the cancel label and closes the dialog without action, while the
        // cancel slot carries the reload label and calls updateUserInfo with the same request.
        builder.setMessage(tip).setOkStr(getString(R.string.wd_cancel_dialog))
                .setCancelStr(getString(R.string.wd_post_reload))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {

                    }

                    @Override
                    public void doCancle() {
                        updateUserInfo(request);
                    }
                })
                .build()
                .show();
    }

    /**
     * The code argument is not read; msg is shown as a toast.
     */
    private void showGradeError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        WDProgressDialogLoading.dismissDialog();
        showToastByStr(msg);
    }

    private void onGradeSaved(UserQueryResponse.GradeBean grade) {
        if (isFinishingActivity()) {
            return;
        }

        // Stores the grade in the cached user info, saves the derived basic info as JSON, updates
        // the label, and then tells subscribers.
        WDProgressDialogLoading.dismissDialog();
        showToastByID(R.string.wd_operator_success);
        WDApplication.getInstance().getUserInfo().grade = grade;
        WDUserBasicDetailInfo basicInfo = WDCommonUtil.saveUserInfoByNet(WDApplication.getInstance().getUserInfo());
        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(basicInfo), basicInfo);
        mTvGrade.setText(grade.display);

        // The GradeData event, tagged "has_set" and carrying the grade, is posted on the OttoBus
        // so other subscribers see the new grade.
        GradeData gradeData = new GradeData("has_set");
        gradeData.gradeBean = grade;
        OttoBus.getInstance().post(gradeData);
        // Uses the same five-field completion check as refreshUserInfoView.
        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().userAvatar)
                && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().userNickName)
                && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getSexCode())
                && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId())
                && !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().signature)) {
            finishProfileTask();
        }
    }

    private void showSexDialog() {
        // Only Male and Female are offered; each choice sends an update request that carries only
        // the sex.
        WDSheetDialogFragment actionSheetDialog = WDSheetDialogFragment.newInstance("");
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.setItemHorCenter(true);
        actionSheetDialog.addSheetItem(this.getString(R.string.wd_sex_male), item -> {
                    PutUserInfoRequest request = new PutUserInfoRequest();
                    request.setSex("Male");
                    updateUserInfo(request);
                }
        );
        actionSheetDialog.addSheetItem(this.getString(R.string.wd_sex_female), item -> {
                    PutUserInfoRequest request = new PutUserInfoRequest();
                    request.setSex("Female");
                    updateUserInfo(request);
                }
        );
        actionSheetDialog.showDialog(this.getSupportFragmentManager());
    }

    /**
     * Returns early if the activity is finishing or the result is null, leaving the panel as
     * loadData set it.
     */
    private void applyUserDetail(UserDetailResponse.UserDetailInfo value) {
        if (isFinishingActivity()) {
            return;
        }
        if (value == null) {
            return;
        }

        // Saving happens on a worker thread; the views are then updated in a second runnable
        // posted back to the UI thread.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    WDUserBasicDetailInfo basicInfo = WDCommonUtil.saveUserInfoByNet(value);
                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(basicInfo), basicInfo);
                    WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may finish while the save runs, so the check is
                            // repeated before touching views.
                            if (isFinishingActivity()) {
                                return;
                            }
                            mProgressBar.setVisibility(View.GONE);
                            mLlNotNetwork.setVisibility(View.GONE);
                            mLlContent.setVisibility(View.VISIBLE);
                            // The views are filled from the application's cached user info, not
                            // from value directly.
                            UserDetailResponse.UserDetailInfo detailInfo = WDApplication.getInstance().getUserInfo();
                            WDCommonUtil.getUPic(ProfileEditAty.this, detailInfo.userAvatar, mCivAvatar, detailInfo.getSexCode());
                            mTvName.setText(detailInfo.userNickName);
                            mTvSignature.setText(detailInfo.signature);
                            // authTypes is searched as a string: for example, "1,3" contains "3",
                            // which locks the real-name row, and contains "1", which locks the
                            // phone row.
                            if (!TextUtils.isEmpty(detailInfo.authTypes)
                                    && (detailInfo.authTypes.contains("2") || detailInfo.authTypes.contains("3"))) {
                                mTvRealname.setText(getString(R.string.wd_certified_ed));
                                mImgArrowRealname.setVisibility(View.INVISIBLE);
                                mRlRealName.setEnabled(false);
                            } else {
                                mTvRealname.setText("");
                                mImgArrowRealname.setVisibility(View.VISIBLE);
                                mRlRealName.setEnabled(true);
                            }
                            if (!TextUtils.isEmpty(detailInfo.authTypes) && detailInfo.authTypes.contains("1")) {
                                mTvPhone.setText(detailInfo.bindedMobile);
                                mImgArrowPhone.setVisibility(View.INVISIBLE);
                                mRlPhone.setEnabled(false);
                            } else {
                                mRlPhone.setEnabled(true);
                                mImgArrowPhone.setVisibility(View.VISIBLE);
                                mTvPhone.setText("");
                            }
                            // Confidential is the default and is replaced only when sex.id is Male
                            // or Female, ignoring case.
                            mTvSex.setText(getString(R.string.wd_confidential));
                            if (detailInfo.sex != null) {
                                if ("Male".equalsIgnoreCase(detailInfo.sex.id)) {
                                    mTvSex.setText(getString(R.string.wd_sex_male));
                                } else if ("Female".equalsIgnoreCase(detailInfo.sex.id)) {
                                    mTvSex.setText(getString(R.string.wd_sex_female));
                                }
                            }
                            // When no grade label is cached, a second request fills it in through
                            // applyUserExtInfo.
                            if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeDisplay())) {
                                mTvGrade.setText(WDApplication.getInstance().getUserInfo().getGradeDisplay());
                            } else {
                                fetchUserExtInfo();
                            }
                        }
                    });
                } catch (Exception e) {
                    WDL.e(WD_TAG, "run: getMyBasicInfo", e);
                }
            }
        });
    }

    private void applyUserExtInfo(UserQueryResponse.UserExtInfo extInfo) {
        if (isFinishingActivity()) {
            return;
        }
        // Only a result that carries a grade changes anything; the grade is cached and saved
        // before the label is set.
        if (extInfo != null && extInfo.grade != null) {
            WDApplication.getInstance().getUserInfo().grade = extInfo.grade;
            WDUserBasicDetailInfo basicInfo = WDCommonUtil.saveUserInfoByNet(WDApplication.getInstance().getUserInfo());
            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(basicInfo), basicInfo);
            if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeDisplay())) {
                mTvGrade.setText(WDApplication.getInstance().getUserInfo().getGradeDisplay());
            } else {
                mTvGrade.setText("");
            }
        }
    }

    /**
     * A plain Retrofit callback that keeps the activity and the request so it can offer a retry
     * and hand both on to the save step.
     */
    class UpdateInfoCallback implements Callback<LoginRegisterResponse> {
        final ProfileEditAty aty;
        final PutUserInfoRequest request;

        UpdateInfoCallback(ProfileEditAty aty, PutUserInfoRequest request) {
            this.aty = aty;
            this.request = request;
        }

        @Override
        public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
            // Offers a retry with the same request, then dismisses the loading dialog.
            WDL.e(WD_TAG, "postUpdateInfo onFailure: ", t);
            aty.showRetryDialog(-1, aty.getString(R.string.wd_network_onfailure), request);
            WDProgressDialogLoading.dismissDialog();
        }

        @Override
        public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> response) {
            // The loading dialog is dismissed first, on every response path.
            WDProgressDialogLoading.dismissDialog();
            if (response.isSuccessful()) {
                LoginRegisterResponse body = response.body();
                if (body != null) {
                    if (body.code == 200) {
                        // A 200 code with a null result saves nothing, refreshes no views and
                        // shows no dialog.
                        if (body.result != null) {
                            WDApplication.post2WorkRunnable(new SaveUserInfoTask(this, body));
                        }
                    } else {
                        aty.showRetryDialog(body.code, body.codemsg, request);
                    }
                } else {
                    aty.showRetryDialog(-1, aty.getString(R.string.wd_network_onfailure), request);
                }
            } else {
                aty.showRetryDialog(-1, aty.getString(R.string.wd_network_onfailure), request);
            }
        }

        /**
         * Runs on a worker thread: it builds the basic info from the server result, adds the
         * fields this request set, saves it, and posts the UI refresh.
         */
        class SaveUserInfoTask implements Runnable {
            final UpdateInfoCallback callback;
            final LoginRegisterResponse response;

            SaveUserInfoTask(UpdateInfoCallback callback, LoginRegisterResponse response) {
                this.callback = callback;
                this.response = response;
            }

            @Override
            public void run() {
                try {
                    // save userDetail
                    WDUserBasicDetailInfo basicInfo = WDCommonUtil.saveUserInfoByNet(response.result);
                    if (!TextUtils.isEmpty(callback.request.getBirthday())) {
                        basicInfo.birthday = callback.request.getBirthday();
                    }
                    if (!TextUtils.isEmpty(callback.request.getLocation())) {
                        basicInfo.registerLocation = callback.request.getLocation();
                    }
                    if (!TextUtils.isEmpty(callback.request.getLocationLat())) {
                        basicInfo.locationLat = callback.request.getLocationLat();
                    }
                    if (!TextUtils.isEmpty(callback.request.getLocationLon())) {
                        basicInfo.locationLon = callback.request.getLocationLon();
                    }
                    if (!TextUtils.isEmpty(callback.request.getSex())) {
                        // The sex id is the request value as sent; display is set only for Male or
                        // Female, so other values keep the default display.
                        WDIdentify sex = new WDIdentify();
                        sex.id = callback.request.getSex();
                        if ("Male".equalsIgnoreCase(callback.request.getSex())) {
                            sex.display = callback.aty.getString(R.string.wd_sex_male);
                        } else if ("Female".equalsIgnoreCase(callback.request.getSex())) {
                            sex.display = callback.aty.getString(R.string.wd_sex_female);
                        }
                        basicInfo.sex = sex;
                    }
                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(basicInfo), basicInfo);
                    WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);

                    // save appself userDetail
                    WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(true);

                    // The refresh is posted to the UI thread because refreshUserInfoView touches
                    // views.
                    WDApplication.post2UIRunnable(new UiRefreshTask(this));
                } catch (Exception e) {
                    WDL.e(WD_TAG, "run: attemptLogin", e);
                }
            }

            /**
             * Runs on the UI thread and reaches the activity and request through the chain task,
             * then callback, then aty.
             */
            class UiRefreshTask implements Runnable {
                final SaveUserInfoTask task;

                UiRefreshTask(SaveUserInfoTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    task.callback.aty.refreshUserInfoView(task.callback.request);
                }
            }
        }
    }

    /**
     * Starts this screen with an explicit intent that carries no extras; the screen loads all its
     * data itself in onCreate.
     */
    public static void startProfileEdit(Activity activity) {
        Intent intent = new Intent(activity, ProfileEditAty.class);
        activity.startActivity(intent);
    }
}
