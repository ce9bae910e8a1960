/*
 * Shows a paged list of recommended books for one grade, plus a grade picker in the toolbar. The
 * base list class calls apiMethod, which first works out the grade. It uses gradeId if set, then
 * the stored user's grade. If there is no stored grade it fetches user info, which can open the
 * class-select screen instead of loading books. loadBooks sends the request and reports the
 * outcome through postOnSuccess or postOnFailure. The grade can change through the picker or
 * through an Otto GradeData event, and both reload the list.
 */
package com.calvolio.andr.quiz.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleWithActionActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.GradeData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QuizBookListV2Activity extends ListSimpleWithActionActivity<BookDetailRsp.BookViewBean, String> {
    /**
     * Built once in the static initializer and reused by every call to the matching tracking hook.
     */
    private static JoinPoint.StaticPart SENSOR_DATA_ONE_PART;
    private static JoinPoint.StaticPart SENSOR_DATA_THREE_PART;

    static {
        initJoinPoints();
    }

    /**
     * Sent as the "grade" request parameter. When empty, apiMethod first tries the stored user's
     * grade. It is also set by the picker result and by GradeData events.
     */
    private String gradeId;

    /**
     * Mode taken from the launching intent. "jiaofu" hides the grade picker and turns on
     * book-click tracking.
     */
    private String extraType;

    /**
     * The "extra_type" key must match the one onCreate reads.
     */
    public static void start(Activity act, String type) {
        Intent intent = new Intent(act, QuizBookListV2Activity.class);
        intent.putExtra("extra_type", type);
        act.startActivity(intent);
    }

    // true while the activity is resumed, false once it is stopped
    private boolean isResumed;

    // Join point descriptions handed to the analytics aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("QuizBookListV2Activity.java", QuizBookListV2Activity.class);
        // The recorded method names and parameter names describe the two tracking hooks below, so
        // the aspect receives their arguments under these names.
        SENSOR_DATA_ONE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.quiz.book.QuizBookListV2Activity", "java.lang.String",
                        "click", "", "void"), 321);
        SENSOR_DATA_THREE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.quiz.book.QuizBookListV2Activity",
                        "java.lang.String:java.lang.String:java.lang.String", "click:targetId:type", "", "void"), 324);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.item_books_v2;
    }

    @Override
    protected String toolbarTitle() {
        // Left empty because onCreate sets the title text itself after the base setup.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the mode is already known during any base-class setup.
        extraType = getIntent().getStringExtra("extra_type");

        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so ottoGradeUpdate receives events for the whole
        // life of the activity.
        OttoBus.getInstance().register(this);
        mTvTitle.setText(getString(R.string.qz_book_recom));

        if (TextUtils.equals(extraType, "jiaofu")) {
            // INVISIBLE rather than GONE, so the picker's space in the toolbar stays reserved.
            mTvRight.setVisibility(View.INVISIBLE);
        }

        mImgBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTvRight.setOnClickListener(v -> {
            setSensorDataOne("PNRecommandGradeClick");
            // A new picker is created on each click. A null result leaves the grade and list
            // unchanged. Otherwise the grade id is stored, the label shows the grade name or the
            // default "select" text, and the list reloads.
            QuizSelectGradeFragment mCapacitiesFragment = QuizSelectGradeFragment.newInstance("");
            mCapacitiesFragment.setListener(result -> {
                if (result != null) {
                    gradeId = result.id;
                    if (!TextUtils.isEmpty(result.display)) {
                        mTvRight.setText(result.display);
                    } else {
                        mTvRight.setText(getString(R.string.wd_select));
                    }
                    refreshData();
                }
            });
            mCapacitiesFragment.show(getSupportFragmentManager(), "content");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag gates the navigation in handleUserInfo. It stays true through onPause until
        // onStop.
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Subscribe
    public void ottoGradeUpdate(GradeData data) {
        // Events that arrive while the activity is finishing are dropped.
        if (isFinishingActivity()) {
            return;
        }
        // Only "has_set" events, matched case-insensitively, apply. They store the grade on the
        // global user, save the user info both as a detail object and as JSON, then reload. An
        // empty grade id keeps the current gradeId but still reloads.
        if (null != data && "has_set".equalsIgnoreCase(data.type)) {
            WDApplication.getInstance().getUserInfo().grade = data.gradeBean;
            WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(WDApplication.getInstance().getUserInfo());
            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo), detailInfo);

            if (!TextUtils.isEmpty(data.gradeBean.id)) {
                gradeId = data.gradeBean.id;
            }
            refreshData();
        }
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, BookDetailRsp.BookViewBean item, int position, int type) {
        // Null items are left unbound and get no click listener.
        if (item == null) {
            return;
        }
        ImageView imgCover = holder.getViewById(R.id.img_cover);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvNum = holder.getViewById(R.id.tv_num);
        TextView tvLearnNum = holder.getViewById(R.id.tv_learn_num);
        LinearLayout llPeo = holder.getViewById(R.id.ll_peo);

        WDCommonUtil.showImage(imgCover, item.cover, 10);
        tvTitle.setText(item.name);
        // Sums resourceNum over the non-null statistics entries. For example, entries 3, null and
        // 5 give 8. A missing statisticsView shows 0.
        int totalNum = 0;
        if (item.statisticsView != null && item.statisticsView.resourceStatisticsViews != null) {
            for (int i = 0; i < item.statisticsView.resourceStatisticsViews.size(); i++) {
                if (item.statisticsView.resourceStatisticsViews.get(i) != null) {
                    totalNum += item.statisticsView.resourceStatisticsViews.get(i).resourceNum;
                }
            }
        }
        tvNum.setText(totalNum + "");

        tvLearnNum.setText(getString(R.string.qz_total_x_study_peo, WDCommonUtil.formateNumber(item.learnerCount)));

        showLearners(this, llPeo, item.learnViews);

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracking with the book id and name happens only in "jiaofu" mode. The details
                // screen opens in both modes.
                if (TextUtils.equals(extraType, "jiaofu")) {
                    setSensorDataThree("PNTestPaperRecommandBookClick", item.id, item.name);
                }
                QuizBookDetailsV2Activity.start(QuizBookListV2Activity.this, item.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void apiMethod(int pageNum) {
        // Grade resolution order. With no gradeId and a stored grade name, the stored id and name
        // are used and books load. With no stored name, the label shows "select" and user info is
        // fetched, and no book request is sent on this path.
        if (TextUtils.isEmpty(gradeId)) {
            if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeDisplay())) {
                gradeId = WDApplication.getInstance().getUserInfo().getGradeId();

                mTvRight.setText(WDApplication.getInstance().getUserInfo().getGradeDisplay());

                loadBooks();
            } else {
                mTvRight.setText(getString(R.string.wd_select));
                loadUserInfo();
            }
        } else {
            loadBooks();
        }
    }

    private void loadBooks() {
        // When offline, the base list's network-error state is shown and no request is made.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The page size is fixed at 20. The page number comes from the base class's mPageNum, not
        // from the apiMethod argument. The grade is only sent when known.
        params.put("ps", "20");
        params.put("pn", String.valueOf(mPageNum));
        if (!TextUtils.isEmpty(gradeId)) {
            params.put("grade", gradeId);
        }
        WDMainHttp.getInstance().postBooksRecommendlist(params, new WDBaseCallback<BookListPageRsp>() {
            @Override
            public void onResponseResult(Call<BookListPageRsp> call, Response<BookListPageRsp> response) {
                if (response.isSuccessful()) {
                    BookListPageRsp mBookListPageRsp = response.body();
                    if (mBookListPageRsp != null) {
                        // A body with code 200 and no result counts as an empty last page. Code
                        // 200 with a result passes the total, last-page flag and items. Any other
                        // body code fails with the server's code and message. A missing body or an
                        // HTTP error fails with the HTTP status, and a transport failure fails
                        // with -1.
                        if (mBookListPageRsp.code == 200 && mBookListPageRsp.result == null) {
                            // No result means an empty list, so the empty state is shown.
                            postOnSuccess(0, true, null);
                        } else if (mBookListPageRsp.code == 200) {
                            postOnSuccess(mBookListPageRsp.result.totalItemsCount, mBookListPageRsp.result.lastPage, mBookListPageRsp.result.items);
                        } else {
                            postOnFailure(mBookListPageRsp.code, mBookListPageRsp.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<BookListPageRsp> call, Throwable t) {
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void loadUserInfo() {
        if (!WDCommonUtil.checkNetwork()) {
            // When offline, a toast is shown instead of the list's network-error state.
            showToastByID(R.string.wd_operator_failure);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserExtInfo(params, new WDBaseCallback<UserQueryResponse>() {
            @Override
            public void onResponseResult(Call<UserQueryResponse> call, Response<UserQueryResponse> response) {
                if (response.isSuccessful()) {
                    UserQueryResponse data = response.body();
                    if (data != null) {
                        // Only code 200 with a result reaches handleUserInfo. Every other outcome
                        // goes to onRequestError with the body code, the HTTP status, or -1 on
                        // transport failure.
                        if (data.code == 200 && data.result != null) {
                            handleUserInfo(data.result);
                        } else {
                            onRequestError(data.code, data.codemsg);
                        }
                        return;
                    }
                }
                onRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<UserQueryResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollowPages onFailure:", t);
                onRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void handleUserInfo(UserQueryResponse.UserExtInfo result) {
        if (isFinishingActivity()) {
            return;
        }
        // The class-select route opens only while the activity is resumed, so a reply that arrives
        // after the user has left opens nothing.
        if (isResumed) {
            ARouter.getInstance()
                    .build("/user/classselect")
                    .navigation();
        }
    }

    private void onRequestError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
    }

    // Tracking hook: hands the call to the analytics aspect
    private void setSensorDataOne(String content) {
        try {
            // The activity is passed as both this and target, with the click content as the single
            // argument. Any throwable from the aspect is rethrown unchanged.
            JoinPoint joinPoint = Factory.makeJP(SENSOR_DATA_ONE_PART, this, this, content);
            AspectUtils.aspectOf().onQuizBookListV2ActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Tracking hook: hands the call to the analytics aspect
    private void setSensorDataThree(String content, String targetId, String targetValue) {
        try {
            // The three arguments go in as one array, in the order content, target id, target
            // value.
            JoinPoint joinPoint = Factory.makeJP(SENSOR_DATA_THREE_PART, this, this, new Object[]{content, targetId, targetValue});
            AspectUtils.aspectOf().onQuizBookListV2ActivityThree(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void showLearners(Context mContext, final LinearLayout mLLayoutLearners, final List<UserSimpleInfo> learners) {
        // Cleared first because holders are recycled. Without this, avatars from a previous row
        // would pile up.
        mLLayoutLearners.removeAllViews();
        if (learners == null) {
            return;
        }

        //初始化头像
        int number = learners.size() >= 3 ? 3 : learners.size();
        // At most three list positions are read. A null entry uses up a slot and is not replaced,
        // so [a, null, c, d] shows only a and c.
        for (int i = 0; i < number; i++) {
            UserSimpleInfo result = learners.get(i);
            if (result != null) {
                String avatar = result.userAvatar;

                WDCircleImageView imageView = new WDCircleImageView(mContext, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every position after the first gets a -8dp left margin so the avatars overlap.
                // This follows the position, so the first avatar shown also gets it if the first
                // entry was null.
                if (i != 0) {
                    params.setMargins(
                            WDDensityUtil.getInstance(mContext).dip2px(-8), 0, 0, 0
                    );
                }

                // The size depends on the container's own layout params: 25dp inside a
                // LinearLayout parent, 18dp otherwise.
                if (mLLayoutLearners.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    params.width = WDDensityUtil.getInstance(mContext).dip2px(25);
                    params.height = WDDensityUtil.getInstance(mContext).dip2px(25);
                } else {
                    params.width = WDDensityUtil.getInstance(mContext).dip2px(18);
                    params.height = WDDensityUtil.getInstance(mContext).dip2px(18);
                }

                imageView.setLayoutParams(params);
                imageView.setBorderWidth(WDDensityUtil.getInstance(mContext).dip2px(1));
                imageView.setBorderColor(ContextCompat.getColor(mContext, R.color.clr_text_h2));
                WDCommonUtil.getUPic(mContext, avatar, imageView);
                mLLayoutLearners.addView(imageView);
            }
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so any throwable passes through. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)", which the
        // compiler accepts as ending the method.
        throw (T) thrown;
    }
}
