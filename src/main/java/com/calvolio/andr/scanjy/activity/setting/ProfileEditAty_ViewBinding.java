/*
 * Connects the profile-editing activity to its layout. The constructor stores twenty views in the
 * activity's fields by id and gives eight clickable views a debouncing listener that forwards to
 * onViewClicked. Three of the clickable views, the real-name row, the phone row and the connect
 * label, are also stored as fields. The avatar, name, signature, sex and grade rows only take
 * clicks. unbind clears every field and listener and may run only once.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.scanjy.R;

public class ProfileEditAty_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are gone.
   */
  private ProfileEditAty target;

  /**
   * Kept only so that unbind can detach each click listener.
   */
  private View realNameView;

  private View phoneView;

  private View connectView;

  private View avatarView;

  private View nameView;

  private View signatureView;

  private View sexView;

  private View gradeView;

  /**
   * All lookups are required: a missing id or a view of another type throws, naming the field or
   * method in the message, so the layout must provide every id listed here.
   */
  @UiThread
  public ProfileEditAty_ViewBinding(final ProfileEditAty target, View source) {
    this.target = target;

    View view;
    // Display-only views are assigned directly with a typed lookup and get no listener.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    target.mTvRealname = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'mTvRealname'", TextView.class);
    target.mImgArrowRealname = Utils.findRequiredViewAsType(source, R.id.img_arrow_realname, "field 'mImgArrowRealname'", ImageView.class);
    // A view that is both a field and a click target is fetched once as a View, cast for the field
    // and kept for the listener, so the field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.rl_realname, "field 'mRlRealName' and method 'onViewClicked'");
    target.mRlRealName = Utils.castView(view, R.id.rl_realname, "field 'mRlRealName'", RelativeLayout.class);
    realNameView = view;
    // Every listener forwards the clicked view itself, so onViewClicked must tell the eight
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mImgArrowPhone = Utils.findRequiredViewAsType(source, R.id.img_arrow_phone, "field 'mImgArrowPhone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'mRlPhone' and method 'onViewClicked'");
    target.mRlPhone = Utils.castView(view, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The content, progress and no-network views are plain fields with no listener.
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'mTvConnect' and method 'onViewClicked'");
    target.mTvConnect = Utils.castView(view, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mTvNameStar = Utils.findRequiredViewAsType(source, R.id.tv_name_star, "field 'mTvNameStar'", TextView.class);
    target.mTvRealnameStar = Utils.findRequiredViewAsType(source, R.id.tv_realname_star, "field 'mTvRealnameStar'", TextView.class);
    target.mTvSexStar = Utils.findRequiredViewAsType(source, R.id.tv_sex_star, "field 'mTvSexStar'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    // The remaining five rows take clicks without being stored as fields, so the activity reaches
    // them only through the clicked view.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onViewClicked'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onViewClicked'");
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_signature, "method 'onViewClicked'");
    signatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onViewClicked'");
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_grade, "method 'onViewClicked'");
    gradeView = view;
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
    // Reads the target before clearing it so the fields can still be nulled; the null check makes
    // a repeat call throw.
    ProfileEditAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields set in the constructor are nulled, so the activity must not touch them
    // after unbind.
    target.mToolbar = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvSignature = null;
    target.mTvRealname = null;
    target.mImgArrowRealname = null;
    target.mRlRealName = null;
    target.mTvPhone = null;
    target.mImgArrowPhone = null;
    target.mRlPhone = null;
    target.mLlContent = null;
    target.mTvConnect = null;
    target.mProgressBar = null;
    target.mLlNotNetwork = null;
    target.mTvNoNetworkTip = null;
    target.mTvNameStar = null;
    target.mTvRealnameStar = null;
    target.mTvSexStar = null;
    target.mTvSex = null;
    target.mTvGrade = null;

    // Listeners are removed from each of the eight stored views, releasing the activity references
    // they captured.
    realNameView.setOnClickListener(null);
    realNameView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    connectView.setOnClickListener(null);
    connectView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    signatureView.setOnClickListener(null);
    signatureView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
  }
}
