/*
 * Base bottom-sheet fragment that supplies a FixHeightBottomSheetDialog and shared helpers for
 * subclasses: a record-audio permission flow that ends in the overridable startRecord hook, an
 * album picker whose chosen paths come back through IGetImagePathListener, child-fragment
 * replacement, and toasts. Most helpers first call checkActivityAttached and do nothing when the
 * fragment is detached or its activity is finishing. The permission flow runs
 * checkRecordPermission, then either calls startRecord directly or makes a system request whose
 * answer arrives in onRequestPermissionsResult under request code 27. The photo flow runs
 * choosePhoto, then onActivityResult under CHOOSE_MULTIPLE_PHOTO_CODE.
 */
package com.calvolio.andr.corelib.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDCheckPermissionUtils;
import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.corelib.widget.WDToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom Fix Height BottomSheetDialogFragment
 */
public class FixBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Receives the picked paths in onActivityResult; a subclass sets it before choosePhoto,
     * otherwise the selection is dropped.
     */
    private IGetImagePathListener iGetImagePathListener;

    /**
     * Intent key under which the path list in the album activity's result is read.
     */
    public static final String EXTRA_CHOOSE_PHONE = "extra_choose_phone";

    public static final int CHOOSE_MULTIPLE_PHOTO_CODE = 10;

    public static final int CHOOSE_TAKE_PICTURE_CODE = 12;

    public PaymentResultListener paymentResultListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built with the fragment's current theme, so its styling follows
        // getTheme().
        return new FixHeightBottomSheetDialog(getContext(),getTheme());
    }

    /**
     * True only when an activity exists, is not finishing, and the fragment is added; it guards
     * the toasts, the permission check and fragment replacement.
     */
    protected boolean checkActivityAttached() {
        return !(getActivity() == null || getActivity().isFinishing() || !isAdded());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only request code 27, the code checkRecordPermission sends, is handled; an empty grant
        // array, as on a cancelled request, counts as denied and shows the explanation dialog.
        // super is called afterwards for every code.
        switch (requestCode) {
            case 27: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecord();
                } else {
                    // Permission Denied
                    WDCheckPermissionUtils.getInstance().showPermissionDialog23(getActivity(),
                            getString(R.string.wd_audio_permission),
                            getString(R.string.wd_microphone));
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void checkRecordPermission() {
        if (!checkActivityAttached())
            return;
        // From API 23 the permission is requested at runtime and the outcome arrives later in
        // onRequestPermissionsResult; below 23 only the utility's own check is made, and a refusal
        // shows a dialog instead of a request.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean permission = WDCheckPermissionUtils.getInstance().checkPermission23(
                    WDApplication.getApp(), Manifest.permission.RECORD_AUDIO);
            if (!permission) {
                requestPermissions(
                        new String[] {
                                Manifest.permission.RECORD_AUDIO
                        }, 27);
            } else {
                startRecord();
            }
        } else {
            if (!WDCheckPermissionUtils.getInstance().CheckRecordPermission(getActivity())) {
                WDCheckPermissionUtils.getInstance().showPermissionDialog(getActivity(),
                        getString(R.string.wd_audio_permission),
                        getString(R.string.wd_microphone));
            } else {
                startRecord();
            }
        }
    }

    /**
     * Empty hook; subclasses override it to begin recording once the microphone permission is
     * confirmed, either directly or after the runtime grant.
     */
    protected void startRecord() {

    }

    /**
     * The attach check runs before the transaction is begun, so nothing happens when detached.
     */
    protected void replaceFragment(@IdRes int resId, Fragment fragment) {
        if (!checkActivityAttached())
            return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(resId, fragment).commit();
    }

    protected void setIGetImagePathListener(IGetImagePathListener listener) {
        this.iGetImagePathListener = listener;
    }

    protected IGetImagePathListener getIGetImagePathListener() {
        return iGetImagePathListener;
    }

    /**
     * Forwards to choosePhoto with the same limit.
     */
    protected void showPhotoDialog(int maxCount) {
        choosePhoto(maxCount);
    }

    /**
     * Passes maxCount under the extra_max_image_num key and expects the answer in onActivityResult
     * under CHOOSE_MULTIPLE_PHOTO_CODE.
     */
    protected void choosePhoto(int maxCount) {
        Intent intent = new Intent(getActivity(), WDAlbumActivity.class);
        intent.putExtra("extra_max_image_num", maxCount);
        startActivityForResult(intent, CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the photo request is handled; a missing intent shows the
        // not-found toast, while a missing path list or an unset listener ends silently.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_MULTIPLE_PHOTO_CODE) {
                if (data != null) {
                    ArrayList<String> selected = data.getStringArrayListExtra(
                            EXTRA_CHOOSE_PHONE);
                    if (selected != null && iGetImagePathListener != null) {
                        iGetImagePathListener.getImagePathListener(selected);
                    }
                } else {
                    showToastByStr(getString(R.string.wd_not_found_photo));
                }
            }
        }
    }

    /**
     * The optional duration varargs are forwarded unchanged to WDToastUtils; when none are given,
     * the array is empty.
     */
    public void showToastByID(@StringRes int id, int... duration) {
        if (checkActivityAttached() && getActivity() != null)
            WDToastUtils.instance().showToastByID(getActivity(), id, duration);
    }

    public void showToastByStr(String msg, int... duration) {
        if (checkActivityAttached() && getActivity() != null)
            WDToastUtils.instance().showToastByStr(getActivity(), msg, duration);
    }

    /**
     * Shows the toast only when WDDebugConfig reports toast debugging on, in addition to the
     * attachment check.
     */
    public void showToastByStrForTest(String msg, int... duration) {
        if (WDDebugConfig.getToast_IsDebug() && checkActivityAttached()
                && getActivity() != null)
            WDToastUtils.instance().showToastByStr(getActivity(), msg, duration);
    }

    /**
     * Has two overloads, one for a single path string and one for a list; onActivityResult calls
     * only the list form.
     */
    public interface IGetImagePathListener {
        void getImagePathListener(String paths);

        void getImagePathListener(List<String> paths);
    }

    public interface PaymentResultListener {
        void onClickResult();
    }

    public void setPaymentResultListener(PaymentResultListener listener) {
        paymentResultListener = listener;
    }
}
