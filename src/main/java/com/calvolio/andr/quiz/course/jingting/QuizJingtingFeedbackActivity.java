/*
 * Shows the feedback screen after a listening-practice round, using the per-item results and
 * identifiers passed in by start(). onCreate reads the extras, builds two pages (current results
 * and learning record) in a pager, and computes the average of the items' scores to choose a
 * colored message. Clicks on the two tab labels restyle the tabs and switch pages. "Again" reopens
 * the practice activity with the same identifiers and closes this one; "submit" and the toolbar
 * home button just close it.
 */
package com.calvolio.andr.quiz.course.jingting;

import android.app.Activity;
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
import com.calvolio.andr.corelib.entity.responsev2.book.BookJingGenDetailRsp;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.quiz.course.MyViewPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizJingtingFeedbackActivity extends QuizBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_score_tips)
    TextView mTvScoreTips;
    @BindView(R2.id.tv_score)
    TextView mTvScore;
    @BindView(R2.id.tv_accuracy)
    TextView mTvAccuracy;
    @BindView(R2.id.tv_fluency)
    TextView mTvFluency;
    @BindView(R2.id.tv_integrity)
    TextView mTvIntegrity;
    @BindView(R2.id.tv_accuracy_tips)
    TextView mTvAccuracyTips;
    @BindView(R2.id.iv_accuracy)
    ImageView mIvAccuracy;
    @BindView(R2.id.tv_fluency_tips)
    TextView mTvFluencyTips;
    @BindView(R2.id.iv_fluency)
    ImageView mIvFluency;
    @BindView(R2.id.tv_integrity_tips)
    TextView mTvIntegrityTips;
    @BindView(R2.id.iv_integrity)
    ImageView mIvIntegrity;
    @BindView(R2.id.img_head)
    WDCircleImageView mImgHead;
    @BindView(R2.id.tv_record)
    TextView mTvRecord;
    @BindView(R2.id.tv_study)
    TextView mTvStudy;
    @BindView(R2.id.view_btn_study)
    View mViewBtnStudy;
    @BindView(R2.id.view_btn_record)
    View mViewBtnRecord;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;

    /**
     * Page order matters: index 0 is the current-results fragment and index 1 is the record
     * fragment, and onClick selects pages by these indexes.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String extraId;
    private List<BookJingGenDetailRsp.JingGenDetails> jingGenDetails;
    private String bookId;
    private String sectionId;
    private String paraId;
    private String textType;
    private String bookLanguage;

    /**
     * The extra keys here must match the ones onCreate reads; note that the language travels under
     * "mBookLanguage". The cast requires the runtime list to implement Serializable, or it throws
     * ClassCastException before the activity starts.
     */
    public static void start(Activity context, List<BookJingGenDetailRsp.JingGenDetails> jingGenDetails, String extraId, String bookId, String sectionId, String paraId, String textType, String bookLanguage) {
        Intent intent = new Intent(context, QuizJingtingFeedbackActivity.class);
        intent.putExtra("extra_id", extraId);
        intent.putExtra("extra_list", (Serializable) jingGenDetails);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("mBookLanguage", bookLanguage);
        context.startActivity(intent);
    }

    /**
     * Must run after onCreate has read the extras, because both fragments are built from
     * jingGenDetails, extraId and bookLanguage.
     */
    private void initView() {
        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mImgHead);
        JingtingLearnCurrentFragment fragment1 = JingtingLearnCurrentFragment.newInstance(jingGenDetails,bookLanguage);
        JingtingLearnRecordFragment fragment2 = JingtingLearnRecordFragment.newInstance(extraId, bookLanguage);
        fragments.add(fragment1);
        fragments.add(fragment2);
        // The listener only logs. onPageSelected does nothing, so the tab styling changes only
        // through the clicks handled in onClick, not through page changes.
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
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), 1, fragments);
        // The offscreen limit equals the page count (two), so both fragments stay alive and
        // switching tabs does not recreate either one.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Mirror of selectRecordTab: the chosen tab gets the h1 text color and a white underline view,
     * and the other gets h2 text and a gray underline.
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
     * ButterKnife attaches this to four ids and the branches compare against R.id values. The
     * tracking call at the end runs for every branch, including after finish().
     */
    @OnClick({R2.id.tv_study, R2.id.tv_record, R2.id.btn_again, R2.id.btn_submit})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_study) {
            selectStudyTab();
            mViewPager.setCurrentItem(0);

        } else if (vId == R.id.tv_record) {
            selectRecordTab();
            mViewPager.setCurrentItem(1);

        } else if (vId == R.id.btn_again) {
            // Starts a new practice session for the same book, section and paragraph, then closes
            // this screen so Back does not return to stale feedback.
            QuizJingTingActivity.startWithIds(this, extraId, bookId, sectionId, paraId, textType, bookLanguage);
            finish();

        } else if (vId == R.id.btn_submit) {
            finish();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_jingting_feedback);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // A missing extra yields null for these strings; they are only passed on to the fragments
        // and the practice activity.
        extraId = getIntent().getStringExtra("extra_id");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paraId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        bookLanguage = getIntent().getStringExtra("mBookLanguage");
        // The unchecked cast relies on start() having put this list. The list must be non-null and
        // non-empty, because the loop and the division below use it directly.
        jingGenDetails = (List<BookJingGenDetailRsp.JingGenDetails>) getIntent().getSerializableExtra("extra_list");

        mToolbar.setTitle(getString(R.string.qz_feedback_learning));
        setSupportActionBar(mToolbar);

        initView();

        // Example: scores 85, 72 and 90 give a total of 247; dividing by size 3 gives about 82.3,
        // which falls in the 80–90 band and shows "Good job!".
        float totalScore = 0f;
        for (BookJingGenDetailRsp.JingGenDetails jingGenDetail : jingGenDetails) {
            totalScore = totalScore + jingGenDetail.score;
        }
        double averageScore = WDCoinUtils.getDoubleAfterDivide(String.valueOf(totalScore), String.valueOf(jingGenDetails.size()), 1);
        // The green color is the default and is replaced only in the below-70 branch.
        mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_68E9BA));
        String feelStr = "";
        // The bands are below 70, 70 to below 80, 80 to below 90, and 90 to below 101. An average
        // of 101 or more matches none of them and leaves the text empty.
        if (averageScore < 70) { // 一般
            mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_FF9227));
            feelStr = "You can do better!";
        } else if (averageScore < 80) { // 良好
            feelStr = "Not bad!";
        } else if (averageScore < 90) { // 优秀
            feelStr = "Good job!";
        } else if (averageScore < 101) { // 完美
            feelStr = "Great!";
        }
        mTvScoreTips.setText(feelStr);
    }

    /**
     * The toolbar home button closes the screen. Both paths record the menu tap before returning,
     * and other items fall through to the superclass.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }
}
