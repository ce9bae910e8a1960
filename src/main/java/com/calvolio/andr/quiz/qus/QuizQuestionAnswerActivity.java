/*
 * Shows a screen with two tabs of question lists. onCreate sets up the toolbar and status bar and
 * then calls initView, which links a pager adapter with two pages to the tab bar. The pager asks
 * the inner adapter for titles and fragments, and each page is a PoQuestionAnswerFragment created
 * with a different type string.
 */
package com.calvolio.andr.quiz.qus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.common.NullFragment;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.util.ArrayList;
import java.util.List;

public class QuizQuestionAnswerActivity extends QuizBaseActivity {
    // UI references.
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.viewpager)
    ViewPager mViewPager;

    public static void start(Activity context) {
        Intent intent = new Intent(context, QuizQuestionAnswerActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        QuestionAnswerPagerAdapter pagerAdapter = new QuestionAnswerPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count, 2, so both pages stay loaded when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_question_answer);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.qz_qa_zone));
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        initView();
    }

    /**
     * The titles set the page count, so a title added here without a matching case in getItem
     * would show a NullFragment.
     */
    class QuestionAnswerPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();

        public QuestionAnswerPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.qz_qa_ed));
            titles.add(getString(R.string.qz_qa_un));
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 lists "StudentHadAns" questions under qz_qa_ed, and position 1 lists
            // "StudentNeedAns" questions under qz_qa_un.
            if (position == 0) {
                return PoQuestionAnswerFragment.newInstance("StudentHadAns");
            } else if (position == 1) {
                return PoQuestionAnswerFragment.newInstance("StudentNeedAns");
            } else {
                return NullFragment.newInstance("");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions below getCount are valid here, which the pager keeps to.
            return titles.get(position);
        }
    }
}
