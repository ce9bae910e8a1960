/*
 * Wires a quiz-test activity to its layout. The constructor looks up each required view in source
 * by id, casts it to the field's declared type and stores it on the target. It also attaches
 * debounced click listeners to the confirm button, the audio row and the connect view, and all
 * three forward to target.onViewClicked. unbind reverses this by clearing the target's view fields
 * and detaching those three listeners, and it may run only once per binding. The three click views
 * are kept in private fields so unbind can reach them even when the activity has no field for one,
 * as with the connect view.
 */
package com.calvolio.andr.quiz.course;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.quiz.R;

public class QuizTestActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind, so a null value means the bindings
   * are gone and a further unbind call throws.
   */
  private QuizTestActivity target;

  private View tvConfirmView;

  private View rlAudioView;

  /**
   * The connect view has no matching field on the activity, so this reference is the only handle
   * unbind has for detaching its listener.
   */
  private View tvConnectView;

  @UiThread
  public QuizTestActivity_ViewBinding(final QuizTestActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, with the quoted field name in the message, if the
    // id is absent from source or the view is not of the given class, so the layout must contain
    // every id bound here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProHor = Utils.findRequiredViewAsType(source, R.id.pro_hor, "field 'mProHor'", ProgressBar.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mRelaProgress = Utils.findRequiredViewAsType(source, R.id.rela_progress, "field 'mRelaProgress'", RelativeLayout.class);
    target.mProBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProBar'", ProgressBar.class);
    target.mLLNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLLNotNetwork'", LinearLayout.class);
    target.mFraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'mFraTips'", FrameLayout.class);
    // Clickable views are fetched untyped first so the same View can be cast into the field, saved
    // for unbind and given a listener; the description names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending on the main thread, across all such listeners, so a rapid double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners route into the same onViewClicked, which must tell them apart by the
        // id of the passed view.
        target.onViewClicked(p0);
      }
    });
    target.mImgAudioPlay = Utils.findRequiredViewAsType(source, R.id.img_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    target.mImgAudioLoad = Utils.findRequiredViewAsType(source, R.id.img_audio_load, "field 'mImgAudioLoad'", WDCirclePercentView.class);
    view = Utils.findRequiredView(source, R.id.rl_audio, "field 'mRlAudio' and method 'onViewClicked'");
    target.mRlAudio = Utils.castView(view, R.id.rl_audio, "field 'mRlAudio'", RelativeLayout.class);
    rlAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvVoiceTopTips = Utils.findRequiredViewAsType(source, R.id.tv_voice_top_tips, "field 'mTvVoiceTopTips'", TextView.class);
    target.mRelaVoiceTop = Utils.findRequiredViewAsType(source, R.id.rela_voice_top, "field 'mRelaVoiceTop'", RelativeLayout.class);
    target.mTvQusType = Utils.findRequiredViewAsType(source, R.id.tv_qus_type, "field 'mTvQusType'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'mRvSelect'", WDNoScrollRecyclerView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mRelaRight = Utils.findRequiredViewAsType(source, R.id.rela_right, "field 'mRelaRight'", RelativeLayout.class);
    target.mTvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'mTvOriginal'", TextView.class);
    target.mRelaOriginal = Utils.findRequiredViewAsType(source, R.id.rela_original, "field 'mRelaOriginal'", RelativeLayout.class);
    target.mTvTrans = Utils.findRequiredViewAsType(source, R.id.tv_trans, "field 'mTvTrans'", TextView.class);
    target.mRelaTrans = Utils.findRequiredViewAsType(source, R.id.rela_trans, "field 'mRelaTrans'", RelativeLayout.class);
    target.mRvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'mRvAnswer'", RecyclerView.class);
    target.mFraBottom = Utils.findRequiredViewAsType(source, R.id.fra_bottom, "field 'mFraBottom'", FrameLayout.class);
    target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'mEdt'", EditText.class);
    target.mRecyclerLetters = Utils.findRequiredViewAsType(source, R.id.recycler_letters, "field 'mRecyclerLetters'", RecyclerView.class);
    target.mFraLetterInput = Utils.findRequiredViewAsType(source, R.id.fra_letter_input, "field 'mFraLetterInput'", FrameLayout.class);
    target.mCardGoodJob = Utils.findRequiredViewAsType(source, R.id.card_goodjob, "field 'mCardGoodJob'", CardView.class);
    // Only a listener is bound here because the activity has no field for this view, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    tvConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Copying target to a local lets the field be nulled before the views are cleared, so a second
   * call fails fast with IllegalStateException instead of clearing the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuizTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references into the inflated hierarchy, and any
    // code that reads them after unbind gets null.
    target.mToolbar = null;
    target.mProHor = null;
    target.mTvCurrent = null;
    target.mTvTotal = null;
    target.mRelaProgress = null;
    target.mProBar = null;
    target.mLLNotNetwork = null;
    target.mFraTips = null;
    target.mTvConfirm = null;
    target.mImgAudioPlay = null;
    target.mImgAudioLoad = null;
    target.mRlAudio = null;
    target.mTvVoiceTopTips = null;
    target.mRelaVoiceTop = null;
    target.mTvQusType = null;
    target.mTvContent = null;
    target.mTvTitle = null;
    target.mRvSelect = null;
    target.mTvRight = null;
    target.mRelaRight = null;
    target.mTvOriginal = null;
    target.mRelaOriginal = null;
    target.mTvTrans = null;
    target.mRelaTrans = null;
    target.mRvAnswer = null;
    target.mFraBottom = null;
    target.mEdt = null;
    target.mRecyclerLetters = null;
    target.mFraLetterInput = null;
    target.mCardGoodJob = null;

    // The listeners are removed through the saved views because each anonymous listener captures
    // target and would otherwise keep the activity reachable from its view.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    rlAudioView.setOnClickListener(null);
    rlAudioView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
  }
}
