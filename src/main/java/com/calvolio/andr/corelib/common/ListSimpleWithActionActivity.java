package com.calvolio.andr.corelib.common;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calvolio.andr.corelib.R;

/**
 * ListSimpleActivity whose toolbar holds its own back button, a centred title and an action text
 * on the right (mImgBack, mTvTitle, mTvRight) instead of the action bar's arrow and title. They
 * exist before the first load; the subclass sets their texts and click listeners after
 * super.onCreate.
 */
public abstract class ListSimpleWithActionActivity<T, H> extends ListSimpleActivity<T, H> {

    protected ImageView mImgBack;
    protected TextView mTvTitle;
    protected TextView mTvRight;

    /**
     * ListSimpleActivity.onCreate installs the bound toolbar here, before its first loadData(),
     * so the action views exist when apiMethod runs. Its initView() is private.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (mTvRight == null) {
            initActionBarViews();
        }
    }

    private void initActionBarViews() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mToolbar.setContentInsetsAbsolute(0, 0);

        mImgBack = new ImageView(this);
        mImgBack.setId(R.id.img_back);
        mImgBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wd_navbar_back_black));
        mImgBack.setPadding(padding, padding, padding, padding);
        mToolbar.addView(mImgBack, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        mTvTitle = new TextView(this);
        mTvTitle.setId(R.id.tv_title);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mTvTitle.setText(toolbarTitle());
        mToolbar.addView(mTvTitle, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTvRight = new TextView(this);
        mTvRight.setId(R.id.tv_right);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvRight.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mTvRight.setPadding(padding, padding, padding, padding);
        mToolbar.addView(mTvRight, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    protected boolean isShowBackArrow() {
        return false;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }
}
