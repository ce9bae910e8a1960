/*
 * Shows the study tab's empty state: a toolbar pushed below the status bar, a check-in button, a
 * scan entry and a horizontal strip of recommended books. Every onResume runs loadData, which
 * rebinds the book adapter, requests recommended books, refreshes the check-in label from the
 * points endpoint and, while the "wd_mask_guide_step_one" preference is true, shows or fetches
 * data for a newbie guide over the scan entry. The scan result is shared through the
 * WDAppConfigsInfo singleton between the fetch, the guide and its buttons. Closing the guide
 * clears that preference and may open a coupon dialog and a VIP dialog. Click tracking builds
 * AspectJ join points from static parts made once in the static initializer and hands them to
 * AspectUtils.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.scan.BookScanDetectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.signin.WDVipPointsSignInRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.eventbusdata.PointsData;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.guide.NewbieGuide;
import com.calvolio.andr.corelib.widget.guide.core.Controller;
import com.calvolio.andr.corelib.widget.guide.listener.OnGuideChangedListener;
import com.calvolio.andr.corelib.widget.guide.listener.OnLayoutInflatedListener;
import com.calvolio.andr.corelib.widget.guide.model.GuidePage;
import com.calvolio.andr.corelib.widget.guide.model.HighLight;
import com.calvolio.andr.corelib.widget.guide.model.HighlightOptions;
import com.calvolio.andr.corelib.widget.guide.model.RelativeGuide;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.mainguidev2.PoGuideScanActivity;
import com.calvolio.andr.scanjy.activity.setting.PoCouponAdapter;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.vip.UserWhaleCurrencyActivity;
import com.calvolio.rongcloud.entity.WDMsgContentSysInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 学习页面空状态fragment
 */
public class MainStudyEmptyFragment extends WDBaseFragment {
    /**
     * Its top margin is set in onCreateView, which casts its layout params to
     * LinearLayout.LayoutParams, so the view must stay a direct child of a LinearLayout.
     */
    @BindView(R.id.rela_toolbar)
    RelativeLayout mRelaToolbar;
    @BindView(R.id.ll_scan)
    LinearLayout mLlScan;
    /**
     * Starts with the sign-in text and is switched to the challenge-task text by loadVipPoints
     * once the server reports that today's sign-in is done.
     */
    @BindView(R.id.tv_check)
    TextView mTvCheck;
    /**
     * Horizontal list whose adapter is built or refreshed by setupRecommendAdapter from the books
     * list.
     */
    @BindView(R.id.rv_recom)
    RecyclerView mRvRecom;
    @BindView(R.id.ll_recom)
    LinearLayout mLlRecom;
    @BindView(R.id.rela_recom)
    RelativeLayout mRelaRecom;
    /**
     * Set in onCreateView and released in onDestroyView; after unbinding, the ButterKnife fields
     * are null, which is why late network callbacks check mTvCheck before touching it.
     */
    Unbinder unbinder;
    /**
     * Outlives the view, so after the view is recreated this field can still be non-null while the
     * new RecyclerView has no adapter; setupRecommendAdapter checks both.
     */
    private ListSimpleAdapter<BookDetailRsp.BookViewBean, String> adapter;
    /**
     * Backing list handed to the adapter by reference; updateBooks clears and refills this same
     * instance so the adapter sees the new items without being rebuilt.
     */
    private List<BookDetailRsp.BookViewBean> books = new ArrayList<>();
    /**
     * Kept in a field so the dialog's own click lambdas can dismiss it; each showVipDialog call
     * replaces it.
     */
    WDCustomDialogFrg vipDialog;
    /**
     * Replaced by each showCouponDialog call and closed through dismissCouponDialog.
     */
    WDCustomDialogFrg couponDialog;

    public MainStudyEmptyFragment() {
    }

