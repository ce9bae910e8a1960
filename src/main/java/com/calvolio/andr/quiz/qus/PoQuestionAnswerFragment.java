package com.calvolio.andr.quiz.qus;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.otto.Subscribe;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.QuizAnswerBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookQuestionsListRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainIndexData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QAMessageContentData;
import com.calvolio.andr.corelib.utils.QrManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDHtml;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.book.QuizPostQuizV2Activity;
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

public class PoQuestionAnswerFragment extends ListSimpleFragment<BookQuestionsListRsp.QuesItemBean, String> {

    private static JoinPoint.StaticPart sensorDataOneStaticPart;
    private static JoinPoint.StaticPart sensorDataTwoStaticPart;

    private String queryType;
    private Map<String, Object> unreadMessageCounts;

    public static PoQuestionAnswerFragment newInstance(String queryType) {
        PoQuestionAnswerFragment fragment = new PoQuestionAnswerFragment();
        Bundle args = new Bundle();
        args.putString("arg_param1", queryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void apiMethod(int page) {
        loadPage(page);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_question_answer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            queryType = getArguments().getString("arg_param1");
        }

        OttoBus.getInstance().register(this);
        String unreadMessageStr = WDPreferenceUtils.getPrefString("wd_unread_qa_message_number", null);
        if (unreadMessageStr != null && !unreadMessageStr.equals("")) {
            unreadMessageCounts = WDPreferenceUtils.jsonToMap(unreadMessageStr);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null) {
            mAdapter.setmViewType(-2);
            mAdapter.setmEmptyImg(R.drawable.wd_empty_default_v2);
            mAdapter.setmEmptyTips(getString(R.string.wd_empty_common_tip));

            if ("StudentNeedAns".equalsIgnoreCase(queryType)) {
                mAdapter.setEmptyBtnTips("扫一扫提问");
                mAdapter.setEmptyListener(new ListSimpleAdapter.IAdapterEmpty() {
                    @Override
                    public void onClickEmptyButton() {
                        startQrScan();
                    }
                });
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void ottoMessage(QAMessageContentData qaMessageContentData) {
        if (qaMessageContentData == null) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }

        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            apiMethod(1);
        }
    }

    @Subscribe
    public void ottoRefresh(MainIndexData mainIndexData) {
        if (mainIndexData == null) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }
        if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            if (mainIndexData.refreshQus) {
                apiMethod(1);
            }
        }
    }

    private void showToast(int code, String msg) {
        this.showToastByStr(msg);
    }

