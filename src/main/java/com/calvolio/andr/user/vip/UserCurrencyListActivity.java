/*
 * Opens a screen with a toolbar and two tabs that list currency records, one for "get" (income)
 * and one for "use". start() launches it from any Activity. onCreate inflates the layout, binds
 * the views with ButterKnife, sets the title and an immersive status bar, and then initView hooks
 * the pager adapter to the ViewPager and the TabLayout. Each tab is a UserCurrencyListFragment
 * created with its type string.
 */
package com.calvolio.andr.user.vip;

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
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserCurrencyListActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.viewpager)
    ViewPager mViewPager;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserCurrencyListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_currency_list);
        // Must run right after setContentView and before any use of mToolbar, mTab or mViewPager,
        // because those fields stay null until bound.
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.user_jingbi_jilu));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }

    private void initView() {
        CurrencyPagerAdapter adapter = new CurrencyPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count (2), so both tab fragments are kept alive and do not
        // reload when the user switches tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        //绑定TabLayout和ViewPager
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Titles are added in the same order as the getItem indexes: 0 is "get" and 1 is "use".
     */
    class CurrencyPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles = new ArrayList<>();

        public CurrencyPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.user_get_ed));
            titles.add(getString(R.string.user_use_ed));
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int index) {
            if (index == 0) {
                UserCurrencyListFragment fragment = UserCurrencyListFragment.newInstance("get");
                return fragment;
            }
            if (index == 1) {
                UserCurrencyListFragment fragment = UserCurrencyListFragment.newInstance("use");
                return fragment;
            }
            // Any index beyond the two tabs falls back to an empty placeholder fragment.
            return NullFragment.newInstance("");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