    /**
     * Attaches an empty arguments Bundle; the fragment reads no arguments.
     */
    public static MainStudyEmptyFragment newInstance() {
        MainStudyEmptyFragment fragment = new MainStudyEmptyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false gives the root proper layout params while
        // leaving attachment to the fragment manager.
        View view = inflater.inflate(R.layout.po_fragment_main_study_empty, container, false);
        unbinder = ButterKnife.bind(this, view);
        // From Lollipop on, the toolbar's top margin equals the real status bar height; earlier
        // versions get a fixed 48 px, which differs from the 50 px fallback inside
        // getStatusBarHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams lp_1 = (LinearLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            lp_1.setMargins(0, getStatusBarHeight(), 0, 0);
            mRelaToolbar.setLayoutParams(lp_1);
        } else {
            LinearLayout.LayoutParams lp_1 = (LinearLayout.LayoutParams) mRelaToolbar.getLayoutParams();
            lp_1.setMargins(0, 48, 0, 0);
            mRelaToolbar.setLayoutParams(lp_1);
        }

        // Rounded background with an 18f radius from the shared shape helper; the label starts as
        // sign-in text until the points response says otherwise.
        Drawable drawable = WDCommonUtil.getShapeBackgroud("#1aFFD142", "#1aFFD142", 18f);
        mTvCheck.setBackground(drawable);
        mTvCheck.setText(getString(R.string.user_event_sign_in));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, and anything still in flight has to check for
        // that.
        unbinder.unbind();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list and the check-in label after returning from
        // check-in, scanning or login, at the cost of repeating all requests each time.
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Reads the platform's "status_bar_height" dimension; getIdentifier returns 0 when the
     * resource is missing, and then the 50 px default is returned unchanged.
     */
    protected int getStatusBarHeight() {
        int result = 50;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }

    @SensorsDataInstrumented
    @OnClick({R.id.tv_check, R.id.ll_scan})
    public void onClick(View view) {
        // The check-in button opens the currency screen and the scan entry starts the scanner; the
        // auto-track call after the switch runs for both.
        switch (view.getId()) {
            case R.id.tv_check:
                trackTypeClick("PNPlanCheckinClick", "0");
                UserWhaleCurrencyActivity.start(getActivity());
                break;
            case R.id.ll_scan:
                trackClick("PNPlanScanClick");
                startQrScan();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stores the result in the shared config even when it is null; a null result then fails the
     * getScanInfo check below, so no guide appears and the next resume fetches again.
     */
    private void handleScanResult(BookScanDetectionRsp.ResultBean resultBean) {
        if (checkActivityAttached()) {
        } else {
            return;
        }
        WDAppConfigsInfo.getInstance().setScanInfo(resultBean);
        // The preference is read again because a guide button may have cleared it while the
        // request was in flight.
        if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true) && WDAppConfigsInfo.getInstance().getScanInfo() != null) {
            showScanGuide();
        }
    }

    /**
     * The adapter is prepared before the book request so updateBooks always has one to notify.
     * With the guide preference true, a cached scan result shows the guide at once with no
     * request; otherwise the detection endpoint is asked. With the preference false, neither
     * happens.
     */
    private void loadData() {
        setupRecommendAdapter();
        loadRecommendBooks();
        loadVipPoints();//最新积分
        if (WDPreferenceUtils.getPrefBoolean("wd_mask_guide_step_one", true)) {
            if (WDAppConfigsInfo.getInstance().getScanInfo() != null) {
                showScanGuide();
                return;
            }
            loadScanDetection();
        }
    }

