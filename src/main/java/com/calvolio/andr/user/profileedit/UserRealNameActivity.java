/*
 * Collects a name, a document number and either two photos or one photo, uploads the chosen images
 * one at a time, and posts them with the typed fields as an identity certificate. To pick a photo,
 * onViewClicked records the target slot in photoSlot and opens the photo dialog; the image-path
 * callback then stores the local path and clears that slot's uploaded url. Pressing next validates
 * the inputs and starts a chain in which submitImage, uploadFileToQiniu and its success callback
 * hand control to each other until postCertificate runs. A success response updates the cached
 * user info on a worker thread, then closes the page with RESULT_OK. The loading dialog stays up
 * across the chain and is dismissed when the post returns or a step fails.
 */
package com.calvolio.andr.user.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.user.UserCertificateResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Real-name verification with an ID card (two photos) or a passport (one photo).
 */
@Route(path = "/user/realname")
public class UserRealNameActivity extends UserBaseActivity implements WDBaseActivity.IGetImagePathListener {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_next)
    TextView mTvNext;
    @BindView(R2.id.edt_name)
    EditText mEdtName;
    @BindView(R2.id.edt_code)
    EditText mEdtCode;
    @BindView(R2.id.img_1)
    ImageView mImg1;
    @BindView(R2.id.tv_add_1)
    TextView mTvAdd1;
    @BindView(R2.id.rela_add_1)
    RelativeLayout mRelaAdd1;
    @BindView(R2.id.img_2)
    ImageView mImg2;
    @BindView(R2.id.tv_add_2)
    TextView mTvAdd2;
    @BindView(R2.id.rela_add_2)
    RelativeLayout mRelaAdd2;
    @BindView(R2.id.img_3)
    ImageView mImg3;
    @BindView(R2.id.tv_add_3)
    TextView mTvAdd3;
    @BindView(R2.id.rela_add_3)
    RelativeLayout mRelaAdd3;
    @BindView(R2.id.tv_id)
    TextView mTvID;
    @BindView(R2.id.tv_passport)
    TextView mTvPassport;

    /**
     * Holds this activity; it is used as the Context for colors and for the loading dialog.
     */
    private UserRealNameActivity activity;
    /**
     * Local file paths of the picked photos: slots 1 and 2 belong to the two-photo layout, and
     * slot 3 belongs to the one-photo layout.
     */
    private String imagePath1;
    private String imagePath2;
    private String imagePath3;
    /**
     * Remote urls returned by the uploads. A non-empty value lets submitImage skip re-uploading
     * slot 1 or slot 3 when next is pressed again, and picking a new photo for a slot resets its
     * url to null.
     */
    private String uploadedUrl1;
    private String uploadedUrl2;
    private String uploadedUrl3;

    /**
     * Slot the next picked image goes into. It is set just before the photo dialog opens; 0 means
     * none, and the callback ignores any value outside 1 to 3.
     */
    private int photoSlot = 0;
    /**
     * "2" selects the two-photo layout (slots 1 and 2) and "3" selects the one-photo layout (slot
     * 3). The same string is sent as the authType parameter.
     */
    private String authType;

    @Override
    public void getImagePathListener(String path) {

    }

    /**
     * Receives the paths picked in the photo dialog and uses only the first one, putting it into
     * the slot named by photoSlot. A null or empty list leaves every field unchanged.
     */
    @Override
    public void getImagePathListener(List<String> filePathList) {
        if (isFinishingActivity()) {
            return;
        }
        if (filePathList != null && filePathList.size() > 0) {
            if (photoSlot == 1) {
                imagePath1 = filePathList.get(0);
                // Clearing the url means the replaced photo is uploaded again on the next submit
                // instead of posting the old url.
                uploadedUrl1 = null;
                mTvAdd1.setVisibility(View.GONE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(mImg1, "file://" + imagePath1));
            } else if (photoSlot == 2) {
                imagePath2 = filePathList.get(0);
                uploadedUrl2 = null;
                mTvAdd2.setVisibility(View.GONE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(mImg2, "file://" + imagePath2));
            } else if (photoSlot == 3) {
                imagePath3 = filePathList.get(0);
                uploadedUrl3 = null;
                mTvAdd3.setVisibility(View.GONE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(mImg3, "file://" + imagePath3));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_real_name);

        ButterKnife.bind(this);

        activity = this;
        mToolbar.setTitle(getString(R.string.user_profile_read_id));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setIGetImagePathListener(this);

        // Starts in two-photo mode with the same styling and visibility that a tap on tv_id
        // applies.
        authType = "2";
        mTvID.setBackgroundResource(R.drawable.wd_shape_main_2_16r);
        mTvID.setTextColor(ContextCompat.getColor(activity, R.color.white));
        mTvPassport.setBackgroundResource(R.drawable.wd_shape_gray_16r);
        mTvPassport.setTextColor(ContextCompat.getColor(activity, R.color.clr_text_h3));

        mRelaAdd1.setVisibility(View.VISIBLE);
        mRelaAdd2.setVisibility(View.VISIBLE);
        mRelaAdd3.setVisibility(View.GONE);
    }

    @OnClick({R2.id.img_back, R2.id.tv_next, R2.id.tv_id, R2.id.tv_passport, R2.id.tv_add_1, R2.id.tv_add_2, R2.id.tv_add_3})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            finish();
        } else if (i == R.id.tv_next) {
            // Name and number are trimmed, so input of only spaces counts as empty. Each failed
            // check shows the same prompt and returns before any dialog or upload.
            if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {
                showToastByStr(getString(R.string.wd_please_put_info));
                return;
            }
            if (TextUtils.isEmpty(mEdtCode.getText().toString().trim())) {
                showToastByStr(getString(R.string.wd_please_put_info));
                return;
            }
            if (TextUtils.equals("2", authType)) {
                // Both photos must be picked. The chain starts at slot 1, and its success moves on
                // to slot 2.
                if (TextUtils.isEmpty(imagePath1) || TextUtils.isEmpty(imagePath2)) {
                    showToastByStr(getString(R.string.wd_please_put_info));
                    return;
                }

                submitImage(imagePath1, 1);
            } else {
                if (TextUtils.isEmpty(imagePath3)) {
                    showToastByStr(getString(R.string.wd_please_put_info));
                    return;
                }

                submitImage(imagePath3, 3);
            }
        } else if (i == R.id.tv_id) {
            // Returning early when the mode is already active keeps a repeated tap from wiping the
            // typed name and number.
            if (TextUtils.equals("2", authType)) {
                return;
            }
            authType = "2";
            mTvID.setBackgroundResource(R.drawable.wd_shape_main_2_16r);
            mTvID.setTextColor(ContextCompat.getColor(activity, R.color.white));
            mTvPassport.setBackgroundResource(R.drawable.wd_shape_gray_16r);
            mTvPassport.setTextColor(ContextCompat.getColor(activity, R.color.clr_text_h3));
            // Switching modes clears the typed name and number.
            mEdtName.setText("");
            mEdtCode.setText("");
            mRelaAdd1.setVisibility(View.VISIBLE);
            mRelaAdd2.setVisibility(View.VISIBLE);
            mRelaAdd3.setVisibility(View.GONE);
        } else if (i == R.id.tv_passport) {
            if (TextUtils.equals("3", authType)) {
                return;
            }
            authType = "3";
            mTvPassport.setBackgroundResource(R.drawable.wd_shape_main_2_16r);
            mTvPassport.setTextColor(ContextCompat.getColor(activity, R.color.white));
            mTvID.setBackgroundResource(R.drawable.wd_shape_gray_16r);
            mTvID.setTextColor(ContextCompat.getColor(activity, R.color.clr_text_h3));
            mEdtName.setText("");
            mEdtCode.setText("");
            mRelaAdd1.setVisibility(View.GONE);
            mRelaAdd2.setVisibility(View.GONE);
            mRelaAdd3.setVisibility(View.VISIBLE);
        } else if (i == R.id.tv_add_1) {
            // photoSlot is set before the dialog opens so that getImagePathListener knows which
            // slot the picked path belongs to.
            photoSlot = 1;
            showPhotoDialog(1);
        } else if (i == R.id.tv_add_2) {
            photoSlot = 2;
            showPhotoDialog(1);
        } else if (i == R.id.tv_add_3) {
            photoSlot = 3;
            showPhotoDialog(1);
        }
    }

    /**
     * Drops the message when the activity is finishing, since a response can arrive after the page
     * has closed.
     */
    private void showErrorToast(int code, String codeMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(codeMsg);
    }

    /**
     * Uploads the image of the given slot unless it was already uploaded,
     * then continues with the next slot or posts the certificate.
     */
    private void submitImage(String imagePath, int cabinetSlot) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // Shown before the first upload. Later steps dismiss it on failure or when the post
        // returns.
        WDProgressDialogLoading.createDialog(activity).showMessage(getString(R.string.wd_dialog_loading)).show();
        // Example, a first submit in two-photo mode: submitImage(path1, 1) uploads slot 1, and
        // that success stores uploadedUrl1 and calls submitImage(path2, 2). That call uploads slot
        // 2, and its success calls postCertificate(uploadedUrl1, uploadedUrl2). If uploadedUrl1 is
        // already set, this branch goes straight to uploading imagePath2 as slot 2.
        if (cabinetSlot == 1) {
            if (TextUtils.isEmpty(uploadedUrl1)) {
                uploadFileToQiniu(imagePath, 1);
            } else {
                uploadFileToQiniu(imagePath2, 2);
            }
        } else if (cabinetSlot == 2) {
            if (TextUtils.isEmpty(uploadedUrl2)) {
                uploadFileToQiniu(imagePath, 2);
            } else {
                postCertificate(uploadedUrl1, uploadedUrl2);
            }
        } else if (cabinetSlot == 3) {
            if (TextUtils.isEmpty(uploadedUrl3)) {
                uploadFileToQiniu(imagePath, 3);
            } else {
                postCertificate(uploadedUrl3, "");
            }
        } else {
            WDProgressDialogLoading.dismissDialog();
        }
    }

    /**
     * Uploads one local file. On success it records the url for the slot and moves the chain on;
     * in the success branch, any slot other than 1 or 2 is handled as slot 3.
     */
    private void uploadFileToQiniu(String path, int cabinetSlot) {
        File file = WDFileUtil.getFile(path);
        // A missing file ends the chain here: the dialog closes and a failure toast ends with the
        // literal text null.
        if (file == null || !file.exists()) {
            showToastByStr(getString(R.string.wd_operator_failure) + ":" + "null");
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        // The remote key follows the pattern millis_deviceId_slot, so the two photos of one submit
        // get keys ending in _1 and _2.
        String shortPath = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_" + cabinetSlot;
        WDCommonUtil.putOneFileToQiniu(path, shortPath, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
            @Override
            public void updateQiNiuFailure(String errMsg) {
                // The dialog is dismissed before the finishing check so it does not stay up while
                // the page closes.
                WDProgressDialogLoading.dismissDialog();
                if (isFinishingActivity()) {
                    return;
                }
                showToastByStr(getString(R.string.wd_operator_failure) + ":" + errMsg);
            }

            @Override
            public void updateQiNiuSuccess(String requestUrl) {
                if (isFinishingActivity()) {
                    return;
                }
                // The dialog is not dismissed on success; it stays up while the chain continues.
                if (cabinetSlot == 1) {
                    uploadedUrl1 = requestUrl;
                    submitImage(imagePath2, 2);
                } else if (cabinetSlot == 2) {
                    uploadedUrl2 = requestUrl;
                    postCertificate(uploadedUrl1, uploadedUrl2);
                } else {
                    uploadedUrl3 = requestUrl;
                    postCertificate(uploadedUrl3, "");
                }
            }
        });
    }


    /**
     * Stores the new auth types in the cached user info and closes the page with RESULT_OK.
     */
    private void updateUserAuth(final UserCertificateResponse.UserCertificate userCertificate) {
        // A finishing activity or a null result returns without setting a result, so the page
        // stays open.
        if (isFinishingActivity()) {
            return;
        }
        if (userCertificate == null) {
            return;
        }
        // The cache update, the save and the WDAppConfigsInfo update flag all run on a worker
        // thread. Only setResult and finish are posted back to the UI thread.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
                    userInfo.authTypes = userCertificate.authTypes;
                    Gson g = new Gson();
                    String jsonString = g.toJson(userInfo);
                    WDCommonUtil.saveSimpleUserInfo(jsonString, userInfo);

                    WDAppConfigsInfo.getInstance().setIsUpdateUserInfo(true);

                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishingActivity()) {
                                return;
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    // Any exception is only logged, and the page then stays open without a result.
                    WDL.e(WDBaseActivity.WD_TAG, "run: getMyBasicInfo", e);
                }
            }
        });
    }

    /**
     * Starts this page for a result. The caller gets RESULT_OK for the same requestCode once the
     * certificate is accepted and the cache is saved.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserRealNameActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Posts the certificate data with the uploaded image urls; the second url is optional.
     */
    private void postCertificate(String uploadedUrl1, String uploadedUrl2) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        // certificateImages is sent as a JSON array string, for example ["u1","u2"] for two photos
        // or ["u3"] for one, because an empty second url is left out.
        Map<String, String> params = new HashMap<>();
        params.put("authType", authType);
        List<String> listCert = new ArrayList<>();
        listCert.add(uploadedUrl1);
        if (!TextUtils.isEmpty(uploadedUrl2)) {
            listCert.add(uploadedUrl2);
        }
        Gson g = new Gson();
        String jsonString = g.toJson(listCert);
        params.put("certificateImages", jsonString);
        params.put("certificateName", mEdtName.getText().toString().trim());
        params.put("certificateNo", mEdtCode.getText().toString().trim());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postIdentityCertificate(params, new WDBaseCallback<UserCertificateResponse>() {

            @Override
            public void onFailureResult(Call<UserCertificateResponse> call, Throwable t) {
                // After a transport failure the uploaded urls stay set, so a retry skips
                // re-uploading slot 1 or slot 3.
                WDL.e(WDBaseActivity.WD_TAG, "postIdentityCertificate onFailure: ", t);
                showErrorToast(-1, getString(R.string.wd_network_onfailure));
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponseResult(Call<UserCertificateResponse> call, Response<UserCertificateResponse> response) {
                // Only an HTTP success with a body is read. Body code 200 means accepted, and any
                // other body code shows the server's codemsg. An HTTP error or an empty body falls
                // through to a toast with the HTTP status message.
                if (response.isSuccessful()) {
                    UserCertificateResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            updateUserAuth(body.result);
                        } else {
                            showErrorToast(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }
}
