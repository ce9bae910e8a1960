/*
 * Shows the scored result of one recitation attempt and records it as study progress. onCreate
 * reads the recitation detail, the scored attempt and the book, section and paragraph ids from the
 * intent extras that start() writes. It then builds a two-page pager: the current attempt first,
 * the record history second. Next it submits progress to the server, and on a response it posts an
 * Otto bus event carrying the same ids. The score picks a tip text and colour. Tab clicks restyle
 * both tabs and switch pages, and any page change stops playback in both fragments.
 */
package com.calvolio.andr.quiz.course.recitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookRecitationDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.RecitationQueryRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.QuizSenceData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.quiz.course.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QuizRecitationFeedbackActivity extends QuizBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.img_head)
    WDCircleImageView mImgHead;
    @BindView(R2.id.tv_score_tips)
    TextView mTvScoreTips;
    @BindView(R2.id.tv_score)
    TextView mTvScore;
    @BindView(R2.id.tv_accuracy)
    TextView mTvAccuracy;
    @BindView(R2.id.tv_accuracy_tips)
    TextView mTvAccuracyTips;
    @BindView(R2.id.iv_accuracy)
    ImageView mIvAccuracy;
    @BindView(R2.id.tv_fluency)
    TextView mTvFluency;
    @BindView(R2.id.tv_fluency_tips)
    TextView mTvFluencyTips;
    @BindView(R2.id.iv_fluency)
    ImageView mIvFluency;
    @BindView(R2.id.tv_integrity)
    TextView mTvIntegrity;
    @BindView(R2.id.tv_integrity_tips)
    TextView mTvIntegrityTips;
    @BindView(R2.id.iv_integrity)
    ImageView mIvIntegrity;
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
     * Passed through unchanged to the retry screen and into the posted event; never read
     * otherwise.
     */
    private String pos;

    private String bookId;

    private String sectionId;

    /**
     * Sent to the server only when textType is "P", but always copied into the posted event.
     */
    private String paragraphId;

    private String textType;

    /**
     * Index 0 is the current-attempt fragment and index 1 the record fragment; onViewClicked's
     * setCurrentItem calls rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private BookRecitationDetailRsp.BookRecitationDetail recitationDetail;

    private RecitationQueryRsp.RecitationQueryItem recitationItem;

    private String bookLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_learn_feedback);
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.qz_feedback_learning));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // Both serializable extras must be present. A null recitationDetail fails when its id is
        // read just below, and a null recitationItem fails when its score is read.
        recitationDetail = (BookRecitationDetailRsp.BookRecitationDetail) getIntent().getSerializableExtra("mBean");
        recitationItem = (RecitationQueryRsp.RecitationQueryItem) getIntent().getSerializableExtra("mRecitationItem");
        pos = getIntent().getStringExtra("mPos");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paragraphId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        bookLanguage = getIntent().getStringExtra("mBookLanguage");

        // targetId and type belong to QuizBaseActivity; they are set to the same resource id and
        // "RESN" type that the progress request sends.
        this.targetId = recitationDetail.id;
        this.type = "RESN";

        initView();
        reportProgress();

        double score = recitationItem.score;
        // Default colour for passing scores; only a score under 70 switches to the warning colour
        // below.
        mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_68E9BA));
        String tipsScore = "";
        // Bands are checked from low to high, so each branch only needs an upper bound. For
        // example, 85 fails the <70 and <80 checks and gets "Good job!". A score of 101 or more,
        // or NaN, matches no branch and leaves the tip empty.
        if (score < 70) {
            mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_FF9227));
            tipsScore = "You can do better!";
        } else if (score < 80) {
            tipsScore = "Not bad!";
        } else if (score < 90) {
            tipsScore = "Good job!";
        } else if (score < 101) {
            tipsScore = "Great!";
        }
        mTvScoreTips.setText(tipsScore);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen. The tracking call is made on both paths before
        // returning, so the analytics hook sees every menu selection.
        if (item.getItemId() == android.R.id.home) {
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private void initView() {
        // The avatar comes from the user info held by the application singleton.
        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mImgHead);

        // These two instances are captured by the page listener below, so they must be the same
        // objects placed in the list.
        LearnCurrentFragment current = LearnCurrentFragment.newInstance(recitationDetail, recitationItem, bookLanguage);
        LearnRecordFragment record = LearnRecordFragment.newInstance(recitationDetail.id);
        fragments.add(current);
        fragments.add(record);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                WDL.e("sqd", "onPageScrolled" + i);
            }

            @Override
            public void onPageSelected(int i) {
                current.resetPlayState(true);
                current.releaseMedia();
                record.resetPlayState(true);
                record.releaseMedia();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                WDL.e("sqd", "onPageScrollStateChanged" + i);
            }
        });

        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), 1, fragments);
        // With the limit equal to the page count (2), ViewPager keeps both fragments alive instead
        // of destroying the one offscreen.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.setCurrentItem(0);
    }

    private void reportProgress() {

        submitStudyProgress();
    }

    @OnClick({R2.id.tv_study, R2.id.tv_record, R2.id.btn_again, R2.id.btn_submit})
    public void onViewClicked(View view) {
        // One handler serves all four bound views. Tabs restyle first, then move the pager, which
        // fires onPageSelected only when the page actually changes.
        int i = view.getId();
        if (i == R.id.tv_study) {
            selectStudyTab();
            mViewPager.setCurrentItem(0);

        } else if (i == R.id.tv_record) {
            selectRecordTab();
            mViewPager.setCurrentItem(1);

        } else if (i == R.id.btn_again) {
            // Retry relaunches recitation with the same ids and only the detail id, not the scored
            // attempt. Finishing keeps the old result out of the back stack.
            QuizRecitationActivity.start(this, pos, recitationDetail.id, bookId, sectionId, paragraphId, textType, bookLanguage);
            this.finish();

        } else if (i == R.id.btn_submit) {
            this.finish();

        }
    }

    /**
     * Highlights the study tab and greys the record tab. selectRecordTab is its mirror, and both
     * set the same six properties so switching back fully restores each look.
     */
    private void selectStudyTab() {
        mTvStudy.setTextColor(getResources().getColor(R.color.clr_text_h1));
        mTvStudy.setBackgroundResource(R.drawable.qz_feedback_left_0);
        mViewBtnStudy.setBackgroundColor(getResources().getColor(R.color.white));
        mTvRecord.setTextColor(getResources().getColor(R.color.clr_text_h2));
        mTvRecord.setBackgroundResource(R.drawable.qz_feedback_right_1);
        mViewBtnRecord.setBackgroundColor(getResources().getColor(R.color.clr_btn_gray));
    }

    private void selectRecordTab() {
        mTvStudy.setTextColor(getResources().getColor(R.color.clr_text_h2));
        mTvStudy.setBackgroundResource(R.drawable.qz_feedback_left_2);
        mViewBtnStudy.setBackgroundColor(getResources().getColor(R.color.clr_btn_gray));
        mTvRecord.setTextColor(getResources().getColor(R.color.clr_text_h1));
        mTvRecord.setBackgroundResource(R.drawable.qz_feedback_right_0);
        mViewBtnRecord.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Extra keys here must match those read in onCreate ("mBean", "mRecitationItem", "mPos",
     * "paraId" and so on). Both objects travel as Serializable extras.
     */
    public static void start(Context context,
                             BookRecitationDetailRsp.BookRecitationDetail recitationDetail,
                             RecitationQueryRsp.RecitationQueryItem recitationItem, String pos, String bookId, String sectionId, String paraId, String textType, String mBookLanguage) {
        Intent intent = new Intent(context, QuizRecitationFeedbackActivity.class);
        intent.putExtra("mBean", recitationDetail);
        intent.putExtra("mRecitationItem", recitationItem);
        intent.putExtra("mPos", pos);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("mBookLanguage", mBookLanguage);
        context.startActivity(intent);
    }

    /**
     * 学习记录的递交
     */
    private void submitStudyProgress() {
        // Without network a toast is shown and the submission is skipped; nothing in this class
        // retries it later.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> pathMap = new HashMap<>();
        // userId comes from the application's login state, not from the intent.
        pathMap.put("userId", WDApplication.getInstance().getLoginUserId());
        pathMap.put("bookId", bookId);
        pathMap.put("sectionId", sectionId);
        pathMap.put("resourceType", "RESN");
        pathMap.put("resourceId", recitationDetail.id);
        pathMap.put("type", textType);
        // paragraphId is added only when textType equals "P"; any other value, including null,
        // leaves it out.
        if ("P".equals(textType)) {
            pathMap.put("paragraphId", paragraphId);
        }

        WDMainHttp.getInstance().postUserBookSubmitStudyProgress(pathMap, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Built in onResponseResult without inspecting the response body. It carries the
                // request's ids plus pos, and always includes paragraphId.
                QuizSenceData data = new QuizSenceData();
                data.bookId = bookId;
                data.pos = pos;
                data.sectionId = sectionId;
                data.resourceType = "RESN";
                data.resourceId = recitationDetail.id;
                data.textType = textType;
                data.paragraphId = paragraphId;
                OttoBus.getInstance().post(data);
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
            }
        });
    }
}
