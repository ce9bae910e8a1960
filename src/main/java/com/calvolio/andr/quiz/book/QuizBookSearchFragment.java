/*
 * Shows paged book search results for a keyword that the host supplies through setKeyword.
 * setKeyword clears the current rows and, for a non-empty keyword, asks the base list to refresh.
 * The base list then calls apiMethod, which sends the query and reports the page or the failure
 * back. In "search" mode the fragment neither loads by default nor allows pull-to-refresh, so
 * results appear only after a keyword is set. Tapping a row records a tracking event and opens the
 * book details.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListPageRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Book Search
 */
public class QuizBookSearchFragment extends ListSimpleFragment<BookDetailRsp.BookViewBean, String> {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument key for the mode, read into type in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Built once in the static initializer and reused by every tracking call.
     */
    private static JoinPoint.StaticPart SENSOR_DATA_TARGET_ID_PART;

    static {
        initJoinPoints();
    }

    private String type;
    /**
     * Sent as the "q" parameter. It changes only through setKeyword.
     */
    private String keyword;

    public QuizBookSearchFragment() {
        // Required empty public constructor
    }

    // Join point description handed to the analytics aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("QuizBookSearchFragment.java", QuizBookSearchFragment.class);
        SENSOR_DATA_TARGET_ID_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataTargetId", "com.calvolio.andr.quiz.book.QuizBookSearchFragment",
                        "java.lang.String:java.lang.String", "click:targetId", "", "void"), 202);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.item_books;
    }

    @Override
    protected boolean canRefresh() {
        // Pull-to-refresh is off in "search" mode, so only setKeyword starts a load.
        if (TextUtils.equals(type, "search")) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);
        }
        if (TextUtils.equals(type, "search")) {
            // Turns off the base list's automatic first load, so nothing is requested before a
            // keyword arrives.
            mDefaultLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated, which is when the adapter can exist. The image is shown
        // when a search returns no rows.
        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_defuat);
        }
    }

    /**
     * type selects the mode. "search" disables the default load and pull-to-refresh.
     */
    public static QuizBookSearchFragment newInstance(String param1, String type) {
        QuizBookSearchFragment fragment = new QuizBookSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, BookDetailRsp.BookViewBean item, int position, int type) {
        ImageView imgCover = holder.getViewById(R.id.img_cover);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvNum = holder.getViewById(R.id.tv_num);
        TextView tvLearnNum = holder.getViewById(R.id.tv_learn_num);

        WDCommonUtil.showImage(imgCover, item.cover, 10);
        tvTitle.setText(item.name);
        int totalNum = 0;
        if (item.statisticsView != null && item.statisticsView.resourceStatisticsViews != null) {
            for (int i = 0; i < item.statisticsView.resourceStatisticsViews.size(); i++) {
                if (item.statisticsView.resourceStatisticsViews.get(i) != null) {
                    totalNum += item.statisticsView.resourceStatisticsViews.get(i).resourceNum;
                }
            }
        }
        // Same null-skipping sum as the recommendation list, but shown through a formatted string
        // resource rather than as a bare number.
        tvNum.setText(getString(R.string.qz_total_x_study_res_2, totalNum + ""));

        tvLearnNum.setText(getString(R.string.qz_total_x_study_peo_2, WDCommonUtil.formateNumber(item.learnerCount)));

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracking fires on every row click, with the book id, before the details screen
                // opens.
                setSensorDataTargetId("PNSearchResultClick", item.id);
                QuizBookDetailsV2Activity.start(QuizBookSearchFragment.this.getActivity(), item.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void apiMethod(int pageNum) {
        loadSearchResults(pageNum);
    }

    private void loadSearchResults(int pageNum) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("q", keyword);
        // Unlike the recommendation list, the page number is the value the base class passes to
        // apiMethod.
        params.put("pn", String.valueOf(pageNum));
        params.put("ps", "20");
        WDMainHttp.getInstance().postBooksSearchPages(params, new WDBaseCallback<BookListPageRsp>() {
            @Override
            public void onResponseResult(Call<BookListPageRsp> call, Response<BookListPageRsp> response) {
                if (response.isSuccessful()) {
                    BookListPageRsp mBookListPageRsp = response.body();
                    if (mBookListPageRsp != null) {
                        // Same mapping as the recommendation list. A code 200 with no result means
                        // an empty last page, any other code fails with the server message, and an
                        // HTTP error fails with the HTTP status.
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
                WDL.e(WDBaseFragment.WD_TAG, "postBooksSearchPages onFailure:", t);
                // getString needs an attached context, so the failure is dropped once the fragment
                // is detached.
                if (!checkActivityAttached()) {
                    return;
                }
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * The adapter is used without a null check, so call this only after the view is created. The
     * rows are cleared and redrawn at once so old results disappear. An empty keyword leaves the
     * list empty and sends no request.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(this.keyword)) {
            refreshData();
        }
    }

    // Tracking hook: hands the call to the analytics aspect
    private void setSensorDataTargetId(String content, String targetId) {
        try {
            // The fragment is passed as both this and target, with the click content and book id
            // as arguments. Any throwable from the aspect is rethrown unchanged.
            JoinPoint joinPoint = Factory.makeJP(SENSOR_DATA_TARGET_ID_PART, this, this, content, targetId);
            AspectUtils.aspectOf().onQuizBookSearchFragmentTargetId(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original throwable escapes, and the
        // return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
