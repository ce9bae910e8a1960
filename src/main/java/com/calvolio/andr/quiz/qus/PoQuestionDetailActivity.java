/*
 * Shows the detail screen for one question. onCreate reads the question id from the launching
 * Intent, puts an answer list sorted by "Time" into the container and sends a detail request; a
 * successful response fills in the question text, image grid, source-text button and book line.
 * The two sort buttons swap the answer fragment between "Time" and "Favor" and recolor themselves
 * through highlightSortButton. The source-text button opens a dialog with scanContent, which is
 * set only by a response. Request failures only produce toasts, and returning from any started
 * activity reloads the screen and resets the sort to "Time".
 */
package com.calvolio.andr.quiz.qus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDICustomClickListener;
import com.calvolio.andr.corelib.common.WDImageMaxXUrlAdapter;
import com.calvolio.andr.corelib.entity.responsev2.book.QuestionDetailRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.quiz.book.QuizScanContentFrgment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoQuestionDetailActivity extends QuizBaseActivity {
    // UI references.
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_book_info)
    TextView mTvBookInfo;
    @BindView(R2.id.tv_scan)
    TextView mTvScan;
    @BindView(R2.id.tv_question)
    TextView mTvQuestion;
    @BindView(R2.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R2.id.tv_max_new)
    TextView mTvMaxNew;
    @BindView(R2.id.tv_max_hot)
    TextView mTvMaxHot;
    @BindView(R2.id.appbar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R2.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R2.id.progress_bar)
    ProgressBar mProBar;
    @BindView(R2.id.tv_no_network_tip)
    TextView mTvNoNetworkTip;
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLLNotNetwork;
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Read from the "id" extra in onCreate and used both as a request parameter and as the
     * fragment argument; it is null when the extra is absent.
     */
    private String questionId;
    /**
     * Stays empty until a response carries a word source, so tapping the scan button before that
     * opens the dialog with an empty string.
     */
    private String scanContent = "";

    /**
     * Called from onCreate and from onActivityResult, so both the first load and every refresh
     * take this path.
     */
    private void loadData() {
        requestQuestionDetail();
    }

    private void requestQuestionDetail() {
        // Offline, the method returns before any request is built, so no callback runs and the
        // views keep whatever they showed before.
        if (!WDCommonUtil.checkNetwork()) {
            // not network
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // The request body carries only the logged-in user id and the question id.
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("id", questionId);

        WDMainHttp.getInstance().postQuestionDetail(map, new Callback<QuestionDetailRsp>() {
            @Override
            public void onResponse(Call<QuestionDetailRsp> call, Response<QuestionDetailRsp> response) {
                // Four paths end in postOnFailure: a non-2xx HTTP status or a null body pass the
                // HTTP status and reason, while a business code other than 200, or code 200 with a
                // null result, pass the server's code and codemsg.
                if (response.isSuccessful()) {
                    QuestionDetailRsp resp = response.body();
                    if (null != resp) {
                        if (200 == resp.code) {
                            // get data
                            QuestionDetailRsp.ResultBean result = resp.result;
                            if (null != result) {
                                showQuestionDetail(result);
                            } else {
                                postOnFailure(resp.code, resp.codemsg);
                            }
                        } else {
                            postOnFailure(resp.code, resp.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<QuestionDetailRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postQuestionDetail onFailure:", t);
                // -1 marks a transport failure such as no connection or a timeout; the toast shows
                // the local wd_network_onfailure text.
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    /**
     * codenum is not read here. A non-empty server message is shown as is, and for example codemsg
     * "" or null falls back to wd_request_fail.
     */
    private void postOnFailure(int codenum, String codemsg) {
        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Puts the id under "id", the key onCreate reads back into questionId.
     */
    public static void start(Activity context, String id) {
        Intent intent = new Intent(context, PoQuestionDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Request and result codes are ignored, so any return reloads the detail and rebuilds the
     * answer list sorted by "Time", dropping a "Favor" choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData();
        highlightSortButton(mTvMaxNew);
        replaceFragment(R.id.fra_container, PoAnswerContentFragment.newInstance(questionId,
                "Time"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_question_details);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.qz_qa_detail));
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        questionId = getIntent().getStringExtra("id");

        mTvScan.setBackground(WDCommonUtil.getShapeBackgroud("#F5F6F7", "#F5F6F7", 3.0f));

        // The answer fragment needs only questionId, so it is shown at once and does not wait for
        // the detail response.
        highlightSortButton(mTvMaxNew);
        replaceFragment(R.id.fra_container, PoAnswerContentFragment.newInstance(questionId,
                "Time"));
        loadData();
    }

    /**
     * One handler serves all three buttons and picks the action by the clicked view's id.
     */
    @OnClick({R2.id.tv_scan, R2.id.tv_max_new, R2.id.tv_max_hot})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_scan) {
            // Passes scanContent as it stands at the moment of the tap.
            QuizScanContentFrgment.newInstance(scanContent)
                    .show(getSupportFragmentManager(), "content");
        } else if (i == R.id.tv_max_new) {
            // Each tap builds a new fragment and replaces the old one, even when that sort is
            // already selected.
            highlightSortButton(mTvMaxNew);
            replaceFragment(R.id.fra_container, PoAnswerContentFragment.newInstance(questionId,
                    "Time"));
        } else if (i == R.id.tv_max_hot) {
            highlightSortButton(mTvMaxHot);
            replaceFragment(R.id.fra_container, PoAnswerContentFragment.newInstance(questionId,
                    "Favor"));
        }
    }

    /**
     * Both buttons are reset to clr_text_h1 before the chosen one gets clr_main_2, so exactly one
     * stays highlighted whatever the previous state.
     */
    private void highlightSortButton(TextView textView) {
        mTvMaxHot.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mTvMaxNew.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        textView.setTextColor(ContextCompat.getColor(this, R.color.clr_main_2));
    }

    /**
     * Runs on every response that has images and sets up the layout manager and a new adapter each
     * time. The grid has three columns, and nested scrolling is off so the grid scrolls with the
     * outer layout.
     */
    private void showImages(List<String> images) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);

        WDImageMaxXUrlAdapter adapter = new WDImageMaxXUrlAdapter(this, images);
        adapter.setListener(new WDICustomClickListener() {
            @Override
            public void onMyClickListener(int position, String... msg) {
                // A tap opens the gallery at the tapped position with the whole URL list. The cast
                // requires the list passed in to be an ArrayList at runtime.
                Intent intent = new Intent(PoQuestionDetailActivity.this, WDGalleryViewActivity.class);
                intent.putExtra("extra_index", position);
                intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) images);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void showQuestionDetail(QuestionDetailRsp.ResultBean resultBean) {
        // The question body comes as a JSON string and is parsed on its own into QuesContentBean.
        // If this section is missing, the question text and images keep their previous state.
        if (resultBean.bookParagraphQuestionsVTO != null) {
            String paragraphQuestionId = resultBean.bookParagraphQuestionsVTO.id;
            QuestionDetailRsp.QuesContentBean bean =
                    new Gson().fromJson(resultBean.bookParagraphQuestionsVTO.quesContent, QuestionDetailRsp.QuesContentBean.class);

            mTvQuestion.setText(bean.text);
            // The grid is shown only when at least one image URL is present; otherwise it is
            // hidden.
            if (bean.images != null && bean.images.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                showImages(bean.images);
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }

        // The scan button needs both the paragraph and its word source. When either is missing,
        // the button is hidden and scanContent keeps its old value.
        if (resultBean.bookParagraphVTO != null && resultBean.bookParagraphVTO.wordSourceVTO != null) {
            mTvScan.setVisibility(View.VISIBLE);
            scanContent = resultBean.bookParagraphVTO.wordSourceVTO.content;
        } else {
            mTvScan.setVisibility(View.GONE);
        }

        if (resultBean.bookVTO != null) {
            // The book name is filled into the po_for_book format string; without bookVTO the line
            // keeps its previous text.
            mTvBookInfo.setText(String.format(getString(R.string.po_for_book), resultBean.bookVTO.name));
        }
    }
}
