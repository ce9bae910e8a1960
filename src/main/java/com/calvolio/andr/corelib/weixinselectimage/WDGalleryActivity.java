/*
 * A full-screen pager for reviewing and unticking a given list of pictures. onCreate copies the
 * two string lists, clamps the start index and gives each page a WDImageDetailFragment.
 * onPageSelected keeps mCurrent in step with the pager, toggleCurrent flips that picture in
 * mSelected, and updateViews redraws the counter, the tick and the done label from that state.
 * done keeps mImages' order and returns only pictures that are both shown and ticked, so selected
 * paths not among the pages are dropped.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.widget.WDHackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of pictures about to be published: pages through EXTRA_IMAGE_URLS from EXTRA_INDEX,
 * each with a tick that starts on for those in EXTRA_IMAGE_SELECTED_URLS. Done returns RESULT_OK
 * with the ticked pictures, in page order, as a String ArrayList under
 * WDBaseActivity.EXTRA_CHOOSE_PHONE.
 */
public class WDGalleryActivity extends WDBaseActivity implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_INDEX = "extra_index";
    public static final String EXTRA_IMAGE_URLS = "extra_image_urls";
    public static final String EXTRA_IMAGE_SELECTED_URLS = "extra_image_selected_urls";

    private TextView mTvChoose;
    private TextView mTvDone;
    private ImageView mImgSelect;
    private final List<String> mImages = new ArrayList<>();
    private final List<String> mSelected = new ArrayList<>();
    private int mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_select_images_activity_gallery);

        List<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        List<String> selected = getIntent().getStringArrayListExtra(EXTRA_IMAGE_SELECTED_URLS);
        if (images != null) {
            mImages.addAll(images);
        }
        if (selected != null) {
            mSelected.addAll(selected);
        }
        // Clamped into the list: with 5 pictures an index of 9 becomes 4 and -2 becomes 0, and an
        // empty list gives 0.
        mCurrent = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), mImages.size() - 1));

        mTvChoose = findViewById(R.id.tv_choose);
        mTvDone = findViewById(R.id.tv_done);
        mImgSelect = findViewById(R.id.img_select);
        WDHackyViewPager viewPager = findViewById(R.id.viewpager);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        mTvDone.setOnClickListener(v -> done());
        mImgSelect.setOnClickListener(v -> toggleCurrent());

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return WDImageDetailFragment.newInstance(mImages.get(position), false);
            }

            @Override
            public int getCount() {
                return mImages.size();
            }
        });
        // The page is set before the listener is added, so onPageSelected does not fire for the
        // first page, and updateViews below draws it instead.
        viewPager.setCurrentItem(mCurrent);
        viewPager.addOnPageChangeListener(this);
        updateViews();
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    private void toggleCurrent() {
        // With no pages, mCurrent is still 0, so get would fail.
        if (mImages.isEmpty()) {
            return;
        }
        String path = mImages.get(mCurrent);
        // remove returns false when the picture was not ticked, and it is then ticked.
        if (!mSelected.remove(path)) {
            mSelected.add(path);
        }
        updateViews();
    }

    private void updateViews() {
        mTvChoose.setText(mImages.isEmpty() ? "0/0" : (mCurrent + 1) + "/" + mImages.size());
        boolean selected = !mImages.isEmpty() && mSelected.contains(mImages.get(mCurrent));
        mImgSelect.setImageResource(selected ? R.drawable.wd_select_oval_ed : R.drawable.wd_select_oval_un);
        mImgSelect.setSelected(selected);
        // Counts only ticked paths that are among the pages, matching what done will return.
        int count = 0;
        for (String image : mImages) {
            if (mSelected.contains(image)) {
                count++;
            }
        }
        // Shows the ticked count against the number of pages.
        mTvDone.setText(getString(R.string.wd_album_done, count, mImages.size()));
    }

    private void done() {
        ArrayList<String> result = new ArrayList<>();
        for (String image : mImages) {
            if (mSelected.contains(image)) {
                result.add(image);
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_CHOOSE_PHONE, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mCurrent on the visible page, so the tick button acts on the picture being shown.
        mCurrent = position;
        updateViews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
