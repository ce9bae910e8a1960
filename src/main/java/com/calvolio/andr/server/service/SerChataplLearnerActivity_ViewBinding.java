/*
 * Binds views of an inflated layout to the fields of a SerChataplLearnerActivity by resource id,
 * and routes clicks on eighteen of those views to the activity's single onClick method. The
 * constructor runs on the UI thread: it looks up each id under the given source view, casts the
 * view to the field's declared type, and installs a debouncing click listener where a handler is
 * wanted. Clickable views are also kept in this object's own fields, so that unbind can later
 * detach every listener, including from views the activity has no field for. unbind may be called
 * once: it clears the activity's view fields and this object's references, and a second call
 * throws.
 */
package com.calvolio.andr.server.service;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.mm.WDMMPullDownView;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.server.R;

/**
 * Implements Unbinder so callers can release every binding through that interface alone, without
 * knowing the activity's fields.
 */
public class SerChataplLearnerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SerChataplLearnerActivity target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners. Each anonymous
   * listener holds the activity, so a view left with its listener would keep the activity
   * reachable from the view tree.
   */
  private View tvRenewalTopView;
  private View tvTopicExpandView;
  private View imgUnfoldView;
  private View llTransFromView;
  private View tvTransSendView;
  private View imgMsgFaceView;
  private View imgMsgMoreView;
  private View imgMsgSendView;
  private View tvTransView;
  private View tvNetworkCourseView;
  private View relaCourseRetractView;
  private View imgCloseView;
  private View imgRecallView;
  private View tvToolbarRecallView;
  private View tvPicView;
  private View tvRenewCancelView;
  private View tvRenewConfirmView;
  private View tvTopicRetractView;

  /**
   * Looks up each id below source in a fixed order. A missing id, or a view of another type, makes
   * the Utils call throw IllegalStateException, which stops binding part way with the earlier
   * fields and listeners already set.
   */
  @UiThread
  public SerChataplLearnerActivity_ViewBinding(SerChataplLearnerActivity target, View source) {
    this.target = target;

    // Scratch reference reused for every view that needs both a field and a listener, or a
    // listener alone.
    View view;
    // The quoted text only names the field in the error message when the lookup or the cast fails;
    // it has no effect when binding succeeds.
    target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    // Fetched as a plain View first because the same object is cast into the field, stored for
    // unbind and given a listener. Doing the cast separately keeps one lookup for all three uses.
    view = Utils.findRequiredView(source, R.id.tv_renewal_top, "field 'mTvRenewalTop' and method 'onClick'");
    target.mTvRenewalTop = Utils.castView(view, R.id.tv_renewal_top, "field 'mTvRenewalTop'", TextView.class);
    tvRenewalTopView = view;
    // DebouncingOnClickListener drops a click that arrives before the listener re-enables itself
    // on the main thread, so a fast double tap reaches onClick once. The enable flag is static in
    // the library, so taps on two different bound views in the same frame also count as one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view dispatches here and passes the clicked view, so onClick has to tell the
        // eighteen sources apart from v alone. Adding a clickable view to this binding means
        // handling its id there as well.
        target.onClick(v);
      }
    });
    target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    target.mTvRecordTips = Utils.findRequiredViewAsType(source, R.id.tv_record_tips, "field 'mTvRecordTips'", TextView.class);
    target.mLLTopTopic = Utils.findRequiredViewAsType(source, R.id.ll_top_topic, "field 'mLLTopTopic'", LinearLayout.class);
    target.mRelaTopicTips = Utils.findRequiredViewAsType(source, R.id.rela_topic_tips, "field 'mRelaTopicTips'", RelativeLayout.class);
    target.mTvTopicTips = Utils.findRequiredViewAsType(source, R.id.tv_topic_tips, "field 'mTvTopicTips'", TextView.class);
    target.mRvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'mRvTopic'", RecyclerView.class);
    target.mRelaTopicRetract = Utils.findRequiredViewAsType(source, R.id.rela_topic_retract, "field 'mRelaTopicRetract'", RelativeLayout.class);
    // tv_topic_expand both fills mTvTopicExpand and gets the shared handler, whereas its
    // counterpart tv_topic_retract further down is bound for clicks only and has no activity
    // field.
    view = Utils.findRequiredView(source, R.id.tv_topic_expand, "field 'mTvTopicExpand' and method 'onClick'");
    target.mTvTopicExpand = Utils.castView(view, R.id.tv_topic_expand, "field 'mTvTopicExpand'", TextView.class);
    tvTopicExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFraTopContent = Utils.findRequiredViewAsType(source, R.id.fra_top_content, "field 'mFraTopContent'", FrameLayout.class);
    target.mRelaScan = Utils.findRequiredViewAsType(source, R.id.rela_scan, "field 'mRelaScan'", RelativeLayout.class);
    target.mTvScanText = Utils.findRequiredViewAsType(source, R.id.tv_scan_text, "field 'mTvScanText'", TextView.class);
    target.mTvScanTextMore = Utils.findRequiredViewAsType(source, R.id.tv_scan_text_more, "field 'mTvScanTextMore'", TextView.class);
    target.mLvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'mLvChat'", ListView.class);
    target.mChatPullDownView = Utils.findRequiredViewAsType(source, R.id.chat_pull_down_view, "field 'mChatPullDownView'", WDMMPullDownView.class);
    target.mTvExHint = Utils.findRequiredViewAsType(source, R.id.tv_ex_hint, "field 'mTvExHint'", TextView.class);
    target.mTvExDown = Utils.findRequiredViewAsType(source, R.id.tv_ex_down, "field 'mTvExDown'", TextView.class);
    target.mLlEx = Utils.findRequiredViewAsType(source, R.id.ll_ex, "field 'mLlEx'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_unfold, "field 'mImgUnfold' and method 'onClick'");
    target.mImgUnfold = Utils.castView(view, R.id.img_unfold, "field 'mImgUnfold'", ImageView.class);
    imgUnfoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trans_from, "field 'mLlTransFrom' and method 'onClick'");
    target.mLlTransFrom = Utils.castView(view, R.id.ll_trans_from, "field 'mLlTransFrom'", LinearLayout.class);
    llTransFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two text views sit next to the clickable ll_trans_from but get no listener; taps on
    // them reach onClick only if the layout places them inside that container.
    target.mTvTransFrom = Utils.findRequiredViewAsType(source, R.id.tv_trans_from, "field 'mTvTransFrom'", TextView.class);
    target.mTvTransTo = Utils.findRequiredViewAsType(source, R.id.tv_trans_to, "field 'mTvTransTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_trans_send, "field 'mTvTransSend' and method 'onClick'");
    target.mTvTransSend = Utils.castView(view, R.id.tv_trans_send, "field 'mTvTransSend'", TextView.class);
    tvTransSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_msg_face, "field 'mImgMsgFace' and method 'onClick'");
    target.mImgMsgFace = Utils.castView(view, R.id.img_msg_face, "field 'mImgMsgFace'", ImageView.class);
    imgMsgFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFraFaceContainer = Utils.findRequiredViewAsType(source, R.id.fra_face_container, "field 'mFraFaceContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_msg_more, "field 'mImgMsgMore' and method 'onClick'");
    target.mImgMsgMore = Utils.castView(view, R.id.img_msg_more, "field 'mImgMsgMore'", ImageView.class);
    imgMsgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mEdtChatMsg is filled from R.id.edt_msg. Lookup goes by the id, not the field name, so
    // renaming either one needs this line changed to match.
    target.mEdtChatMsg = Utils.findRequiredViewAsType(source, R.id.edt_msg, "field 'mEdtChatMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_msg_send, "field 'mImgMsgSend' and method 'onClick'");
    target.mImgMsgSend = Utils.castView(view, R.id.img_msg_send, "field 'mImgMsgSend'", ImageView.class);
    imgMsgSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trans, "field 'mTvTrans' and method 'onClick'");
    target.mTvTrans = Utils.castView(view, R.id.tv_trans, "field 'mTvTrans'", TextView.class);
    tvTransView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    target.mFraTransContainer = Utils.findRequiredViewAsType(source, R.id.fra_trans_container, "field 'mFraTransContainer'", FrameLayout.class);
    // Although it is named like the FrameLayout containers around it, mFraMoreContainer is cast to
    // LinearLayout. The layout must therefore put a LinearLayout, or a subclass of it, at
    // fra_more_container, or binding throws.
    target.mFraMoreContainer = Utils.findRequiredViewAsType(source, R.id.fra_more_container, "field 'mFraMoreContainer'", LinearLayout.class);
    target.mLlChatTool = Utils.findRequiredViewAsType(source, R.id.ll_chat_tool, "field 'mLlChatTool'", LinearLayout.class);
    target.mTvPopcoinTips = Utils.findRequiredViewAsType(source, R.id.tv_popcoin_tips, "field 'mTvPopcoinTips'", TextView.class);
    target.mTvResTitle = Utils.findRequiredViewAsType(source, R.id.tv_res_title, "field 'mTvResTitle'", TextView.class);
    target.mYh = Utils.findRequiredViewAsType(source, R.id.yh, "field 'mYh'", YHRichEditor.class);
    target.mPbCourse = Utils.findRequiredViewAsType(source, R.id.pb_course, "field 'mPbCourse'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_network_course, "field 'mTvNetworkCourse' and method 'onClick'");
    target.mTvNetworkCourse = Utils.castView(view, R.id.tv_network_course, "field 'mTvNetworkCourse'", TextView.class);
    tvNetworkCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A RelativeLayout, not a single widget, is made clickable here, and it is also stored in
    // mRelaCourseRetract for the activity's own use.
    view = Utils.findRequiredView(source, R.id.rela_course_retract, "field 'mRelaCourseRetract' and method 'onClick'");
    target.mRelaCourseRetract = Utils.castView(view, R.id.rela_course_retract, "field 'mRelaCourseRetract'", RelativeLayout.class);
    relaCourseRetractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRelaCourse = Utils.findRequiredViewAsType(source, R.id.rela_course, "field 'mRelaCourse'", RelativeLayout.class);
    // From here on, views get only a click listener and no activity field. This class's own fields
    // are therefore their only reference here, and the activity reaches them solely through the v
    // passed to onClick.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recall, "method 'onClick'");
    imgRecallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toolbar_recall, "method 'onClick'");
    tvToolbarRecallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pic, "method 'onClick'");
    tvPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_renew_cancel and tv_renew_confirm feed the same onClick as tv_renewal_top above, so the
    // activity can tell which one fired only from the view's id.
    view = Utils.findRequiredView(source, R.id.tv_renew_cancel, "method 'onClick'");
    tvRenewCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_renew_confirm, "method 'onClick'");
    tvRenewConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topic_retract, "method 'onClick'");
    tvTopicRetractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the activity into a local and nulls the field before clearing anything else, so a
    // repeated call hits the IllegalStateException below instead of clearing the fields twice.
    SerChataplLearnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that runs later sees null instead of stale views and must
    // check for it before use.
    target.mRelaAll = null;
    target.mTvTime = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvFollow = null;
    target.mTvRenewalTop = null;
    target.mImgSex = null;
    target.mImgLevel = null;
    target.mImgNative = null;
    target.mImgSecond = null;
    target.mTvSecondTips = null;
    target.mTvRecordTips = null;
    target.mLLTopTopic = null;
    target.mRelaTopicTips = null;
    target.mTvTopicTips = null;
    target.mRvTopic = null;
    target.mRelaTopicRetract = null;
    target.mTvTopicExpand = null;
    target.mFraTopContent = null;
    target.mRelaScan = null;
    target.mTvScanText = null;
    target.mTvScanTextMore = null;
    target.mLvChat = null;
    target.mChatPullDownView = null;
    target.mTvExHint = null;
    target.mTvExDown = null;
    target.mLlEx = null;
    target.mImgUnfold = null;
    target.mLlTransFrom = null;
    target.mTvTransFrom = null;
    target.mTvTransTo = null;
    target.mTvTransSend = null;
    target.mImgMsgFace = null;
    target.mFraFaceContainer = null;
    target.mImgMsgMore = null;
    target.mEdtChatMsg = null;
    target.mImgMsgSend = null;
    target.mTvTrans = null;
    target.mFraContainer = null;
    target.mFraTransContainer = null;
    target.mFraMoreContainer = null;
    target.mLlChatTool = null;
    target.mTvPopcoinTips = null;
    target.mTvResTitle = null;
    target.mYh = null;
    target.mPbCourse = null;
    target.mTvNetworkCourse = null;
    target.mRelaCourseRetract = null;
    target.mRelaCourse = null;

    // Each listener is removed before its view reference is dropped. The order matters because the
    // field is the only handle to the view in this class, and the listener is what ties the view
    // to the activity.
    tvRenewalTopView.setOnClickListener(null);
    tvRenewalTopView = null;
    tvTopicExpandView.setOnClickListener(null);
    tvTopicExpandView = null;
    imgUnfoldView.setOnClickListener(null);
    imgUnfoldView = null;
    llTransFromView.setOnClickListener(null);
    llTransFromView = null;
    tvTransSendView.setOnClickListener(null);
    tvTransSendView = null;
    imgMsgFaceView.setOnClickListener(null);
    imgMsgFaceView = null;
    imgMsgMoreView.setOnClickListener(null);
    imgMsgMoreView = null;
    imgMsgSendView.setOnClickListener(null);
    imgMsgSendView = null;
    tvTransView.setOnClickListener(null);
    tvTransView = null;
    tvNetworkCourseView.setOnClickListener(null);
    tvNetworkCourseView = null;
    relaCourseRetractView.setOnClickListener(null);
    relaCourseRetractView = null;
    // These seven views have no activity field, so clearing their listener here is the only
    // cleanup they get.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgRecallView.setOnClickListener(null);
    imgRecallView = null;
    tvToolbarRecallView.setOnClickListener(null);
    tvToolbarRecallView = null;
    tvPicView.setOnClickListener(null);
    tvPicView = null;
    tvRenewCancelView.setOnClickListener(null);
    tvRenewCancelView = null;
    tvRenewConfirmView.setOnClickListener(null);
    tvRenewConfirmView = null;
    tvTopicRetractView.setOnClickListener(null);
    tvTopicRetractView = null;
  }
}
