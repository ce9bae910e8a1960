/*
 * Shows the details of one knowledge-base book. onCreate reads the book id from the launching
 * intent, binds the views and wires the listeners, then starts two independent network requests.
 * The details response fills the header views and refills resourceList, which backs the
 * RecyclerView adapter, and stores bookView for the description click. The price response only
 * fills the label under the match button. An AppBarLayout offset listener recolours the title bar
 * as the header collapses, and the analytics calls go through AspectJ join points that the static
 * initializer prepares once.
 */
package com.calvolio.andr.quiz.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.VipPermissionManager;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 知识库详情
 */
@Deprecated
public class QuizBookDetailsActivity extends QuizBaseActivity {
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R2.id.fl_title_view)
    LinearLayout flTitleView;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecycler;
    @BindView(R2.id.fl_recycler_head)
    FrameLayout flRecyclerHead;
    @BindView(R2.id.fl_recycler_title)
    FrameLayout flRecyclerTitle;
    @BindView(R2.id.iv_book_img)
    ImageView ivBookImg;
    @BindView(R2.id.tv_book_name)
    TextView tvBookName;
    @BindView(R2.id.tv_author)
    TextView tvAuthor;
    @BindView(R2.id.tv_desc)
    TextView tvDesc;
    @BindView(R2.id.iv_min_cover)
    WDCircleImageView ivMinCover;
    @BindView(R2.id.tv_publisher_name)
    TextView tvPublisherName;
    @BindView(R2.id.iv_server_img)
    WDCircleImageView ivServerImg;
    @BindView(R2.id.tv_provider_num)
    TextView tvProviderNum;
    @BindView(R2.id.tv_total_provider_num)
    TextView tvTotalProviderNum;
    @BindView(R2.id.tv_module)
    TextView tvModule;
    @BindView(R2.id.parent)
    FrameLayout parent;
    @BindView(R2.id.iv_title_bg)
    ImageView ivTitleBg;
    @BindView(R2.id.ll_match_now)
    LinearLayout mLlAskNow;
    @BindView(R2.id.tv_match_popcoin)
    TextView mTvMatchPopcoin;
    @BindView(R2.id.ll_post_question)
    LinearLayout mLlPostAsk;
    @BindView(R2.id.ll_btns)
    LinearLayout llBtns;
    /**
     * Adapter over resourceList, created in initView; it must exist before showBookDetails calls
     * notifyDataSetChanged on it.
     */
    private ListSimpleAdapter<BookDetailRsp.ResourceStatisticsViewsBean, String> adapter;
    /**
     * Book id taken from the "id" extra. It is sent as the "id" request parameter and passed on to
     * the scene, match and post-question screens; it stays null when the intent has no such extra.
     */
    private String bookId;
    /**
     * One list instance shared with the adapter; showBookDetails clears and refills it in place,
     * so the adapter sees new rows without being recreated.
     */
    private List<BookDetailRsp.ResourceStatisticsViewsBean> resourceList;
    /**
     * Set only after a successful details response; until then taps on the description do nothing.
     */
    private BookDetailRsp.BookViewBean bookView;

    /**
     * Opens the screen for a book id without an entry type, so onCreate records analytics type
     * "0".
     */
    public static void startWithId(Activity activity, String id) {
        Intent intent = new Intent(activity, QuizBookDetailsActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * Any non-empty type makes onCreate record analytics type "1"; nothing else reads the type
     * value.
     */
    public static void startWithIdAndType(Activity activity, String id, String type) {
        Intent intent = new Intent(activity, QuizBookDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("extra_intype", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_book_details);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // The extra_intype check only chooses between the two analytics type values.
        if (getIntent() != null) {
            bookId = getIntent().getStringExtra("id");
            if (TextUtils.isEmpty(getIntent().getStringExtra("extra_intype"))) {
                setSensorDataType("PNBookDetailView", "0");
            } else {
                setSensorDataType("PNBookDetailView", "1");
            }
        }
        // initView runs before the requests so the adapter exists when a response arrives; the two
        // requests are independent and may complete in either order.
        initView();
        setListeners();
        loadBookDetails();
        loadPopcoinPrice();
    }

    /**
     * respCode is not used. The server message is preferred, with a generic failure string for a
     * null or empty message, and nothing is shown once the activity is finishing.
     */
    private void showRequestError(int respCode, String respMsg) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(respMsg)) {
            showToastByStr(respMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    private void initView() {
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Change animations are switched off so a full refresh redraws rows without a cross-fade;
        // the cast assumes the default item animator is a SimpleItemAnimator.
        mRecycler.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycler.setLayoutManager(linearLayoutManager);
        // Keeps an existing list if one is already set, so the adapter and showBookDetails share
        // one instance.
        if (resourceList == null) {
            resourceList = new ArrayList<>();
        }
        // convertHead is left empty, so heads get no binding; each row binds a count, a title, an
        // icon, a VIP badge and a click listener.
        adapter = new ListSimpleAdapter<BookDetailRsp.ResourceStatisticsViewsBean, String>(this, resourceList, false, R.layout.item_textbook_study) {

            @Override
            public void convertItem(SuperRecyclerHolder holder, final BookDetailRsp.ResourceStatisticsViewsBean item, final int position, int layoutId) {
                TextView tvResourceType = holder.getViewById(R.id.tv_resource_type);
                TextView tvResourceNum = holder.getViewById(R.id.tv_resource_num);
                ImageView ivIcon = holder.getViewById(R.id.iv_icon);
                ImageView ivVip = holder.getViewById(R.id.img_vip);
                // Worked example: a resourceNum of 12 fills the total_x_study_res format with
                // "12".
                String totalQuizStudyRes = String.format(QuizBookDetailsActivity.this.getResources().getString(R.string.total_x_study_res), String.valueOf(item.resourceNum));
                tvResourceNum.setText(totalQuizStudyRes);
                // QuizTypeHelper maps the same resourceType to both the row title and its icon.
                tvResourceType.setText(QuizTypeHelper.getTitle(item.resourceType, QuizBookDetailsActivity.this));
                ivIcon.setImageResource(QuizTypeHelper.getIconResId(item.resourceType));
                // The visibility is set on every bind, so a recycled holder never keeps a badge
                // from an earlier row; GONE also frees the badge's space.
                ivVip.setVisibility(item.needVip ? View.VISIBLE : View.GONE);
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the scene list for this book, filtered to the tapped row's
                        // resourceType; the listener captures the item bound in this call.
                        QuizTotalBookSceneActivity.launch(QuizBookDetailsActivity.this, bookId, item.resourceType);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, String head, int position, int layoutId) {

            }
        };
        mRecycler.setAdapter(adapter);
    }

    private void loadBookDetails() {
        // Offline, the request is skipped with a toast and the screen keeps its empty layout.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The request carries the logged-in user id and this book's id.
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", bookId);
        WDMainHttp.getInstance().postBookDetails(params, new Callback<BookDetailRsp>() {
            @Override
            public void onResponse(Call<BookDetailRsp> call, Response<BookDetailRsp> response) {
                // The shared loading dialog is dismissed on every outcome, although this method
                // never shows it.
                WDProgressDialogLoading.dismissDialog();
                // A non-2xx HTTP status or an empty body ends silently. Only a body code of 200
                // reaches showBookDetails; any other code shows codemsg.
                if (response.isSuccessful()) {
                    BookDetailRsp commonRsp = response.body();
                    if (commonRsp != null) {
                        int resultCode = commonRsp.code;
                        if (resultCode == 200) {
                            BookDetailRsp.ResultBean result = commonRsp.result;
                            showBookDetails(result);
                        } else {
                            showRequestError(resultCode, commonRsp.codemsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BookDetailRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                // Failures are logged and reported as -1 with a fixed network-failure message.
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void showBookDetails(BookDetailRsp.ResultBean result) {
        // All the filling, including showing the button row, depends on bookView; without it
        // llBtns is left as laid out.
        if (result.bookView != null) {
            this.bookView = result.bookView;
            // The cover image loads only when a cover value is present.
            if (bookView.cover != null) {
                WDCommonUtil.showImage(ivBookImg, bookView.cover, 14);
            }

            tvBookName.setText(result.bookView.name);

            tvAuthor.setText(result.bookView.author);

            tvDesc.setText(result.bookView.desc);

            if (result.bookView.publisherView != null) {
                WDCommonUtil.showImage(ivMinCover, result.bookView.publisherView.minCover, 0);
                tvPublisherName.setText(result.bookView.publisherView.name);
            }

            if (result.bookView.statisticsView != null) {
                // With at least one provider, the avatar of the first entry in lastProviderViews
                // is loaded; with zero or fewer providers the image is hidden. An empty list
                // leaves the image as laid out.
                if (result.bookView.statisticsView.providerNum > 0) {
                    //显示最后一个创建者
                    if (result.bookView.statisticsView.lastProviderViews.size() > 0) {
                        WDCommonUtil.getUPic(WDApplication.getApp(), result.bookView.statisticsView.lastProviderViews.get(0).userAvatar, ivServerImg);
                    }
                } else {
                    ivServerImg.setVisibility(View.GONE);
                }
                // Worked example: a chapterNum of 3 and a sectionNum of 10 fill
                // qz_total_x_module_y_unit with 3 and 10.
                tvModule.setText(getString(R.string.qz_total_x_module_y_unit, result.bookView.statisticsView.chapterNum, result.bookView.statisticsView.sectionNum));
                // A providerNum of 5 shows "+5"; the same count is formatted as a string into
                // total_x_provider_num.
                tvProviderNum.setText(String.format("+%s", result.bookView.statisticsView.providerNum));
                tvTotalProviderNum.setText(String.format(getResources().getString(R.string.total_x_provider_num), String.valueOf(result.bookView.statisticsView.providerNum)));

                // Rows with a resourceNum of zero or less are dropped, so counts of 4, 0 and 2
                // give two rows; a null list leaves the adapter empty after the clear.
                resourceList.clear();
                List<BookDetailRsp.ResourceStatisticsViewsBean> resourceStatisticsViews = result.bookView.statisticsView.resourceStatisticsViews;
                if (resourceStatisticsViews != null) {
                    for (BookDetailRsp.ResourceStatisticsViewsBean view : resourceStatisticsViews) {
                        if (view.resourceNum > 0) {
                            resourceList.add(view);
                        }
                    }
                }
                // A full refresh is needed because the list was changed in place, not through
                // ranged notifications.
                adapter.notifyDataSetChanged();
            }
            llBtns.setVisibility(View.VISIBLE);
        }
    }


    private void setListeners() {
        ivBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvDesc.setOnClickListener(v -> {
            // bookView goes to the description screen as the "data" extra; taps before the details
            // arrive are ignored.
            if (bookView != null) {
                Intent intent = new Intent(QuizBookDetailsActivity.this, QuizBookDetailsDescActivity.class);
                intent.putExtra("data", bookView);
                startActivity(intent);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        mLlAskNow.setOnClickListener(v -> {
            // The click is recorded first. When the ASK permission type is flagged and the user is
            // not VIP, the user goes to the membership page; otherwise to book matching, with the
            // book id as extra_book_id.
            setSensorDataOne("PNBookQuClick");
            if (VipPermissionManager.getTypePermission("ASK") && !VipPermissionManager.isVIP()) {
                ARouter.getInstance().build("/user/member").navigation();
            } else {
                ARouter.getInstance()
                        .build("/server/matchbook")
                        .withString("extra_book_id", bookId)
                        .navigation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Opens the question editor with null as the first argument and this book's id.
        mLlPostAsk.setOnClickListener(v -> {
            //发布问题
            QuizPostQuizV2Activity.launch(QuizBookDetailsActivity.this, null, bookId);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // heightTitle is the range used for fading: the appbar height minus twice the
                // sticky title's height. Worked example: a 600px appbar with a 100px title gives
                // 400.
                int heightTitle = appbar.getHeight() - flRecyclerTitle.getHeight() * 2;
                // The offset is 0 when fully expanded and grows more negative while collapsing;
                // when fully expanded the bar is transparent with a white icon and white text.
                if (verticalOffset == 0) {//完全展开
                    flTitleView.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.transparent));
                    ivBack.setImageResource(R.drawable.wd_navbar_back_white);
                    tvTitle.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                    StatusBarUtil.setImmersiveStatusBar(QuizBookDetailsActivity.this, false);
                } else if (verticalOffset < 0 && verticalOffset > -heightTitle) {//折叠
                    flTitleView.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                    int alpha = (int) WDCoinUtils.getDoubleAfterDivide(String.valueOf(-verticalOffset * 255), String.valueOf(heightTitle), 2);
                    flTitleView.getBackground().setAlpha(alpha);
                    ivBack.setImageResource(R.drawable.wd_navbar_back_black);
                    tvTitle.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                    StatusBarUtil.setImmersiveStatusBar(QuizBookDetailsActivity.this, true);
                } else {
                    // At or beyond the end of the fade range the bar is opaque white with a dark
                    // icon and dark text.
                    flTitleView.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                    flTitleView.getBackground().setAlpha(255);
                    ivBack.setImageResource(R.drawable.wd_navbar_back_black);
                    tvTitle.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                    StatusBarUtil.setImmersiveStatusBar(QuizBookDetailsActivity.this, true);
                }
                // The sticky list head appears only once the offset goes past -heightTitle; at
                // exactly -heightTitle it stays hidden.
                if (verticalOffset < -heightTitle) {
                    flRecyclerHead.setVisibility(View.VISIBLE);
                } else {
                    flRecyclerHead.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the price shown under the match button with an empty parameter map; offline it
     * returns silently and the label keeps its layout visibility.
     */
    private void loadPopcoinPrice() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        WDMainHttp.getInstance().postEarthCardTag(params, new WDBaseCallback<EarthCardTagRsp>() {
            @Override
            public void onResponseResult(Call<EarthCardTagRsp> call, Response<EarthCardTagRsp> response) {
                if (response.isSuccessful()) {
                    EarthCardTagRsp earthCardTagRsp = response.body();
                    if (earthCardTagRsp != null && earthCardTagRsp.code == 200) {
                        // The finishing check comes before any view is touched, so a closed screen
                        // is never updated.
                        if (isFinishingActivity()) {
                            return;
                        }
                        mTvMatchPopcoin.setVisibility(View.VISIBLE);
                        // The label is the formatted minServiceLevelPrice followed by the popcoin
                        // unit, a slash and the minutes unit.
                        mTvMatchPopcoin.setText(getString(R.string.qz_dizhi_popcpon_time_x,
                                earthCardTagRsp.result.minServiceLevelPrice) + getString(R.string.popcoin) + "/"
                                + getString(R.string.wd_minutes));
                    }
                }
            }

            @Override
            public void onFailureResult(Call<EarthCardTagRsp> call, Throwable t) {
                // A failure is only logged; the price label stays as laid out.
                WDL.e(WDBaseActivity.WD_TAG, "postEarthCardTag onFailure:", t);
            }
        });
    }

    /**
     * Static join-point descriptions filled once by initJoinPoints; the analytics wrappers pass
     * them to Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart setSensorDataOnePart;
    private static JoinPoint.StaticPart setSensorDataTypePart;

    /**
     * Hands the click name to the AspectUtils advice as a join point, with this activity as both
     * this and target. Any throwable, checked or not, is rethrown unchanged through sneakyThrow.
     */
    private void setSensorDataOne(String click) {
        try {
            AspectUtils.aspectOf().onQuizBookDetailsActivityOne(Factory.makeJP(setSensorDataOnePart, this, this, click));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Works like setSensorDataOne but passes both click and type as the join-point arguments.
     */
    private void setSensorDataType(String click, String type) {
        try {
            AspectUtils.aspectOf().onQuizBookDetailsActivityType(Factory.makeJP(setSensorDataTypePart, this, this, click, type));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    /**
     * Builds both static parts before any instance exists; each signature lists the method name,
     * the declaring class, the parameter types and names, and the void return.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("QuizBookDetailsActivity.java", QuizBookDetailsActivity.class);
        setSensorDataOnePart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.quiz.book.QuizBookDetailsActivity", "java.lang.String", "click", "", "void"), 396);
        setSensorDataTypePart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.quiz.book.QuizBookDetailsActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 400);
    }

    /**
     * Rethrows the given throwable unchanged without having to declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast wraps nothing, and the declared RuntimeException return lets callers
        // write throw sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
