/*
 * Lists a user's dictation study records for one scene in a paged list whose machinery comes from
 * ListSimpleFragment. The base class calls apiMethod with a page number, which forwards to
 * loadPage. loadPage posts the user id, sceneId, page size and page number, then hands the outcome
 * to postOnSuccess or postOnFailure. adapterItemView fills each row with the study time and word
 * counts, coloring the correct and error counts when they are above zero.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationPageRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 学习记录列表
 */
public class DictationLearnRecordFragment extends ListSimpleFragment<BookDictationPageRsp.DictationPage, String> {
    /**
     * Key that newInstance writes and onCreate reads for the scene id.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Scene whose records are requested; stays null without arguments, and null is then put into
     * the request map.
     */
    private String sceneId;

    @Override
    protected int headLayoutId() {
        return R.layout.quiz_item_dictation_learn_record_head;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.quiz_item_dictation_learn_record;
    }

    public DictationLearnRecordFragment() {
        // Required empty public constructor
    }

    public static DictationLearnRecordFragment newInstance(String sceneId) {
        DictationLearnRecordFragment fragment = new DictationLearnRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sceneId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sceneId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated, so any use of the flag inside that base call still sees
        // the old value.
        mDefaultLoad = false;
    }

    @Override
    protected void apiMethod(int pageNumber) {
        loadPage(pageNumber);
    }

    /**
     * Header rows only get the base class binding; nothing scene-specific is added.
     */
    @Override
    protected void adapterHeadView(SuperRecyclerHolder holder, String headData, int position, int type) {
        super.adapterHeadView(holder, headData, position, type);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holders, BookDictationPageRsp.DictationPage item, int position, int type) {
        // Local names differ from the view ids; by id the four views are time, total, correct and
        // error.
        TextView tv_total_word = holders.getViewById(R.id.tv_time);
        TextView tv_content = holders.getViewById(R.id.tv_total_word);
        TextView tv_judge = holders.getViewById(R.id.tv_correct_word);
        TextView tv_judge2 = holders.getViewById(R.id.tv_error_word);

        tv_total_word.setText(item.studyTime);
        // For example, totalWord 12 shows "12词".
        tv_content.setText(item.totalWord + "词");
        tv_judge.setText(item.correctWord + "词");
        tv_judge2.setText(item.errorWord + "词");
        // Each branch sets a color because rows are recycled and would otherwise keep the color
        // from an earlier record.
        if (item.correctWord > 0) {
            tv_judge.setTextColor(getResources().getColor(R.color.clr_35D18A));
        } else {
            tv_judge.setTextColor(getResources().getColor(R.color.clr_text_h1));
        }
        if (item.errorWord > 0) {
            tv_judge2.setTextColor(getResources().getColor(R.color.clr_FF5F5F));
        } else {
            tv_judge2.setTextColor(getResources().getColor(R.color.clr_text_h1));
        }
    }

    /**
     * 获取学习记录数据
     * postBookDictationPage
     */
    private void loadPage(int pageNumber) {
        // Without a network it shows a toast and returns without calling postOnSuccess or
        // postOnFailure, so the list gets no result for this page.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("sceneId", sceneId);
        // Page size is fixed at 500, sent as a string like every other value in the map.
        map.put("ps", "500");
        map.put("pn", String.valueOf(pageNumber));
        WDMainHttp.getInstance().postBookDictationPage(map, new WDBaseCallback<BookDictationPageRsp>() {

            @Override
            public void onResponseResult(Call<BookDictationPageRsp> call, Response<BookDictationPageRsp> response) {
                // The loading dialog is dismissed first on every response path, and again in
                // onFailureResult.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    BookDictationPageRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200 && body.result == null) {
                            // No result means an empty list, so the empty state is shown.
                            postOnSuccess(0, true, null);
                        } else if (body.code == 200) {
                            // Total count, last-page flag and items are passed to the base list
                            // exactly as the server sent them.
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            // HTTP succeeded but the server returned a non-200 code, so its own
                            // code and message are reported.
                            postOnFailure(body.code, body.codemsg);
                        }
                    } else {
                        // A successful HTTP response with no body is reported using the HTTP
                        // status and message.
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<BookDictationPageRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBookRecitationDetail onFailure:", t);
                // Transport failures, where no response arrived, are reported with code -1 and the
                // message "onFailure".
                postOnFailure(-1, "onFailure");
            }
        });
    }
}
