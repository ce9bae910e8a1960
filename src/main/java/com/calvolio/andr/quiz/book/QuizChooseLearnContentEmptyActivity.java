/*
 * Shows an empty-state screen that fetches recommended books from the server and lets the user
 * retry, open a help dialog that can relaunch the QR scanner, add a wish-list entry, or open a
 * book. onCreate binds the views, wires the listeners in initView and starts loadRecommendBooks,
 * whose asynchronous callback goes to either showBooks or showNetworkError. Both of those toggle
 * the same panels between content and error states. showBooks refills the shared books list, and
 * refreshRecommendList then builds or notifies the adapter. Actions that need a signed-in user go
 * through checkLogin; when the user is signed out, the code leaves a pending flag or book id in
 * WDAppConfigsInfo instead. Analytics events are passed to AspectUtils as join points built from
 * static parts prepared once when the class loads.
 */
package com.calvolio.andr.quiz.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListPageRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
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
import retrofit2.Response;

public class QuizChooseLearnContentEmptyActivity extends QuizBaseActivity {
    // Join points handed to AspectUtils when a sensor event is reported
    private static JoinPoint.StaticPart sensorDataOnePart = null;
    private static JoinPoint.StaticPart sensorDataTypePart = null;
    private static JoinPoint.StaticPart sensorDataThreePart = null;

