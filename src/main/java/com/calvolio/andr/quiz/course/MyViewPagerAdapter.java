/*
 * Supplies a ViewPager with fragments from a list given at construction, and passes the behavior
 * flag through to FragmentPagerAdapter.
 */
package com.calvolio.andr.quiz.course;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvolio.andr.corelib.common.NullFragment;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public MyViewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager has no position to request from getItem.
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 read the list. Any other position gets a new NullFragment
        // instance, even when the list has more entries.
        Fragment fragment = null;
        if (position == 0) {
            fragment = fragments.get(0);
        } else if (position == 1) {
            fragment = fragments.get(1);
        } else {
            fragment = NullFragment.newInstance("");
        }
        return fragment;
    }
}
