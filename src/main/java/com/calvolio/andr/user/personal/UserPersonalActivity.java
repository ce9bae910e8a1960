/*
 * Personal page for a user id passed through an ARouter route extra. It compares that id with the
 * logged-in user's id to decide whether the page is the user's own. On resume, it reloads data
 * only for the user's own page, once user details are present and the global update flag is set.
 */
package com.calvolio.andr.user.personal;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

@Deprecated
@Route(path = "/user/personal")
public class UserPersonalActivity extends UserBaseActivity {
    private String currentUserId;
    private boolean isSelf;
    /**
     * Filled by the ARouter injection helper from the same intent extra.
     */
    @Autowired(name = "extra_target_userid")
    String targetUserId;
    private UserDetailResponse.UserDetailInfo userDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_user_personal);
        ButterKnife.bind(this);
        // Must run after setContentView and before the id comparison, though the extra is also
        // read directly just below.
        ARouter.getInstance().inject(this);

        StatusBarUtil.setImmersiveStatusBar(UserPersonalActivity.this, false);

        currentUserId = WDApplication.getInstance().getLoginUserId();
        targetUserId = getIntent().getStringExtra("extra_target_userid");
        // TextUtils.equals is null-safe, so two null ids count as the same user.
        isSelf = TextUtils.equals(currentUserId, targetUserId);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other users' pages, and pages without loaded details, never refresh here.
        if (!isSelf || userDetail == null) return;
        if (WDAppConfigsInfo.getInstance().isUpdateUserInfoDetail()) {
            // The flag is cleared before loading, so one update request triggers one reload across
            // later resumes.
            WDAppConfigsInfo.getInstance().setUpdateUserInfoDetail(false);
            loadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {

    }

    private void loadData() {

    }
}
