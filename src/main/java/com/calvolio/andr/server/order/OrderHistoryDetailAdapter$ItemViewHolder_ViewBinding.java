/*
 * Binds the chat row views of OrderHistoryDetailAdapter.ItemViewHolder and clears them again. The
 * constructor looks up thirteen views in the source view by id and stores them in the holder's
 * fields: mirrored left and right sets (avatar, text box, image box, message container) plus one
 * time label. unbind sets the same fields to null and is allowed once per instance.
 */
package com.calvolio.andr.server.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.server.R;

public class OrderHistoryDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; once it is null, a later unbind throws.
   */
  private OrderHistoryDetailAdapter.ItemViewHolder target;

  @UiThread
  public OrderHistoryDetailAdapter$ItemViewHolder_ViewBinding(OrderHistoryDetailAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The adapter toggles these left and right sets to place a message on the sender's side. Every
    // id here must be present in the chat row layout, or construction fails with an error naming
    // the field.
    target.mCivAvatarLeft = Utils.findRequiredViewAsType(source, R.id.civ_avatar_left, "field 'mCivAvatarLeft'", WDCircleImageView.class);
    target.mCivAvatarRight = Utils.findRequiredViewAsType(source, R.id.civ_avatar_right, "field 'mCivAvatarRight'", WDCircleImageView.class);
    target.mTvMsgLeft = Utils.findRequiredViewAsType(source, R.id.tv_msg_left, "field 'mTvMsgLeft'", TextView.class);
    target.mRelaTextLeft = Utils.findRequiredViewAsType(source, R.id.rela_text_left, "field 'mRelaTextLeft'", RelativeLayout.class);
    target.mRoundImgLeft = Utils.findRequiredViewAsType(source, R.id.round_img_left, "field 'mRoundImgLeft'", WDRoundAngleImageView.class);
    target.mRelaImgLeft = Utils.findRequiredViewAsType(source, R.id.rela_img_left, "field 'mRelaImgLeft'", RelativeLayout.class);
    target.mRelaMsgLeft = Utils.findRequiredViewAsType(source, R.id.rela_msg_left, "field 'mRelaMsgLeft'", RelativeLayout.class);
    target.mTvMsgRight = Utils.findRequiredViewAsType(source, R.id.tv_msg_right, "field 'mTvMsgRight'", TextView.class);
    target.mRelaTextRight = Utils.findRequiredViewAsType(source, R.id.rela_text_right, "field 'mRelaTextRight'", RelativeLayout.class);
    target.mRoundImgRight = Utils.findRequiredViewAsType(source, R.id.round_img_right, "field 'mRoundImgRight'", WDRoundAngleImageView.class);
    target.mRelaImgRight = Utils.findRequiredViewAsType(source, R.id.rela_img_right, "field 'mRelaImgRight'", RelativeLayout.class);
    target.mRelaMsgRight = Utils.findRequiredViewAsType(source, R.id.rela_msg_right, "field 'mRelaMsgRight'", RelativeLayout.class);
    target.mTvChatTime = Utils.findRequiredViewAsType(source, R.id.tv_chat_time, "field 'mTvChatTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryDetailAdapter.ItemViewHolder target = this.target;
    // Guards against a double unbind: the target is taken and nulled before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCivAvatarLeft = null;
    target.mCivAvatarRight = null;
    target.mTvMsgLeft = null;
    target.mRelaTextLeft = null;
    target.mRoundImgLeft = null;
    target.mRelaImgLeft = null;
    target.mRelaMsgLeft = null;
    target.mTvMsgRight = null;
    target.mRelaTextRight = null;
    target.mRoundImgRight = null;
    target.mRelaImgRight = null;
    target.mRelaMsgRight = null;
    target.mTvChatTime = null;
  }
}
