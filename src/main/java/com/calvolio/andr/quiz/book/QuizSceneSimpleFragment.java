/*
 * Shows a book's resource statistics as a list with one row per resource type. onCreate reads
 * bookId from the "param1" argument, and onCreateView binds the views and posts a book-details
 * request carrying the login user id and bookId. A 200 result goes to handleBookDetail, which
 * refills the shared list with entries whose resourceNum is positive and then calls
 * refreshAdapter. Tapping a row opens QuizTotalBookSceneActivity for that book and that row's
 * resource type.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.quiz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/quiz/bsencesim")
public class QuizSceneSimpleFragment extends WDBaseFragment {

    @Autowired(name = "param1")
    String bookId;

    @BindView(R.id.rv)
    RecyclerView mRv;

    private Unbinder unbinder;

    /**
     * This list instance is never replaced, because the adapter is built on this same object;
     * handleBookDetail clears and refills it instead of assigning a new list.
     */
    private List<BookDetailRsp.ResourceStatisticsViewsBean> resourceStatisticsList = new ArrayList<>();

    /**
     * Raw type, created lazily by refreshAdapter on the first non-empty load for each view.
     */
    private ListSimpleAdapter adapter;

    /**
     * Does nothing while the list is empty. The first non-empty call for each new view sets up the
     * RecyclerView and adapter. Later calls only notify, because the adapter holds this same list instance.
     */
    private void refreshAdapter() {
        if (resourceStatisticsList != null && resourceStatisticsList.size() > 0 && mRv != null) {
            // After onDestroyView and a new onCreateView, ButterKnife binds a fresh RecyclerView
            // that has no adapter, so a new one is built even though this field still holds the
            // old adapter.
            if (adapter == null || mRv.getAdapter() == null) {
                final WDContentLinearLayoutManager lm = new WDContentLinearLayoutManager(getContext());
                mRv.setHasFixedSize(true);
                mRv.setItemAnimator(new DefaultItemAnimator());
                mRv.setLayoutManager(lm);
                // Rows use qz_item_book_res; the String header type is never drawn, since
                // convertHead is empty.
                adapter = new ListSimpleAdapter<BookDetailRsp.ResourceStatisticsViewsBean, String>(getContext(), resourceStatisticsList, false, R.layout.qz_item_book_res) {
                    @Override
                    public void convertHead(SuperRecyclerHolder holder, String headInfo, int grouPosition, int vtype) {

                    }

                    @Override
                    public void convertItem(SuperRecyclerHolder holder, final BookDetailRsp.ResourceStatisticsViewsBean item, int position, int vtype) {
                        TextView tv_resource_type = holder.getViewById(R.id.tv_resource_type);
                        TextView tv_resource_num = holder.getViewById(R.id.tv_resource_num);
                        ImageView iv_icon = holder.getViewById(R.id.iv_icon);
                        TextView tv_right = holder.getViewById(R.id.tv_right);

                        ImageView img_vip = holder.getViewById(R.id.img_vip);

                        // The right-hand text is always hidden, yet its colour is still set per
                        // resource type.
                        tv_right.setVisibility(View.INVISIBLE);
                        tv_right.setTextColor(ContextCompat.getColor(QuizSceneSimpleFragment.this.getContext(), QuizTypeHelper.getColorResId(item.resourceType)));

                        // The count is turned into a string for the format argument, so
                        // resourceNum 12 becomes "12".
                        tv_resource_num.setText(QuizSceneSimpleFragment.this.getString(R.string.total_x_study_res, item.resourceNum + ""));
                        tv_resource_type.setText(QuizTypeHelper.getTitle(item.resourceType, QuizSceneSimpleFragment.this.getContext()));

                        iv_icon.setImageResource(QuizTypeHelper.getIconResId(item.resourceType));

                        // GONE, not INVISIBLE, so rows without the VIP flag leave no empty space
                        // for the badge.
                        img_vip.setVisibility(item.needVip ? View.VISIBLE : View.GONE);

                        holder.setOnItemClickListenner(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // item is captured per row, so each row opens its own
                                // resourceType; bookId is read at click time.
                                QuizTotalBookSceneActivity.launch(QuizSceneSimpleFragment.this.getActivity(), QuizSceneSimpleFragment.this.bookId, item.resourceType);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                };
                mRv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both steps set bookId from the same "param1" argument, and the second read runs only
        // when arguments exist.
        ARouter.getInstance().inject(this);
        if (getArguments() != null) {
            bookId = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz_scene_simple, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound views; each new view also
        // starts a fresh request below.
        unbinder = ButterKnife.bind(this, view);

        // load data from server
        loadBookDetails();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling after unbind makes a repeated call harmless, since unbinding the same binding
        // twice throws IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Called from onCreateView, so every recreated view sends a new request.
     */
    private void loadBookDetails() {
        // Without a network the method returns with no request and no error shown, and the list
        // keeps its old contents.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", WDApplication.getInstance().getLoginUserId());
        paramMap.put("id", bookId);

        // send request to server
        WDMainHttp.getInstance().postBookDetails(paramMap, new Callback<BookDetailRsp>() {
            @Override
            public void onFailure(Call<BookDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBookDetails onFailure:", t);
                // The callback can arrive after the fragment is gone; -1 marks a transport failure
                // rather than a server code.
                if (checkActivityAttached()) {
                    showRequestError(-1, getString(R.string.wd_network_onfailure));
                }
            }

            @Override
            public void onResponse(Call<BookDetailRsp> call, Response<BookDetailRsp> response) {
                // Non-successful HTTP responses and null bodies are dropped without any message;
                // only a body code of 200 counts as success.
                if (response.isSuccessful()) {
                    BookDetailRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            handleBookDetail(body.result);
                        } else {
                            showRequestError(body.code, body.codemsg);
                        }
                    }
                }
            }
        });
    }

    private void handleBookDetail(BookDetailRsp.ResultBean result) {
        // Stops late responses from touching a detached fragment, where getContext would be null.
        if (!checkActivityAttached()) {
            return;
        }
        if (result != null && result.bookView != null && result.bookView.statisticsView != null) {
            // The list is cleared only when statisticsView is present; a result without it keeps
            // the previous rows.
            resourceStatisticsList.clear();

            final List<BookDetailRsp.ResourceStatisticsViewsBean> resourceStatisticsViews = result.bookView.statisticsView.resourceStatisticsViews;
            if (resourceStatisticsViews != null) {
                for (BookDetailRsp.ResourceStatisticsViewsBean resourceStatisticsViewsBean : resourceStatisticsViews) {
                    // Entries with a zero or negative count are skipped, so counts [3, 0, 5] give
                    // two rows.
                    if (resourceStatisticsViewsBean.resourceNum > 0) {
                        resourceStatisticsList.add(resourceStatisticsViewsBean);
                    }
                }
            }

            // If no entry passes the filter, refreshAdapter does nothing, because it ignores an
            // empty list.
            refreshAdapter();
        }
    }

    private void showRequestError(int errorCode, String errorMsg) {
        if (!checkActivityAttached()) {
            return;
        }
    }
}
