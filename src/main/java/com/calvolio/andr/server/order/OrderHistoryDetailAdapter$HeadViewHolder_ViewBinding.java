/*
 * Wires the header row's views into OrderHistoryDetailAdapter.HeadViewHolder and releases them
 * again, as a ButterKnife Unbinder. The constructor looks up each view by id in the inflated
 * source view and writes it straight into the holder's package-visible fields. unbind clears those
 * same fields. Construction comes first, and unbind may run only once per instance; after it,
 * every view field of the holder is null.
 */
package com.calvolio.andr.server.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class OrderHistoryDetailAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private OrderHistoryDetailAdapter.HeadViewHolder target;

  /**
   * Must run on the UI thread. Each lookup fails with an error naming the quoted field if the id
   * is missing from source or the view has another type, so the header layout must contain all
   * twenty ids used here.
   */
  @UiThread
  public OrderHistoryDetailAdapter$HeadViewHolder_ViewBinding(OrderHistoryDetailAdapter.HeadViewHolder target, View source) {
    this.target = target;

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
  }

  /**
   * Any overriding subclass must call through to this method, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryDetailAdapter.HeadViewHolder target = this.target;
    // The target is read and nulled before any view is cleared, so a repeated unbind throws
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the holder from keeping the header's view tree reachable
    // after unbinding.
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
  }
}
