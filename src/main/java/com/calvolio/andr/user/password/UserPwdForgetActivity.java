/*
 * Hosts a two-tab password-recovery screen. It has a toolbar, a tab strip and a pager whose two
 * pages are a phone-number form and an email form. The caller passes a save-token flag through
 * start, onCreate reads it back from the intent extra, and the pager adapter hands it to each
 * page's factory method. The views must be bound before initView runs, because initView uses the
 * pager and tab fields right away.
 */
package com.calvolio.andr.user.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UserPwdForgetActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.tv_tips)
    TextView mTvTips;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.v_line)
    View mVLine;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;
    /**
     * Read once in onCreate and forwarded unchanged to both pages when the adapter creates them.
     */
    private boolean saveToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_pwd_forget);
        // Must follow setContentView so the annotated fields can find their views; until this call
        // they are null.
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The key must match the one written in start; when the extra is absent the flag is false.
        saveToken = getIntent().getBooleanExtra("extra_sava_token", false);
        initView();
    }

    private void initView() {
        mViewPager.setSmoothScroll(false);
        final ForgetPagerAdapter adapter = new ForgetPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count (2), so both form pages stay alive once
        // created, and switching tabs keeps whatever was typed.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        // The tabs are built from the adapter, so their labels come from getPageTitle, which reads
        // the titles list.
        mTab.setupWithViewPager(mViewPager);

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
    }

    /**
     * Fixed two-page adapter: index 0 is the phone form and index 1 the email form, titled in that
     * order.
     */
    class ForgetPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles;

        public ForgetPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new ArrayList<>();
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.user_phone_num));
            titles.add(getString(R.string.user_email));
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the email page; with getCount at 2, that is only
            // position 1. Both pages get empty strings for their first two arguments.
            if (position == 0) {
                return UserPwdForgetPhoneFragment.newInstance("", "", saveToken);
            } else {
                return UserPwdForgetEmailFragment.newInstance("", "", saveToken);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0..1 makes titles.get throw IndexOutOfBoundsException.
            return titles.get(position);
        }
    }

    /**
     * Launches the screen from another activity; the boolean reaches both form pages through the
     * intent extra and the adapter.
     */
    public static void start(Activity activity, boolean saveToken) {
        Intent intent = new Intent(activity, UserPwdForgetActivity.class);
        intent.putExtra("extra_sava_token", saveToken);
        activity.startActivity(intent);
    }
}
