/*
 * Shows the result screen after a dictation exercise. On creation it reads the exercise ids from
 * the intent and sends two independent requests. The page request fills a two-page pager (this
 * attempt, past records) and sets a score tip. The progress request only broadcasts an event on
 * the bus. Tab clicks restyle the two tab headers and switch the pager page, and the retry button
 * relaunches the dictation with the same extras.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.NullFragment;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationPageRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QuizDictationFeedbackActivity extends QuizBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.img_head)
    WDCircleImageView mImgHead;
    @BindView(R2.id.tv_score_tips)
    TextView mTvScoreTips;
    @BindView(R2.id.tv_study)
    TextView mTvStudy;
    @BindView(R2.id.tv_record)
    TextView mTvRecord;
    @BindView(R2.id.view_btn_study)
    View mViewBtnStudy;
    @BindView(R2.id.view_btn_record)
    View mViewBtnRecord;
    @BindView(R2.id.viewpager)
    WDNoScrollViewPager mViewPager;

    /**
     * Copied from intent extras in onCreate and only used to rebuild the same extras when the
     * retry button relaunches QuizDictationActivity.
     */
    private String pos;
    private String dictationId;
    private String bookId;
    private String sectionId;
    private String paragraphId;
    /**
     * When equal to "P", submitStudyProgress also sends paragraphId; for any other value the
     * paragraph id is omitted from the request.
     */
    private String textType;

    /**
     * Stays null until the page request succeeds; showResult stores it before initView passes it
     * to the first fragment.
     */
    private BookDictationPageRsp.ResultBean result;
    /**
     * The adapter reads pages from here by index, so the insertion order in initView fixes page 0
     * as the current attempt and page 1 as the record list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Runs only from showResult, so the pager and its fragments exist only after the page request
     * returns a 200 body; on network or request failure the pager is never given an adapter.
     */
    private void initView() {
        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mImgHead);
        DictationLearnCurrentFragment dictationCurrentFragment = DictationLearnCurrentFragment.newInstance(result);
        DictationLearnRecordFragment dictationRecordFragment = DictationLearnRecordFragment.newInstance(dictationId);
        fragments.add(dictationCurrentFragment);
        fragments.add(dictationRecordFragment);

        // Only logs scroll events; onPageSelected does nothing, so tab styling changes only
        // through onViewClicked, not through the pager itself.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                WDL.e("sqd", "onPageScrolled" + position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                WDL.e("sqd", "onPageScrollStateChanged" + state);
            }
        });
        FeedbackPagerAdapter mPagerAdapter = new FeedbackPagerAdapter(getSupportFragmentManager());
        // Sets the offscreen limit to the page count, 2, so both fragments stay alive and
        // switching tabs does not destroy and recreate either page.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        // Page 0 matches the study tab, which is the tab the two-state styling starts from.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Both requests start at once and do not depend on each other; only the page request affects
     * what this screen shows.
     */
    private void loadData() {
        loadDictationPage();
        submitStudyProgress();
    }

    /**
     * Styles the study header as selected and the record header as unselected; callers must also
     * move the pager to page 0 to keep header and page in step.
     */
    private void showStudyTab() {
        mTvStudy.setTextColor(getResources().getColor(R.color.clr_text_h1));
        mTvStudy.setBackgroundResource(R.drawable.qz_feedback_left_0);
        mViewBtnStudy.setBackgroundColor(getResources().getColor(R.color.white));

        mTvRecord.setTextColor(getResources().getColor(R.color.clr_text_h2));
        mTvRecord.setBackgroundResource(R.drawable.qz_feedback_right_1);
        mViewBtnRecord.setBackgroundColor(getResources().getColor(R.color.clr_btn_gray));
    }

    /**
     * Mirror of showStudyTab for page 1: colours, left/right drawables and the underline view swap
     * roles.
     */
    private void showRecordTab() {
        mTvStudy.setTextColor(getResources().getColor(R.color.clr_text_h2));
        mTvStudy.setBackgroundResource(R.drawable.qz_feedback_left_2);
        mViewBtnStudy.setBackgroundColor(getResources().getColor(R.color.clr_btn_gray));

        mTvRecord.setTextColor(getResources().getColor(R.color.clr_text_h1));
        mTvRecord.setBackgroundResource(R.drawable.qz_feedback_right_0);
        mViewBtnRecord.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Without a network it shows a toast and returns, so showResult, and with it initView, never
     * runs for this screen instance.
     */
    private void loadDictationPage() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(this.getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The scene id sent here is the dictation id taken from the "mDictationId" extra.
        params.put("sceneId", dictationId);// 场景ID
        params.put("ps", "2");
        params.put("pn", "1");
        WDMainHttp.getInstance().postBookDictationPage(params, new WDBaseCallback<BookDictationPageRsp>() {
            @Override
            public void onFailureResult(Call<BookDictationPageRsp> call, Throwable t) {
                // The loading dialog is dismissed on both the failure and the response path before
                // any error or result is shown.
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBookRecitationDetail onFailure:", t);
                showRequestError(-1, "onFailure");
            }

            @Override
            public void onResponseResult(Call<BookDictationPageRsp> call, Response<BookDictationPageRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                // Three outcomes end in showRequestError: a non-2xx HTTP status, an empty body,
                // and a body whose own code is not 200; only a body code of 200 reaches
                // showResult.
                if (response.isSuccessful()) {
                    BookDictationPageRsp bookDictationPageRsp = response.body();
                    if (bookDictationPageRsp != null) {
                        if (bookDictationPageRsp.code == 200) {
                            showResult(bookDictationPageRsp.result);
                        } else {
                            showRequestError(bookDictationPageRsp.code, bookDictationPageRsp.codemsg);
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
     * Reports that this dictation was studied; without a network it shows a toast and sends
     * nothing.
     */
    private void submitStudyProgress() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("bookId", bookId);// 教材ID
        params.put("sectionId", sectionId);
        params.put("resourceType", "DCTA");
        params.put("resourceId", dictationId);
        params.put("type", textType);
        // The paragraph id is added only for type "P"; other types send only book, section and
        // resource ids.
        if ("P".equals(textType)) {
            params.put("paragraphId", paragraphId);
        }

        // Any HTTP response, whether successful or not, posts the event; a transport failure posts
        // nothing and is silently ignored.
        WDMainHttp.getInstance().postUserBookSubmitStudyProgress(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // The event carries the same ids that were just submitted, so bus subscribers
                // learn which book, section and resource was studied.
                QuizSenceData senceData = new QuizSenceData();
                senceData.bookId = bookId;
                senceData.sectionId = sectionId;
                senceData.resourceType = "DCTA";
                senceData.resourceId = dictationId;
                senceData.textType = textType;
                senceData.paragraphId = paragraphId;
                OttoBus.getInstance().post(senceData);
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_dictation_feedback);
        // Binding must come before the toolbar is used below, because every @BindView field is
        // null until then.
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.qz_feedback_learning));
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        // The extra keys read here must match the ones written in launch, e.g. the dictation id
        // travels under "mDictationId".
        pos = getIntent().getStringExtra("mPos");
        dictationId = getIntent().getStringExtra("mDictationId");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paragraphId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");

        // Called last because both requests read the id fields filled from the intent just above.
        loadData();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen; the menu click is recorded with the tracking helper
        // on both branches before returning.
        if (item.getItemId() == android.R.id.home) {
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Serves pages straight from the fragments list instead of creating them, so the instances
     * built in initView are the ones shown.
     */
    class FeedbackPagerAdapter extends FragmentPagerAdapter {

        public FeedbackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to the list entries; any other position gets an empty
            // NullFragment.
            if (position == 0) {
                return fragments.get(0);
            } else if (position == 1) {
                return fragments.get(1);
            } else {
                return NullFragment.newInstance("");
            }
        }

        @Override
        public int getCount() {
            // Returns the list size, 2 once initView has run, and 0 if the list is null.
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * The study and record headers switch both the header styling and the pager page; retry and
     * submit both close this screen.
     */
    @OnClick({R2.id.tv_study, R2.id.tv_record, R2.id.btn_again, R2.id.btn_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (R.id.tv_study == id) {
            showStudyTab();
            mViewPager.setCurrentItem(0);
        } else if (R.id.tv_record == id) {
            showRecordTab();
            mViewPager.setCurrentItem(1);
        } else if (R.id.btn_again == id) {
            // Starts a fresh dictation with the same six values, then finishes so this result
            // screen is not left on the back stack.
            QuizDictationActivity.start(this, pos, dictationId, bookId, sectionId,
                    paragraphId, textType);
            finish();
        } else if (R.id.btn_submit == id) {
            finish();
        }
    }

    /**
     * The code argument is ignored; only the message is shown, or a generic failure text when it
     * is empty. Nothing is shown if the activity is already finishing, since callbacks can arrive
     * after it closes.
     */
    private void showRequestError(int code, String msg) {
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * The recitationBgId argument is stored under the "mDictationId" key, which onCreate reads
     * back as the dictation id.
     */
    public static void launch(Activity context, String pos, String recitationBgId,
                              String bookId, String sectionId, String paraId, String textType) {
        Intent intentRecite = new Intent(context, QuizDictationFeedbackActivity.class);
        intentRecite.putExtra("mPos", pos);
        intentRecite.putExtra("mDictationId", recitationBgId);

        intentRecite.putExtra("bookId", bookId);
        intentRecite.putExtra("sectionId", sectionId);
        intentRecite.putExtra("paraId", paraId);
        intentRecite.putExtra("textType", textType);
        context.startActivity(intentRecite);
    }

    /**
     * initView runs before the null and empty checks, so the pager is built even when the result
     * or its item list is empty, and in that case the tip text is left as the layout sets it.
     */
    private void showResult(BookDictationPageRsp.ResultBean result) {
        this.result = result;
        initView();
        if (this.result != null && this.result.items != null && this.result.items.size() > 0) {

            float totalScore = 0;
            for (BookDictationPageRsp.DictationPage item : this.result.items) {
                totalScore += item.score;
            }

            // The tip uses the mean score, divided with a scale argument of 1; e.g. scores 85 and
            // 72 give a total of 157 over 2 items, about 78.5.
            double score = WDCoinUtils.getDoubleAfterDivide(String.valueOf(totalScore),
                    String.valueOf(this.result.items.size()), 1);
            String strTip = "";
            // Below 70 gets the orange colour; 70 and above gets the green colour with a band
            // text: 70–79.x "Not bad!", 80–89.x "Good job!", 90 up to just under 101 "Great!". So
            // 78.5 shows "Not bad!" in green.
            if (score < 70) {
                mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_FF9227));
                strTip = "You can do better!";
            } else {
                mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_68E9BA));
                if (score < 80) {
                    strTip = "Not bad!";
                } else if (score < 90) {
                    strTip = "Good job!";
                } else if (score < 101) {
                    strTip = "Great!";
                }
            }

            mTvScoreTips.setText(strTip);
        }
    }
}
