/*
 * Hosts UserSignPhoneFragment and UserSignEmailFragment as two tabs, with a privacy-policy
 * checkbox and a skip menu item. onCreate reads the open_main flag from the intent, sets up the
 * toolbar and calls initView, which builds the pager, links the tabs to it and makes the policy
 * text clickable. openMain is passed to both fragments and also decides whether skip opens the
 * "/po/main" route before this screen finishes. isPrivacyChecked exposes the checkbox state, and
 * start launches the screen with the flag set.
 */
package com.calvolio.andr.user.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.utils.WDSpannableUtils;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UserSignActivity extends UserBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.view_pager)
    WDNoScrollViewPager mViewPager;
    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_private_policy)
    TextView mTvPrivatePolicy;
    @BindView(R.id.cb_private_policy)
    CheckBox mCbPrivatePolicy;

    /**
     * Set from the open_main intent extra in onCreate; stays false when the extra is absent.
     */
    private boolean openMain = false;

    private void initView() {
        mTvTips.setText(getString(R.string.user_sign) + " " + getString(R.string.app_name_popon));

        mViewPager.setSmoothScroll(false);
        SignPagerAdapter pagerAdapter = new SignPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count of 2, so both fragments stay created when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);

        // The tabs take their text from getPageTitle, so tab order follows the titles list.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mCbPrivatePolicy.setVisibility(View.VISIBLE);
        // initView resets the checkbox to unchecked, so isPrivacyChecked returns false until the
        // user ticks it.
        mCbPrivatePolicy.setChecked(false);
        mTvPrivatePolicy.setVisibility(View.VISIBLE);
        mTvPrivatePolicy.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));//点击时不显示背景颜色
        // WDSpannableUtils makes text in user_privacy_policy_tips clickable in the clr_main colour
        // and sends taps to privacyClickListener.
        new WDSpannableUtils(this).setTextClick(mTvPrivatePolicy, R.string.user_privacy_policy_tips, -1, R.color.clr_main, privacyClickListener);
    }

    /**
     * Returns true whenever the checkbox field is null, so only a bound, unticked checkbox gives
     * false.
     */
    public boolean isPrivacyChecked() {
        if (mCbPrivatePolicy != null) {
            return mCbPrivatePolicy.isChecked();
        } else {
            return true;
        }
    }

    /**
     * Opens the "/po/userwebview" route through ARouter with wd_extra_h5_type set to
     * "type_privite".
     */
    View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            ARouter.getInstance()
                    .build("/po/userwebview")
                    .withString("wd_extra_h5_type", "type_privite")
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_login);
        ButterKnife.bind(this);
        // Read before initView so that the pager's fragments receive this value when they are
        // created.
        openMain = getIntent().getBooleanExtra("open_main", false);
        // The empty title clears the toolbar's text before it becomes the action bar.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's text item is retitled as skip, and returning true shows the menu.
        getMenuInflater().inflate(R.menu.menu_text, menu);
        if (null != menu) {
            MenuItem menuSkip = menu.findItem(R.id.action_text);
            menuSkip.setTitle(R.string.wd_skip);
        }
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_text) {
            // Skip always finishes this screen, and opens the main route first only when openMain
            // is true.
            if (openMain) {
                ARouter.getInstance().build("/po/main").navigation();
            }
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean result = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return result;
        }
    }

    /**
     * Two fixed pages: index 0 is the phone fragment and any other index is the email fragment, so
     * the titles list must keep the same order.
     */
    class SignPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();

        public SignPagerAdapter(FragmentManager fm) {
            super(fm);

            if (null != titles && titles.size() > 0) {
                titles.clear();
            }

            titles.add(getString(R.string.user_phone_num));
            titles.add(getString(R.string.user_email));
        }

        @Override
        public int getCount() {
            return null == titles ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for a position yet,
            // so each fragment gets empty strings and the openMain value current when it is first
            // made.
            if (position == 0) {
                return UserSignPhoneFragment.newInstance("", "", openMain);
            } else {
                return UserSignEmailFragment.newInstance("", "", openMain);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Launches the screen with the open_main extra that onCreate reads.
     */
    public static void start(Activity context, boolean openMain) {
        Intent intent = new Intent(context, UserSignActivity.class);
        intent.putExtra("open_main", openMain);
        context.startActivity(intent);
    }
}