    private void loadPage(int page) {
        if (!WDCommonUtil.checkNetwork()) {
            this.networkError();
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("pn", String.valueOf(page));
            param.put("ps", "20");
            param.put("userId", WDApplication.getInstance().getLoginUserId());
            param.put("queryType", queryType);
            WDMainHttp.getInstance().postBookQuestionsPage(param, new Callback<BookQuestionsListRsp>() {
                @Override
                public void onFailure(Call<BookQuestionsListRsp> call, Throwable t) {
                    if (checkActivityAttached()) {
                        WDL.e(WDBaseFragment.WD_TAG, "postBookQuestionsPage onFailure:", t);
                        postOnFailure(-1, getString(R.string.wd_network_onfailure));
                    }
                }

                @Override
                public void onResponse(Call<BookQuestionsListRsp> call, Response<BookQuestionsListRsp> response) {
                    if (response.isSuccessful()) {
                        BookQuestionsListRsp baseBeanJava = response.body();
                        if (baseBeanJava != null) {
                            if (baseBeanJava.code == 200 && baseBeanJava.result != null) {
                                postOnSuccess(baseBeanJava.result.totalItemsCount, baseBeanJava.result.lastPage, baseBeanJava.result.items);
                            } else {
                                postOnFailure(baseBeanJava.code, baseBeanJava.codemsg);
                            }
                            return;
                        }
                    }
                    postOnFailure(response.code(), response.message());
                }
            });
        }
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, BookQuestionsListRsp.QuesItemBean quesItemBean, int viewType, int position) {
        if (quesItemBean == null) {
            return;
        }
        View redV = holder.getViewById(R.id.v_red);
        TextView tvNum = holder.getViewById(R.id.tv_num);
        TextView tvTime = holder.getViewById(R.id.tv_time);
        TextView tvQ = holder.getViewById(R.id.tv_q);
        TextView tvState = holder.getViewById(R.id.tv_state);
        TextView tvBookInfo = holder.getViewById(R.id.tv_book_info);
        ImageView ivImg1 = holder.getViewById(R.id.iv_server_img_1);
        ImageView ivImg2 = holder.getViewById(R.id.iv_server_img_2);
        ImageView ivImg3 = holder.getViewById(R.id.iv_server_img_3);
        ImageView ivDelete = holder.getViewById(R.id.img_delete);
        LinearLayout llImg = holder.getViewById(R.id.ll_img);
        tvNum.setText("");
        tvTime.setText("");
        ivImg1.setVisibility(View.GONE);
        ivImg2.setVisibility(View.GONE);
        ivImg3.setVisibility(View.GONE);
        llImg.setVisibility(View.GONE);
        tvState.setVisibility(View.GONE);
        redV.setVisibility(View.GONE);

        if (quesItemBean.bookVTO != null) {
            tvBookInfo.setText(String.format(getString(R.string.po_for_book), quesItemBean.bookVTO.name));
        } else {
            tvBookInfo.setText("");
        }

        if (quesItemBean.bookParagraphQuestionsVTO != null) {
            QuizAnswerBean quizAnswerBean = new Gson().fromJson(quesItemBean.bookParagraphQuestionsVTO.quesContent, QuizAnswerBean.class);
            String showStr = "<font color='#2d3c5a'>" + quizAnswerBean.text + "</font>";
            if (quizAnswerBean.images != null && quizAnswerBean.images.size() > 0) {
                showStr += "<img src='" + "" + "' />";
            }
            tvQ.setText(WDHtml.fromHtml(showStr, 0, imageGetter, null));

            tvTime.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", quesItemBean.bookParagraphQuestionsVTO.createdAtStamp));
            if ("StudentHadAns".equalsIgnoreCase(queryType) || "Recent".equalsIgnoreCase(queryType) || "MostFavor".equalsIgnoreCase(queryType)) {
                if (quesItemBean.bookParagraphQuestionsVTO.answers != null && quesItemBean.bookParagraphQuestionsVTO.answers.size() > 0) {
                    tvNum.setText(getString(R.string.po_x_man_answers, quesItemBean.bookParagraphQuestionsVTO.answerCount));
                    List<BookQuestionsListRsp.AnswerBean> temp = quesItemBean.bookParagraphQuestionsVTO.answers;
                    if (temp.size() >= 1) {
                        llImg.setVisibility(View.VISIBLE);
                        ivImg1.setVisibility(View.VISIBLE);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOnlyOneOptions(ivImg1, temp.get(0).userSimpleViewVTO.userAvatar));
                    }
                    if (temp.size() >= 2) {
                        ivImg2.setVisibility(View.VISIBLE);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOnlyOneOptions(ivImg2, temp.get(1).userSimpleViewVTO.userAvatar));
                    }
                    if (temp.size() >= 3) {
                        ivImg3.setVisibility(View.VISIBLE);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOnlyOneOptions(ivImg3, temp.get(2).userSimpleViewVTO.userAvatar));
                    }
                }

