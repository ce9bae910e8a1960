/*
 * Shows a learner's result after an interest-learning session: an average score with a graded tip,
 * plus two pages that switch between the words just studied and a record view. `launch` packs the
 * word list and ids into an `Intent`, and `onCreate` reads them back before building anything.
 * `initView` creates the two fragments from those extras, so the extras must be read first. The
 * tab-bar clicks in `onClick` restyle the tabs and move the pager by hand. The "again" button
 * starts a new session with the same ids and closes this screen.
 */
package com.calvolio.andr.quiz.course.interestlearn;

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
import com.calvolio.andr.corelib.entity.responsev2.book.BookFunWordDetailRsp;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.course.MyViewPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback screen. Every view field below is injected by the generated binding during
 * `ButterKnife.bind(this)` in `onCreate`.
 */
public class QzInterestFeedbackActivity extends QuizBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.img_head)
    WDCircleImageView mImgHead;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_score_tips)
    TextView mTvScoreTips;
    @BindView(R.id.tv_accuracy)
    TextView mTvAccuracy;
    @BindView(R.id.tv_accuracy_tips)
    TextView mTvAccuracyTips;
    @BindView(R.id.iv_accuracy)
    ImageView mIvAccuracy;
    @BindView(R.id.tv_fluency)
    TextView mTvFluency;
    @BindView(R.id.tv_fluency_tips)
    TextView mTvFluencyTips;
    @BindView(R.id.iv_fluency)
    ImageView mIvFluency;
    @BindView(R.id.tv_study)
    TextView mTvStudy;
    @BindView(R.id.tv_record)
    TextView mTvRecord;
    @BindView(R.id.view_btn_study)
    View mViewBtnStudy;
    @BindView(R.id.view_btn_record)
    View mViewBtnRecord;
    @BindView(R.id.viewpager)
    WDNoScrollViewPager mViewPager;

    /**
     * Holds the pages in tab order: index 0 is the current-study page and index 1 is the record
     * page, matching the indices passed to `setCurrentItem` in `onClick`.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Comes from the `Intent` and must be non-null, since `onCreate` iterates it and divides by
     * its size.
     */
    private List<BookFunWordDetailRsp.FunWordDetail> funWords;
    private String extraId;
    private String bookId;
    private String sectionId;
    private String paraId;
    private String textType;

    /**
     * The extra keys written here must match those read in `onCreate`.
     */
    public static void launch(Activity activity, List<BookFunWordDetailRsp.FunWordDetail> funWords,
                              String extraId, String bookId, String sectionId, String paraId, String textType) {
        Intent intent = new Intent(activity, QzInterestFeedbackActivity.class);
        // The cast requires a `Serializable` list implementation such as `ArrayList`, and the
        // elements must also serialize for the extra to survive the `Intent`.
        intent.putExtra("extra_list", (Serializable) funWords);
        intent.putExtra("extra_id", extraId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qz_activity_interest_feedback);
        // Must follow `setContentView`, because the binding looks up the views in the inflated
        // layout and every later use of the view fields depends on it.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        extraId = getIntent().getStringExtra("extra_id");
        bookId = getIntent().getStringExtra("bookId");
        sectionId = getIntent().getStringExtra("sectionId");
        paraId = getIntent().getStringExtra("paraId");
        textType = getIntent().getStringExtra("textType");
        // Unchecked cast; it returns the list written under `"extra_list"` by `launch`.
        funWords = (List<BookFunWordDetailRsp.FunWordDetail>) getIntent().getSerializableExtra("extra_list");

        mToolbar.setTitle(getString(R.string.qz_feedback_learning));
        setSupportActionBar(mToolbar);

        // Must run after the extras are read, because both fragments are built from `funWords` and
        // `extraId`.
        initView();

        // 获得分数
        float score = 0;
        // Sums the per-word scores, then averages them over the list size. For example, scores 80,
        // 90 and 65 sum to 235, averaging about 78.3.
        for (BookFunWordDetailRsp.FunWordDetail detail : funWords) {
            score += detail.score;
        }
        double result = WDCoinUtils.getDoubleAfterDivide(String.valueOf(score), String.valueOf(funWords.size()), 1);
        // Sets the default tip colour first, so only the below-70 branch needs to override it.
        mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_68E9BA));
        String scoreStr = "";
        // Nested comparisons grade the average. With 78.3, comparing to 70 gives 1, then comparing
        // to 80 gives -1, so the tip is "Not bad!". Exactly 70, 80 or 90 falls into the higher
        // band because the 0 case shares the 1 branch.
        switch (Double.compare(result, 70)) {
            case -1:
                mTvScoreTips.setTextColor(getResources().getColor(R.color.clr_FF9227));
                scoreStr = "You can do better!";
                break;
            case 0:
            case 1:
                switch (Double.compare(result, 80)) {
                    case -1:
                        scoreStr = "Not bad!";
                        break;
                    case 0:
                    case 1:
                        switch (Double.compare(result, 90)) {
                            case -1:
                                scoreStr = "Good job!";
                                break;
                            case 0:
                            case 1:
                                // Scores of 101 and above (or NaN) get no tip
                                scoreStr = result < 101 ? "Great!" : "";
                                break;
                        }
                        break;
                }
                break;
        }
        mTvScoreTips.setText(scoreStr);
    }

    /**
     * Loads the user's avatar, builds the two pages and attaches them to the pager starting on the
     * study page.
     */
    private void initView() {
        // 设置头像
        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mImgHead);

        InterestLearnCurrentFragment studyCurrentFragment = InterestLearnCurrentFragment.newInstance(funWords);
        InterestLearnRecordFragment studyRecordFragment = InterestLearnRecordFragment.newInstance(extraId);
        fragments.add(studyCurrentFragment);
        fragments.add(studyRecordFragment);

        // The listener only logs scroll progress and state; tab styling is driven by `onClick`,
        // not by page changes.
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
        // Using the page count (two) as the offscreen limit keeps both fragments alive, so
        // switching tabs does not recreate either page.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Styles the study tab as active and the record tab as inactive. It is the mirror image of
     * `selectRecordTab`, so a change to one usually needs the same change in the other.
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
     * The toolbar's home item closes the screen. Both paths report the menu click to the analytics
     * helper before returning.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    /**
     * Each tab click restyles the tabs and then moves the pager, keeping the tab look and the
     * shown page in step. The analytics call after the `switch` runs for every bound id.
     */
    @OnClick({R.id.tv_study, R.id.tv_record, R.id.btn_again, R.id.btn_submit})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_study:
                selectStudyTab();
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_record:
                selectRecordTab();
                mViewPager.setCurrentItem(1);
                break;
            case R.id.btn_again:
                // Restarts the session with the same ids but without the word list, then finishes
                // this screen so it does not stay on the back stack.
                QuizInterestLearnActivity.launch(this, extraId, bookId, sectionId, paraId, textType);
                finish();
                break;
            case R.id.btn_submit:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
