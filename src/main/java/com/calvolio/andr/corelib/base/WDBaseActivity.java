/*
 * Base activity that registers each instance with the shared WDAppManager in onCreate and hands it
 * back in onDestroy. It wraps the base context through WDMultiLngUtil and reapplies action bar
 * settings from overridable hooks on every resume. It also runs a photo-pick flow: choosePhoto
 * opens WDAlbumActivity, and onActivityResult either passes the picked paths to the registered
 * IGetImagePathListener or sends the first path to a crop screen, whose result reaches the same
 * listener. The check*Permission methods request one runtime permission each under a fixed request
 * code, and onRequestPermissionsResult routes the answer to empty start/failed hooks that
 * subclasses override.
 */
package com.calvolio.andr.corelib.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCheckPermissionUtils;
import com.calvolio.andr.corelib.utils.WDMultiLngUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.corelib.weixinselectimage.WDCropImageActivity;
import com.calvolio.andr.corelib.weixinselectimage.WDIconCropImageActivity;
import com.calvolio.andr.corelib.widget.WDToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class WDBaseActivity extends AppCompatActivity {
    public static final String WD_TAG = WDBaseActivity.class.getCanonicalName();

    /**
     * Key of the string ArrayList that WDAlbumActivity puts in its result; onActivityResult reads
     * the picked paths from it.
     */
    public static final String EXTRA_CHOOSE_PHONE = "extra_choose_phone";//选择的图片路径$拍照的图片路径

    public static final int CHOOSE_MULTIPLE_PHOTO_CODE = 10;//选择多张图片
    public static final int CHOOSE_TAKE_PICTURE_CODE = 12;//选择拍摄
    /**
     * Results for this code take the second branch of onActivityResult, which reads a single path
     * from "extra_image_path".
     */
    protected static final int REQUEST_CODE_CROP_IMAGE = 13;//图片剪切界面

    /**
     * Only an exact match with cropImageType() opens WDCropImageActivity; any other value,
     * including the default empty string, opens WDIconCropImageActivity.
     */
    public static final String TYPE_CROP_IMAGE_OTHER = "type_crop_image_other";//图片裁剪的不同需求的类型 其它

    /**
     * Set in onCreate through preInitViewSet. onDestroy and getAppManager read it without a null
     * check, so it is null until onCreate has run.
     */
    protected WDAppManager appManager;

    /**
     * The manager is fetched only if not already set, but addActivity runs on every call, so
     * calling this twice would add the same activity twice.
     */
    private void preInitViewSet() {
        if (appManager == null) {
            appManager = WDAppManager.getAppManager();
        }
        appManager.addActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInitViewSet();
    }

    protected int getStatusBarHeight() {
        // 50 px is the fallback when the platform "status_bar_height" dimen is not found, because
        // getIdentifier then returns 0.
        int result = 50;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getSupportActionBar() is null when the theme has no action bar. Elevation 0 removes its
        // shadow, and the arrow and title flags are set again on each resume from the two hooks
        // below.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isShowBackArrow());
            getSupportActionBar().setDisplayShowTitleEnabled(isShowTitle());
        }
    }

    /**
     * Hook read in onResume; override it to return false to hide the action bar title.
     */
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * Hook read in onResume; when true, the home arrow is shown, and tapping it finishes the
     * activity in onOptionsItemSelected.
     */
    protected boolean isShowBackArrow() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. It relies on appManager having been set in onCreate.
        appManager.finishActivityStack(this);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context from WDMultiLngUtil is passed to super before any resource is loaded, so
        // every lookup in this activity goes through the wrapped context.
        super.attachBaseContext(WDMultiLngUtil.attachBaseContext(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity and consumes the event. Other items go to super.
        // The menu item is tracked on both paths.
        if (item.getItemId() == android.R.id.home) {
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    /**
     * 需要沉浸式通知栏时，调用此方法
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressWarnings("unused")
    protected void setTranslucentStatus() {
        // On Lollipop and later, setStatusBarColor only applies with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared, hence the
        // clear and add around it. The navigation bar stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置内容区域为填充屏幕
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop the status bar colour can't be set, so only the translucent flag is
            // added. Below KitKat nothing changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The single-path overload receives a cropped image path. The list overload receives the paths
     * as picked when no crop is needed.
     */
    public interface IGetImagePathListener {
        void getImagePathListener(String path);
        void getImagePathListener(List<String> paths);
    }

    /**
     * When this is null, picked and cropped paths are dropped without any message.
     */
    private IGetImagePathListener iGetImagePathListener;

    protected void setIGetImagePathListener(IGetImagePathListener iGetImagePathListener) {
        this.iGetImagePathListener = iGetImagePathListener;
    }

    protected IGetImagePathListener getIGetImagePathListener() {
        return iGetImagePathListener;
    }

    /**
     * Sent to WDAlbumActivity through the Serializable overload of putExtra under
     * "extra_image_type".
     */
    public enum CHOOSE_PIC_TYPE implements Serializable {
        STATIC_PIC_ONLY,//只有静态图
        GIF_ONLY,//仅GIF
        BOTH//全部都显示
    }

    /**
     * No dialog is shown here; the album screen opens directly with the given limit and type.
     */
    protected void showPhotoDialog(int maxNum, CHOOSE_PIC_TYPE type) {
        choosePhoto(maxNum, type);
    }

    protected void showPhotoDialog(int maxNum) {
        choosePhoto(maxNum, CHOOSE_PIC_TYPE.STATIC_PIC_ONLY);
    }

    /**
     * Sends no "extra_image_type", so the album screen gets only the max count.
     */
    protected void choosePhoto(int maxNum) {
        Intent intent = new Intent(this, WDAlbumActivity.class);
        intent.putExtra("extra_max_image_num", maxNum);
        startActivityForResult(intent, CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    protected void choosePhoto(int maxNum, CHOOSE_PIC_TYPE type) {
        Intent intent = new Intent(this, WDAlbumActivity.class);
        intent.putExtra("extra_max_image_num", maxNum);
        intent.putExtra("extra_image_type", type);
        startActivityForResult(intent, CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    /**
     * Compared with TYPE_CROP_IMAGE_OTHER in onActivityResult, and read only when
     * isNeedCropImage() returns true.
     */
    protected String cropImageType() {
        return "";
    }

    /**
     * When a subclass returns true, only the first picked path is cropped, and the listener later
     * gets one string instead of the list.
     */
    protected boolean isNeedCropImage() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any result other than RESULT_OK, such as a cancel, is ignored with no toast and no
        // callback.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_MULTIPLE_PHOTO_CODE) {
                if (intent != null) {
                    // If the extra is missing, paths is null and nothing happens, not even the
                    // "not found" toast.
                    ArrayList<String> paths = intent.getStringArrayListExtra(EXTRA_CHOOSE_PHONE);
                    if (paths != null) {
                        if (isNeedCropImage()) {
                            // The empty check runs only on the crop path. Without cropping, an
                            // empty list is passed to the listener as is. For example, three
                            // picked images with cropping on send only paths.get(0) to the crop
                            // screen.
                            if (paths.size() == 0) {
                                showToastByStr(getString(R.string.wd_not_found_photo));
                                return;
                            }
                            if(TextUtils.equals(cropImageType(), TYPE_CROP_IMAGE_OTHER)) {
                                Intent intentCrop = new Intent(this, WDCropImageActivity.class);
                                intentCrop.putExtra("extra_image_path", paths.get(0));
                                startActivityForResult(intentCrop, REQUEST_CODE_CROP_IMAGE);
                            } else {
                                Intent intentCrop = new Intent(this, WDIconCropImageActivity.class);
                                intentCrop.putExtra("extra_image_path", paths.get(0));
                                startActivityForResult(intentCrop, REQUEST_CODE_CROP_IMAGE);
                            }
                        } else {
                            // Without cropping, the whole list goes straight to the listener, for
                            // example three paths from three picked images.
                            if (iGetImagePathListener != null) {
                                iGetImagePathListener.getImagePathListener(paths);
                            }
                        }
                    }
                } else {
                    showToastByStr(getString(R.string.wd_not_found_photo));
                }
            } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                if (intent != null) {
                    if (iGetImagePathListener != null) {
                        // The crop screen's "extra_image_path" is passed on unchecked, so the
                        // listener can receive null if that extra is absent.
                        iGetImagePathListener.getImagePathListener(intent.getStringExtra("extra_image_path"));
                    }
                } else {
                    showToastByStr(getString(R.string.wd_not_found_photo));
                }
            }
        }
    }

    /**
     * The varargs duration is passed on as an array, and is empty when the caller leaves it out.
     */
    public void showToastByID(int resId, int... duration) {
        WDToastUtils.instance().showToastByID(this, resId, duration);
    }

    public void showToastByStr(String msg, int... duration) {
        WDToastUtils.instance().showToastByStr(this, msg, duration);
    }

    /**
     * Shows the toast only while WDDebugConfig reports toast debugging as on; otherwise the call
     * does nothing.
     */
    public void showToastByStrForTest(String msg, int... duration) {
        if (WDDebugConfig.getToast_IsDebug()) {
            WDToastUtils.instance().showToastByStr(this, msg, duration);
        }
    }

    protected void checkCamarePermission() {
        // Below API 23 permissions are granted at install, so the hook runs at once. From 23 on, a
        // missing permission is requested under code 26, and the answer arrives in
        // onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(getApplicationContext(), Manifest.permission.CAMERA)) {
                // 先判断有没有权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 26);
            } else {
                startCamare();
            }
        } else {
            startCamare();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 请求码: 26 相机, 27 录音, 58 定位, 59 存储, 51 电话
        switch (requestCode) {
            case 26:
                // On denial, the failed hook runs first and the explanation dialog is shown after
                // it.
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startCamare();
                } else {
                    startCamaraFailed();
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(
                            this,
                            getString(R.string.wd_camera_permission),
                            getString(R.string.wd_camera));
                }
                break;
            // Pairs with checkRecordPermission, which requests RECORD_AUDIO under 27.
            case 27:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startRecord();
                } else {
                    startRecordFailed();
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(
                            this,
                            getString(R.string.wd_audio_permission),
                            getString(R.string.wd_microphone));
                }
                break;
            // Pairs with checkLocationPermission, which requests ACCESS_FINE_LOCATION under 58.
            case 58:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startLocation();
                } else {
                    startLocationFailed();
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(
                            this,
                            getString(R.string.wd_location_permission),
                            getString(R.string.wd_location));
                }
                break;
            // Pairs with checkWritePermission, which requests WRITE_EXTERNAL_STORAGE under 59.
            case 59:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startWrite();
                } else {
                    startWriteFailed();
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(
                            this,
                            getString(R.string.wd_record_permission),
                            getString(R.string.wd_write));
                }
                break;
            // Pairs with checkPhonePermission, which requests READ_PHONE_STATE under 51.
            case 51:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startPhone();
                } else {
                    startPhoneFailed();
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(
                            this,
                            getString(R.string.wd_phone_permission),
                            getString(R.string.wd_phone));
                }
                break;
            default:
                break;
        }
        // super runs for every code, including codes this switch does not handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Empty hook; it runs when camera access is already granted, when the API is below 23, or
     * after request 26 is granted.
     */
    protected void startCamare() {

    }

    /**
     * Empty hook; it runs when request 26 is denied, just before the permission dialog.
     */
    protected void startCamaraFailed() {

    }

    /**
     * Same pattern as the camera check, using RECORD_AUDIO, request code 27 and the startRecord
     * hook.
     */
    protected void checkRecordPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
                // 先判断有没有权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 27);
            } else {
                startRecord();
            }
        } else {
            startRecord();
        }
    }

    protected void startRecord() {

    }

    /**
     * Same pattern, using ACCESS_FINE_LOCATION, request code 58 and the startLocation hook.
     */
    protected void checkLocationPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 先判断有没有权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 58);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    protected void startRecordFailed() {

    }

    /**
     * Same pattern, using WRITE_EXTERNAL_STORAGE, request code 59 and the startWrite hook.
     */
    protected void checkWritePermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 先判断有没有权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 59);
            } else {
                startWrite();
            }
        } else {
            startWrite();
        }
    }

    protected void startLocation() {

    }

    protected void startWrite() {

    }

    /**
     * Same pattern, using READ_PHONE_STATE, request code 51 and the startPhone hook.
     */
    protected void checkPhonePermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                // 先判断有没有权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 51);
            } else {
                startPhone();
            }
        } else {
            startPhone();
        }
    }

    protected void startLocationFailed() {

    }

    protected void startPhone() {

    }

    protected void startWriteFailed() {

    }

    protected void startPhoneFailed() {

    }

    /**
     * Returns null if called before onCreate.
     */
    public WDAppManager getAppManager() {
        return appManager;
    }

    protected void replaceFragment(int viewID, Fragment fragment) {
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction ftt = ft.beginTransaction();
        // The transaction is already open, but it is left uncommitted when the activity is
        // finishing, so nothing is replaced. commit() throws IllegalStateException if the state
        // has already been saved.
        if (isFinishing()) {
            return;
        }
        ftt.replace(viewID, fragment).commit();
    }

    protected void replaceFragmentStateLoss(int viewID, Fragment fragment) {
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction ftt = ft.beginTransaction();
        if (isFinishing()) {
            return;
        }
        // commitAllowingStateLoss does not throw after the state is saved, but the change can be
        // lost if the activity is later restored.
        ftt.replace(viewID, fragment).commitAllowingStateLoss();
    }

    /**
     * Gives the same result as isFinishing().
     */
    protected boolean isFinishingActivity() {
        if (isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示输入框
     *
     * @param activity
     */
    public void showInputForce(Activity activity, View vFocus) {
        // Does nothing if either argument is null. The keyboard is requested with SHOW_FORCED
        // before the view takes focus.
        if (activity != null && vFocus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(vFocus, InputMethodManager.SHOW_FORCED);
            vFocus.requestFocus();
        }
    }

    /**
     * 强制隐藏输入法键盘
     *
     * @param activity
     */
    public void hideInputForce(Activity activity) {
        if (activity == null) {
            return;
        }
        // peekDecorView returns null if the window has no decor yet. A null window token means the
        // view is not attached, and in both cases there is nothing to hide.
        View view = activity.getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
