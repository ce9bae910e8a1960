/*
 * Shows a three-page horizontal guide before the first login. onCreate closes other activities,
 * fills the fixed page list and attaches it to a snapping RecyclerView. Whenever scrolling stops,
 * updateButtons shows the skip button on pages 0 and 1 and the start button on the last page. Both
 * buttons clear wd_first_open_guide, which the splash reads, and open the login page. onCreate
 * also opens the update page when the configured minimum compatible version is above 3.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.GuideNewIntroduceInfo;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.main.PoUpdateActivity;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.accselect.UserLoginGuideAdapter;
import com.calvolio.andr.user.login.UserLoginV2Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc features introduction
 */
public class UserLoginSelectActivity extends UserBaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    @BindView(R.id.tv_start)
    TextView mTvStart;

    private UserLoginGuideAdapter guideAdapter;
    private List<GuideNewIntroduceInfo> guideList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.user_activity_login_select);
        ButterKnife.bind(this);

        // Every other activity tracked by appManager is closed, so the guide is left alone.
        appManager.finishAllActivityExcept(this);

        mRv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The starting state matches page 0: skip shown and start hidden until updateButtons sees
        // the last page.
        mTvSkip.setVisibility(View.VISIBLE);
        mTvStart.setVisibility(View.GONE);

        initGuideData();

        initRecyclerView();

        if (!TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().n_min_compatible_version_android)) {
            // Integer.parseInt needs a decimal string. For example, "4" is above 3 and opens the
            // update page, while "3" or an empty value opens nothing.
            if (3 < Integer.parseInt(WDApplication.getInstance().getConfigsInfo().n_min_compatible_version_android)) {
                PoUpdateActivity.launch(WDApplication.getApp().getApplicationContext(), true);
            }
        }
    }

    private void initRecyclerView() {
        // initGuideData has already run, so the adapter is built with all three pages in the list.
        guideAdapter = new UserLoginGuideAdapter(this, guideList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setAdapter(guideAdapter);

        // The snap helper settles each fling on a single page, so one page ends fully visible.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRv);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Buttons update only when scrolling has settled, that is, once the snapped page
                // is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateButtons();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Guide language information
     */
    private void initGuideData() {
        // Exactly three pages are built; index 2 is the last, which is the position updateButtons
        // checks for.
        for (int i = 0; i < 3; i++) {
            GuideNewIntroduceInfo guide = new GuideNewIntroduceInfo();
            if (i == 0) {
                guide.title = R.drawable.user_guide_title_1_zh;
                guide.introduce = R.string.user_guide_intr_1_new;
                guide.resourceId = R.drawable.user_guide_page1_zh;
            } else if (i == 1) {
                guide.title = R.drawable.user_guide_title_2_zh;
                guide.introduce = R.string.user_guide_intr_2_new;
                guide.resourceId = R.drawable.user_guide_page2_zh;
            } else {
                guide.title = R.drawable.user_guide_title_3_zh;
                guide.introduce = R.string.user_guide_intr_3_new;
                guide.resourceId = R.drawable.user_guide_page3_zh;
            }
            guideList.add(guide);
        }
    }

    /**
     * Update button state
     */
    private void updateButtons() {
        // findLastCompletelyVisibleItemPosition returns -1 when no page is fully visible, and that
        // keeps skip showing. Example: after snapping to the third page, pos is 2 and start
        // replaces skip.
        int pos = ((LinearLayoutManager) mRv.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (pos == 2) {
            //last one
            mTvSkip.setVisibility(View.GONE);
            mTvStart.setVisibility(View.VISIBLE);
        } else {
            mTvSkip.setVisibility(View.VISIBLE);
            mTvStart.setVisibility(View.GONE);
        }
    }

    /**
     * Start the page
     *
     * @param context the context to start the page from
     */
    public static void launch(Context context) {
        // No flags or extras are set; the splash calls this with itself as context.
        Intent intent = new Intent(context, UserLoginSelectActivity.class);
        context.startActivity(intent);
    }

    @SensorsDataInstrumented
    @OnClick({
            R.id.tv_skip, R.id.tv_start})
    public void onClick(View view) {
        // Both buttons behave the same way: they mark the guide as seen, so the splash then routes
        // by login state, and they open login. isNotFastDoubleClick drops a fast repeat tap.
        switch (view.getId()) {
            case R.id.tv_skip: //jump directly
                if (WDCommonUtil.isNotFastDoubleClick()) {
                    WDPreferenceUtils.setPrefBoolean("wd_first_open_guide", false);
                    UserLoginV2Activity.start(UserLoginSelectActivity.this, false, true);
                }
                break;
            case R.id.tv_start: //to the login
                if (WDCommonUtil.isNotFastDoubleClick()) {
                    WDPreferenceUtils.setPrefBoolean("wd_first_open_guide", false);
                    UserLoginV2Activity.start(UserLoginSelectActivity.this, false, true);
                }
                break;
        }
        // The click is reported to analytics whichever branch ran, even for taps dropped as fast
        // double clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
