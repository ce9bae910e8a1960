/*
 * Shows a word dictation start screen with two tabs, pen writing and online writing, each with an
 * intro video from the app's raw resources. onCreate reads the IDs passed through start(), selects
 * the write tab and fetches the dictation detail. Only after that request returns code 200 does
 * the confirm button hide itself and put a DictationWriteFragment or DictationOnlineFragment into
 * the container, chosen by tabIndex. Clicks are tracked for analytics, and the confirm click also
 * goes through an aspect via reportSensorDataType. onDestroy posts the time spent on the page.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Dictation Activity
 */
public class QuizDictationActivity extends QuizBaseActivity {
    // Write and online
    @BindView(R.id.img_write)
    ImageView mImgWrite;
    @BindView(R.id.tv_write)
    TextView mTvWrite;
    @BindView(R.id.video_write)
    VideoView mVideoWrite;
    @BindView(R.id.img_online)
    ImageView mImgOnline;
    @BindView(R.id.tv_online)
    TextView mTvOnline;
    @BindView(R.id.video_online)
    VideoView mVideoOnline;

    @BindView(R.id.btn_dictation)
    Button mBtnDictation;
    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;//Container

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    // Data
    private String dictationId;
    private String bookId;
    private String pos;
    private String sectionId;
    private String paraId;
    private String textType;

    /**
     * Null until requestDictationDetail gets code 200; until then onClick ignores the confirm
     * button.
     */
    private BookDictationDetailRsp.BookDictationDetail dictationDetail;

    // 上次学习时间(毫秒数)
    private long learnedTime;
    // 开始页面时间(毫秒数)
    private long startTime;

    /**
     * 0 means the write tab and any other value the online tab; set only through setTabType and
     * read when the confirm button builds the fragment.
     */
    private int tabIndex = 0;

    /**
     * @param activity    calling activity
     * @param dictationId detail to query
     */
    public static void start(Activity activity, String pos, String dictationId,
                             String bookId, String sectionId, String paraId, String textType) {
        // The extra keys must match those read in onCreate: the ID travels as "mDictationId" and
        // pos as "mPos".
        Intent intent = new Intent(activity, QuizDictationActivity.class);
        intent.putExtra("mDictationId", dictationId);
        intent.putExtra("mPos", pos);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);

