/*
 * Shows a book's quiz resources as one tab per resource type and lets the user join or leave the
 * book's study plan. onCreate reads the book id and an optional preferred type from the launch
 * Intent, then loadBookDetail fetches the book. On success, refreshBookView fills the parallel
 * resourceTypes and resourceCounts lists, sets the plan button and only then builds the pager, so
 * the adapter sees filled lists and a non-null bookView. The plan button calls addToPlan or
 * removeFromPlan according to joinedPlan. That flag flips only after a reply with code 200, which
 * is also when a refresh event is posted on the Otto bus.
 */
package com.calvolio.andr.quiz.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSimpleDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainStudyData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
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
import retrofit2.Response;

public class QuizTotalBookSceneActivity extends QuizBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.viewpager)
    ViewPager mViewpager;
    @BindView(R2.id.tv_add)
    TextView mTvBtn;
    private String bookId;
    /**
     * Null until a detail request succeeds with a result; the add and remove requests return early
     * while it is null, since it supplies the book id.
     */
    private BookDetailRsp.BookViewBean bookView;
    /**
     * Whether the user has this book in the study plan. It is set from the detail reply's flag
     * when that is present, and afterwards only by a successful add or remove; it decides which
     * request the button sends.
     */
    private boolean joinedPlan;
    /**
     * Parallel lists: index i of resourceTypes and of resourceCounts describe the same tab, and
     * pager positions map directly onto these indices.
     */
    private List<String> resourceTypes = new ArrayList<>();
    private List<Integer> resourceCounts = new ArrayList<>();
    /**
     * Tab to select once the pager is built; the adapter constructor sets it to the index whose
     * type matches sceneType, otherwise it stays 0.
     */
    private int initialPageIndex;

    /**
     * Preferred resource type from the launch Intent; null when the screen is started through the
     * one-argument launch.
     */
    private String sceneType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_book_total_scene);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.qz_total_book_scene));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Both extras come from launch; a missing or empty id makes loadBookDetail return without
        // a request, leaving the screen without tabs.
        bookId = getIntent().getStringExtra("id");
        sceneType = getIntent().getStringExtra("type");
        loadBookDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one page per resource type. It reads the activity's lists at construction for the
     * titles and again in getItem for fragment arguments, so it must only be created after
     * refreshBookView has filled them.
     */
    class ScenePagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();

        public ScenePagerAdapter(FragmentManager fm) {
            super(fm);

            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            // Also picks the starting tab. If several types equal sceneType, the last one wins;
            // with no match, initialPageIndex keeps its earlier value. For example, types [A, B,
            // C] with sceneType B give initialPageIndex 1 and titles for A, B and C.
            for (int i = 0; i < resourceTypes.size(); i++) {
                if (TextUtils.equals(resourceTypes.get(i), sceneType)) {
                    initialPageIndex = i;
                }
                titles.add(QuizTypeHelper.getTitle(resourceTypes.get(i), QuizTotalBookSceneActivity.this));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // bookView is non-null here because the adapter is only created from refreshBookView
            // after its null check; the count is looked up at the same position as the type.
            return QuizSceneFragment.newInstance(resourceTypes.get(position), bookView.id, resourceCounts.get(position), bookView.language);
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private void setupViewPager() {
        ScenePagerAdapter adapter = new ScenePagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count keeps every tab's fragment alive once created, so
        // switching tabs does not recreate them.
        mViewpager.setOffscreenPageLimit(adapter.getCount());
        mViewpager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from getPageTitle; the current item is set after the
        // adapter and tabs are attached, so the selected tab follows it.
        mTab.setupWithViewPager(mViewpager);
        mViewpager.setCurrentItem(initialPageIndex);
    }

    @OnClick(R2.id.tv_add)
    public void onViewClicked() {
        // The analytics value records the state before the toggle: "1" while joined (so this click
        // leaves the plan), "0" otherwise.
        setSensorDataType("PNBookSenceJoinClick", joinedPlan?"1":"0");
        if (joinedPlan) {
            removeFromPlan();
        } else {
            addToPlan();
        }
    }

    private void loadBookDetail() {
        // Without a network only a toast is shown and nothing retries later, so the tabs stay
        // empty.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        if (TextUtils.isEmpty(bookId)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        String uId = WDApplication.getInstance().getLoginUserId();
        params.put("userId", uId);
        params.put("id", bookId);
        WDMainHttp.getInstance().postBookChapterDerectoryDetail(params, new WDBaseCallback<BookSimpleDetailRsp>() {
            @Override
            public void onResponseResult(Call<BookSimpleDetailRsp> call, Response<BookSimpleDetailRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    BookSimpleDetailRsp model = response.body();
                    if (model != null) {
                        // Only code 200 counts as success; bookView may still come out null when
                        // result is missing, and refreshBookView then does nothing.
                        if (model.code == 200) {
                            bookView = model.result == null ? null : model.result.bookView;
                            refreshBookView();
                        } else {
                            showRequestError(model.code, model.codemsg);
                        }
                    } else {
                        showRequestError(response.code(), response.message());
                    }
                } else {
                    showRequestError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<BookSimpleDetailRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                // -1 marks a transport failure; showRequestError only uses the message.
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void refreshBookView() {
        // The reply may arrive after the activity has started finishing; its views are not touched
        // then.
        if (isFinishingActivity()) {
            return;
        }
        if (bookView == null) {
            return;
        }

        // The lists are cleared before the refill so that a repeated call does not append
        // duplicate tabs.
        resourceTypes.clear();
        resourceCounts.clear();
        if (bookView.statisticsView != null && bookView.statisticsView.resourceStatisticsViews != null
                && bookView.statisticsView.resourceStatisticsViews.size() > 0) {
            for (int i = 0; i < bookView.statisticsView.resourceStatisticsViews.size(); i++) {
                // Only types with at least one resource get a tab; for example, stats A:3, B:0,
                // C:5 give types [A, C] and counts [3, 5].
                if (bookView.statisticsView.resourceStatisticsViews.get(i).resourceNum > 0) {
                    resourceTypes.add(bookView.statisticsView.resourceStatisticsViews.get(i).resourceType);
                    resourceCounts.add(bookView.statisticsView.resourceStatisticsViews.get(i).resourceNum);
                }
            }
        }

        // Without userExtra, the previous joinedPlan value (initially false) is kept.
        if (bookView.userExtra != null) {
            joinedPlan = (1 == bookView.userExtra.userAddPlanFlag);
        }
        updatePlanButton(joinedPlan);

        // The pager is built last, once bookView and both lists are ready.
        setupViewPager();
    }

    /**
     * When joined, the button shows the quit label on the gray shape; otherwise it shows the join
     * label on the main shape. The text is white in both cases.
     */
    private void updatePlanButton(boolean joined) {
        if (!joined) {
            mTvBtn.setText(getString(R.string.qz_join_study));
            mTvBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            mTvBtn.setBackgroundResource(R.drawable.wd_shape_main_22r);
        } else {
            mTvBtn.setText(R.string.qz_quit_study);
            mTvBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            mTvBtn.setBackgroundResource(R.drawable.wd_shape_gray_22r);
        }
    }

    private void removeFromPlan() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        if (bookView == null) {
            return;
        }

        // The loading dialog shown here is dismissed in both callbacks, whatever the outcome.
        WDProgressDialogLoading.createDialog(this).show();

        Map<String, String> params = new HashMap<>();
        String uId = WDApplication.getInstance().getLoginUserId();
        params.put("userId", uId);
        params.put("bookId", bookView.id);
        WDMainHttp.getInstance().postBookRemovePlan(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava model = response.body();
                    if (model != null) {
                        if (model.code == 200) {
                            // Checked before touching the button, since the reply can outlive the
                            // activity.
                            if (isFinishingActivity()) {
                                return;
                            }

                            // The state flips only on a confirmed success, so a failed request
                            // leaves the button as it was. The MainStudyData event with refresh
                            // set tells Otto subscribers to reload the study plan.
                            joinedPlan = false;
                            updatePlanButton(joinedPlan);

                            // 通知刷新学习计划
                            MainStudyData mars = new MainStudyData();
                            mars.refresh = true;
                            OttoBus.getInstance().post(mars);
                        } else {
                            showRequestError(model.code, model.codemsg);
                        }
                    } else {
                        showRequestError(response.code(), response.message());
                    }
                } else {
                    showRequestError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Mirrors removeFromPlan against the add endpoint: on success joinedPlan becomes true, the
     * button switches to the quit style and the same refresh event is posted.
     */
    private void addToPlan() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        if (bookView == null) {
            return;
        }

        WDProgressDialogLoading.createDialog(this).show();

        Map<String, String> params = new HashMap<>();
        String uId = WDApplication.getInstance().getLoginUserId();
        params.put("userId", uId);
        params.put("bookId", bookView.id);
        WDMainHttp.getInstance().postBookStudyAddPlan(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava model = response.body();
                    if (model != null) {
                        if (model.code == 200) {
                            if (isFinishingActivity()) {
                                return;
                            }

                            joinedPlan = true;
                            updatePlanButton(joinedPlan);

                            // 通知刷新学习计划
                            MainStudyData mars = new MainStudyData();
                            mars.refresh = true;
                            OttoBus.getInstance().post(mars);
                        } else {
                            showRequestError(model.code, model.codemsg);
                        }
                    } else {
                        showRequestError(response.code(), response.message());
                    }
                } else {
                    showRequestError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * Skipped while the activity finishes. The toast shows the server or HTTP message when it is
     * non-empty, else the generic failure string; the code never reaches the user.
     */
    private void showRequestError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    //Sensor统计
    private void setSensorDataType(String click, String type) {
        // Builds an AspectJ join point that carries the event name and value as arguments, then
        // hands it to AspectUtils, which handles the analytics call; any throwable is rethrown
        // unchanged through sneakyThrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(aspectStaticPart, this, this, click, type);
            AspectUtils.aspectOf().onQuizTotalBookSceneActivityType(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static join-point description of setSensorDataType, built once in the static initializer
     * before any instance can call it.
     */
    private static JoinPoint.StaticPart aspectStaticPart;

    static {
        initAspectJ();
    }

    private static void initAspectJ() {
        Factory factory2 = new Factory("QuizTotalBookSceneActivity.java", QuizTotalBookSceneActivity.class);
        // Describes setSensorDataType as a method-execution join point: its declaring class, its
        // two String parameters named click and type, and its void return.
        aspectStaticPart = factory2.makeSJP("method-execution", factory2.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.quiz.book.QuizTotalBookSceneActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 356);
    }

    /**
     * Starts the screen for a book without a preferred type, so sceneType stays null.
     */
    public static void launch(Activity context, String bookId) {
        Intent intent = new Intent(context, QuizTotalBookSceneActivity.class);
        intent.putExtra("id", bookId);
        context.startActivity(intent);
    }

    /**
     * Also passes the resource type whose tab should be selected first.
     */
    public static void launch(Activity context, String bookId, String type) {
        Intent intent = new Intent(context, QuizTotalBookSceneActivity.class);
        intent.putExtra("id", bookId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape undeclared; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
