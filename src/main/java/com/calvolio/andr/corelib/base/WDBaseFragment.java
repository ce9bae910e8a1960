/*
 * Base Fragment whose helpers first call checkActivityAttached and return silently when the
 * fragment is detached. Child fragments are swapped through getChildFragmentManager, and toasts go
 * through WDToastUtils. For photo picking, choosePhoto opens WDAlbumActivity with code 1000, and
 * onActivityResult passes the returned path list to the listener stored by
 * setIGetImagePathListener, so that listener must be set before the result arrives. Each
 * checkXPermission method either calls the matching startX hook at once or requests the permission
 * with a fixed code, and onRequestPermissionsResult routes that code back to startX or to
 * startXFailed plus a dialog. The lifecycle overrides forward each event to SensorsData after the
 * super call.
 */
package com.calvolio.andr.corelib.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDCheckPermissionUtils;
import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.corelib.widget.WDToastUtils;

import java.util.List;

/**
 * 该类抽取了Fragment的一些共用方法
 */
public class WDBaseFragment extends Fragment {
    protected static final String WD_TAG = WDBaseFragment.class.getSimpleName();
    /**
     * Request code that choosePhoto passes to startActivityForResult; onActivityResult only
     * handles results carrying this code.
     */
    public static final int CHOOSE_MULTIPLE_PHOTO_CODE = 1000;
    public static final int CHOOSE_TAKE_PICTURE_CODE = 1001;
    /**
     * Receiver for picked image paths; while it is null, onActivityResult discards the returned
     * list without any notice.
     */
    private IGetImagePathListener iGetImagePathListener;

