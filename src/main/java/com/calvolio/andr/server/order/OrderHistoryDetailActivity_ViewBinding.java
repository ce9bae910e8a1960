/*
 * Connects an OrderHistoryDetailActivity to its laid-out views. The constructor looks up each view
 * by resource id under source and writes it into the matching activity field. It also attaches
 * debounced click listeners to three views, all of which call target.onViewClicked with the
 * clicked View. unbind reverses this once, nulling every view field and detaching the three
 * listeners. The constructor must run on the UI thread after the layout holding all these ids
 * exists, and unbind may run only once per binding, since a second call finds target null and
 * throws.
 */
package com.calvolio.andr.server.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class OrderHistoryDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. unbind sets it to null, and that null is what marks the
     * binding as cleared.
     */
    private OrderHistoryDetailActivity target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners. The rela_chat
     * view has no activity field at all, so this is its only reference.
     */
    private View viewRelaCall;
    private View viewTvNetworkTip;
    private View viewRelaChat;

    @UiThread
    public OrderHistoryDetailActivity_ViewBinding(final OrderHistoryDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        // A single lookup serves both the field and the listener: the plain View is found once,
        // castView checks it is a RelativeLayout before it is stored, and the same object then
        // gets the click handler.
        view = Utils.findRequiredView(source, R.id.rela_call, "field 'mRelaCall' and method 'onViewClicked'");
        target.mRelaCall = Utils.castView(view, R.id.rela_call, "field 'mRelaCall'", RelativeLayout.class);
        viewRelaCall = view;
        // The anonymous listener captures target, so the activity stays reachable from this view
        // until unbind clears the listener. The debouncing base ignores a further click arriving
        // before it re-enables itself on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
        target.mRelaContent = Utils.findRequiredViewAsType(source, R.id.rela_content, "field 'mRelaContent'", RelativeLayout.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        // Same find, cast and listen sequence as for rela_call, here checking for a TextView.
        view = Utils.findRequiredView(source, R.id.tv_network_tip, "field 'mTvNetworkTip' and method 'onViewClicked'");
        target.mTvNetworkTip = Utils.castView(view, R.id.tv_network_tip, "field 'mTvNetworkTip'", TextView.class);
        viewTvNetworkTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here the plain fields are looked up one at a time; they get no listener and are
        // touched again only when unbind clears them.
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
        target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
        target.mTvCourty = Utils.findRequiredViewAsType(source, R.id.tv_courty, "field 'mTvCourty'", TextView.class);
        target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
        target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
        target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        target.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
        target.mTvRewardTips = Utils.findRequiredViewAsType(source, R.id.tv_reward_tips, "field 'mTvRewardTips'", TextView.class);
        target.mTvRemarkTips = Utils.findRequiredViewAsType(source, R.id.tv_remark_tips, "field 'mTvRemarkTips'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.mTvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'mTvReward'", TextView.class);
        target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mRatbar = Utils.findRequiredViewAsType(source, R.id.ratbar, "field 'mRatbar'", RatingBar.class);
        target.mImgAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'mImgAudioPlay'", ImageView.class);
        target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
        target.mTvRemarkEmpty = Utils.findRequiredViewAsType(source, R.id.tv_remark_empty, "field 'mTvRemarkEmpty'", TextView.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.tvNotRecord = Utils.findRequiredViewAsType(source, R.id.tv_not_record, "field 'tvNotRecord'", TextView.class);
        target.loadText = Utils.findRequiredViewAsType(source, R.id.load_text, "field 'loadText'", TextView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LinearLayout.class);
        target.mSeek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'mSeek'", SeekBar.class);
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPosition'", TextView.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayout.class);
        target.flRecord = Utils.findRequiredViewAsType(source, R.id.fl_record, "field 'flRecord'", FrameLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        target.mRelaScan = Utils.findRequiredViewAsType(source, R.id.rela_scan, "field 'mRelaScan'", RelativeLayout.class);
        target.mTvScanText = Utils.findRequiredViewAsType(source, R.id.tv_scan_text, "field 'mTvScanText'", TextView.class);
        target.mTvScanTextMore = Utils.findRequiredViewAsType(source, R.id.tv_scan_text_more, "field 'mTvScanTextMore'", TextView.class);
        // rela_chat binds only the click handler. The view is never cast or assigned to an
        // activity field, so its type is not checked.
        view = Utils.findRequiredView(source, R.id.rela_chat, "method 'onViewClicked'");
        viewRelaChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderHistoryDetailActivity target = this.target;
        // A second unbind call ends here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy lets the fields be cleared after this.target is nulled, so the binding
        // counts as cleared from this point on.
        this.target = null;

        // Nulling the view fields means code that reads them after unbind sees null, and the
        // activity object no longer holds the views.
        target.mToolbar = null;
        target.mRv = null;
        target.mRelaCall = null;
        target.mLlBottom = null;
        target.mRelaContent = null;
        target.mPb = null;
        target.mTvNetworkTip = null;
        target.mCivAvatar = null;
        target.mTvNickname = null;
        target.mImgLevel = null;
        target.mImgSex = null;
        target.mTvCourty = null;
        target.mImgNative = null;
        target.mImgSecond = null;
        target.mTvSecondTips = null;
        target.mTvLevel = null;
        target.mTvOperate = null;
        target.mTvRewardTips = null;
        target.mTvRemarkTips = null;
        target.mTvDuration = null;
        target.mTvReward = null;
        target.mTvMode = null;
        target.mTvTime = null;
        target.mRatbar = null;
        target.mImgAudioPlay = null;
        target.mTvRemark = null;
        target.mTvRemarkEmpty = null;
        target.mTab = null;
        target.tvNotRecord = null;
        target.loadText = null;
        target.mLoading = null;
        target.mSeek = null;
        target.mPosition = null;
        target.mDuration = null;
        target.mBottom = null;
        target.flRecord = null;
        target.mScrollView = null;
        target.mRelaScan = null;
        target.mTvScanText = null;
        target.mTvScanTextMore = null;

        // Detaching the listeners drops each view's reference to the captured target, and then the
        // stored views are released as well.
        viewRelaCall.setOnClickListener(null);
        viewRelaCall = null;
        viewTvNetworkTip.setOnClickListener(null);
        viewTvNetworkTip = null;
        viewRelaChat.setOnClickListener(null);
        viewRelaChat = null;
    }
}
