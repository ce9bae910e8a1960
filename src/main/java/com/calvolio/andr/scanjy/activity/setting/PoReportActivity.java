/*
 * Shows a report screen where the user picks one reason from a fixed list, writes up to 600
 * characters of text and attaches up to three photos, then sends the report. onCreate reads the
 * reported item's id and type from the intent and sets up two lists. One is the reason list, with
 * PoReportRemarkAdapter over the shared tags list. The other is the photo grid, with
 * WDImageAddAdapter over the shared imagePaths list. Both the menu item and the commit view call
 * submit, which validates the input, uploads any photos and passes the returned URLs to
 * postReport. Once an upload or request has started, each result dismisses the loading dialog and
 * closes the screen with a success or failure toast.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDImageAddAdapter;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryActivity;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDScrollEditText;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/po/report")
public class PoReportActivity extends MyBaseActivity implements WDBaseActivity.IGetImagePathListener, WDImageAddAdapter
        .IImageAddAdapterListener {

    @Autowired(name = "key_id")
    String keyId;//行为id
    @Autowired(name = "type")
    String reportType;//行为类型

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edt_content)
    WDScrollEditText mEdtContent;
    @BindView(R.id.recycler_view)
    WDNoScrollRecyclerView mRecyclerView;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.rv_report)
    RecyclerView mRvReport;
    @BindView(R.id.tv_pic_count)
    TextView tvPicCount;

    /**
     * Local paths of the attached photos, in display order. The same list object is handed to
     * imageAdapter, so a change here shows after notifyDataSetChanged. pickImages only asks for as
     * many photos as keep it at three.
     */
    private List<String> imagePaths;

    private WDImageAddAdapter imageAdapter;

    /**
     * Trimmed text of the edit box, refreshed on every text change by updateCommitState. submit
     * and postReport read this cached value instead of the view.
     */
    private String content;

    /**
     * True after a photo is opened for preview and false after the add-photo footer is used.
     * getImagePathListener uses it to decide whether a returned list replaces the current photos
     * or is appended to them.
     */
    private boolean previewing;

    /**
     * Report reasons, where WDTagBean.flag marks the selected one; the click handler in onCreate
     * keeps at most one flag set. The list is shared with remarkAdapter by reference.
     */
    private List<WDTagBean> tags = new ArrayList<>();
    private PoReportRemarkAdapter remarkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_report);
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.wd_report));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // Router injection fills keyId and reportType from the intent extras. The lines below read
        // the same extras directly and show an "error" toast and call finish when either one is
        // empty.
        ARouter.getInstance().inject(this);

        keyId = getIntent().getStringExtra("key_id");
        reportType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(reportType)) {
            showToastByStr("error");
            finish();
        }

        imagePaths = new ArrayList<>();

        setIGetImagePathListener(this);

        // Caps the report text at 600 characters.
        mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(600)});

        addTextWatcher();
        // The commit view starts disabled because the text box is empty; the watcher enables it
        // once trimmed text is present.
        setCommitEnabled(false);

        //初始化tag
        initReportTags();
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvReport.setHasFixedSize(true);
        mRvReport.setLayoutManager(linearManager);
        mRvReport.setItemAnimator(new DefaultItemAnimator());
        remarkAdapter = new PoReportRemarkAdapter(this, tags);
        mRvReport.setAdapter(remarkAdapter);
        // Single-choice toggle: tapping the selected reason clears it, and tapping another reason
        // sets it and clears the rest. For example, with all flags false, tapping position 1 sets
        // only the reason whose id is "3".
        remarkAdapter.setOnItemClickListener(new PoReportRemarkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (tags.get(position).flag) {
                    tags.get(position).flag = false;
                } else {
                    for (int i = 0; i < tags.size(); i++) {
                        if (i == position) {
                            tags.get(position).flag = true;
                        } else {
                            tags.get(i).flag = false;
                        }
                    }
                }
                remarkAdapter.notifyDataSetChanged();
            }
        });

        //照片九宫格
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Two-column photo grid. Its adapter is built on imagePaths itself, so adding or deleting
        // a photo only needs notifyDataSetChanged.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);

        //注意用foot
        imageAdapter = new WDImageAddAdapter(this, imagePaths, 3);
        imageAdapter.setListener(this);

        mRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * Every edit reruns updateCommitState, including one that leaves only spaces, so the commit
     * view tracks whether trimmed text exists.
     */
    private void addTextWatcher() {
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });
    }


    /**
     * Inflates the single text menu item and relabels it as submit. Nothing here disables it while
     * the text is empty, so submit checks the content again itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_text_gray, menu);
        if (menu != null) {
            menu.findItem(R.id.action_text).setTitle(getString(R.string.wd_submit));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Repeated taps within WDCommonUtil's fast-click window are dropped. The item still counts
        // as handled and is tracked for analytics.
        if (item.getItemId() == R.id.action_text) {
            if (WDCommonUtil.isNotFastDoubleClick()) {
                submit(imagePaths);
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared image-path listener only when the registered one is a
        // PoReportActivity, leaving any other listener in place.
        if (getIGetImagePathListener() instanceof PoReportActivity) {
            setIGetImagePathListener(null);
        }
    }

    @OnClick({R.id.tv_commit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_commit) {
            submit(imagePaths);
        }
    }

    /**
     * Rebuilds the seven fixed reasons with nothing selected. Display order is not id order: from
     * top to bottom the ids are "2", "3", "1", "4", "5", "6", "7".
     */
    private void initReportTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        tags.clear();
        WDTagBean wdTagBean5 = new WDTagBean();
        wdTagBean5.display = getString(R.string.po_report_harass);
        wdTagBean5.flag = false;
        wdTagBean5.id = "2";
        tags.add(wdTagBean5);
        WDTagBean wdTagBean6 = new WDTagBean();
        wdTagBean6.display = getString(R.string.po_report_garbage);
        wdTagBean6.flag = false;
        wdTagBean6.id = "3";
        tags.add(wdTagBean6);
        WDTagBean wdTagBean1 = new WDTagBean();
        wdTagBean1.display = getString(R.string.po_report_salacity);
        wdTagBean1.flag = false;
        wdTagBean1.id = "1";
        tags.add(wdTagBean1);
        WDTagBean wdTagBean2 = new WDTagBean();
        wdTagBean2.display = getString(R.string.po_report_sensitive);
        wdTagBean2.flag = false;
        wdTagBean2.id = "4";
        tags.add(wdTagBean2);
        WDTagBean wdTagBean3 = new WDTagBean();
        wdTagBean3.display = getString(R.string.po_report_illegal);
        wdTagBean3.flag = false;
        wdTagBean3.id = "5";
        tags.add(wdTagBean3);
        WDTagBean wdTagBean4 = new WDTagBean();
        wdTagBean4.display = getString(R.string.po_report_avatar);
        wdTagBean4.flag = false;
        wdTagBean4.id = "6";
        tags.add(wdTagBean4);
        WDTagBean wdTagBean7 = new WDTagBean();
        wdTagBean7.display = getString(R.string.po_report_other);
        wdTagBean7.flag = false;
        wdTagBean7.id = "7";
        tags.add(wdTagBean7);
    }

    /**
     * Opens the photo picker for the remaining slots; with one photo attached, it asks for at most
     * 2. At three photos it only shows the limit toast. Resetting previewing makes the picked
     * paths append instead of replace.
     */
    private void pickImages() {
        previewing = false;
        if (imagePaths != null && imagePaths.size() < 3) {
            showPhotoDialog(3 - imagePaths.size());
        } else {
            showToastByStr(getString(R.string.wd_toast_max_pic, "3"));
        }
    }


    /**
     * Photos from the picker are appended. After a preview, with previewing true and photos
     * present, the returned list is the preview's selection. A list of the same size is treated as
     * unchanged and ignored, and a list of a different size replaces the current photos. For
     * example, with 3 attached and one unselected in the preview, 2 are returned: the list is
     * cleared, 2 are added and the counter shows 2/3. A null list is ignored.
     */
    @Override
    public void getImagePathListener(List<String> realPath) {
        if (realPath != null) {
            if (previewing && imagePaths.size() > 0) {
                if (imagePaths.size() != realPath.size()) {
                    imagePaths.clear();
                } else {
                    return;
                }
            }
            imagePaths.addAll(realPath);
            tvPicCount.setText(imagePaths.size() + "/3");
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getImagePathListener(String realPath) {

    }

    @Override
    public void onAddFailure() {
        showToastByStr(getString(R.string.wd_not_found_photo));
    }

    /**
     * Tap on the photo grid's footer. Fast repeated taps are dropped before the picker opens.
     */
    @Override
    public void onFootClickListener() {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        pickImages();
    }

    /**
     * Removes the tapped photo and refreshes the counter. A position at or past the end of the
     * list is ignored.
     */
    @Override
    public void onItemDeleteListener(int position) {
        if (imagePaths != null) {
            if (imagePaths.size() > position) {
                imagePaths.remove(position);
                tvPicCount.setText(imagePaths.size() + "/3");
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Opens the gallery in publish-preview mode at the tapped photo, with request code 10. It
     * passes the current paths as both the full list and the selected list. The casts hold because
     * imagePaths is created as an ArrayList in onCreate. previewing is set so the paths returned
     * afterwards replace the current ones instead of adding to them.
     */
    @Override
    public void onItemClickListener(int position) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        previewing = true;
        Intent intent = new Intent(this, WDGalleryActivity.class);
        intent.putExtra("extra_type", "preview_publish");
        intent.putExtra("extra_index", position);
        intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) imagePaths);
        intent.putStringArrayListExtra("extra_image_selected_urls", (ArrayList<String>) imagePaths);
        startActivityForResult(intent, 10);
    }


    /**
     * Enables the commit view only when the trimmed text is non-empty; for example, "  " trims to
     * "" and keeps it disabled. The trimmed value is cached in content.
     */
    private void updateCommitState() {
        content = mEdtContent.getText().toString().trim();
        boolean isOk = !TextUtils.isEmpty(content);
        setCommitEnabled(isOk);
    }

    /**
     * Keeps the commit view's enabled and selected states in step.
     */
    private void setCommitEnabled(boolean enabled) {
        mTvCommit.setEnabled(enabled);
        mTvCommit.setSelected(enabled);
    }

    /**
     * Checks run in order: network, then a selected reason, then non-empty text. Each failed check
     * shows a toast and returns without finishing the screen. Only after all three pass is the
     * loading dialog shown. With no photos the report is posted directly; otherwise every path
     * must resolve to an existing file before any upload starts.
     */
    private void submit(final List<String> images) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        //请求参数
        String enumId = "";
        if (tags != null && !tags.isEmpty()) {
            for (WDTagBean wdTagBean : tags) {
                if (wdTagBean.flag) {
                    enumId = wdTagBean.id;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(enumId)) {
            showToastByStr(getString(R.string.po_report_reason_pl_select));
            return;
        }

        if (TextUtils.isEmpty(content)) {
            showToastByStr(getString(R.string.wd_toast_please_fill));
            return;
        }

        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string
                .wd_progress_dialog_loading)).show();

        if (images == null || images.size() == 0) {
            postReport(images);
        } else {
            List<File> files = new ArrayList<>();
            List<String> fileNames = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                File file = WDFileUtil.getFile(images.get(i));
                if (file == null || !file.exists()) {
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStr(getString(R.string.wd_not_found_photo));
                    return;
                }

                // Upload key for each photo, made of the current time in milliseconds, the device
                // id and the photo's index. Photo 0's key ends in "_image_0", so keys differ
                // within one submit even when the time is the same.
                String key = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_image_" + i;
                files.add(file);
                fileNames.add(key);
            }
            // An upload failure, or a URL count different from the number of photos, closes the
            // screen with the failure toast. Only a full set of URLs goes on to postReport.
            WDCommonUtil.putMoreFileToQiniu(files, fileNames, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
                @Override
                public void updateQiNiuFailure(String errMsg) {
                    showResultAndFinish(-2, "images failure:" + errMsg);
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void updateQiNiuSuccess(List<String> urls) {
                    if (urls == null || urls.size() != images.size()) {
                        showResultAndFinish(-2, "images failure");
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                    postReport(urls);
                }
            });
        }
    }

    /**
     * Builds the form for the report request: user id, the intent's keyId and type, the selected
     * reason id found again from tags, and the text. When there are URLs, it adds an "image" field
     * holding them as a JSON array string such as ["u1","u2"].
     */
    private void postReport(List<String> urls) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("keyId", "" + keyId);
        map.put("type", "" + reportType);
        String enumId = "";
        if (tags != null && !tags.isEmpty()) {
            for (WDTagBean wdTagBean : tags) {
                if (wdTagBean.flag) {
                    enumId = wdTagBean.id;
                    break;
                }
            }
        }
        map.put("enumId", "" + enumId);
        if (urls != null && urls.size() > 0) {
            map.put("image", new Gson().toJson(urls));
        }
        map.put("content", content);

        // A transport failure reports the network-failure string. A body with code 200 closes the
        // screen with the success toast, and any other body code reports that body's codemsg. A
        // failed HTTP response or an empty body falls back to the HTTP status message. Every path
        // dismisses the loading dialog.
        WDMainHttp.getInstance().postReportCreate(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postReportCreate onFailure: ", t);
                showResultAndFinish(-1, getString(R.string.wd_network_onfailure));
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava wdBaseBeanJava = response
                            .body();
                    if (wdBaseBeanJava != null) {
                        if (wdBaseBeanJava.code == 200) {
                            finishAfterSuccess();
                        } else {
                            showResultAndFinish(wdBaseBeanJava.code, wdBaseBeanJava.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showResultAndFinish(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

        });
    }

    /**
     * Returns early when the activity is already finishing, so a late callback neither toasts nor
     * finishes a second time.
     */
    private void finishAfterSuccess() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_operator_success));
        finish();
    }

    /**
     * Shows the generic failure toast, then shows msg through showToastByStrForTest, then closes
     * the screen. It does nothing if the activity is already finishing.
     */
    private void showResultAndFinish(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_operator_failure));
        showToastByStrForTest(msg);
        finish();
    }

}