    /**
     * Posts the user id to the mock-detection endpoint. A body with code 200 goes to
     * handleScanResult; any other code, a null body or an HTTP error ends in showLoadError, which
     * shows nothing, so the guide just does not appear.
     */
    private void loadScanDetection() {
        if (!WDCommonUtil.checkNetwork()) {
            showLoadError(-1, getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postBookScanMockDetection(maps, new WDBaseCallback<BookScanDetectionRsp>() {
            @Override
            public void onFailureResult(Call<BookScanDetectionRsp> call, Throwable throwable) {
                WDL.e(WD_TAG, "postBookScanDetection onFailure:", throwable);
                if (checkActivityAttached()) {
                    showLoadError(-1, getString(R.string.wd_network_onfailure));
                }
            }

            @Override
            public void onResponseResult(Call<BookScanDetectionRsp> call, Response<BookScanDetectionRsp> response) {
                if (response.isSuccessful()) {
                    BookScanDetectionRsp bookDetailRsp = response.body();
                    if (bookDetailRsp != null) {
                        if (bookDetailRsp.code == 200) {
                            handleScanResult(bookDetailRsp.result);
                        } else {
                            showLoadError(bookDetailRsp.code, bookDetailRsp.codemsg);
                        }
                        // Keeps a parsed body, successful or not, from also reaching the
                        // HTTP-level error below.
                        return;
                    }
                }
                showLoadError(response.code(), response.message());

            }
        });


    }

    /**
     * Builds and shows a one-page guide that highlights the scan entry. It is skipped when the
     * fragment is detached or not visible, and the next resume tries again. How often it reappears
     * is decided by the wd_mask_guide_step_one preference, which the close button always clears
     * and the confirm button clears only when a scan result exists.
     */
    public void showScanGuide() {
        if (checkActivityAttached()) {
        } else {
            return;
        }
        if (!isVisible()) {
            return;
        }
        NewbieGuide.with(this)
                .setLabel("main_study_1")
                .alwaysShow(true)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLightWithOptions(mLlScan, HighLight.Shape.ROUND_RECTANGLE, 30, 16,
                                        new HighlightOptions.Builder()
                                                .setRelativeGuide(new RelativeGuide(R.layout.po_mask_guide_scan_study_dialog, 80, 10))
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @SensorsDataInstrumented
                                                    @Override
                                                    public void onClick(View v) {
                                                        trackTypeClick("PNGuideMainScanClick", "1");
                                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                    }
                                                })
                                                .build())
                                .setEverywhereCancelable(false)
                                .setLayoutRes(R.layout.po_mask_guide_scan_cancel_dialog, R.id.img_mask_cancel)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        // The close handler removes the guide, drops the shared
                                        // scan result and clears the guide preference, in that
                                        // order. If the registration-coupon preference is still
                                        // true, it takes the coupon JSON from the config or else
                                        // from preferences and shows the coupon dialog when
                                        // parsing yields an object; a parse failure is only
                                        // logged. A pending VIP message is cleared before its
                                        // dialog opens, so that dialog appears once.
                                        ImageView imgCancel = view.findViewById(R.id.img_mask_cancel);
                                        imgCancel.setOnClickListener(new View.OnClickListener() {
                                            @SensorsDataInstrumented
                                            @Override
                                            public void onClick(View v) {
                                                controller.remove();
                                                WDAppConfigsInfo.getInstance().setScanInfo(null);
                                                trackTypeClick("PNGuideMainCloseClick", "1");
                                                WDPreferenceUtils.setPrefBoolean("wd_mask_guide_step_one", false);
                                                if (WDPreferenceUtils.getPrefBoolean("wd_register_coupon", true)) {
                                                    String coupon = WDAppConfigsInfo.getInstance().getRegisterCouponMessage();
                                                    if (TextUtils.isEmpty(coupon))
                                                        coupon = WDPreferenceUtils.getPrefString("wd_register_coupon_msg", null);
                                                    if (!TextUtils.isEmpty(coupon)) {
                                                        WDMsgContentSysInfo sysInfo = null;
                                                        try {
                                                            Gson gson = new Gson();
                                                            sysInfo = gson.fromJson(coupon, WDMsgContentSysInfo.class);
                                                        } catch (Exception e) {
                                                            WDL.e(e.getMessage());
                                                        }
                                                        if (sysInfo != null) {
                                                            showCouponDialog(sysInfo);
                                                        }
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(WDAppConfigsInfo.getInstance().getRegisterVipMessage())) {
                                                    WDAppConfigsInfo.getInstance().setRegisterVipMessage(null);
                                                    showVipDialog();
                                                }
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                                    }
                                }))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    // Kept so onRemoved can stop the frame animation that onShowed starts.
                    private AnimationDrawable animation;

                    @Override
                    public void onRemoved(Controller controller) {
                        if (animation != null)
                            animation.stop();
                    }

                    @Override
                    public void onShowed(final Controller controller) {
                        if (getActivity() == null)
                            return;
                        trackTypeClick("PNMainGuideView", "1");
                        // Views are looked up through the activity because the guide layout is not
                        // part of this fragment's view. The tv_yes background must be an
                        // AnimationDrawable, or the cast fails.
                        final ImageView tvYes = getActivity().findViewById(R.id.tv_yes);
                        animation = (AnimationDrawable) tvYes.getBackground();
                        animation.start();
                        final TextView tvBookName = getActivity().findViewById(R.id.tv_book_name);
                        ImageView imgBook = getActivity().findViewById(R.id.img_cover);
                        // The scan result is read once here and captured, so the confirm button
                        // acts on the value present when the guide appeared.
                        final BookScanDetectionRsp.ResultBean scanResult = WDAppConfigsInfo.getInstance().getScanInfo();
                        if (scanResult != null && scanResult.hitBookView != null) {
                            WDCommonUtil.showImage(imgBook, scanResult.hitBookView.cover, 10);
                            if (!TextUtils.isEmpty(scanResult.hitBookView.name)) {
                                tvBookName.setText(scanResult.hitBookView.name);
                            }
                        }
                        // Falls back to a default book name whenever no hit name was set and the
                        // layout text is empty.
                        if (TextUtils.isEmpty(tvBookName.getText().toString())) {
                            tvBookName.setText(getString(R.string.po_default_english_book));
                        }
                        tvYes.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                // With a scan result, confirming tracks the hit book if there is
                                // one, opens PoGuideScanActivity and clears the guide preference.
                                // Without one it only starts the scanner, the preference stays
                                // true, and the guide can come back on a later resume.
                                controller.remove();
                                if (scanResult != null) {
                                    if (scanResult.hitBookView != null) {
                                        trackBookClick("PNGuideMainConfirmClick", scanResult.hitBookView.id, scanResult.hitBookView.name, "1");
                                    }
                                    PoGuideScanActivity.launch(getActivity());
                                    WDPreferenceUtils.setPrefBoolean("wd_mask_guide_step_one", false);

                                } else {
                                    startQrScan();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                })
                .show();
    }

