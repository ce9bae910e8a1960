/*
 * Connects a RemarkServiceNewActivity to the views of its layout. The constructor looks up each
 * view by resource id under the given source root, casts it and stores it in the matching activity
 * field. For six of the views it also installs a debouncing click listener that forwards to the
 * activity's single onViewClicked handler. It keeps its own references to those six clickable
 * views so unbind can detach their listeners later. The expected order is to construct once and
 * then unbind once; unbind clears every bound field and throws if called again.
 */
package com.calvolio.andr.server.remark;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class RemarkServiceNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private RemarkServiceNewActivity target;

  /**
   * Kept only so unbind can remove the click listeners; clearing the activity's fields alone would
   * leave those listeners attached.
   */
  private View imgCloseView;
  private View imgShareView;
  private View tvFollowView;
  private View imgAudioPlayView;
  private View imgAudioDeleteView;
  private View tvCommitView;

  @UiThread
  public RemarkServiceNewActivity_ViewBinding(final RemarkServiceNewActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because the raw View is needed both for the cast into the
    // field and for attaching the listener.
    View view;
    // The description string names the field and the handler only so that the error thrown for a
    // missing id says what was being bound.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    imgCloseView = view;
    // All six listeners call the same onViewClicked, so the handler gets the clicked view p0 to
    // tell the buttons apart. The debouncing base class suppresses repeated clicks in quick
    // succession, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'mImgShare' and method 'onViewClicked'");
    target.mImgShare = Utils.castView(view, R.id.img_share, "field 'mImgShare'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step and get no listener, so nothing about them
    // needs undoing in unbind apart from clearing the field.
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onViewClicked'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_popcoin, "field 'mTvPopcoin'", TextView.class);
    target.mTvDurationTips = Utils.findRequiredViewAsType(source, R.id.tv_duration_tips, "field 'mTvDurationTips'", TextView.class);
    target.mTvPopcoinTips = Utils.findRequiredViewAsType(source, R.id.tv_popcoin_tips, "field 'mTvPopcoinTips'", TextView.class);
    target.mCtlDuration = Utils.findRequiredViewAsType(source, R.id.ctl_duration, "field 'mCtlDuration'", ConstraintLayout.class);
    target.mRatbar = Utils.findRequiredViewAsType(source, R.id.ratbar, "field 'mRatbar'", AppCompatRatingBar.class);
    target.mTvAudioTips = Utils.findRequiredViewAsType(source, R.id.tv_audio_tips, "field 'mTvAudioTips'", TextView.class);
    target.mRelaAudioTips = Utils.findRequiredViewAsType(source, R.id.rela_audio_tips, "field 'mRelaAudioTips'", RelativeLayout.class);
    // The layout id is iv_audio_play while the field is mImgAudioPlay; the error text uses the
    // field name, so search by id when tracing a failed lookup.
    view = Utils.findRequiredView(source, R.id.iv_audio_play, "field 'mImgAudioPlay' and method 'onViewClicked'");
    target.mImgAudioPlay = Utils.castView(view, R.id.iv_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    imgAudioPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mImgAudioAnim'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_audio_delete, "field 'mImgAudioDelete' and method 'onViewClicked'");
    target.mImgAudioDelete = Utils.castView(view, R.id.img_audio_delete, "field 'mImgAudioDelete'", ImageView.class);
    imgAudioDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'mEdt'", EditText.class);
    // Commit button; like the other five clickable views, its handler is only the shared
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSuccessTips = Utils.findRequiredViewAsType(source, R.id.tv_success_tips, "field 'mTvSuccessTips'", TextView.class);
    target.mTvSuccessTips2 = Utils.findRequiredViewAsType(source, R.id.tv_success_tips_2, "field 'mTvSuccessTips2'", TextView.class);
    target.mTvClanTips = Utils.findRequiredViewAsType(source, R.id.tv_clan_tips, "field 'mTvClanTips'", TextView.class);
    target.mRelaBookAudio = Utils.findRequiredViewAsType(source, R.id.rela_book_audio, "field 'mRelaBookAudio'", RelativeLayout.class);
  }

  /**
   * Releases the bound views so the activity no longer holds the old view tree. It also detaches
   * the listeners, whose anonymous classes capture the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    RemarkServiceNewActivity target = this.target;
    // target is nulled just below, so a second call throws here instead of clearing fields of an
    // already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that from this point the binding counts as unbound, even
    // if a later step throws.
    this.target = null;

    target.mImgClose = null;
    target.mImgShare = null;
    target.mTvToolbarTitle = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvFollow = null;
    target.mImgSex = null;
    target.mImgLevel = null;
    target.mImgNative = null;
    target.mImgSecond = null;
    target.mTvSecondTips = null;
    target.mTvDuration = null;
    target.mTvPopcoin = null;
    target.mTvDurationTips = null;
    target.mTvPopcoinTips = null;
    target.mCtlDuration = null;
    target.mRatbar = null;
    target.mTvAudioTips = null;
    target.mRelaAudioTips = null;
    target.mImgAudioPlay = null;
    target.mImgAudioAnim = null;
    target.mTvAudioTime = null;
    target.mImgAudioDelete = null;
    target.mEdt = null;
    target.mTvCommit = null;
    target.mTvSuccessTips = null;
    target.mTvSuccessTips2 = null;
    target.mTvClanTips = null;
    target.mRelaBookAudio = null;

    // Each listener captures the final target from the constructor, so the views would keep the
    // activity reachable until their listeners are set to null.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    imgAudioPlayView.setOnClickListener(null);
    imgAudioPlayView = null;
    imgAudioDeleteView.setOnClickListener(null);
    imgAudioDeleteView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