        activity.startActivity(intent);
    }

    public static void start(Activity activity, String dictationId,
                             String bookId, String sectionId, String paraId, String textType) {
        // Same as the other overload but without pos, so onCreate reads null for it and that null
        // is passed on to the fragment.
        Intent intent = new Intent(activity, QuizDictationActivity.class);
        intent.putExtra("mDictationId", dictationId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_dictation);
        // Binding must come before setTabType and playIntroVideos, which use the bound views.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        mToolbar.setTitle(getString(R.string.qz_word_dictation));
        setSupportActionBar(mToolbar);

        dictationId = getIntent().getStringExtra("mDictationId");
        bookId = getIntent().getStringExtra("bookId");
        pos = getIntent().getStringExtra("mPos");
        sectionId = getIntent().getStringExtra("sectionId");
        paraId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        // Defaults to 0 when the intent has no "time" extra, and neither start() overload sets
        // one.
        learnedTime = getIntent().getLongExtra("time", 0);
        // Start of this visit; postStudyStatistic measures elapsed time from here.
        startTime = System.currentTimeMillis();
        // Page identifiers kept by the base activity
        targetId = dictationId;
        type = "DCTA";

        // The write tab is selected by default.
        setTabType(0);
        playIntroVideos();
        // request network
        requestDictationDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Study time is reported as the page goes away, and nothing waits for the request to
        // finish.
        postStudyStatistic();
    }

    /**
     * 设置Tab类型
     */
    private void setTabType(int type) {
        // Only 0 selects the write tab; every other value selects online. The selected tab's image
        // is marked selected and its label gets the main colour.
        tabIndex = type;
        if(tabIndex == 0) {
            mImgWrite.setSelected(true);
            mImgOnline.setSelected(false);
            mTvWrite.setTextColor(getResources().getColor(R.color.clr_main));
            mTvOnline.setTextColor(getResources().getColor(R.color.clr_text_h1));
        } else {
            mImgWrite.setSelected(false);
            mImgOnline.setSelected(true);
            mTvWrite.setTextColor(getResources().getColor(R.color.clr_text_h1));
            mTvOnline.setTextColor(getResources().getColor(R.color.clr_main));
        }
    }

    /**
     * 播放说明视频
     */
    private void playIntroVideos()
    {
        // Both intro videos start at once, loaded from the raw resources penwrite and onlinewrite
        // through an android.resource URI built from the package name.
        mVideoWrite.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/raw/penwrite"));
        mVideoWrite.requestFocus();
        mVideoWrite.start();

        mVideoOnline.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/raw/onlinewrite"));
        mVideoOnline.requestFocus();
        mVideoOnline.start();
    }

    /**
     *  上报学习时长
     */
    private void postStudyStatistic() {
        // Without a network the report is dropped silently, unlike the detail request, which shows
        // a toast.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        // 当前用户学习时间
        int learnMinute = (int) ((System.currentTimeMillis() - startTime + learnedTime) / 1000);

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);
        params.put("learnTime", "" + learnMinute);
		// Both callbacks are empty, so the outcome never reaches the screen.
		WDMainHttp.getInstance().postBookAddStudyStatistic(params, new WDBaseCallback<WDBaseBeanJava>() {
			@Override
			public void onFailureResult(Call<WDBaseBeanJava> call, Throwable error) {
			}

			@Override
			public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
				
			}
		});
    }

    /**
     * 请求听写详情数据
     */
    private void requestDictationDetail() {
        // No request is made offline, and any loading dialog is dismissed so it cannot stay up.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            // dismiss dialog
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("dictationId", dictationId);
		WDMainHttp.getInstance().postBookDictationDetail(params, new WDBaseCallback<BookDictationDetailRsp>() {
			@Override
			public void onFailureResult(Call<BookDictationDetailRsp> call, Throwable error) {
				// dismiss dialog
				WDProgressDialogLoading.dismissDialog();
				WDL.e(WDBaseActivity.WD_TAG, "postBookDictationDetail onFailure:", error);
				showRequestError(-1, "onFailure");
			}

			@Override
			public void onResponseResult(Call<BookDictationDetailRsp> call, Response<BookDictationDetailRsp> response) {
				// dismiss dialog
				WDProgressDialogLoading.dismissDialog();
				// Three failure paths end in showRequestError: an HTTP error, an empty body, or a
				// body whose code is not 200, in which case the server's codemsg is shown.
				if (response.isSuccessful()) {
					BookDictationDetailRsp rspRsp = response.body();
					if (rspRsp != null) {
						int code = rspRsp.code;
						if (code == 200) {
							dictationDetail = rspRsp.result;
							BookDictationDetailRsp.DetailsBean details = dictationDetail.details;
							// totalBean is rebuilt on each success as all Word items followed by
							// all Sentence items, so words come before sentences in it.
							details.totalBean = new ArrayList<>();
							details.totalBean.addAll(details.Word);
							details.totalBean.addAll(details.Sentence);
						} else {
							showRequestError(code, rspRsp.codemsg);
						}
					} else {
						showRequestError(response.code(), response.message());
					}
				} else {
					showRequestError(response.code(), response.message());
				}
			}
		});
    }

    /**
     * ERROR
     */
    private void showRequestError(int code, String codeMsg) {
        // Skipped once the activity is finishing, so no toast appears over a closing screen.
        if (isFinishingActivity()) {
            return;
        }

        // An empty server message falls back to the generic request-failed string.
        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * @param view clicked view
     */
    @OnClick({R.id.img_write, R.id.tv_write, R.id.img_online, R.id.tv_online,
            R.id.btn_dictation})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each image case has an empty block with no break, so it falls through to its label case;
        // the image and label therefore act the same.
        switch (view.getId()) {
			case R.id.img_write: {}
            case R.id.tv_write: {
            	setTabType(0);
			}
			break;
			case R.id.img_online: {}
            case R.id.tv_online: {
            	setTabType(1);
			}
			break;
            case R.id.btn_dictation: {
                // Before the detail has loaded, the click is only tracked and the button stays
                // visible, so the user can press again later.
                if (dictationDetail == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The container is shown and the button hidden, so the fragment is created once
                // from this screen.
                mFraContainer.setVisibility(View.VISIBLE);
                mBtnDictation.setVisibility(View.GONE);
                if(tabIndex == 0) {
                    // The second argument records which tab was confirmed: "0" for write and "1"
                    // for online.
                    reportSensorDataType("PNDictationMainConfirmClick", "0");
                    DictationWriteFragment fragment = DictationWriteFragment.newInstance(dictationDetail, pos, bookId, sectionId, paraId, dictationId, textType);
                    replaceFragment(R.id.fra_container, fragment);
                } else {
                    reportSensorDataType("PNDictationMainConfirmClick", "1");
                    DictationOnlineFragment fragment = DictationOnlineFragment.newInstance(dictationDetail, pos, bookId, sectionId, paraId, dictationId, textType);
                    replaceFragment(R.id.fra_container, fragment);
                }
                break;
            }
			default: {
			}
			break;
        }
        // Every path except the early return above reaches this call, and that return tracks the
        // click itself, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


	private void reportSensorDataType(String click, String type) {
		// Builds a join point from the static signature, with this activity as both this and
		// target and with click and type as arguments, then hands it to the AspectUtils aspect.
		try {
			JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, click, type);
			AspectUtils.aspectOf().onQuizDictationActivityType(joinPoint);
		} catch (Throwable throwable) {
			// Any throwable, checked ones included, is rethrown unchanged through sneakyThrow; the
			// throw keyword is only there because sneakyThrow never returns normally.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Created once in the static initializer, before any instance can call reportSensorDataType.
	 */
	private static JoinPoint.StaticPart joinPointSignature;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("QuizDictationActivity.java", QuizDictationActivity.class);
		joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.quiz.course.dictation.QuizDictationActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 294);
	}

	// Rethrows the throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
