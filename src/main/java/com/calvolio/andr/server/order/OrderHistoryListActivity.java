/*
 * Shows order history as a tabbed pager. onCreate inflates the layout, binds the toolbar, tab
 * strip and pager, and calls initView. initView fills the titles list and attaches an adapter that
 * builds one OrderHistoryListFragment per title. The inner adapter reads the activity's titles
 * list directly, so its page count and tab labels follow that list, which holds a single entry
 * here.
 */
package com.calvolio.andr.server.order;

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
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryListActivity extends ServerBaseActivity {
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    private List<String> titles = new ArrayList<>();
    private OrderHistoryPagerAdapter pagerAdapter;

    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OrderHistoryListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_order_history_list);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.server_mine_order));
        // The title is set on the toolbar before the toolbar becomes the action bar.
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }

    public void onCodeChanged(int nType, String changedName, int newCode) {
    }

    private void initView() {
        // Clearing first keeps a repeated call from adding a duplicate title and an extra page.
        titles.clear();
        titles.add(getString(R.string.server_qa_instant));

        pagerAdapter = new OrderHistoryPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count, here 1, so the pager keeps one page on each side of the
        // current one alive.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);
        // This runs after setAdapter so the tab strip gets one tab per page, labelled by
        // getPageTitle.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    class OrderHistoryPagerAdapter extends FragmentPagerAdapter {

        public OrderHistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return (titles == null) ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position is passed through unchanged, so page 0 gets a fragment created with 0.
            return OrderHistoryListFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager asks only for positions below getCount, which is sized by the same titles
            // list, so the index stays in range.
            return titles.get(position);
        }
    }
}
