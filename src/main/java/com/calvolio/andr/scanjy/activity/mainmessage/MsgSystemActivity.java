package com.calvolio.andr.scanjy.activity.mainmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;
import com.calvolio.andr.scanjy.activity.main.MainAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices in two tabs, unread and read. A notice opened in the unread tab moves to the
 * read one.
 */
@Route(path = "/po/msgsys")
public class MsgSystemActivity extends MyBaseActivity {
    /**
     * Set by the unread list when it marks a notice read; the read list reloads when shown next.
     */
    public boolean pendingRefresh;

    private MsgSystemFragment readFragment;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, MsgSystemActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_msg_system);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.po_system_notice));
        setSupportActionBar(toolbar);

        readFragment = MsgSystemFragment.newInstance(true, "");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MsgSystemFragment.newInstance(false, ""));
        fragments.add(readFragment);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.po_msg_unread);
        tabLayout.getTabAt(1).setText(R.string.po_msg_read);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1 && pendingRefresh) {
                    pendingRefresh = false;
                    readFragment.loadMsgs();
                }
            }
        });
    }
}
