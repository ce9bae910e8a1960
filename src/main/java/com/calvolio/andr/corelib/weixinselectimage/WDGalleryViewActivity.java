/*
 * Shows a swipeable gallery of images whose paths arrive in the launching intent, starting at a
 * chosen position. redirectWithPos packs the index and path list into extras. onCreate reads them
 * back, builds a fragment pager adapter over the same list, jumps to the index and registers the
 * activity as the page listener. onPageSelected then keeps mCurrentIndex and the "n/total" counter
 * in step with the visible page.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.widget.WDHackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class WDGalleryViewActivity extends WDBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * 传递当前图片的位置
     */
    public static final String EXTRA_INDEX = "extra_index";
    public static final String EXTRA_IMAGE_URLS = "extra_image_urls";

    private WDHackyViewPager mViewpager;
    private TextView mTvChoose;
    private ImagePagerAdapter mAdapter;
    private int mIndex;
    private int mCurrentIndex;
    private List<String> mImagesPath;

    public static void redirectWithPos(Activity activity, int index, List<String> imageUrls) {
        Intent intent = new Intent(activity, WDGalleryViewActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, (ArrayList<String>) imageUrls);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wd_select_images_activity_gallery_view);
        mTvChoose = findViewById(R.id.tv_choose);
        mViewpager = findViewById(R.id.viewpager);

        // API 21 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Falls back to the first image when the caller supplied no index.
        mIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        mImagesPath = new ArrayList<String>();

        mCurrentIndex = mIndex;
        // Replaces the empty list created above and can be null if the extra is missing; getCount
        // then reports zero pages and the counter is never set.
        mImagesPath = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        if (mImagesPath != null && mImagesPath.size() > 0) {
            // The counter is 1-based, so index 2 of a 5-image list shows "3/5".
            mTvChoose.setText((mCurrentIndex+1) + "/" + mImagesPath.size());
        }

        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImagesPath);
        mViewpager.setAdapter(mAdapter);
        // The listener is added only after the jump, so onPageSelected is not called for the
        // starting page; the counter was already set above.
        mViewpager.setCurrentItem(mIndex);
        mViewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // DON'T need attention
    }

    @Override
    public void onPageSelected(int position) {
        // 当前View位置
        mCurrentIndex = position;
        // 更新页码显示
        if (mImagesPath != null && mImagesPath.size() > 0) {
            // Same 1-based formula as in onCreate, for example position 0 of 4 shows "1/4".
            mTvChoose.setText((mCurrentIndex + 1) + "/" + mImagesPath.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // DON'T need attention
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private List<String> mImagesUrl;

        public ImagePagerAdapter(FragmentManager fragmentManager,
                                 List<String> imageUrls) {
            super(fragmentManager);
            this.mImagesUrl = imageUrls;
        }

        @Override
        public int getCount() {
            return mImagesUrl == null ? 0 : mImagesUrl.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions below getCount(), so the list is non-null whenever
            // this runs.
            String imgUrl = mImagesUrl.get(position);

            return WDImageDetailFragment.newInstance(imgUrl, true);
        }

        /**
         * POSITION_NONE marks every existing page as changed, so notifyDataSetChanged rebuilds all
         * fragments instead of keeping the old ones.
         */
        @Override
        public int getItemPosition(Object object) {

            //这个非常重要，否则调用notifyDataSetChanged方法的时候，界面没有刷新。
            return POSITION_NONE;
        }
    }


}
