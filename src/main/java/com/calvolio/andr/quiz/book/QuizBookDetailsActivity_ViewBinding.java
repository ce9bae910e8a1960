/*
 * Finds each view the activity needs by its resource id inside a given root view and assigns it to
 * the matching activity field, then clears all those fields on unbind.
 * Utils.findRequiredViewAsType throws when an id is missing or has a different type, naming the
 * quoted field in its message. unbind works once per instance; a second call throws
 * IllegalStateException because target is already null.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.quiz.R;

public class QuizBookDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity between construction and unbind; null means the bindings were already
     * cleared.
     */
    private QuizBookDetailsActivity target;

    /**
     * Every lookup searches source, so the layout must be in place first; in the activity,
     * setContentView precedes ButterKnife.bind.
     */
    @UiThread
    public QuizBookDetailsActivity_ViewBinding(QuizBookDetailsActivity target, View source) {
        this.target = target;

        // The quoted string only names the field in the error message if this lookup fails.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
        target.flTitleView = Utils.findRequiredViewAsType(source, R.id.fl_title_view, "field 'flTitleView'", LinearLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
        target.flRecyclerHead = Utils.findRequiredViewAsType(source, R.id.fl_recycler_head, "field 'flRecyclerHead'", FrameLayout.class);
        target.flRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.fl_recycler_title, "field 'flRecyclerTitle'", FrameLayout.class);
        target.ivBookImg = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'ivBookImg'", ImageView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.ivMinCover = Utils.findRequiredViewAsType(source, R.id.iv_min_cover, "field 'ivMinCover'", WDCircleImageView.class);
        target.tvPublisherName = Utils.findRequiredViewAsType(source, R.id.tv_publisher_name, "field 'tvPublisherName'", TextView.class);
        target.ivServerImg = Utils.findRequiredViewAsType(source, R.id.iv_server_img, "field 'ivServerImg'", WDCircleImageView.class);
        target.tvProviderNum = Utils.findRequiredViewAsType(source, R.id.tv_provider_num, "field 'tvProviderNum'", TextView.class);
        target.tvTotalProviderNum = Utils.findRequiredViewAsType(source, R.id.tv_total_provider_num, "field 'tvTotalProviderNum'", TextView.class);
        target.tvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'tvModule'", TextView.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
        target.ivTitleBg = Utils.findRequiredViewAsType(source, R.id.iv_title_bg, "field 'ivTitleBg'", ImageView.class);
        target.mLlAskNow = Utils.findRequiredViewAsType(source, R.id.ll_match_now, "field 'mLlAskNow'", LinearLayout.class);
        target.mTvMatchPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_match_popcoin, "field 'mTvMatchPopcoin'", TextView.class);
        target.mLlPostAsk = Utils.findRequiredViewAsType(source, R.id.ll_post_question, "field 'mLlPostAsk'", LinearLayout.class);
        target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizBookDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are, so a repeated call hits the exception above.
        this.target = null;

        // Nulling every view field drops the activity's references to the view tree; the activity
        // must not use these fields afterwards.
        target.ivBack = null;
        target.tvTitle = null;
        target.appbar = null;
        target.coordinator = null;
        target.flTitleView = null;
        target.mRecycler = null;
        target.flRecyclerHead = null;
        target.flRecyclerTitle = null;
        target.ivBookImg = null;
        target.tvBookName = null;
        target.tvAuthor = null;
        target.tvDesc = null;
        target.ivMinCover = null;
        target.tvPublisherName = null;
        target.ivServerImg = null;
        target.tvProviderNum = null;
        target.tvTotalProviderNum = null;
        target.tvModule = null;
        target.parent = null;
        target.ivTitleBg = null;
        target.mLlAskNow = null;
        target.mTvMatchPopcoin = null;
        target.mLlPostAsk = null;
        target.llBtns = null;
    }
}
