/*
 * Binds views in source to ChatMsgActivity fields and wires six clickable views to the activity's
 * single onViewClicked handler. The six clickable views are also kept in fields so that unbind can
 * detach their listeners later. unbind clears the 24 view fields it set on the activity, removes
 * all six listeners and drops its own references. A second unbind call throws because the target
 * is already gone.
 */
package com.calvolio.andr.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;

public class ChatMsgActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ChatMsgActivity target;

  /**
   * This and the following View fields hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View msgAudioView;

  private View msgFaceView;

  private View msgSendView;

  private View toolbarBackView;

  private View toolbarOptView;

  private View msgPicView;

  /**
   * Must run on the UI thread. Every lookup is required, so a missing id fails here with the
   * quoted field description in the error rather than leaving a null field.
   */
  @UiThread
  public ChatMsgActivity_ViewBinding(final ChatMsgActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, then copied into that view's own field before the
    // next lookup overwrites it.
    View view;
    target.mToolbarName = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_name, "field 'mToolbarName'", TextView.class);
    target.mTvOnLine = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_line, "field 'mTvOnLine'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mImgSpeaker = Utils.findRequiredViewAsType(source, R.id.img_speaker, "field 'mImgSpeaker'", ImageView.class);
    target.mTvSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'mTvSpeaker'", TextView.class);
    target.mRelaSpeaker = Utils.findRequiredViewAsType(source, R.id.rela_speaker, "field 'mRelaSpeaker'", LinearLayout.class);
    // Looked up as a plain View first, because the same view gets both a typed field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.img_msg_audio, "field 'mImgMsgAudio' and method 'onViewClicked'");
    target.mImgMsgAudio = Utils.castView(view, R.id.img_msg_audio, "field 'mImgMsgAudio'", ImageView.class);
    msgAudioView = view;
    // The debouncing listener drops rapid repeated clicks. All six listeners call the same
    // onViewClicked, which has to branch on the source view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_msg_face, "field 'mImgMsgFace' and method 'onViewClicked'");
    target.mImgMsgFace = Utils.castView(view, R.id.img_msg_face, "field 'mImgMsgFace'", ImageView.class);
    msgFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    // The message input is bound to a field with no listener.
    target.mEdtMsg = Utils.findRequiredViewAsType(source, R.id.edt_msg, "field 'mEdtMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_msg_send, "field 'mImgMsgSend' and method 'onViewClicked'");
    target.mImgMsgSend = Utils.castView(view, R.id.img_msg_send, "field 'mImgMsgSend'", ImageView.class);
    msgSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    target.mRelaMsgEdt = Utils.findRequiredViewAsType(source, R.id.rela_msg_edt, "field 'mRelaMsgEdt'", RelativeLayout.class);
    target.mFraRecordContainer = Utils.findRequiredViewAsType(source, R.id.fra_record_container, "field 'mFraRecordContainer'", FrameLayout.class);
    target.mFraFaceContainer = Utils.findRequiredViewAsType(source, R.id.fra_face_container, "field 'mFraFaceContainer'", FrameLayout.class);
    target.mLlChatTool = Utils.findRequiredViewAsType(source, R.id.ll_chat_tool, "field 'mLlChatTool'", LinearLayout.class);
    target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    target.mRelaServer = Utils.findRequiredViewAsType(source, R.id.rela_server, "field 'mRelaServer'", RelativeLayout.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    target.mRelaCwords = Utils.findRequiredViewAsType(source, R.id.rela_cwords, "field 'mRelaCwords'", RelativeLayout.class);
    target.mRvCwords = Utils.findRequiredViewAsType(source, R.id.rv_cwords, "field 'mRvCwords'", RecyclerView.class);
    // The toolbar back button has no activity field; it is only looked up to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_toolbar_opt, "method 'onViewClicked'");
    toolbarOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    // The picture button is likewise click-only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.img_msg_pic, "method 'onViewClicked'");
    msgPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before any other work, so a second
    // call fails the null check instead of touching views again.
    ChatMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbind; its code must
    // not use these fields afterwards.
    target.mToolbarName = null;
    target.mTvOnLine = null;
    target.mRv = null;
    target.mImgSpeaker = null;
    target.mTvSpeaker = null;
    target.mRelaSpeaker = null;
    target.mImgMsgAudio = null;
    target.mImgMsgFace = null;
    target.mEdtMsg = null;
    target.mImgMsgSend = null;
    target.mRelaMsgEdt = null;
    target.mFraRecordContainer = null;
    target.mFraFaceContainer = null;
    target.mLlChatTool = null;
    target.mLlAll = null;
    target.mRelaServer = null;
    target.mCivAvatar = null;
    target.mImgLevel = null;
    target.mTvCountry = null;
    target.mImgNative = null;
    target.mTvSecondTips = null;
    target.mImgSecond = null;
    target.mRelaCwords = null;
    target.mRvCwords = null;

    // Each listener is removed before its reference is dropped, so the view can no longer call
    // into the activity, and this binding no longer retains the view.
    msgAudioView.setOnClickListener(null);
    msgAudioView = null;
    msgFaceView.setOnClickListener(null);
    msgFaceView = null;
    msgSendView.setOnClickListener(null);
    msgSendView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarOptView.setOnClickListener(null);
    toolbarOptView = null;
    msgPicView.setOnClickListener(null);
    msgPicView = null;
  }
}
