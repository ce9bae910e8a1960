/*
 * Attaches an incoming chat row holder to the views of its inflated row. The constructor looks up
 * each widget by resource id under the source view and stores it, cast to the declared type, in
 * the matching holder field. unbind later drops all of those references. The constructor must run
 * before unbind, and unbind may run only once, because a second call finds the target already
 * cleared and throws.
 */
package com.calvolio.andr.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;

import pl.droidsonroids.gif.GifImageView;

public class ChatMsgAdapter$ItemLeftHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; it is set by the constructor and nulled by unbind, so null
   * here means the bindings were already released.
   */
  private ChatMsgAdapter.ItemLeftHolder target;

  /**
   * Must run on the UI thread, with source being the row's root view; every id below has to exist
   * in that layout with a compatible type, and the quoted field text is what the lookup reports
   * when one does not.
   */
  @UiThread
  public ChatMsgAdapter$ItemLeftHolder_ViewBinding(ChatMsgAdapter.ItemLeftHolder target,
      View source) {
    this.target = target;

    // Time header above the bubble; the adapter shows or hides it per message.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    // The translate icon is bound only for the incoming row; the outgoing binding has no such
    // field.
    target.mIvTrans = Utils.findRequiredViewAsType(source, R.id.iv_trans, "field 'mIvTrans'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'mTvRole'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mTvTransLine = Utils.findRequiredViewAsType(source, R.id.tv_trans_line, "field 'mTvTransLine'", TextView.class);
    target.mTvTrans = Utils.findRequiredViewAsType(source, R.id.tv_trans, "field 'mTvTrans'", TextView.class);
    target.mLlText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'mLlText'", LinearLayout.class);
    // Unread marker and controls of the plain voice bubble; the adapter toggles the marker from
    // the message's listened flag.
    target.mIvAudioUn = Utils.findRequiredViewAsType(source, R.id.iv_audio_un, "field 'mIvAudioUn'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    target.mIvAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mIvAudioAnim'", ImageView.class);
    target.mIvAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'mIvAudioPlay'", ImageView.class);
    target.mLlAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'mLlAudio'", LinearLayout.class);
    // Picture view, shared by image rows and used as the placeholder target in GIF rows.
    target.mRivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'mRivPic'", WDRoundAngleImageView.class);
    target.mRelaPic = Utils.findRequiredViewAsType(source, R.id.rela_pic, "field 'mRelaPic'", RelativeLayout.class);
    target.mRelaPp = Utils.findRequiredViewAsType(source, R.id.rela_pp, "field 'mRelaPp'", RelativeLayout.class);
    // The *Type views make up the second voice bubble variant, with its own unread marker,
    // duration, animation and play button, shown inside mRelaAudio.
    target.mIvAudioUnType = Utils.findRequiredViewAsType(source, R.id.iv_audio_un_type, "field 'mIvAudioUnType'", ImageView.class);
    target.mTvAudioTimeType = Utils.findRequiredViewAsType(source, R.id.tv_audio_time_type, "field 'mTvAudioTimeType'", TextView.class);
    target.mIvAudioAnimType = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim_type, "field 'mIvAudioAnimType'", ImageView.class);
    target.mIvAudioPlayType = Utils.findRequiredViewAsType(source, R.id.iv_audio_play_type, "field 'mIvAudioPlayType'", ImageView.class);
    target.mLlAudioType = Utils.findRequiredViewAsType(source, R.id.ll_audio_type, "field 'mLlAudioType'", LinearLayout.class);
    target.mTvAudioType = Utils.findRequiredViewAsType(source, R.id.tv_audio_type, "field 'mTvAudioType'", TextView.class);
    target.mTvAudioQus = Utils.findRequiredViewAsType(source, R.id.tv_audio_qus, "field 'mTvAudioQus'", TextView.class);
    target.mRelaAudio = Utils.findRequiredViewAsType(source, R.id.rela_audio, "field 'mRelaAudio'", RelativeLayout.class);
    // The GIF view is bound from riv_gif, not from an id named after the field.
    target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.riv_gif, "field 'mGifImageView'", GifImageView.class);
    // Question card views, which exist only in the incoming layout.
    target.mLLQues = Utils.findRequiredViewAsType(source, R.id.ll_ques, "field 'mLLQues'", LinearLayout.class);
    target.mTvQuesText = Utils.findRequiredViewAsType(source, R.id.tv_ques_text, "field 'mTvQuesText'", TextView.class);
    target.mLLQuesPic = Utils.findRequiredViewAsType(source, R.id.ll_ques_pic, "field 'mLLQuesPic'", LinearLayout.class);
    target.mTvQuesName = Utils.findRequiredViewAsType(source, R.id.tv_ques_name, "field 'mTvQuesName'", TextView.class);
    // Declared as a LinearLayout here, while the outgoing binding casts the same id to
    // ConstraintLayout; each cast must match its own layout file.
    target.mLlConsultant = Utils.findRequiredViewAsType(source, R.id.ll_consultant, "field 'mLlConsultant'", LinearLayout.class);
    target.mRvConsultant = Utils.findRequiredViewAsType(source, R.id.rv_consultant, "field 'mRvConsultant'", RecyclerView.class);
  }

  /**
   * CallSuper requires any override to still run this clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and cleared first, so a repeated call fails fast instead of touching a
    // holder that was already released.
    ChatMsgAdapter.ItemLeftHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the holder stops keeping the row's
    // view tree reachable; a field added to the constructor needs a matching line here.
    target.mTvTime = null;
    target.mTvTip = null;
    target.mCivAvatar = null;
    target.mIvTrans = null;
    target.mTvName = null;
    target.mTvRole = null;
    target.mTvText = null;
    target.mTvTransLine = null;
    target.mTvTrans = null;
    target.mLlText = null;
    target.mIvAudioUn = null;
    target.mTvAudioTime = null;
    target.mIvAudioAnim = null;
    target.mIvAudioPlay = null;
    target.mLlAudio = null;
    target.mRivPic = null;
    target.mRelaPic = null;
    target.mRelaPp = null;
    target.mIvAudioUnType = null;
    target.mTvAudioTimeType = null;
    target.mIvAudioAnimType = null;
    target.mIvAudioPlayType = null;
    target.mLlAudioType = null;
    target.mTvAudioType = null;
    target.mTvAudioQus = null;
    target.mRelaAudio = null;
    target.mGifImageView = null;
    target.mLLQues = null;
    target.mTvQuesText = null;
    target.mLLQuesPic = null;
    target.mTvQuesName = null;
    target.mLlConsultant = null;
    target.mRvConsultant = null;
  }
}
