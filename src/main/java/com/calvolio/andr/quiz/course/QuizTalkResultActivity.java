/*
 * Shows a score screen for one role's lines from a dialog. start packs the score, the dialog
 * lines, the chosen role, the language and several identifiers into an Intent; onCreate reads them
 * back, clamps the score, shows a percentage band and collects that role's lines. Lines whose
 * score is zero are wrapped in an HTML font tag, and their character counts are summed into the
 * count shown above the list. setupWordList hands roleDetails to a ListSimpleAdapter whose
 * convertItem renders each line with its English or Pinyin translation and its score.
 */
package com.calvolio.andr.quiz.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSceneDetailRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizTalkResultActivity extends QuizBaseActivity {
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_percentage)
    TextView mTvPercentage;
    @BindView(R2.id.tv_score_tips)
    TextView mTvScoreTips;
    @BindView(R2.id.tv_words_tips)
    TextView mTvWordsTips;
    @BindView(R2.id.rv_words)
    RecyclerView mRvWords;
    @BindView(R2.id.ll_words)
    LinearLayout mLlWords;
    @BindView(R2.id.rela_content)
    RelativeLayout mRelaContent;
    @BindView(R2.id.tv_score)
    TextView mTvScore;

    /**
     * Score read from the Intent and clamped to 0..100 in onCreate before it is displayed.
     */
    private int score;
    private List<BookSceneDetailRsp.SceneDialogDetail> allDetails;
    /**
     * Lines belonging to roleInfo's role; the adapter is built over this list, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<BookSceneDetailRsp.SceneDialogDetail> roleDetails = new ArrayList<>();
    private ListSimpleAdapter<BookSceneDetailRsp.SceneDialogDetail, String> adapter;
    private BookSceneDetailRsp.DialogRoleInfo roleInfo;
    /**
     * Compared case-insensitively with English to pick the tip string and the translation key; any
     * other value selects the character-count string and Pinyin.
     */
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_talk_result);
        // Binding must follow setContentView so the @BindView ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, false);
        mToolbar.setTitle("");
        mToolbar.setBackgroundResource(R.color.transparent);
        mAppbar.setBackgroundResource(R.color.transparent);
        setSupportActionBar(mToolbar);

        // The immersive status bar lets content draw under it, so the app bar gets a top margin:
        // getStatusBarHeight() from API 21, otherwise a fixed 48, which setMargins takes as
        // pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAppbar.getLayoutParams();
            lp.setMargins(0, getStatusBarHeight(), 0, 0);
            mAppbar.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAppbar.getLayoutParams();
            lp.setMargins(0, 48, 0, 0);
            mAppbar.setLayoutParams(lp);
        }

        // Extra keys must match those written by start; extra_set must hold a List of
        // SceneDialogDetail and extra_roleInfo a DialogRoleInfo, or the casts throw.
        final Intent intent = getIntent();
        score = intent.getIntExtra("extra_score", 0);
        allDetails = (List<BookSceneDetailRsp.SceneDialogDetail>) intent.getSerializableExtra("extra_set");
        roleInfo = (BookSceneDetailRsp.DialogRoleInfo) intent.getSerializableExtra("extra_roleInfo");
        intent.getStringExtra("extra_id");
        intent.getStringExtra("bookId");
        intent.getStringExtra("sectionId");
        intent.getStringExtra("paraId");
        intent.getStringExtra("textType");
        intent.getStringExtra("resType");
        language = intent.getStringExtra("language");

        mRelaContent.setBackground(WDCommonUtil.getShapeBackgroud("#ffffffff", "#9944C8D7", 20.0F));

        // Filters allDetails by role name; TextUtils.equals treats two null names as equal, so
        // lines with no role name match a role with no name.
        roleDetails.clear();
        for (int i = 0; i < allDetails.size(); i++) {
            if (TextUtils.equals(allDetails.get(i).roleInfo.name, roleInfo.name)) {
                roleDetails.add(allDetails.get(i));
            }
        }

        // Clamps into 0..100, e.g. 130 becomes 100 and -5 becomes 0.
        if (score < 0) {
            score = 0;
        } else if (score > 100) {
            score = 100;
        }

        mTvScore.setText(score + "");

        // Bands by score: below 60 gives 50%, 60 to 69 gives 60%, 70 to 79 gives 75%, 80 to 89
        // gives 85%, and 90 or more gives 90%. For example, 75 passes the first two tests and
        // stops at score < 80, giving 75%.
        String percent = "50%";
        if (score < 60) {
            percent = "50%";
        } else if (score < 70) {
            percent = "60%";
        } else if (score < 80) {
            percent = "75%";
        } else if (score < 90) {
            percent = "85%";
        } else {
            percent = "90%";
        }

        mTvPercentage.setText(getString(R.string.quiz_your_score_exceeds_x, percent));

        // Count of characters marked red (lines scored zero)
        int redNum = 0;
        // A zero-score line gets redWord set to its UTF-16 char count and content1 set to its text
        // inside a font tag, so a four-character line adds 4. A line with any other score adds
        // whatever redWord it already carries.
        if (roleDetails != null && roleDetails.size() > 0) {
            for (BookSceneDetailRsp.SceneDialogDetail detail : roleDetails) {
                if (detail.score == 0) {
                    char[] chars = detail.content.toCharArray();
                    detail.redWord = chars.length;
                    detail.content1 = "<font color='#F69A85'>" + detail.content + "</font>";
                }
                redNum += detail.redWord;
            }
            mLlWords.setVisibility(View.VISIBLE);
            if (language.equalsIgnoreCase("English")) {
                mTvWordsTips.setText(getString(R.string.quiz_this_study_x_increase, redNum + ""));
            } else {
                mTvWordsTips.setText(getString(R.string.quiz_this_study_x_increase_zi, redNum + ""));
            }
            // Reached only when the role has at least one line; otherwise the word section is
            // hidden and no adapter is created.
            setupWordList();

        } else {
            mLlWords.setVisibility(View.GONE);
        }

    }


    @OnClick({R2.id.tv_back})
    public void onViewClicked(View view) {
        // tv_back is the only bound click target, and it simply closes the screen.
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Launches this screen. details is cast to Serializable for the Intent, so the list passed
     * must be a serializable implementation such as ArrayList, or the cast throws
     * ClassCastException.
     */
    public static void start(Activity activity, int score, List<BookSceneDetailRsp.SceneDialogDetail> details,
                             BookSceneDetailRsp.DialogRoleInfo roleInfo, String extra_id, String bookId,
                             String sectionId, String paraId, String textType, String resType, String language) {
        final Intent intent = new Intent(activity, QuizTalkResultActivity.class);
        intent.putExtra("extra_score", score);
        intent.putExtra("extra_set", (Serializable) details);
        intent.putExtra("extra_roleInfo", roleInfo);
        intent.putExtra("extra_id", extra_id);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paraId", paraId);
        intent.putExtra("textType", textType);
        intent.putExtra("resType", resType);
        intent.putExtra("language", language);
        activity.startActivity(intent);
    }

    /**
     * Builds the list on the first call; later calls only notify the adapter already built over
     * roleDetails.
     */
    private void setupWordList() {
        if (adapter == null) {
            final LinearLayoutManager llm = new LinearLayoutManager(this);
            mRvWords.setLayoutManager(llm);
            mRvWords.setHasFixedSize(true);
            mRvWords.setItemAnimator(new DefaultItemAnimator());

            adapter = new ListSimpleAdapter<BookSceneDetailRsp.SceneDialogDetail, String>(this, roleDetails, false,
                    R.layout.qz_item_talk_result) {

                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int position, int itemType) {

                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, BookSceneDetailRsp.SceneDialogDetail item, int position, int itemType) {

                    TextView tvWords = holder.getViewById(R.id.tv_words);
                    TextView tvWordsTips = holder.getViewById(R.id.tv_words_tips);
                    TextView tvScore = holder.getViewById(R.id.tv_score);
                    TextView tvScoreTips = holder.getViewById(R.id.tv_score_tips);

                    if (item != null) {
                        // Uses the red HTML form built in onCreate when content1 is set; otherwise
                        // shows the plain text.
                        if (!TextUtils.isEmpty(item.content1)) {
                            tvWords.setText(Html.fromHtml(item.content1));
                        } else {
                            tvWords.setText(item.content);
                        }
                        // Translation key follows the same English-versus-other choice used for
                        // the count text in onCreate.
                        if (language.equalsIgnoreCase("English")) {
                            tvWordsTips.setText(item.getContentTransList("English"));
                        } else {
                            tvWordsTips.setText(item.getContentTransList("Pinyin"));
                        }
                        tvScore.setText(item.score + "");
                    }

                }
            };
            mRvWords.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
