/*
 * Lets the user type a question of up to 60 characters in a bottom-anchored panel and post it for
 * a book, optionally tied to a paragraph. A send tap is ignored when the trimmed text is empty or
 * when less than three seconds have passed since the last accepted tap; otherwise the text is
 * wrapped as JSON and posted. A code-200 reply posts a home refresh on the Otto bus, reports a
 * task completion and shows a dialog that offers to open the question list. Other replies and
 * failures show a toast, and tapping the background closes the screen.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.QuizContentBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookBookCreateQusRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainIndexData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.quiz.qus.QuizQuestionAnswerActivity;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @see QuizQuestionAnswerActivity
 * 教材发帖
 */
@Deprecated
public class QuizPostQuizActivity extends QuizBaseActivity {

    /**
     * Time of the last accepted send tap in milliseconds; the starting 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    @Autowired(name = "paraId")
    String paraId;
    @Autowired(name = "bookId")
    String bookId;

    @BindView(R2.id.v_line_top)
    View mVLineTop;
    @BindView(R2.id.et_input)
    EditText mEtInput;
    @BindView(R2.id.tv_num)
    TextView mTvNum;
    @BindView(R2.id.tv_btn)
    TextView mTvBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_publish_quiz);
        // Views must be bound before initView uses them.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        // Reads the same extras the injector sets; a missing extra leaves the field null, and a
        // null or empty paraId is later left out of the request.
        paraId = getIntent().getStringExtra("paraId");
        bookId = getIntent().getStringExtra("bookId");
        initView();
    }

    @OnClick({R2.id.view_bg, R2.id.tv_btn})
    public void onViewClicked(View view) {
        if (R.id.view_bg == view.getId()) {
            finish();
        } else if (R.id.tv_btn == view.getId()) {
            String str = mEtInput.getText().toString().trim();
            // Checked before the time guard, so empty taps never move lastClickTime.
            if (TextUtils.isEmpty(str)) {
                return;
            }

            // Three-second guard: a tap 2,500 ms after the last accepted one returns here, while
            // one at 3,100 ms goes through and resets the time.
            if (System.currentTimeMillis() - lastClickTime < 3000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            setSensorDataOne("PNQuPublishConfirmClick");

            QuizContentBean bean = new QuizContentBean();
            // The trimmed text goes into the bean's text field and is serialised with Gson as the
            // quesContent value.
            bean.text = mEtInput.getText().toString().trim();
            Gson gson = new Gson();
            String quesContent = gson.toJson(bean);
            postQuestion(quesContent);
        }
    }

    private void postQuestion(String quesContent) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        // Form fields for the create call; paragraphId is added only when paraId is non-empty,
        // while bookId is put as it is.
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());//发帖人的id
        if (!TextUtils.isEmpty(paraId)) {
            map.put("paragraphId", paraId);//段落id 非必添
        }
        map.put("quesContent", quesContent);//问题内容 json字符串
        map.put("bookId", bookId);//书籍id
        map.put("type", "0");

        WDMainHttp.getInstance().postBookqustionCreate(map, new WDBaseCallback<BookBookCreateQusRsp>() {
            @Override
            public void onResponseResult(Call<BookBookCreateQusRsp> call, Response<BookBookCreateQusRsp> response) {
                // A non-2xx status or an empty body falls through to show the HTTP code and
                // message; a body with a code other than 200 shows its own message instead.
                if (response.isSuccessful()) {
                    BookBookCreateQusRsp qusRsp = response.body();
                    if (null != qusRsp) {
                        if (200 == qusRsp.code) {
                            // 发送首页更新
                            MainIndexData pData = new MainIndexData();
                            pData.refreshQus = true;
                            OttoBus.getInstance().post(pData);

                            showSuccessDialog();
                        } else {
                            showRequestError(qusRsp.code, qusRsp.codemsg);
                        }

                        // Keeps the HTTP-level error below from also showing once the body has
                        // been handled.
                        return;
                    }
                }

                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<BookBookCreateQusRsp> call, Throwable t) {
                // Passes -1 with a fixed network message; showRequestError shows only the message,
                // so the code is not displayed.
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }
        });
    }

    private void initView() {
        mVLineTop.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E", "#A4A29E", 2));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        // Caps input at 60 characters to match the "/60" counter; the counter counts the trimmed
        // text, so leading or trailing spaces can make it show less than the field holds.
        mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvNum.setText(mEtInput.getText().toString().trim().length() + "/60");
            }
        });
    }

    private void showSuccessDialog() {
        // Skipped while the activity is finishing, so a late reply neither reports the task nor
        // shows a dialog on a closing screen.
        if (isFinishingActivity()) return;

        // Both callbacks of this request are empty, so its outcome does not affect the dialog.
        completeQuizTask();

        WDCommonYesNoDialog.Builder builder = new WDCommonYesNoDialog.Builder(this);
        builder.setTitle(getString(R.string.wd_attention_tips));
        builder.setMessage(getString(R.string.qz_qa_success_goto_check));
        builder.setOkStr(getString(R.string.qz_goto_check));
        builder.setCancelStr(getString(R.string.qz_goon_qus));
        builder.setRightBtnShape(R.drawable.wd_shape_btn_20r);

        final WDCommonYesNoDialog dialog = builder.build();
        builder.setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
            @Override
            public void doCancle() {
                dialog.dismiss();
            }

            @Override
            public void doConfirm() {
                // Confirm opens the question list and closes this screen; cancel only closes the
                // dialog and leaves the screen open for another question.
                QuizQuestionAnswerActivity.start(QuizPostQuizActivity.this);
                finish();
            }
        });
        dialog.show();
    }

    private void completeQuizTask() {
        //检查网络
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        //集合
        Map<String, String> params = new HashMap<>();
        //添加参数
        params.put("taskId", "14");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserTaskDoFinishTask(params, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
            }

        });
    }

    private void showRequestError(int errorCode, String msg) {
        if (isFinishingActivity()) return;

        // Prefers the server or HTTP message and falls back to a generic failure text when that
        // message is null or empty.
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    private void networkError() {
        if (isFinishingActivity()) return;

        showToastByID(R.string.wd_network_not_tip);
    }

    private void setSensorDataOne(String str) {
        try {
            // Builds a join point from the static part prepared in initJoinPoints, with this
            // activity and the event name, and hands it to the aspect's handler.
            AspectUtils.aspectOf().onQuizPostQuizActivityOne(Factory.makeJP(aspectJoinPoint, this, this, str));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, is thrown unchanged;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Must be set before setSensorDataOne runs; the static block below sets it when the class is
     * initialised.
     */
    private static JoinPoint.StaticPart aspectJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("QuizPostQuizActivity.java", QuizPostQuizActivity.class);
        aspectJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.quiz.book.QuizPostQuizActivity", "java.lang.String", "click", "", "void"), 247);
    }

    static {
        initJoinPoints();
    }
}
