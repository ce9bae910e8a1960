/*
 * Shows a list of book quiz questions for the logged-in user. Each card holds the question text,
 * the source book, a button that shows the scanned paragraph, and a collapsible list of answers.
 * ListSimpleActivity drives loading through apiMethod, which always calls loadQuestions, and each
 * returned QuesItemBean is bound by adapterItemView. Expanding a card flips the item's expand flag
 * and asks the list adapter to rebind that position, so the card's look always follows the data.
 * The toolbar icon starts a QR scan configured in startQrScan.
 */
package com.calvolio.andr.quiz.book;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.QuizContentBean;
import com.calvolio.andr.corelib.entity.responsev2.book.BookQuestionsListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class QuizQuizListActivity extends ListSimpleActivity<BookQuestionsListRsp.QuesItemBean, String> {

    /**
     * The page number is not passed on; loadQuestions builds its request only from the user id and
     * a fixed query type.
     */
    @Override
    protected void apiMethod(int page) {
        loadQuestions();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.item_quiz_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_icon, menu);
        if (menu != null) {
            // Swaps the icon of the menu_icon item for this screen's scan icon.
            menu.findItem(R.id.action_icon).setIcon(R.drawable.qz_nav_button_sm_hei);
        }

        return true;
    }


    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The scan icon is handled here; any other item goes to the base class.
        if (id == R.id.action_icon) {
            startQrScan();
            // Both return paths report the selection to Sensors Data, so a new return path needs
            // the same call.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.qz_quiz);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, final BookQuestionsListRsp.QuesItemBean item, int viewType, final int position) {
        if (item == null) {
            return;
        }
        // A one-element array lets the adapter reference be assigned where an effectively final
        // variable is required; it is local to this bind, so it starts as null every time.
        final AnswerAdapter[] answerAdapters = new AnswerAdapter[]{null};

        TextView tvQ = holder.getViewById(R.id.tv_q);
        TextView tvFrom = holder.getViewById(R.id.tv_from);

        final TextView tvBtnContent = holder.getViewById(R.id.tv_btn_content);

        final ImageView imgA = holder.getViewById(R.id.img_a);
        TextView tvAnswerNum = holder.getViewById(R.id.tv_anwser_num);
        ImageView imgExpand = holder.getViewById(R.id.img_expand);
        ImageView imgA2 = holder.getViewById(R.id.img_a_2);
        TextView tvNoAnswer = holder.getViewById(R.id.tv_no_answer);

        final RecyclerView recycler = holder.getViewById(R.id.recycler);

        // Every optional view starts hidden and is shown case by case, because the holder is
        // recycled and would otherwise keep the visibility of a previous question.
        imgA.setVisibility(View.GONE);
        imgA2.setVisibility(View.GONE);
        tvNoAnswer.setVisibility(View.GONE);
        tvAnswerNum.setVisibility(View.GONE);
        imgExpand.setVisibility(View.GONE);
        recycler.setVisibility(View.GONE);

        QuizContentBean quizContent = null;
        // The question body is JSON in quesContent; the parsed QuizContentBean is also handed to
        // AnswerAdapter so a tapped answer can send the question text to the chat.
        if (item.bookParagraphQuestionsVTO != null) {
            quizContent = new Gson().fromJson(item.bookParagraphQuestionsVTO.quesContent, QuizContentBean.class);
            tvQ.setText(quizContent.text);
        }
        // Example: for a book named "Poems" the line is qz_from_book followed by "Poems"; with no
        // book it is the label alone.
        tvFrom.setText(getString(R.string.qz_from_book) + (item.bookVTO == null ? "" : item.bookVTO.name));

        tvBtnContent.setOnClickListener((v) -> {
            // Opens a QuizScanContentFrgment sheet with the paragraph's source content; without
            // paragraph data the tap is only reported.
            if (item.bookParagraphVTO != null) {
                QuizScanContentFrgment.newInstance(item.bookParagraphVTO.wordSourceVTO.content).show(getSupportFragmentManager(), "content");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // answers is null when either the question object or its list is missing, and the branch
        // below treats both like an empty list.
        List<BookQuestionsListRsp.AnswerBean> answers = item.bookParagraphQuestionsVTO == null ? null : item.bookParagraphQuestionsVTO.answers;
        if (answers == null || answers.size() == 0) {
            imgA2.setVisibility(View.VISIBLE);
            tvNoAnswer.setVisibility(View.VISIBLE);
        } else {
            imgA.setVisibility(View.VISIBLE);
            tvAnswerNum.setVisibility(View.VISIBLE);
            imgExpand.setVisibility(View.VISIBLE);
            String name = "";
            // Takes the first answer's nickname; if that answer or its user is missing, the name
            // stays empty.
            if (item.bookParagraphQuestionsVTO != null && item.bookParagraphQuestionsVTO.answers != null
                    && item.bookParagraphQuestionsVTO.answers.size() > 0 && item.bookParagraphQuestionsVTO.answers.get(0) != null
                    && item.bookParagraphQuestionsVTO.answers.get(0).userSimpleViewVTO != null) {
                name = item.bookParagraphQuestionsVTO.answers.get(0).userSimpleViewVTO.userNickName;
            }

            // Example: with three answers and the first by nickname N, the string is formatted
            // with N and "3"; the count is turned into a String by appending "".
            tvAnswerNum.setText(getString(R.string.qz_x_answered, name, item.bookParagraphQuestionsVTO.answers.size() + ""));

            if (item.expand) {
                // Because answerAdapters is created anew in this bind, this check passes on every
                // expanded bind, so a new AnswerAdapter replaces whatever the recycled
                // RecyclerView held.
                if (answerAdapters[0] == null) {
                    WDContentLinearLayoutManager contentLinearLayoutManagerOne = new WDContentLinearLayoutManager(QuizQuizListActivity.this);
                    recycler.setHasFixedSize(true);
                    recycler.setItemAnimator(new DefaultItemAnimator());
                    recycler.setLayoutManager(contentLinearLayoutManagerOne);
                    // The same activity is passed twice, once as the owner used for strings and
                    // once as the Context.
                    answerAdapters[0] = new AnswerAdapter(this, QuizQuizListActivity.this, item.bookParagraphQuestionsVTO.answers, false, R.layout.item_quiz_answer, quizContent, item);
                    recycler.setAdapter(answerAdapters[0]);
                }
                recycler.setVisibility(View.VISIBLE);
                // Expanded shows the collapse icon and the answer list; collapsed hides the list
                // and shows the expand icon.
                imgExpand.setImageResource(R.drawable.qz_icon_shouqi);
            } else {
                recycler.setVisibility(View.GONE);
                imgExpand.setImageResource(R.drawable.qz_zhankai);
            }
        }

        imgExpand.setOnClickListener((v) -> {
            // Only the data flag changes here; notifyItemChanged makes the list rebind this card
            // so adapterItemView draws the new state, using the position captured at bind time.
            item.expand = !item.expand;
            mAdapter.notifyItemChanged(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Posts the question-page request for the current user and passes the result to the base list
     * through postOnSuccess or postOnFailure. With no network it shows a toast and returns without
     * calling either.
     */
    private void loadQuestions() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("queryType", "StudentQue");
        WDMainHttp.getInstance().postBookQuestionsPage(params, new WDBaseCallback<BookQuestionsListRsp>() {
            @Override
            public void onFailureResult(Call<BookQuestionsListRsp> call, Throwable t) {
                // Both callbacks dismiss the loading dialog before handling the result.
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                //提示加载数据出错
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<BookQuestionsListRsp> call, Response<BookQuestionsListRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                // Three failure paths exist: an unsuccessful HTTP status, an empty body, or a body
                // whose code is not 200; only the last one passes the server's code and codemsg.
                if (response.isSuccessful()) {
                    final BookQuestionsListRsp mainTC05Rsp = response.body();
                    if (mainTC05Rsp != null) {
                        if (mainTC05Rsp.code == 200) {
                            if (mainTC05Rsp.result != null) {
                                postOnSuccess(mainTC05Rsp.result.totalItemsCount, mainTC05Rsp.result.lastPage, mainTC05Rsp.result.items);
                            } else {
                                // A 200 reply without a result still counts as success and is
                                // posted as the last page with zero items and no list.
                                postOnSuccess(0, true, null);
                            }

                            // The view type is set after the data is posted: -2, together with the
                            // empty image and tip, when there are no results, and 2 otherwise. A
                            // null result and a total count of zero are handled the same way.
                            if (mainTC05Rsp.result == null || mainTC05Rsp.result.totalItemsCount == 0) {
                                mAdapter.setmViewType(-2);
                                mAdapter.setmEmptyImg(R.drawable.wd_empty_blue);
                                mAdapter.setmEmptyTips(getString(R.string.qz_no_quiz_yet));
                            } else {
                                mAdapter.setmViewType(2);
                            }

                        } else {
                            postOnFailure(mainTC05Rsp.code, mainTC05Rsp.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }
        });


    }


    /**
     * Builds a scanner configuration with the description and title shown, no crop, no sound, zoom
     * off, single engine, no looping scan and the album hidden, then starts the scan through
     * QrManager with this activity.
     */
    private void startQrScan() {
        QrConfig.Builder builder = new QrConfig.Builder();
        builder
                .setDesText(getString(R.string.qr_scan_tip))
                .setShowDes(true)
                .setShowSwich(true)
                .setShowTitle(true)
                .setNeedCrop(false)
                .setPlaySound(false)
                .setCornerColor(Color.parseColor("#45d5e5"))
                .setLineColor(Color.parseColor("#45d5e5"))
                .setLineSpeed(3000)
                .setScanType(1)
                .setScanViewType(1)
                .setCustombarcodeformat(13)
                .setIsOnlyCenter(false)
                .setAutoZoom(false)
                .setTitleText(getString(R.string.qr_qr_name))
                .setTitleBackgroudColor(Color.parseColor("#00ffffff"))
                .setTitleTextColor(Color.parseColor("#ffffff"))
                .setShowZoom(false)
                .setFingerZoom(false)
                .setDoubleEngine(false)
                .setLooperScan(false)
                .setScreenOrientation(1)
                .setOpenAlbumText("选择要识别的图片")
                .setShowAlbum(false);



        QrConfig options = builder.create();

        QrManager.getInstance()
                .init(options)
                .startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {
                        // A missing or empty scan result is dropped. Any other result is only
                        // logged, and then the "/po/userwebview" page opens with type_privite; the
                        // scanned content is not passed to it.
                        if (result == null || TextUtils.isEmpty(result.content)) {
                            return;
                        }
                        WDL.d(WDBaseActivity.WD_TAG, "onScanSuccess: " + result.getContent());
                        ARouter.getInstance().build("/po/userwebview").withString("wd_extra_h5_type", "type_privite").navigation();
                    }
                });
    }
}
