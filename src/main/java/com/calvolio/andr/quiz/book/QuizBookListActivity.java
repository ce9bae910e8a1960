/*
 * Shows a paged list of teaching books for the logged-in user on top of ListSimpleActivity, which
 * drives paging and calls apiMethod, itemLayoutId and adapterItemView. Each page is fetched
 * through WDMainHttp, and the outcome goes back to the base class through postOnSuccess or
 * postOnFailure. Tracking events are sent by building AspectJ join points from static parts
 * created once at class load and passing them to AspectUtils. One event fires when the toolbar
 * title is requested, and another when a row is tapped, just before QuizBookDetailsV2Activity
 * opens.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListPageRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 教学题库列表
 */
@Deprecated
public class QuizBookListActivity extends ListSimpleActivity<BookDetailRsp.BookViewBean, String> {

    /**
     * Static parts describing the two tracking methods. They must be set before either tracking
     * method builds a join point from them.
     */
    private static JoinPoint.StaticPart setSensorDataTypePoint;
    private static JoinPoint.StaticPart trackClickEventPoint;

    static {
        initJoinPoints();
    }

    // Static join points handed to the tracking aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("QuizBookListActivity.java", QuizBookListActivity.class);
        setSensorDataTypePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.quiz.book.QuizBookListActivity",
                        "java.lang.String:java.lang.String", "click:type", "", "void"), 139);
        // This static part describes a three-string method named setSensorDataThree, and it is
        // what the aspect receives for trackClickEvent calls.
        trackClickEventPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.quiz.book.QuizBookListActivity",
                        "java.lang.String:java.lang.String:java.lang.String", "click:targetId:name", "", "void"), 142);
    }

    /**
     * The pn argument is not read here; loadBookPage takes the page number from the inherited
     * mPageNum.
     */
    @Override
    protected void apiMethod(int pn) {
        loadBookPage();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.item_books;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Besides returning the title, this records a PNBookListController tracking event each time
     * the base class asks for it.
     */
    @Override
    protected String toolbarTitle() {
        setSensorDataType("PNBookListController", "1");
        return getString(R.string.qz_teaching_book);
    }

    /**
     * Packs the two strings and this activity into a join point for the aspect. Any throwable,
     * checked or not, passes on unchanged through rethrow.
     */
    private void setSensorDataType(String click, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(setSensorDataTypePoint, this, this, click, type);
            AspectUtils.aspectOf().onQuizBookListActivityType(joinPoint);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, final BookDetailRsp.BookViewBean item, int position, int dataSize) {
        // A null item returns without touching the holder, so the row keeps whatever its views
        // already showed.
        if (item == null) {
            return;
        }
        ImageView imgCover = holder.getViewById(R.id.img_cover);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvNum = holder.getViewById(R.id.tv_num);
        TextView tvLearnNum = holder.getViewById(R.id.tv_learn_num);
        WDCommonUtil.showImage(imgCover, item.cover, 10);
        tvTitle.setText(item.name);
        // Sums resourceNum over the non-null entries. For entries 3, null and 5 the row shows 8,
        // and a missing statisticsView or list gives 0.
        int countStudyRes = 0;
        if (item.statisticsView != null && item.statisticsView.resourceStatisticsViews != null) {
            for (int i = 0; i < item.statisticsView.resourceStatisticsViews.size(); i++) {
                if (item.statisticsView.resourceStatisticsViews.get(i) != null) {
                    countStudyRes = countStudyRes + item.statisticsView.resourceStatisticsViews.get(i).resourceNum;
                }
            }
        }
        tvNum.setText(getString(R.string.qz_total_x_study_res_2, "" + countStudyRes));
        tvLearnNum.setText(getString(R.string.qz_total_x_study_peo_2, WDCommonUtil.formateNumber(item.learnerCount)));
        // A tap first records the tracking event, then opens the details screen for item.id, and
        // last reports the click to the Sensors auto-track helper.
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                trackClickEvent("PNRecommandBookClick",item.id,item.name);
                QuizBookDetailsV2Activity.start(QuizBookListActivity.this, item.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Same pattern as setSensorDataType, with the three arguments packed into an array for the
     * join point.
     */
    private void trackClickEvent(String click, String targetId, String name) {
        try {
            JoinPoint joinPoint = Factory.makeJP(trackClickEventPoint, this, this, new Object[]{click, targetId, name});
            AspectUtils.aspectOf().onQuizBookListActivityThree(joinPoint);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so a checked throwable escapes without
        // being declared. The RuntimeException return type lets callers write throw rethrow(...),
        // so the calling method is seen to end there.
        throw (T) thrown;
    }

    private void loadBookPage() {
        // Without a network connection the list goes into its error state and no request is made.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // ps is fixed at 20, and pn carries the current page from the base class.
        params.put("ps", "20");
        params.put("pn", String.valueOf(mPageNum));

        WDMainHttp.getInstance().postUserBookScanBookPage(params, new WDBaseCallback<BookListPageRsp>() {
            @Override
            public void onFailureResult(Call<BookListPageRsp> call, Throwable t) {
                // Any transport failure is reported with code -1 and a generic network message.
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookListPageRsp> call, Response<BookListPageRsp> response) {
                if (response.isSuccessful()) {
                    final BookListPageRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200 && rsp.result == null) {
                            // No result means an empty list, so the empty state is shown.
                            postOnSuccess(0, true, null);
                        } else if (rsp.code == 200) {
                            // Passes the server's total count, last-page flag and items straight
                            // to the base class.
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            // A body whose code is not 200 is reported with its own code and
                            // message.
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                // Reached for a non-2xx HTTP status, or for a 2xx status with an empty body. For
                // example, a 500 reply becomes postOnFailure(500, its status message).
                postOnFailure(response.code(), response.message());
            }
        });

    }
}
