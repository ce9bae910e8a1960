/*
 * Attaches an outgoing chat row holder to the views of its inflated row. The constructor finds
 * each widget by resource id under the source view and writes it, cast to the declared type, into
 * the matching holder field. unbind nulls those fields again. It must follow construction and may
 * run only once, because a second call throws after the target reference has been cleared.
 */
package com.calvolio.andr.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;

import pl.droidsonroids.gif.GifImageView;

public class ChatMsgAdapter$ItemRightHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; non-null from construction until unbind, after which null marks the
   * bindings as released.
   */
  private ChatMsgAdapter.ItemRightHolder target;

  /**
   * UI-thread only; source must be the root of the outgoing row layout, and every id below must be
   * present there with a compatible type, or the lookup fails and reports the quoted field text.
   */
  @UiThread
  public ChatMsgAdapter$ItemRightHolder_ViewBinding(ChatMsgAdapter.ItemRightHolder target,
      View source) {
    this.target = target;

    // Time header shared with the incoming row layout.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'mTvRole'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mTvTransLine = Utils.findRequiredViewAsType(source, R.id.tv_trans_line, "field 'mTvTransLine'", TextView.class);
    target.mTvTrans = Utils.findRequiredViewAsType(source, R.id.tv_trans, "field 'mTvTrans'", TextView.class);
    target.mLlText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'mLlText'", LinearLayout.class);
    // Plain voice bubble: play button, animation frame, duration and container; the adapter tags
    // the container with the message index.
    target.mIvAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'mIvAudioPlay'", ImageView.class);
    target.mIvAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mIvAudioAnim'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    target.mLlAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'mLlAudio'", LinearLayout.class);
    target.mRivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'mRivPic'", WDRoundAngleImageView.class);
    // Upload progress bar and percentage text of a picture being sent; the adapter registers them
    // in uploadHolders while the message is in the sending state.
    target.mPbPicUpload = Utils.findRequiredViewAsType(source, R.id.pb_pic_upload, "field 'mPbPicUpload'", ProgressBar.class);
    target.mTvPicUpload = Utils.findRequiredViewAsType(source, R.id.tv_pic_upload, "field 'mTvPicUpload'", TextView.class);
    target.mRelaPic = Utils.findRequiredViewAsType(source, R.id.rela_pic, "field 'mRelaPic'", RelativeLayout.class);
    target.mRelaPp = Utils.findRequiredViewAsType(source, R.id.rela_pp, "field 'mRelaPp'", RelativeLayout.class);
    // Failed-send icon and send spinner, which only the outgoing row has; the icon's click
    // triggers a resend request.
    target.mIvDefeat = Utils.findRequiredViewAsType(source, R.id.iv_defeat, "field 'mIvDefeat'", ImageView.class);
    target.mPbSendBar = Utils.findRequiredViewAsType(source, R.id.pb_send_bar, "field 'mPbSendBar'", ProgressBar.class);
    // The *Type views form the express voice bubble variant inside mRelaAudio; unlike the incoming
    // row, this variant has no unread marker.
    target.mTvAudioTimeType = Utils.findRequiredViewAsType(source, R.id.tv_audio_time_type, "field 'mTvAudioTimeType'", TextView.class);
    target.mIvAudioAnimType = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim_type, "field 'mIvAudioAnimType'", ImageView.class);
    target.mIvAudioPlayType = Utils.findRequiredViewAsType(source, R.id.iv_audio_play_type, "field 'mIvAudioPlayType'", ImageView.class);
    target.mLlAudioType = Utils.findRequiredViewAsType(source, R.id.ll_audio_type, "field 'mLlAudioType'", LinearLayout.class);
    target.mTvAudioType = Utils.findRequiredViewAsType(source, R.id.tv_audio_type, "field 'mTvAudioType'", TextView.class);
    target.mTvAudioQus = Utils.findRequiredViewAsType(source, R.id.tv_audio_qus, "field 'mTvAudioQus'", TextView.class);
    target.mRelaAudio = Utils.findRequiredViewAsType(source, R.id.rela_audio, "field 'mRelaAudio'", RelativeLayout.class);
    // The text-with-image views are bound and cleared here; the adapter only hides their mRelaText
    // container on each bind.
    target.mLlTextImgType = Utils.findRequiredViewAsType(source, R.id.ll_text_img_type, "field 'mLlTextImgType'", LinearLayout.class);
    target.mTvTextType = Utils.findRequiredViewAsType(source, R.id.tv_text_type, "field 'mTvTextType'", TextView.class);
    target.mTvTextContentType = Utils.findRequiredViewAsType(source, R.id.tv_text_content_type, "field 'mTvTextContentType'", TextView.class);
    target.mRelaText = Utils.findRequiredViewAsType(source, R.id.rela_text, "field 'mRelaText'", RelativeLayout.class);
    target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.riv_gif, "field 'mGifImageView'", GifImageView.class);
    // Cast to ConstraintLayout to match the ItemRightHolder field type; the incoming binding uses
    // LinearLayout for the same id.
    target.mLlConsultant = Utils.findRequiredViewAsType(source, R.id.ll_consultant, "field 'mLlConsultant'", ConstraintLayout.class);
    target.mRvConsultant = Utils.findRequiredViewAsType(source, R.id.rv_consultant, "field 'mRvConsultant'", RecyclerView.class);
  }

  /**
   * CallSuper requires any override to still call this method so the fields get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before any field is touched, so a second unbind throws
    // instead of running twice.
    ChatMsgAdapter.ItemRightHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here, so the list must mirror the
    // constructor when views are added or removed.
    target.mTvTime = null;
    target.mTvTip = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvRole = null;
    target.mTvText = null;
    target.mTvTransLine = null;
    target.mTvTrans = null;
    target.mLlText = null;
    target.mIvAudioPlay = null;
    target.mIvAudioAnim = null;
    target.mTvAudioTime = null;
    target.mLlAudio = null;
    target.mRivPic = null;
    target.mPbPicUpload = null;
    target.mTvPicUpload = null;
    target.mRelaPic = null;
    target.mRelaPp = null;
    target.mIvDefeat = null;
    target.mPbSendBar = null;
    target.mTvAudioTimeType = null;
    target.mIvAudioAnimType = null;
    target.mIvAudioPlayType = null;
    target.mLlAudioType = null;
    target.mTvAudioType = null;
    target.mTvAudioQus = null;
    target.mRelaAudio = null;
    target.mLlTextImgType = null;
    target.mTvTextType = null;
    target.mTvTextContentType = null;
    target.mRelaText = null;
    target.mGifImageView = null;
    target.mLlConsultant = null;
    target.mRvConsultant = null;
  }
}
