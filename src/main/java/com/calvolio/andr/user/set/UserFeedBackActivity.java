/*
 * Shows a feedback form where the user picks one feedback type, writes up to 300 characters and
 * attaches up to three images. The type list comes from the injected orderId, so onCreate runs
 * ARouter injection before initTypeList, which adds an interrupted-call type only when an order id
 * arrived. Submitting from the options menu checks the text and type, then checks the network and
 * shows a loading dialog. It then uploads any images through WDCommonUtil.putMoreFileToQiniu to
 * get keys and posts the form through WDMainHttp.postFeedback. imagePaths is one list shared by
 * the image adapter, the picker and gallery callbacks, and the submit path, while back and home
 * both ask before leaving.
 */
package com.calvolio.andr.user.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDImageAddAdapter;
import com.calvolio.andr.corelib.entity.bean.WDFlagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryActivity;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDScrollEditText;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Feedback screen
 */
@Route(path = "/user/feedback")
public class UserFeedBackActivity extends UserBaseActivity implements WDBaseActivity.IGetImagePathListener
        , WDImageAddAdapter.IImageAddAdapterListener {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rv_type)
    WDNoScrollRecyclerView mRvType;
    @BindView(R2.id.edt_content)
    WDScrollEditText mEdtContent;
    @BindView(R2.id.recycler_view)
    WDNoScrollRecyclerView mRecyclerView;
    @BindView(R2.id.tv_pic_num)
    TextView mTvPicNum;

    /**
     * Set by ARouter.getInstance().inject(this) in onCreate; when the screen is opened through
     * launch() no extra is set, so it stays null, only two types are offered and no
     * exceptionOrderId is sent.
     */
    @Autowired(name = "extra_order_id")
    String orderId;

    private WDImageAddAdapter imageAdapter;
    /**
     * The same list instance is handed to imageAdapter in onCreate, so edits here appear in the
     * grid after notifyDataSetChanged; 3 is the cap used by the adapter, the picker and the
     * counter.
     */
    private List<String> imagePaths;
    private List<WDFlagBean> typeList = new ArrayList<>();
    /**
     * True after the gallery preview is opened, telling getImagePathListener that the returned
     * list replaces the current one; showPhotoPicker resets it so picker results are appended
     * instead.
     */
    private boolean pickingImages;

    /**
     * Captured from the edit text at submit time and read later by sendFeedback.
     */
    private String content;
    /**
     * Null until the user taps a type; submit is refused while it is null, so sendFeedback can
     * read its id.
     */
    private WDFlagBean selectedType;
    private ListSimpleAdapter<WDFlagBean, String> typeAdapter;

    /**
     * show error message
     *
     * @param errorResId error code
     * @param errorString message to show
     */
    private void showErrorMessage(int errorResId, String errorString) {
        // The toast is skipped once the activity is finishing, because upload and HTTP callbacks
        // can return after the user has left.
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(errorString);
    }

    /**
     * Builds the type rows, sets up the list and binds the adapter; the id of the chosen row is
     * sent as feedbackType.
     */
    private void initTypeList() {
        // Two passes always add id "1" (bug) and id "2" (suggestion) in that order.
        for (int i = 0; i < 2; i++) {
            WDFlagBean wdIdentify = new WDFlagBean();
            if (i == 0) {
                wdIdentify.id = "1";
                wdIdentify.display = getString(R.string.user_bug);
            } else {
                wdIdentify.id = "2";
                wdIdentify.display = getString(R.string.user_suggestion);
            }
            typeList.add(wdIdentify);
        }
        // A third type, id "3", exists only when a non-empty order id was injected, so this must
        // run after injection.
        if (!TextUtils.isEmpty(orderId)) {
            WDFlagBean wdIdentify = new WDFlagBean();
            wdIdentify.id = "3";
            wdIdentify.display = getString(R.string.user_interrupted_call);
            typeList.add(wdIdentify);
        }

        //init recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvType.setHasFixedSize(true);
        mRvType.setItemAnimator(new DefaultItemAnimator());
        mRvType.setLayoutManager(linearLayoutManager);
        typeAdapter = new ListSimpleAdapter<WDFlagBean, String>(this, typeList, false, R.layout.user_item_feedback) {

            @Override
            public void convertItem(SuperRecyclerHolder holder, final WDFlagBean item, int viewType, final int position) {
                TextView tvType = holder.getViewById(R.id.tv_type);
                ImageView imgSelect = holder.getViewById(R.id.img_selet);
                View vLine = holder.getViewById(R.id.v_line);
                tvType.setText(item.display);
                // The check image follows each bean's flag, which the click handler below keeps
                // true for at most one row.
                imgSelect.setSelected(item.flag);
                // The divider is hidden under the last row only; with three types, position 2 has
                // no line.
                if (position == typeList.size() - 1) {
                    vLine.setVisibility(View.GONE);
                } else {
                    vLine.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Tapping the row already chosen changes nothing; otherwise every flag is
                        // cleared, this row is flagged and remembered, and the whole list is
                        // redrawn so the old check mark disappears.
                        if (!item.flag) {
                            Iterator<WDFlagBean> iterator = typeList.iterator();
                            while (iterator.hasNext()) {
                                WDFlagBean next = iterator.next();
                                next.flag = false;
                            }
                            typeList.get(position).flag = true;
                            selectedType = typeList.get(position);
                            typeAdapter.notifyDataSetChanged();
                        }
                        // The tap is reported to Sensors analytics on every click, whether or not
                        // the selection changed.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int position, int viewType) {

            }
        };
        mRvType.setAdapter(typeAdapter);
    }

    private void onSubmitSuccess() {
        if (isFinishingActivity()) {
            return;
        }
        // Shown only on a code 200 reply, then the screen closes.
        showToastByStr(getString(R.string.user_thanks_feedback));
        finish();
    }

    /**
     * show exitConfirm
     */
    private void showExitConfirm() {
        // Confirm closes the screen and drops the typed text and images; cancel leaves the form as
        // it is.
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(this);
        builder.setMessage(getString(R.string.wd_dialog_edit_quit_title))
                .setOkStr(getString(R.string.wd_dialog_edit_quit_ok))
                .setCancelStr(getString(R.string.wd_dialog_edit_quit_no))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        finish();
                    }

                    @Override
                    public void doCancle() {

                    }
                })
                .build().show();
    }

    private void showPhotoPicker() {
        // Cleared so the picker's result is appended rather than treated as a preview replacement.
        pickingImages = false;
        // The picker is asked only for the free slots: with 1 image held it may return 2, and with
        // 3 held the max-picture toast is shown instead.
        if (imagePaths != null && imagePaths.size() < 3) {
            showPhotoDialog(3 - imagePaths.size());
        } else {
            showToastByStr(getString(R.string.wd_toast_max_pic, String.valueOf(3)));
        }
    }

    /**
     * Receives paths from either the picker or the gallery preview and keeps imagePaths, the grid
     * and the counter in step.
     */
    @Override
    public void getImagePathListener(List<String> imagePaths) {
        if (imagePaths != null) {
            // After a preview with images already held, an equal-sized list is taken as no change
            // and ignored; a different size replaces the whole list. For example, holding 3, a
            // preview returning 2 clears the list, adds the 2 and shows 2/3.
            if (pickingImages && this.imagePaths.size() > 0) {
                if (this.imagePaths.size() == imagePaths.size()) {
                    return;
                } else {
                    this.imagePaths.clear();
                }
            }
            // In the picker case the new paths are added after the existing ones.
            this.imagePaths.addAll(imagePaths);
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
            int num = this.imagePaths.size();
            mTvPicNum.setText(num + "/" + 3);
        }
    }

    @Override
    public void getImagePathListener(String mImageUri) {

    }

    @Override
    public void onAddFailure() {
        showToastByStr(getString(R.string.wd_not_found_photo));
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_feedback);
        // Views must be bound here, before the toolbar, edit text and lists below are used.
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.user_feedback));
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        // inject arouter
        ARouter.getInstance().inject(this);

        // init data
        imagePaths = new ArrayList<>();

        // Registers this screen to receive image-picking results through the base activity;
        // onDestroy removes it.
        setIGetImagePathListener(this);

        // Caps the feedback text at 300 characters.
        mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});

        //init recyclerview
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        imageAdapter = new WDImageAddAdapter(this, imagePaths, 3);
        imageAdapter.setListener(this);
        mRecyclerView.setAdapter(imageAdapter);
        mTvPicNum.setText("0/" + 3);

        // Runs after injection because the third type depends on orderId.
        initTypeList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_text, menu);

        // The single text action is relabelled as the submit button, and its taps are handled in
        // onOptionsItemSelected.
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.action_text);
            menuItem.setTitle(getString(R.string.wd_submit));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared only while it still refers to a UserFeedBackActivity, so one set
        // by another screen is left in place.
        if (getIGetImagePathListener() instanceof UserFeedBackActivity) {
            setIGetImagePathListener(null);
        }
    }

    /**
     * Tapping the add tile opens the picker, while repeated fast taps are dropped by
     * isNotFastDoubleClick.
     */
    @Override
    public void onFootClickListener() {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        showPhotoPicker();
    }

    @Override
    public void onItemClickListener(int position) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        // Marks the coming result as a preview, so getImagePathListener replaces the list instead
        // of appending to it.
        pickingImages = true;
        Intent intent = new Intent(this, WDGalleryActivity.class);
        intent.putExtra("extra_type", "preview_publish");
        intent.putExtra("extra_index", position);
        // The cast relies on imagePaths being the ArrayList created in onCreate; the same list is
        // passed both as all images and as the selected ones, and the result uses request code 10.
        intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) imagePaths);
        intent.putStringArrayListExtra("extra_image_selected_urls", (ArrayList<String>) imagePaths);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onItemDeleteListener(int position) {
        // Positions outside the list are ignored; after a removal the grid and the counter show
        // the new size.
        if (imagePaths != null && imagePaths.size() > position) {
            imagePaths.remove(position);
            if (imageAdapter != null)
                imageAdapter.notifyDataSetChanged();
            int num = imagePaths.size();
            mTvPicNum.setText(num + "/" + 3);
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // Home behaves like back and asks before leaving.
            showExitConfirm();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else if (item.getItemId() == R.id.action_text) {
            content = mEdtContent.getText().toString();
            // Submit requires both non-empty text and a chosen type, and otherwise only a toast is
            // shown.
            if (TextUtils.isEmpty(content) || selectedType == null) {
                showToastByStr(getString(R.string.wd_toast_please_fill));
            } else {
                submitWithImages(imagePaths);
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Other menu items go to the base class, and every branch reports the tap to Sensors
        // before returning.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * submit->upload images and server
     */
    private void submitWithImages(final List<String> imagePaths) {
        // check network
        if (!WDCommonUtil.checkNetwork()) {
            // Without a network the method stops before any dialog is shown.
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // This loading dialog is dismissed on every failure path below and after the HTTP reply in
        // sendFeedback.
        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        // upload pics
        if (imagePaths == null || imagePaths.size() == 0) {
            // With no images the form is sent at once, and sendFeedback then leaves out
            // screenShots.
            sendFeedback(imagePaths);
        } else {
            List<File> fileList = new ArrayList<>();
            List<String> keyList = new ArrayList<>();

            for (int i = 0; i < imagePaths.size(); i++) {
                File file = WDFileUtil.getFile(imagePaths.get(i));
                // A single missing file stops the whole submit and no image is uploaded.
                if (file == null || !file.exists()) {
                    showErrorMessage(-2, getString(R.string.wd_not_found_photo));
                    WDProgressDialogLoading.dismissDialog();
                    return;
                }
                // The key is made of the current time, the device id and the image index, so keys
                // within one submit differ by their trailing "_image_0", "_image_1", and so on.
                String key = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_image_" + i;
                fileList.add(file);
                keyList.add(key);
            }
            WDCommonUtil.putMoreFileToQiniu(fileList, keyList, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(List<String> keys) {
                    // Each image must yield a key; a shorter or null list counts as failure and
                    // the form is not sent.
                    if (keys != null && keys.size() == imagePaths.size()) {
                        sendFeedback(keys);
                    } else {
                        showErrorMessage(-2, "images failure");
                        WDProgressDialogLoading.dismissDialog();
                    }
                }

                @Override
                public void updateQiNiuFailure(String string) {
                    // The upload error text is appended to the toast.
                    showErrorMessage(-2, "images failure:" + string);
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        }
    }

    /**
     * Builds the form fields and posts them; selectedType is non-null because submit checked it
     * first.
     */
    private void sendFeedback(List<String> keys) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        if (keys != null && keys.size() > 0) {
            // The upload keys are sent as one JSON array string, for example ["k0","k1"].
            params.put("screenShots", new Gson().toJson(keys));
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("exceptionOrderId", orderId);
        }
        params.put("feedbackType", selectedType.id);
        params.put("content", content);
        // The channel field is always the fixed value "4".
        params.put("channel", "4");

        WDMainHttp.getInstance().postFeedback(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "onFailure: ", t);
                // A transport failure is logged and shows the generic network-failure toast.
                showErrorMessage(-1, UserFeedBackActivity.this.getString(R.string.wd_network_onfailure));
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // An HTTP success with a body is judged by the body's code, where 200 means
                // success and any other code shows codemsg; a non-success status or an empty body
                // shows the HTTP status code and message.
                if (response.isSuccessful()) {
                    WDBaseBeanJava wdBaseBean = response.body();
                    if (wdBaseBean != null) {
                        if (wdBaseBean.code == 200) {
                            onSubmitSuccess();
                        } else {
                            showErrorMessage(wdBaseBean.code, wdBaseBean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showErrorMessage(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    public static void launch(Activity activity) {
        // No extras are added, so orderId stays null and only the first two types are offered.
        activity.startActivity(new Intent(activity, UserFeedBackActivity.class));
    }
}