    // 配置并启动二维码扫描
    private void startQrScan() {
        // Rebuilds the scanner config on every call and passes it to the QrManager singleton's
        // init before startScan: description and title texts from resources, title bar with a
        // transparent background and white text, and the light, zoom, crop, sound and album
        // options turned off.
        QrConfig.Builder builder = new QrConfig.Builder();
        builder.setDesText(getString(R.string.qr_scan_tip));
        builder.setShowDes(true);
        builder.setShowSwich(true);
        builder.setShowTitle(true);
        builder.setShowLight(false);
        builder.setNeedCrop(false);
        builder.setPlaySound(false);
        builder.setCornerColor(Color.parseColor("#45d5e5"));
        builder.setLineColor(Color.parseColor("#45d5e5"));
        builder.setLineSpeed(3000);
        builder.setScanType(1);
        builder.setScanViewType(1);
        builder.setCustombarcodeformat(13);
        builder.setIsOnlyCenter(false);
        builder.setAutoZoom(false);
        builder.setTitleText(getString(R.string.qr_qr_name));
        builder.setTitleBackgroudColor(Color.parseColor("#00ffffff"));
        builder.setTitleTextColor(Color.parseColor("#ffffff"));
        builder.setShowZoom(false);
        builder.setFingerZoom(false);
        builder.setDoubleEngine(false);
        builder.setLooperScan(false);
        builder.setScreenOrientation(1);
        builder.setOpenAlbumText(getString(R.string.qr_select_scan_pic));
        builder.setShowAlbum(false);
        QrConfig qrConfig = builder.create();
        QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
            }
        });
    }

    /**
     * The first call, and the first after the view is recreated, creates a horizontal adapter over
     * books. Other calls only notify it, so data changes must go through the books list.
     */
    private void setupRecommendAdapter() {
        // The second clause catches a recreated view: the old adapter is still in the field, but
        // the new RecyclerView has none, so the layout manager, animator and adapter are all set
        // again.
        if (adapter == null || (mRvRecom != null && mRvRecom.getAdapter() == null)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRvRecom.setLayoutManager(layoutManager);
            mRvRecom.setHasFixedSize(true);
            mRvRecom.setItemAnimator(new DefaultItemAnimator());

            adapter = new ListSimpleAdapter<BookDetailRsp.BookViewBean, String>(getContext(), books, false, R.layout.qz_item_hor_book) {

                @Override
                public void convertItem(SuperRecyclerHolder holder, final BookDetailRsp.BookViewBean book, int position, int type) {
                    ImageView ivCover = holder.getViewById(R.id.img_cover);
                    TextView tvName = holder.getViewById(R.id.tv_title);
                    View vStart = holder.getViewById(R.id.v_start);

                    vStart.setVisibility(View.GONE);
                    // The start marker is hidden first and shown only when the type argument is 0,
                    // which also resets recycled holders.
                    if (type == 0) {
                        vStart.setVisibility(View.VISIBLE);
                    }

                    WDCommonUtil.showImage(ivCover, book.cover, 10);
                    tvName.setText(book.name);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // Logged-in users get a tracking event and the book details screen.
                            // Otherwise ensureLoggedIn has already opened login, and the book id
                            // is saved in the shared config instead.
                            if (ensureLoggedIn()) {
                                trackTargetClick("PNPlanBookClick", book.id);
                                QuizBookDetailsV2Activity.start(MainStudyEmptyFragment.this.getActivity(), book.id);
                            } else {
                                WDAppConfigsInfo.getInstance().setBookId(book.id);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String headType, int position, int type) {

                }
            };
            mRvRecom.setAdapter(adapter);

        } else {
            // Same adapter, same books list: a notify is enough after updateBooks has changed the
            // list in place.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Dismissing with state loss allowed avoids an exception if the host has already saved its
     * state.
     */
    private void dismissCouponDialog() {
        if (couponDialog != null) {
            couponDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Requests recommended books with ps "5", pn "1" and the user's grade id. Unlike the scan
     * detection, failures here are shown as toasts, and with no network the toast appears before
     * any request is made.
     */
    private void loadRecommendBooks() {
        if (!WDCommonUtil.checkNetwork()) {
            showErrorToast(-1, getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("userId", WDApplication.getInstance().getLoginUserId());
        maps.put("ps", "5");
        maps.put("pn", "1");
        maps.put("grade", WDApplication.getInstance().getUserInfo().getGradeId());

        WDMainHttp.getInstance().postBooksRecommendlist(maps, new WDBaseCallback<BookListPageRsp>() {
            @Override
            public void onFailureResult(Call<BookListPageRsp> call, Throwable throwable) {
                WDL.e(WD_TAG, "postBooksRecommendlist throw:", throwable);
                if (checkActivityAttached()) {
                    showErrorToast(-1, getString(R.string.wd_network_onfailure));
                }
            }

            @Override
            public void onResponseResult(Call<BookListPageRsp> call, Response<BookListPageRsp> response) {
                if (response.isSuccessful()) {
                    BookListPageRsp bookListPageRsp = response.body();
                    if (bookListPageRsp != null) {
                        if (bookListPageRsp.code == 200) {
                            // The result object and its fields are read without a null check once
                            // code is 200.
                            updateBooks(bookListPageRsp.result.totalItemsCount, bookListPageRsp.result.lastPage, bookListPageRsp.result.items);
                        } else {
                            showErrorToast(bookListPageRsp.code, bookListPageRsp.codemsg);
                        }
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
            }
        });
    }

    /**
     * Refreshes only the check-in label. With no network it returns quietly, failures are only
     * logged, and codes other than 200 leave the label as it is.
     */
    private void loadVipPoints() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("channel", "N");
        maps.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postVipPointsHomePage(maps, new WDBaseCallback<WDVipPointsSignInRsp>() {
            @Override
            public void onFailureResult(Call<WDVipPointsSignInRsp> call, Throwable throwable) {
                WDL.e(WD_TAG, "postVipPointsHomePage onFailure:", throwable);
            }

            @Override
            public void onResponseResult(Call<WDVipPointsSignInRsp> call, Response<WDVipPointsSignInRsp> response) {
                if (response.isSuccessful()) {
                    WDVipPointsSignInRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            // The response may arrive after the fragment has left its activity, so
                            // the view is touched only when attached and still bound.
                            if (checkActivityAttached() && mTvCheck != null) {
                            } else {
                                return;
                            }
                            // signedInToday true switches the label to the challenge-task text;
                            // false restores the sign-in text, so repeated refreshes always match
                            // the server.
                            if (rsp.result.signedInToday) {
                                mTvCheck.setText(getString(R.string.user_challenge_task));
                            } else {
                                mTvCheck.setText(getString(R.string.user_event_sign_in));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true when a user with a non-empty access token exists. Otherwise it navigates to the
     * /user/loginv2 route with open_main and one_login set to true and returns false, so callers
     * only decide what to do instead.
     */
    private boolean ensureLoggedIn() {
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.accessToken)) {
            ARouter.getInstance().build("/user/loginv2")
                    .withBoolean("open_main", true)
                    .withBoolean("one_login", true)
                    .navigation();
            return false;
        }
        return true;
    }

    /**
     * Replaces the list contents in place; a null or empty result leaves it empty and the strip
     * shows nothing. The adapter is then refreshed or rebuilt through setupRecommendAdapter.
     */
    private void updateBooks(int totalCount, boolean isLast, List<BookDetailRsp.BookViewBean> results) {
        books.clear();
        if (results != null && results.size() > 0) {
            books.addAll(results);
        }

        setupRecommendAdapter();
    }

    /**
     * Shows the VIP-gift dialog only when attached and visible, so a hidden fragment drops it. It
     * closes on outside touch or back; its confirm button dismisses it, records a tracking event
     * and navigates to /user/member.
     */
    private void showVipDialog() {
        if (checkActivityAttached()) {
        } else {
            return;
        }
        if (!isVisible()) {
            return;
        }
        vipDialog = new WDCustomDialogFrg.Builder(getContext())
                .view(R.layout.user_dialog_vip_give)
                .widthScale(0.9f)
                .cancelTouchout(true)
                .cancelBackout(true)
                .addViewOnclick(R.id.img_cancel, v -> {
                    if (vipDialog != null) {
                        vipDialog.dismissAllowingStateLoss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .addViewOnclick(R.id.tv_check, v -> {
                    if (vipDialog != null) {
                        vipDialog.dismissAllowingStateLoss();
                    }
                    trackClick("PNVIPAlertConfirmClick");
                    ARouter.getInstance().build("/user/member").navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        vipDialog.show(getChildFragmentManager());
    }

    /**
     * Does nothing when detached, hidden, or when there are no coupons. The title shows the total
     * number of coupons, adding only positive num values from non-null entries: nums 2, 0, null
     * and 3 give 5. The dialog ignores back and outside touches, and its cancel image clears both
     * coupon preferences so it is not offered again.
     */
    private void showCouponDialog(WDMsgContentSysInfo sysInfo) {
        if (checkActivityAttached()) {
        } else {
            return;
        }
        if (!isVisible()) {
            return;
        }
        if (sysInfo == null) {
            return;
        }
        if (sysInfo.coupons == null || sysInfo.coupons.isEmpty()) {
            return;
        }

        // 优惠券弹窗
        PoCouponAdapter adapter = new PoCouponAdapter(sysInfo.coupons, getActivity());
        int allCount = 0;
        for (WDMsgContentSysInfo.CouponInfo coupon : sysInfo.coupons) {
            if (coupon == null) {
                continue;
            }
            if (coupon.num > 0) {
                allCount += coupon.num;
            }
        }

        couponDialog = new WDCustomDialogFrg.Builder(getActivity())
                .view(R.layout.qz_dialog_coupon)
                .widthScale(0.9f)
                .cancelBackout(false)
                .cancelTouchout(false)
                .setTvContent(R.id.tv_coupon_type_title, getString(R.string.po_coupon_count, allCount))
                .addViewOnclick(R.id.img_cancel, v -> {
                    dismissCouponDialog();
                    WDPreferenceUtils.setPrefBoolean("wd_register_coupon", false);
                    WDPreferenceUtils.setPrefString("wd_register_coupon_msg", null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setRecyclerViewContent(R.id.rv_coupon, adapter)
                .build();
        couponDialog.show(getChildFragmentManager());
    }

    /**
     * When the event bus delivers a non-null PointsData while attached, the check-in label is
     * fetched again.
     */
    @Subscribe
    public void ottoPointsData(PointsData pointsData) {
        //更新积分
        if (pointsData == null) {
            return;
        }
        if (checkActivityAttached()) {
        } else {
            return;
        }

        loadVipPoints();
    }

    private void showLoadError(int code, String message) {
        if (checkActivityAttached()) {
        } else {
            return;
        }

        // 此处不提示错误
    }

    /**
     * Shows only the message text, and only when attached, so callbacks that arrive after
     * detaching produce no toast.
     */
    private void showErrorToast(int code, String message) {
        if (checkActivityAttached()) {
        } else {
            return;
        }

        showToastByStr(message);
    }

    /**
     * Builds a join point from sensorOneJp with this fragment as this and target and oper as its
     * only argument, then passes it to the AspectUtils aspect; anything the aspect throws reaches
     * the caller unchanged.
     */
    private void trackClick(String oper) {
        JoinPoint joinPoint = Factory.makeJP(sensorOneJp, this, this, oper);
        try {
            AspectUtils.aspectOf().onMainStudyEmptyFragmentOne(joinPoint);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same path as trackClick, using sensorTargetIdJp and two arguments: the event name and the
     * target id.
     */
    private void trackTargetClick(String oper, String targetId) {
        JoinPoint joinPoint = Factory.makeJP(sensorTargetIdJp, this, this, oper, targetId);
        try {
            AspectUtils.aspectOf().onMainStudyEmptyFragmentTargetId(joinPoint);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same path as trackClick, using sensorTypeJp with the event name and a type string as
     * arguments.
     */
    private void trackTypeClick(String oper, String type) {
        JoinPoint joinPoint = Factory.makeJP(sensorTypeJp, this, this, oper, type);
        try {
            AspectUtils.aspectOf().onMainStudyEmptyFragmentType(joinPoint);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Four arguments are passed as an explicit Object array to the varargs makeJP and paired with
     * sensorFourJp, whose signature lists four String parameters.
     */
    private void trackBookClick(String oper, String targetId, String bookName, String scanType) {
        JoinPoint joinPoint = Factory.makeJP(sensorFourJp, this, this, new Object[] { oper, targetId, bookName, scanType });
        try {
            AspectUtils.aspectOf().onMainStudyEmptyFragmentFour(joinPoint);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    // Rethrows what the aspect throws unchanged, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write "throw sneakyThrow(t)", which ends
        // the catch block; the method never returns normally.
        throw (T) thrown;
    }

    /**
     * These static parts are filled by the static block below. Their null initializers run before
     * it only because they appear earlier in the class; moving the block above them would reset
     * all four to null after initJoinPoints.
     */
    private static JoinPoint.StaticPart sensorOneJp = null;
    private static JoinPoint.StaticPart sensorTargetIdJp = null;
    private static JoinPoint.StaticPart sensorTypeJp = null;
    private static JoinPoint.StaticPart sensorFourJp = null;
    static {
        initJoinPoints();
    }
    /**
     * A single Factory, tied to this class and its file name, builds four method-execution static
     * parts. Each carries a method signature given as strings: modifiers, method name, declaring
     * type, colon-separated parameter types and names, no exceptions and a void return. The
     * tracking methods above reuse these parts for every call.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MainStudyEmptyFragment.java", MainStudyEmptyFragment.class);
        sensorOneJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyEmptyFragment", "java.lang.String", "click", "", "void"), 740);
        sensorTargetIdJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataTargetId", "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyEmptyFragment", "java.lang.String:java.lang.String", "click:targetId", "", "void"), 742);
        sensorTypeJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyEmptyFragment", "java.lang.String:java.lang.String", "click:type", "", "void"), 745);
        sensorFourJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataFour", "com.calvolio.andr.scanjy.activity.mainstudy.MainStudyEmptyFragment", "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "click:targetId:name:type", "", "void"), 748);
    }
}