    /**
     * True only when getActivity() is non-null, the activity is not finishing and the fragment is
     * added. getActivity() is null-checked first because the next line dereferences it.
     */
    protected boolean checkActivityAttached() {
        if (getActivity() == null) {
            return false;
        }
        return !getActivity().isFinishing() && isAdded();
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftInputView() {
        if(checkActivityAttached()) {
            InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
            // Hides the keyboard only if the window's soft input mode is not exactly
            // SOFT_INPUT_STATE_HIDDEN and some view holds focus, because that view's window token
            // tells the input manager which window to act on.
            if (getActivity().getWindow().getAttributes().softInputMode !=
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getActivity().getCurrentFocus() != null)
                    if (manager != null)
                        manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Replaces whatever child sits in container layoutId with commit(), which throws
     * IllegalStateException if called after the host has saved its state.
     */
    protected void replaceFragment(int layoutId, Fragment fragment) {
        // When the check fails no transaction is begun, so the container is left unchanged.
        if(!checkActivityAttached()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(layoutId, fragment).commit();
    }

    /**
     * Same replacement, but committed with commitAllowingStateLoss, so it does not throw after a
     * state save; the change can be lost if the activity is later restored.
     */
    protected void replaceFragmentStateLoss(int layoutId, Fragment fragment) {
        if(!checkActivityAttached()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(layoutId, fragment).commitAllowingStateLoss();
    }

    /**
     * Records the replacement on the child back stack under a null name, so a back press restores
     * the previous child. Commits allowing state loss.
     */
    protected void addToBackStackFragment(int layoutId, Fragment fragment) {
        if(!checkActivityAttached()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(layoutId, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Tagged variant, so the child can later be found with findFragmentByTag(tagName). Unlike the
     * two-argument overload it uses commit(), so it throws after a state save.
     */
    protected void addToBackStackFragment(int layoutId, Fragment fragment, String tagName) {
        if(!checkActivityAttached()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(layoutId, fragment, tagName);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showToastByID(final int id, final int... length) {
        if (checkActivityAttached()) {
            if (getActivity() != null) {
                // Posting through WDApplication.post2UIRunnable lets callers use this from a
                // background thread. getActivity() is read again when the runnable runs, not at
                // the time of the attach check.
                WDApplication.post2UIRunnable(()-> {
                    WDToastUtils.instance().showToastByID(getActivity(), id, length);
                });
            }
        }
    }

    public void showToastByStr(final String string, final int... length) {
        if (checkActivityAttached()) {
            if (getActivity() != null) {
                // Unlike showToastByID, this runs on the caller's thread; the length varargs go to
                // WDToastUtils unchanged.
                WDToastUtils.instance().showToastByStr(getActivity(), string, length);
            }
        }
    }

    public void showToastByStrForTest(final String string, final int... length) {
        // Shows nothing unless WDDebugConfig.getToast_IsDebug() returns true.
        if (WDDebugConfig.getToast_IsDebug()) {
            if (checkActivityAttached()) {
                if (getActivity() != null) {
                    WDToastUtils.instance().showToastByStr(getActivity(), string, length);
                }
            }
        }
    }

    /**
     * Callback for picked images. onActivityResult here only ever calls the List overload.
     */
    public interface IGetImagePathListener {
        void getImagePathListener(String imagePath);

        void getImagePathListener(List<String> imagePathList);
    }

    protected void setIGetImagePathListener(IGetImagePathListener iGetImagePathListener) {
        this.iGetImagePathListener = iGetImagePathListener;
    }

    protected IGetImagePathListener getIGetImagePathListener() {
        return iGetImagePathListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with CHOOSE_MULTIPLE_PHOTO_CODE; every other result is left to
        // the super call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_MULTIPLE_PHOTO_CODE) {
                if (data != null) {
                    // The album screen returns its paths under "extra_choose_phone". A missing
                    // list or an unset listener drops the result.
                    List<String> imagePath = data.getStringArrayListExtra("extra_choose_phone");
                    if (imagePath != null) {
                        if (iGetImagePathListener != null) {
                            iGetImagePathListener.getImagePathListener(imagePath);
                        }
                    }
                } else {
                    // A null Intent with RESULT_OK shows the not-found-photo toast instead.
                    showToastByStr(getString(R.string.wd_not_found_photo));
                }
            }
        }
    }

    /**
     * 显示多图选择器
     * imageNum 选择的数量
     */
    protected void showPhotoDialog(int imageNum, WDBaseActivity.CHOOSE_PIC_TYPE filterType) {
        // Opens the album screen directly by delegating to choosePhoto with the caller's filter.
        choosePhoto(imageNum, filterType);
    }

    protected void showPhotoDialog(int imageNum) {
        // Defaults the filter to STATIC_PIC_ONLY.
        choosePhoto(imageNum, WDBaseActivity.CHOOSE_PIC_TYPE.STATIC_PIC_ONLY);
    }

    /**
     * 启动多选相册界面
     * maxImageNum 最多选择图片的个数
     */
    protected void choosePhoto(int maxImageNum, WDBaseActivity.CHOOSE_PIC_TYPE filterType) {
        // getActivity() is used here without the attach check, so call this only while the
        // fragment is attached. Calling the fragment's own startActivityForResult sends the result
        // back to this fragment's onActivityResult.
        Intent intent = new Intent(getActivity(), WDAlbumActivity.class);
        // Both extras are read by WDAlbumActivity: the maximum number of images selectable and the
        // CHOOSE_PIC_TYPE filter.
        intent.putExtra("extra_max_image_num", maxImageNum);
        intent.putExtra("extra_image_type", filterType);
        startActivityForResult(intent, CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //权限授权返回数据重写返回方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 26, 27, 59, 51 and 58 match the requests made by checkCamarePermission,
        // checkRecordPermission, checkWritePermission, checkPhonePermission and
        // checkLocationPermission. Any other code skips the switch. On denial the Failed hook runs
        // before the dialog that asks the user to grant the permission.
        switch (requestCode) {
            case 26:
                //CAMERA requestCode, permissions, grantResults 不能是null
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    //用户点击允许权限
                    startCamare();
                } else {
                    //用户点击不允许权限
                    startCamaraFailed();
                    //弹出提示框让用户授予权限
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(getActivity(),
                            getString(R.string.wd_camera_permission),
                            getString(R.string.wd_camera));

                }
                break;
            case 27:
                //Record requestCode, permissions, grantResults 不能是null
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    //用户点击允许权限
                    startRecord();
                } else {
                    //用户点击不允许权限
                    startRecordFailed();
                    //弹出提示框让用户授予权限
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(getActivity(),
                            getString(R.string.wd_audio_permission),
                            getString(R.string.wd_microphone));
                }
                break;
            case 59:
                //write requestCode, permissions, grantResults 不能是null
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    //用户点击允许权限
                    startWrite();
                } else {
                    //用户点击不允许权限
                    startWriteFailed();
                    //弹出提示框让用户授予权限
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(getActivity(),
                            getString(R.string.wd_record_permission),
                            getString(R.string.wd_write));
                }
                break;
            case 51:
                //phone requestCode, permissions, grantResults 不能是null
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    //用户点击允许权限
                    startPhone();
                } else {
                    //用户点击不允许权限
                    startPhoneFailed();
                    //弹出提示框让用户授予权限
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(getActivity(),
                            getString(R.string.wd_phone_permission),
                            getString(R.string.wd_phone));
                }
                break;
            case 58:
                //location requestCode, permissions, grantResults 不能是null
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    //用户点击允许权限
                    startLocation();
                } else {
                    //用户点击不允许权限
                    startLocationFailed();
                    //弹出提示框让用户授予权限
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(getActivity(),
                            getString(R.string.wd_location_permission),
                            getString(R.string.wd_location));
                }
                break;
        }

        // super runs after the hooks, for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Does nothing at all when detached. Below API 23 permissions are granted at install time, so
     * startCamare runs at once. On 23 and above, a missing CAMERA grant triggers a request with
     * code 26, whose outcome arrives in onRequestPermissionsResult. Otherwise startCamare runs
     * synchronously.
     */
    protected void checkCamarePermission() {
        if(!checkActivityAttached()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            //相机权限
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 26);
            } else {
                startCamare();
            }
        } else {
            startCamare();
        }
    }

    /**
     * Empty hooks for subclasses: startCamare runs once camera access is available, and
     * startCamaraFailed runs after a denial.
     */
    protected void startCamare() {
    }

    protected void startCamaraFailed() {
    }

    /**
     * Same flow as checkCamarePermission, for ACCESS_FINE_LOCATION with request code 58.
     */
    protected void checkLocationPermission() {
        if(!checkActivityAttached()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            //定位权限
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 58);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * Location hooks, empty by default; override them to act on a grant or a denial.
     */
    protected void startLocation() {

    }

    protected void startLocationFailed() {

    }

    /**
     * Same flow, for READ_PHONE_STATE with request code 51.
     */
    protected void checkPhonePermission() {
        if(!checkActivityAttached()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            //电话权限
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.READ_PHONE_STATE)) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 51);
            } else {
                startPhone();
            }
        } else {
            startPhone();
        }
    }

    protected void startPhone() {

    }

    protected void startPhoneFailed() {

    }

    /**
     * Same flow, for RECORD_AUDIO with request code 27.
     */
    protected void checkRecordPermission() {
        if(!checkActivityAttached()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            //Record权限
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.RECORD_AUDIO)) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 27);
            } else {
                startRecord();
            }
        } else {
            startRecord();
        }
    }

    protected void startRecord() {

    }

    protected void startRecordFailed() {

    }

    /**
     * Same flow, for WRITE_EXTERNAL_STORAGE with request code 59.
     */
    protected void checkWritePermission() {
        if(!checkActivityAttached()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            //Write权限
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 59);
            } else {
                startWrite();
            }
        } else {
            startWrite();
        }
    }

    protected void startWrite() {

    }

    protected void startWriteFailed() {

    }

    /*
    SensorsData
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // Each tracked lifecycle override calls super first, then reports the event to
        // SensorsData's FragmentTrackHelper.
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes from pagers (setUserVisibleHint) and from hide/show transactions
        // (onHiddenChanged) are reported too, not only resume and pause.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
