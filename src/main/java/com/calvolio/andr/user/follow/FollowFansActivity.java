/*
 * Screen that lists either the users the logged-in user follows or that user's fans, with a search
 * overlay. onCreate picks the mode from the "is_follow" extra, sets the title and puts a list
 * FollowFragment into fra_container. Tapping tv_search shows the overlay and creates a second
 * FollowFragment in search mode, but only the first time. The keyboard's search action passes the
 * trimmed text to that fragment, and img_clear hides the overlay and resets it. updateTitleCount
 * lets callers append a total to the title.
 */
package com.calvolio.andr.user.follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

/**
 * 关注者列表，粉丝列表
 */

public class FollowFansActivity extends UserBaseActivity {

    /**
     * ButterKnife.bind fills these fields from the layout, so they are null before the bind call
     * in onCreate and again after unbinding.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_search)
    TextView mTvSearch;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R2.id.edt_search)
    EditText mEdtSearch;
    @BindView(R2.id.fra_container_search)
    FrameLayout mFraContainerSearch;
    @BindView(R2.id.rela_search_all)
    RelativeLayout mRelaSearchAll;

    //是否是关注模式
    private boolean isFollowMode;

    /**
     * mListFragment always shows the full list. mSearchFragment is created on the first search tap
     * and reused afterwards.
     */
    private FollowFragment mListFragment;
    private FollowFragment mSearchFragment;
    private String loginUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_follow_fans);
        // bind must run after setContentView so the views exist, and before the toolbar is used
        // below.
        ButterKnife.bind(this);

        // When the extra is missing it defaults to false, which means fans mode.
        isFollowMode = getIntent().getBooleanExtra("is_follow", false);
        //初始化标题
        if (isFollowMode) {
            mToolbar.setTitle(getString(R.string.user_my_follower));
        } else {
            mToolbar.setTitle(getString(R.string.user_my_fans));
        }
        setSupportActionBar(mToolbar);
        //沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // The user id is read once here and given to both fragments.
        loginUserId = WDApplication.getInstance().getLoginUserId();
        //关注列表
        mListFragment = FollowFragment.newInstance(isFollowMode, loginUserId);
        replaceFragment(R.id.fra_container, mListFragment);

        //搜索，软件盘回车事件
        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search IME action is consumed. It returns true even when the text is blank
            // and nothing is searched. Other actions return false so the system handles them.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索
                if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
                    doSearch();
                }
                return true;
            }
            return false;
        });
    }

    @OnClick({R2.id.tv_search, R2.id.img_clear})
    public void onViewClicked(View view) {
        int vid = view.getId();
        if (vid == R.id.tv_search) {
            //显示搜索页面
            mRelaSearchAll.setVisibility(View.VISIBLE);
            mEdtSearch.requestFocus();
            showInputForce(FollowFansActivity.this, mEdtSearch);
            //插入搜索碎片
            if (mSearchFragment == null) {
                mSearchFragment = FollowFragment.newInstance(isFollowMode, loginUserId, "search");
                replaceFragment(R.id.fra_container_search, mSearchFragment);
            }

        } else if (vid == R.id.img_clear) {
            //隐藏搜索页面 清空数据
            mRelaSearchAll.setVisibility(View.GONE);
            // Both the text field and the search fragment's keyword are reset to empty.
            mEdtSearch.setText("");
            if (mSearchFragment != null) {
                mSearchFragment.setSearchKeyword("");
            }
        }
    }

    /**
     * 搜索
     */
    private void doSearch() {
        String key = mEdtSearch.getText().toString().trim();
        hideInputForce(FollowFansActivity.this);
        // If the overlay was never opened there is no search fragment yet, and the keyword is
        // dropped.
        if (mSearchFragment != null) {
            mSearchFragment.setSearchKeyword(key);
        }
    }

    /**
     * 更新标题数量
     *
     * @param count 数量
     */
    public void updateTitleCount(int count) {
        // The null check covers a call that arrives after the views were unbound. For example, a
        // count of 12 in follow mode gives the follower title followed by "(12)".
        if (mToolbar != null) {
            if (isFollowMode) {
                mToolbar.setTitle(getString(R.string.user_my_follower)
                        + "(" + count + ")");
            } else {
                mToolbar.setTitle(getString(R.string.user_my_fans)
                        + "(" + count + ")");
            }
        }
    }

    /**
     * 跳转入口
     *
     * @param context  上下文
     * @param isFollow 是否是关注模式
     */
    public static void start(Activity context, boolean isFollow) {
        // Only the mode flag travels in the intent. The user id is read from the application when
        // the screen is created.
        Intent starter = new Intent(context, FollowFansActivity.class);
        starter.putExtra("is_follow", isFollow);
        context.startActivity(starter);
    }
}
