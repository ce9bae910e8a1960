/*
 * Lets the user view, pick and save a profile avatar. On create, the screen shows the current
 * avatar scaled to the screen width, or an add placeholder if there is none. Tapping either view
 * opens the photo dialog, and the chosen path comes back through getImagePathListener, which shows
 * a local preview and stores the path in imagePath. The save menu item uploads that file to remote
 * storage and sends the returned public URL to the profile update API through UpdateInfoCallback.
 * After SaveUserInfoTask stores the new profile, onAvatarSaved sets RESULT_OK and finishes the
 * activity.
 */
package com.calvolio.andr.user.profileedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.request.PutUserInfoRequest;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.qiniu.WDCdnConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改头像，新增头像
 */
public class ProfileAvatarActivity extends UserBaseActivity implements WDBaseActivity
        .IGetImagePathListener {
    /**
     * Set in onCreate and used as the Context for screen measurements.
     */
    private ProfileAvatarActivity self;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @BindView(R2.id.rl_add)
    RelativeLayout mRlAdd;

    @BindView(R2.id.riv_pic)
    WDRoundAngleImageView mRivPic;

    /**
     * Null until onCreateOptionsMenu runs.
     */
    MenuItem saveMenuItem;
	/**
     * 图片path
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_profile_avatar);

        self = this;

        // view 绑定
        ButterKnife.bind(this);

        // Registers this activity to receive the picked image path from the base class.
        setIGetImagePathListener(this);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // 显示头像
        UserDetailResponse.UserDetailInfo userDetailInfo = WDApplication.getInstance().getUserInfo();
        if (userDetailInfo != null && !TextUtils.isEmpty(userDetailInfo.userAvatar)) {
            String cdnImageUrlm2 = userDetailInfo.userAvatar;
            mRlAdd.setVisibility(View.GONE);
            mRivPic.setVisibility(View.VISIBLE);

            // The image spans the screen width minus 16dp on each side. For example, a 1080px
            // screen at 3x density gives 1080 - 48 * 2 = 984, and that number is passed as both
            // width and height.
            int width = ScreenUtils.getScreenWidth(self) - ScreenUtils.dp2px(self, 16) * 2;

            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                    .getDefaultOptions(mRivPic, userDetailInfo.userAvatar +
                            WDCdnConstants.getImageMogr2BySize(width, width)));

        } else {
            mRlAdd.setVisibility(View.VISIBLE);
            mRivPic.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);

        if (menu != null) {
            saveMenuItem = menu.findItem(R.id.action_text);
            saveMenuItem.setTitle(getString(R.string.wd_save));
        }

        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_text) {
            // An empty path means no new picture was chosen, so saving just closes the screen with
            // the default result.
            if (!TextUtils.isEmpty(imagePath)) {
                uploadAvatar(imagePath);
            } else {
                finish();
            }
            // The tracking call runs on both paths, before each return.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @OnClick({R2.id.rl_add, R2.id.riv_pic})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_add) {
            // Both views open the same photo dialog.
            showPhotoDialog(1);
        } else if (id == R.id.riv_pic) {
            showPhotoDialog(1);
        }
    }

    @Override
    public void getImagePathListener(List<String> imagePaths) {

    }

    @Override
    public void getImagePathListener(String imagepath) {
        // An empty path leaves the current display and imagePath unchanged.
        if (TextUtils.isEmpty(imagepath)) {
            return;
        }
        mRlAdd.setVisibility(View.GONE);
        mRivPic.setVisibility(View.VISIBLE);
        imagePath = imagepath;
        showLocalImage(imagePath);
    }

    @Override
    protected boolean isNeedCropImage() {
        return true;
    }

    /**
     * 选择好图片后，需要先显示本地图片
     */
    private void showLocalImage(String picUrl) {
        // If the file cannot be decoded, the picture view keeps its previous image, even though it
        // has already been made visible.
        Bitmap mBitmap = WDFileUtil.getBitmap(picUrl);

        if (null != mBitmap) {
            mRivPic.setImageBitmap(mBitmap);
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(final String picUrl) {
        // This check comes before the dialog is shown, so there is nothing to dismiss on this
        // path.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string
                .wd_dialog_loading))
                .show();

        // The loading dialog is already showing, so this failure path must dismiss it.
        File image = WDFileUtil.getFile(picUrl);
        if (null == image || !image.exists()) {
            showToastByStr(getString(R.string.wd_operator_failure) + ":" + "null");
            WDProgressDialogLoading.dismissDialog();

            return;
        }

        // The remote key joins the current time in milliseconds and the device id with an
        // underscore.
        WDCommonUtil.putOneFileToQiniu(picUrl, (System.currentTimeMillis() + "_" +
                WDCommonUtil.getPhoneDeviceId()),
                new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                    @Override
                    public void updateQiNiuFailure(String failure) {
                        WDProgressDialogLoading.dismissDialog();

                        // The dialog is dismissed before the finishing check, so it does not
                        // outlive a closing activity.
                        if (isFinishingActivity()) {
                            return;
                        }

                        showToastByStr(getString(R.string.wd_operator_failure) + ":" + failure);
                    }

                    @Override
                    public void updateQiNiuSuccess(String publicUrl) {
                        // On success the loading dialog stays up. postUserInfo shows it again, and
                        // UpdateInfoCallback dismisses it when the update answers.
                        if (isFinishingActivity()) {
                            return;
                        }

                        PutUserInfoRequest request = new PutUserInfoRequest();
                        request.setAvatar(publicUrl);
                        postUserInfo(request);
                    }
                });
    }

    /**
     * Also serves as the retry action of showUpdateError, so the same request may be sent more
     * than once.
     */
    private void postUserInfo(final PutUserInfoRequest request) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // Assumes a logged-in user, because getUserInfo() is dereferenced without a null check.
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);

        if (!TextUtils.isEmpty(request.getAvatar())) {
            params.put("avatar", request.getAvatar());
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string
                .wd_dialog_loading))
                .show();

        WDMainHttp.getInstance().postUpdateInfo(params, new UpdateInfoCallback(this, request));
    }

    /**
     * Code -1 marks a local or transport failure, and its message is replaced by the generic
     * failure text. Other codes show the server's message. The OK button is labelled cancel and
     * does nothing, while the cancel button is labelled reload and resends the same request.
     */
    final void showUpdateError(int code, String message, final PutUserInfoRequest request) {
        if (isFinishingActivity()) {
            return;
        }

        if (code == -1) {
            message = getString(R.string.wd_operator_failure);
        }
        new WDProDialog4YesNo.Builder(this)
                .setMessage(message)
                .setOkStr(getString(R.string.wd_cancel_dialog))
                .setCancelStr(getString(R.string.wd_post_reload))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                    }

                    @Override
                    public void doCancle() {
                        postUserInfo(request);
                    }
                }).build().show();
    }

    /**
     * Called through FinishOnUiTask after the profile is stored. Only a request with a non-empty
     * avatar closes the screen with RESULT_OK.
     */
    final void onAvatarSaved(final PutUserInfoRequest request) {
        if (isFinishingActivity()) {
            return;
        }

        if (!TextUtils.isEmpty(request.getAvatar())) {
            WDApplication.post2UIRunnable(() -> {
                // Checked again because the activity may start finishing between the post and the
                // run.
                if (isFinishingActivity()) {
                    return;
                }

                setResult(RESULT_OK, new Intent());
                finish();
            });
        }
    }
}
