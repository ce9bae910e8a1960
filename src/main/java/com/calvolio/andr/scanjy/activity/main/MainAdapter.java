/*
 * Supplies a fixed list of fragments to a ViewPager and remembers which one the pager last made
 * current. The list belongs to the caller and is held by reference, so its size and order decide
 * the page count and positions.
 */
package com.calvolio.andr.scanjy.activity.main;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvolio.andr.corelib.utils.WDL;

import java.util.List;

/**
 * FragmentPagerAdapter
 */

public class MainAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private Fragment primaryFragment;

    public MainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        WDL.d("MainAdapter", "MainAdapter getItem position=" + position);
        // Returns the pre-built instance at that position; a position past the end of the list
        // throws IndexOutOfBoundsException.
        return fragments.get(position);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this as its current page is set, so the field follows page changes.
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