                if ("Recent".equalsIgnoreCase(queryType) || "MostFavor".equalsIgnoreCase(queryType)) {
                    ivDelete.setVisibility(View.GONE);
                }
            } else {
                ConstraintLayout.LayoutParams llLeftP = (ConstraintLayout.LayoutParams) tvTime.getLayoutParams();
                llLeftP.leftMargin = 0;
                tvTime.setLayoutParams(llLeftP);
                int temp = quesItemBean.bookParagraphQuestionsVTO.auditStatus;
                if (temp == 0) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getString(R.string.qz_audit_failing));
                    tvState.setTextColor(getResources().getColor(R.color.clr_tips_red));
                } else if (temp == -1) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(WDHtml.fromHtml("<font color='" + "#8995AB'" + ">" + getString(R.string.qz_audit_failed_1) + "</font>" + "<font color='" + "#44C8D7'" + ">" + getString(R.string.qz_audit_failed_2) + "</font>"));
                } else {
                    tvState.setVisibility(View.GONE);
                }
            }

            // 处理未读信息
            if (unreadMessageCounts != null && !unreadMessageCounts.isEmpty()) {
                if (unreadMessageCounts.containsKey(quesItemBean.bookParagraphQuestionsVTO.id) && Integer.parseInt(unreadMessageCounts.get(quesItemBean.bookParagraphQuestionsVTO.id).toString()) > 0) {
                    redV.setVisibility(View.VISIBLE);
                } else {
                    redV.setVisibility(View.GONE);
                }
            }

            holder.setOnItemClickListenner(view -> {
                if (unreadMessageCounts != null && !unreadMessageCounts.isEmpty()) {
                    unreadMessageCounts.remove(quesItemBean.bookParagraphQuestionsVTO.id);
                }
                setSensorDataTwo("PNQuSAHookQuClick", quesItemBean.bookParagraphQuestionsVTO.id);
                PoQuestionDetailActivity.start(getActivity(), quesItemBean.bookParagraphQuestionsVTO.id);
                mAdapter.notifyItemChanged(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            ivDelete.setOnClickListener(view -> {
                if (unreadMessageCounts != null && !unreadMessageCounts.isEmpty()) {
                    unreadMessageCounts.remove(quesItemBean.bookParagraphQuestionsVTO.id);
                }
                showDeleteDialog(quesItemBean.bookParagraphQuestionsVTO.id, position);
                mAdapter.notifyItemChanged(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            tvState.setOnClickListener(view -> {
                if (quesItemBean.bookParagraphQuestionsVTO.auditStatus == -1 && quesItemBean.bookVTO != null) {
                    // 失败
                    showAuditFailedDialog(quesItemBean.bookVTO.id, quesItemBean.bookParagraphQuestionsVTO.paragraphId, quesItemBean.bookParagraphQuestionsVTO.id,
                            quesItemBean.bookParagraphQuestionsVTO.auditContent, (ArrayList<String>) quizAnswerBean.images, quizAnswerBean.text);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

    }

    private void deleteQuestion(String questionId, int postion) {
        if (!WDCommonUtil.checkNetwork()) {
            this.networkError();
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("userId", WDApplication.getInstance().getLoginUserId());
            param.put("id", questionId);
            WDMainHttp.getInstance().postQuestionDelete(param, new Callback<WDBaseBeanJava>() {
                @Override
                public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava baseBeanJava = response.body();
                        if (baseBeanJava != null) {
                            if (baseBeanJava.code == 200) {
                                removeItem(postion);
                            } else {
                                showToast(baseBeanJava.code, baseBeanJava.codemsg);
                            }
                            return;
                        }
                    }
                    showToast(response.code(), response.message());
                }

                @Override
                public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                    WDL.e(WDBaseFragment.WD_TAG, "postBookQuestionsPage onFailure:", t);
                    if (checkActivityAttached()) {
                        showToast(-1, getString(R.string.wd_network_onfailure));
                    }
                }
            });

        }
    }

    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = getResources().getDrawable(R.drawable.qz_qa_bg);
            drawable.setBounds(0, 0, WDDensityUtil.getInstance(getContext()).dip2px(21), WDDensityUtil.getInstance(getContext()).dip2px(18));
            return drawable;
        }
    };


    private void showAuditFailedDialog(final String bookId, final String paragraphId, final String questionId, final String description, final ArrayList<String> images, final String quesContent) {
        new WDCommonYesNoDialog.Builder(getContext())
                .setTitle(getString(R.string.qz_audit_failed))
                .setMessage(description == null ? getString(R.string.qz_audit_info) : description)
                .setOkStr(getString(R.string.qz_reedit))
                .setCancelBtnVisibility(View.GONE)
                .setCancelTouchOut(true)
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        QuizPostQuizV2Activity.launchWithImages(getActivity(), paragraphId, bookId, images, quesContent, questionId);
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build().show();
    }


    private void showDeleteDialog(final String id, final int postion) {
        new WDCommonYesNoDialog.Builder(getContext())
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.qz_delete_tips))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if ("StudentHadAns".equalsIgnoreCase(queryType)) {
                            setSensorDataOne("PNQuAnswerDeleteClick");
                        } else if ("StudentNeedAns".equalsIgnoreCase(queryType)) {
                            setSensorDataOne("PNQuUnanswerDeleteClick");
                        }
                        deleteQuestion(id, postion);
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build().show();
    }

    private void removeItem(int postion) {
        if (mList != null && postion < mList.size()) {
            mList.remove(postion);
            if (mAdapter != null) {
                if (mList != null && mList.size() > 0) {
                    mAdapter.setmViewType(2);
                } else {
                    mAdapter.setmViewType(-2);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void startQrScan() {
        QrConfig.Builder builder = new QrConfig.Builder();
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
        QrConfig config = builder.create();

        QrManager.getInstance().init(config).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
            }
        });
    }


    private void setSensorDataOne(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataOneStaticPart, this, this, click);
            AspectUtils.aspectOf().onPoQuestionAnswerFragmentOne(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void setSensorDataTwo(String click, String targetId) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataTwoStaticPart, this, this, click, targetId);
            AspectUtils.aspectOf().onPoQuestionAnswerFragmentTwo(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PoQuestionAnswerFragment.java", PoQuestionAnswerFragment.class);
        sensorDataOneStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.quiz.qus.PoQuestionAnswerFragment", "java.lang.String", "click", "", "void"), 528);
        sensorDataTwoStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataTwo", "com.calvolio.andr.quiz.qus.PoQuestionAnswerFragment", "java.lang.String:java.lang.String", "click:targetId", "", "void"), 530);
    }

    static {
        initStaticParts();
    }
}
