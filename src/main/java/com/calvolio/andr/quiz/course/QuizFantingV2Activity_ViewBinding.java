/*
 * Connects an activity's view fields and click handler to the views under a given root, and later
 * undoes that. The constructor looks up each view by resource id through ButterKnife's Utils,
 * which throws if a view is absent or of the wrong class, so the layout must contain every id used
 * here. Thirteen views send their clicks through debouncing listeners to the single
 * target.onViewClicked, which has to tell them apart by view id. The clickable views are also kept
 * in this object, so unbind can detach their listeners after it has nulled the activity's eighteen
 * bound fields.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.quiz.R;

public class QuizFantingV2Activity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which makes a second unbind call throw
   * instead of running twice.
   */
  private QuizFantingV2Activity target;

  /**
   * Each private View field below holds one clickable view so unbind can remove its listener. No
   * other code in this class reads them.
   */
  private View tvZhongTipsView;

  private View tvPinTipsView;

  private View tvYingTipsView;

  private View imgAudioPlayTypeView;

  private View imgAudioTypeView;

  private View tvAudioSpeedView;

  private View imgShangView;

  private View imgXiaView;

  private View imgPlayView;

  private View imgAudioListView;

  private View img5LeftView;

  private View img5RightView;

  private View tvConnectView;

  @UiThread
  public QuizFantingV2Activity_ViewBinding(final QuizFantingV2Activity target, View source) {
    this.target = target;

    View view;
    // The quoted text only feeds the exception message when the id is missing. The toolbar gets no
    // listener here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view is found once and reused for both the typed field and the listener, so the field
    // and the click source are the same instance.
    view = Utils.findRequiredView(source, R.id.tv_zhong_tips, "field 'mTvZhongTips' and method 'onViewClicked'");
    target.mTvZhongTips = Utils.castView(view, R.id.tv_zhong_tips, "field 'mTvZhongTips'", TextView.class);
    tvZhongTipsView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all such listeners. A
    // second click on any bound view that arrives before the flag's posted reset runs is dropped
    // rather than delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pin_tips, "field 'mTvPinTips' and method 'onViewClicked'");
    target.mTvPinTips = Utils.castView(view, R.id.tv_pin_tips, "field 'mTvPinTips'", TextView.class);
    tvPinTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ying_tips, "field 'mTvYingTips' and method 'onViewClicked'");
    target.mTvYingTips = Utils.castView(view, R.id.tv_ying_tips, "field 'mTvYingTips'", TextView.class);
    tvYingTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound as fields only, and clicks on them are not routed to onViewClicked.
    target.mYhOriginal = Utils.findRequiredViewAsType(source, R.id.yh_original, "field 'mYhOriginal'", YHRichEditor.class);
    target.mYhTrans = Utils.findRequiredViewAsType(source, R.id.yh_trans, "field 'mYhTrans'", YHRichEditor.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_audio_playtype, "field 'mImgAudioPlayType' and method 'onViewClicked'");
    target.mImgAudioPlayType = Utils.castView(view, R.id.img_audio_playtype, "field 'mImgAudioPlayType'", ImageView.class);
    imgAudioPlayTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_audio_type, "field 'mImgAudioType' and method 'onViewClicked'");
    target.mImgAudioType = Utils.castView(view, R.id.img_audio_type, "field 'mImgAudioType'", ImageView.class);
    imgAudioTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audio_speed, "field 'mTvAudioSpeed' and method 'onViewClicked'");
    target.mTvAudioSpeed = Utils.castView(view, R.id.tv_audio_speed, "field 'mTvAudioSpeed'", TextView.class);
    tvAudioSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_shang, "field 'mImgShang' and method 'onViewClicked'");
    target.mImgShang = Utils.castView(view, R.id.img_shang, "field 'mImgShang'", ImageView.class);
    imgShangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_xia, "field 'mImgXia' and method 'onViewClicked'");
    target.mImgXia = Utils.castView(view, R.id.img_xia, "field 'mImgXia'", ImageView.class);
    imgXiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.img_play, "field 'mImgPlay'", ImageView.class);
    imgPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The playback time labels and the seek bar have fields but no click binding here.
    target.mTvProTime = Utils.findRequiredViewAsType(source, R.id.tv_pro_time, "field 'mTvProTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_bottom, "field 'mSeekBar'", SeekBar.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    // From here on the views carry only the click binding and the activity gets no field for them.
    // The private View fields are the only references held to them.
    view = Utils.findRequiredView(source, R.id.img_audio_list, "method 'onViewClicked'");
    imgAudioListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_5_left, "method 'onViewClicked'");
    img5LeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_5_right, "method 'onViewClicked'");
    img5RightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    tvConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing this.target first means a repeated unbind throws IllegalStateException
    // before any field is touched.
    QuizFantingV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views. Code in the activity that still uses them
    // after unbind will meet null.
    target.mToolbar = null;
    target.mTvZhongTips = null;
    target.mTvPinTips = null;
    target.mTvYingTips = null;
    target.mYhOriginal = null;
    target.mYhTrans = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mFraTips = null;
    target.mImgAudioPlayType = null;
    target.mImgAudioType = null;
    target.mTvAudioSpeed = null;
    target.mImgShang = null;
    target.mImgXia = null;
    target.mImgPlay = null;
    target.mTvProTime = null;
    target.mSeekBar = null;
    target.mTvTotalTime = null;

    // Each listener is detached before its reference is dropped, so a late click cannot reach the
    // activity through this object. This step needs the constructor to have finished, since any
    // field it left null would fail here.
    tvZhongTipsView.setOnClickListener(null);
    tvZhongTipsView = null;
    tvPinTipsView.setOnClickListener(null);
    tvPinTipsView = null;
    tvYingTipsView.setOnClickListener(null);
    tvYingTipsView = null;
    imgAudioPlayTypeView.setOnClickListener(null);
    imgAudioPlayTypeView = null;
    imgAudioTypeView.setOnClickListener(null);
    imgAudioTypeView = null;
    tvAudioSpeedView.setOnClickListener(null);
    tvAudioSpeedView = null;
    imgShangView.setOnClickListener(null);
    imgShangView = null;
    imgXiaView.setOnClickListener(null);
    imgXiaView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    imgAudioListView.setOnClickListener(null);
    imgAudioListView = null;
    img5LeftView.setOnClickListener(null);
    img5LeftView = null;
    img5RightView.setOnClickListener(null);
    img5RightView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
  }
}