    /**
     * Alias of this for the anonymous listeners and the adapter, where this would mean the inner
     * object. It is set in onCreate before any listener can fire.
     */
    private QuizChooseLearnContentEmptyActivity self;
    /**
     * Backing list for the recommendation adapter. showBooks clears and refills this same object
     * rather than replacing it, so the adapter built on the first refresh keeps working over
     * current data.
     */
    private List<BookDetailRsp.BookViewBean> books = new ArrayList<>();
    /**
     * Created lazily on the first refreshRecommendList call and reused after that.
     */
    private ListSimpleAdapter<BookDetailRsp.BookViewBean, String> adapter;

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call. The fields are
     * package-private because the binding class assigns them directly.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.progress_bar)
    ProgressBar mPb;
    @BindView(R2.id.tv_no_network_tip)
    TextView mTvNoNetwork;
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotwork;
    @BindView(R2.id.fra_empty)
    FrameLayout mFraEmpty;
    @BindView(R2.id.tv_help)
    TextView mTvHelp;
    @BindView(R2.id.tv_add_wish_list)
    TextView mTvAddWishList;
    @BindView(R2.id.ll_recom)
    LinearLayout mLlRecom;
    @BindView(R2.id.rela_recom)
    RelativeLayout mRelaRecom;
    @BindView(R2.id.rv_recom)
    RecyclerView mRvRecom;

    static {
        // Runs after the null initializers of the three join point fields, because static
        // initializers execute in source order. If this block came before those declarations, the
        // nulls would overwrite what initJoinPoints sets.
        initJoinPoints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the bound views up in the
        // content view.
        setContentView(R.layout.quiz_activity_choose_learn_content_empty);
        ButterKnife.bind(this);
        self = this;

        setSensorDataType("PNScanResultView", "1");

        // initView runs before loadRecommendBooks because, when offline, the load calls
        // showNetworkError synchronously, and that touches the bound views.
        initView();
        loadRecommendBooks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 192 combined with RESULT_OK restarts the scanner and closes this
        // screen. Any other result leaves the screen unchanged.
        if (requestCode == 192) {
            if (resultCode == RESULT_OK) {
                startQrScan();
                finish();
            }
        }
    }

    /**
     * Builds one static join point per reporting method, each describing a method execution by
     * declaring type, parameter types, parameter names and a void return. setSensorDataOne,
     * setSensorDataType and setSensorDataThree pair these with their runtime arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("QuizChooseLearnContentEmptyActivity.java", QuizChooseLearnContentEmptyActivity.class);
        sensorDataOnePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.quiz.book.QuizChooseLearnContentEmptyActivity",
                "java.lang.String", "click", "", "void"), 319);
        sensorDataTypePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.quiz.book.QuizChooseLearnContentEmptyActivity",
                "java.lang.String:java.lang.String", "click:type", "", "void"), 322);
        sensorDataThreePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.quiz.book.QuizChooseLearnContentEmptyActivity",
                "java.lang.String:java.lang.String:java.lang.String", "click:targetId:name", "", "void"), 325);
    }

    /**
     * Wraps this activity and the click name into a join point and hands it to the AspectUtils
     * advice. Anything the advice throws is rethrown unchanged.
     */
    private void setSensorDataOne(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataOnePart, this, this, click);
            AspectUtils.aspectOf().onQuizChooseLearnContentEmptyActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void setSensorDataType(String click, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataTypePart, this, this, click, type);
            AspectUtils.aspectOf().onQuizChooseLearnContentEmptyActivityType(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void setSensorDataThree(String click, String targetId, String name) {
        try {
            // The three-argument form passes its arguments as an Object array.
            JoinPoint joinPoint = Factory.makeJP(sensorDataThreePart, this, this, new Object[]{click, targetId, name});
            AspectUtils.aspectOf().onQuizChooseLearnContentEmptyActivityThree(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the given throwable as-is, checked or not, because the cast to T is erased at runtime
     * and nothing is wrapped. The RuntimeException return type lets callers write throw
     * rethrow(t), so the compiler treats the call as ending the block.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        // Consumes clicks so they do not reach the views below the tips layer
        mFraTips.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Retry switches to the loading state: the tips layer shows only the progress bar, the old
        // error text is cleared, and the request is sent again. showBooks or showNetworkError
        // later replaces this state.
        mTvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mFraEmpty.setVisibility(View.GONE);
                mFraTips.setVisibility(View.VISIBLE);
                mPb.setVisibility(View.VISIBLE);
                mLlNotwork.setVisibility(View.GONE);
                mTvNoNetwork.setText("");
                loadRecommendBooks();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvAddWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When the user is signed out, checkLogin has already opened login, and the
                // wish-list status flag is set to true to remember the request. A signed-in click
                // resets the flag to false and opens the wish screen with an empty argument.
                if (checkLogin()) {
                    setSensorDataOne("PNScanAddWishListClick");

                    WDAppConfigsInfo.getInstance().setAddWishListStatus(false);

                    QuizScanWishActivity.start(self, "");
                } else {
                    WDAppConfigsInfo.getInstance().setAddWishListStatus(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setSensorDataOne("PNScanReultHelpClick");

                // Confirming the help dialog restarts the scanner and finishes this screen, the
                // same path as a RESULT_OK for request code 192.
                QuizScanHelpFragment scanHelpFragment = QuizScanHelpFragment.newInstance(true);
                scanHelpFragment.setListener(new QuizScanHelpFragment.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        if (isConfirm) {
                            startQrScan();
                            finish();
                        }
                    }
                });
                scanHelpFragment.show(getSupportFragmentManager(), "scanhelp");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The user counts as signed in only when user info exists and its access token is non-empty.
     * Otherwise the method opens the login route with open_main and one_login set to true before
     * returning false, so callers need not navigate themselves.
     */
    private boolean checkLogin() {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        if (user == null || TextUtils.isEmpty(user.accessToken)) {
            ARouter.getInstance().build("/user/loginv2").withBoolean("open_main", true)
                    .withBoolean("one_login", true).navigation();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The first call builds the adapter over books and sets up the RecyclerView as a horizontal
     * list. Later calls only notify the adapter that the whole data set changed.
     */
    private void refreshRecommendList() {
        if (adapter == null) {
            adapter = new ListSimpleAdapter<BookDetailRsp.BookViewBean, String>(self, books, false, R.layout.qz_item_hor_book) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, final BookDetailRsp.BookViewBean book, int positionInList, int position) {
                    ImageView imgCover = holder.getViewById(R.id.img_cover);
                    TextView tvTitle = holder.getViewById(R.id.tv_title);
                    View vStart = holder.getViewById(R.id.v_start);

                    // The view is reset to GONE first because holders are recycled. A holder that
                    // showed position 0 and is reused for position 3 would otherwise keep the
                    // leading view visible.
                    vStart.setVisibility(View.GONE);
                    if (position == 0) {
                        vStart.setVisibility(View.VISIBLE);
                    }

                    WDCommonUtil.showImage(imgCover, book.cover, 10);
                    tvTitle.setText(book.name);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // When signed in, the click is reported with the book id and name and
                            // the details screen opens. When signed out, only the book id is
                            // stored in the shared config while login opens.
                            if (checkLogin()) {
                                setSensorDataThree("PNScanCommandBookClick", book.id, book.name);

                                QuizBookDetailsV2Activity.start(self, book.id);
                            } else {
                                WDAppConfigsInfo.getInstance().setBookId(book.id);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String dataHeadBean, int positionInList, int position) {

                }
            };

            LinearLayoutManager layoutManager = new LinearLayoutManager(self, LinearLayoutManager.HORIZONTAL, false);
            mRvRecom.setLayoutManager(layoutManager);
            mRvRecom.setHasFixedSize(true);
            mRvRecom.setItemAnimator(new DefaultItemAnimator());
            mRvRecom.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadRecommendBooks() {
        // The network check comes first. When offline, no request is sent, and the error panel
        // shows the not-connected text with code -1.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError(-1, getString(R.string.wd_network_not_tip));
            return;
        }

        // ps and pn are sent as 5 and 1. grade is added only when user info is present, so a
        // request without user info omits it.
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("ps", "5");
        params.put("pn", "1");
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            params.put("grade", userInfo.getGradeId());
        }

        WDMainHttp.getInstance().postBooksRecommendlist(params, new WDBaseCallback<BookListPageRsp>() {
            @Override
            public void onResponseResult(Call<BookListPageRsp> call, Response<BookListPageRsp> response) {
                // An HTTP success whose body has code 200 shows the books. A body with any other
                // code, such as 500, shows that code and codemsg. An HTTP success with no body, or
                // an HTTP error such as 404, falls through to the status code and message.
                if (response.isSuccessful()) {
                    BookListPageRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            showBooks(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            showNetworkError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }

                showNetworkError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<BookListPageRsp> call, Throwable throwable) {
                // Transport failures are logged and shown with code -1 and a generic failure
                // string.
                WDL.e(WDBaseActivity.WD_TAG, "postBooksRecommendlist throw:", throwable);
                showNetworkError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void showBooks(int totalItemsCount, boolean lastPage, List<BookDetailRsp.BookViewBean> items) {
        // The response may arrive after the screen has started finishing, and the views are left
        // untouched in that case.
        if (isFinishingActivity()) {
            return;
        }

        // Content state: the empty panel is shown, while the tips layer, progress bar and error
        // row are hidden and the old error text is cleared.
        mFraEmpty.setVisibility(View.VISIBLE);
        mFraTips.setVisibility(View.GONE);
        mPb.setVisibility(View.GONE);
        mLlNotwork.setVisibility(View.GONE);
        mTvNoNetwork.setText("");

        books.clear();
        // Null or empty items leave books empty, which hides the recommendation section. The
        // adapter is still created or notified below.
        if (items != null && items.size() > 0) {
            books.addAll(items);
        }

        if (books.size() > 0) {
            mLlRecom.setVisibility(View.VISIBLE);
        } else {
            mLlRecom.setVisibility(View.GONE);
        }
        refreshRecommendList();
    }

    private void showNetworkError(int code, String message) {
        // Same finishing guard as showBooks, since this is also reached from the asynchronous
        // callback.
        if (isFinishingActivity()) {
            return;
        }

        // Error state, the mirror of showBooks: the empty panel and progress bar are hidden, and
        // the tips layer with the error row is shown carrying the message. The retry control then
        // starts a new load.
        mFraEmpty.setVisibility(View.GONE);
        mFraTips.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mLlNotwork.setVisibility(View.VISIBLE);
        mTvNoNetwork.setText(message);
    }

    private void startQrScan() {
        QrConfig.Builder builder = new QrConfig.Builder();
        // The hint, title and album text come from string resources. The colors are parsed from
        // hex strings with Color.parseColor, which throws on a malformed string.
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

        // create() returns the QrConfig, so it must come after all the setters above.
        QrConfig config = builder.create();
        // The manager is initialised with the built config before the scan starts on this
        // activity.
        QrManager.getInstance().init(config).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {

            }
        });
    }

    /**
     * Launches this screen from the given activity with no extras. The screen needs no input and
     * loads its data itself.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, QuizChooseLearnContentEmptyActivity.class);
        activity.startActivity(intent);
    }
}
