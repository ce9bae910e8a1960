/*
 * Extends FragmentPagerAdapter so a caller can refresh one live page. instantiateItem records each
 * page's fragment tag and its container id, and destroyItem removes that tag. update(position)
 * rebuilds the tag and calls update() on the fragment only if the tag is still tracked and the
 * fragment implements UpdateAble.
 */
package com.calvolio.andr.corelib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class WDBaseFragPagerAdapter extends FragmentPagerAdapter {

    /**
     * Tags of the pages that have been instantiated and not yet destroyed.
     */
    private List<String> tagList = new ArrayList<String>();

    private FragmentManager mFragmentManager;

    /**
     * Id of the container last passed to instantiateItem. It is 0 until then, so update called
     * before any page exists builds a tag that is not in tagList and returns.
     */
    private int mContainerId;

    public WDBaseFragPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    /**
     * Matches the tag FragmentPagerAdapter gives its fragments, which is what lets
     * findFragmentByTag find them. For example, container 7 and item id 2 give
     * "android:switcher:7:2".
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {//super调用后移除fragment缓存标识
        super.destroyItem(container, position, object);
        tagList.remove(makeFragmentName(container.getId() ,getItemId(position)));
    }


    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mContainerId = container.getId();
        tagList.add(makeFragmentName(container.getId() ,getItemId(position)));
        return super.instantiateItem(container, position);
    }

    //取出对应位置缓存的fragment，执行update方法(刷新特定数据）
    public void update(int viewPagerId) {

        // The argument is a page position. Only a fragment whose tag is currently in tagList is
        // updated.
        String tag = makeFragmentName(mContainerId, getItemId(viewPagerId));
        if(!tagList.contains(tag)){
            return;
        }
        // A tracked tag whose fragment is not, or no longer, in the manager is skipped.
        Fragment mFragMentA = mFragmentManager.findFragmentByTag(tag);
        if(mFragMentA == null){
            return;
        }
        if(mFragMentA instanceof UpdateAble){
            ((UpdateAble)mFragMentA).update();
        }
    }

    //     更新fragment用的接口
    public interface UpdateAble {
        void update();
    }

}
