/*
 * Connects each view field of PoWalletWithdrawResultActivity to its view in the layout and routes
 * taps on the confirm button to the activity's onClick. The constructor looks up every id through
 * findRequiredViewAsType, which throws if the view is missing or has the wrong type. It keeps the
 * target and the confirm view so that unbind can clear the fields and detach the listener. unbind
 * works only once; a second call throws because target is already null.
 */
package com.calvolio.andr.scanjy.activity.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoWalletWithdrawResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private PoWalletWithdrawResultActivity target;

  /**
   * Held only so that unbind can remove the click listener it set.
   */
  private View viewConfirm;

  @UiThread
  public PoWalletWithdrawResultActivity_ViewBinding(final PoWalletWithdrawResultActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted field name is used in the exception message if the lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mImgFirst = Utils.findRequiredViewAsType(source, R.id.img_first, "field 'mImgFirst'", ImageView.class);
    target.mTvFirstTitle = Utils.findRequiredViewAsType(source, R.id.tv_first_title, "field 'mTvFirstTitle'", TextView.class);
    target.mTvFirstContent = Utils.findRequiredViewAsType(source, R.id.tv_first_content, "field 'mTvFirstContent'", TextView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    target.mTvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'mTvSecondTitle'", TextView.class);
    target.mTvSecondContent = Utils.findRequiredViewAsType(source, R.id.tv_second_content, "field 'mTvSecondContent'", TextView.class);
    target.mImgThird = Utils.findRequiredViewAsType(source, R.id.img_third, "field 'mImgThird'", ImageView.class);
    target.mTvThirdTitle = Utils.findRequiredViewAsType(source, R.id.tv_third_title, "field 'mTvThirdTitle'", TextView.class);
    target.mTvThirdContent = Utils.findRequiredViewAsType(source, R.id.tv_third_content, "field 'mTvThirdContent'", TextView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewConfirm = view;
    // The debouncing listener drops clicks that come before its reset runs, so a fast double tap
    // calls onClick, and therefore finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local variable first so the fields can still be cleared after this.target is
    // nulled.
    PoWalletWithdrawResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mImgFirst = null;
    target.mTvFirstTitle = null;
    target.mTvFirstContent = null;
    target.mImgSecond = null;
    target.mTvSecondTitle = null;
    target.mTvSecondContent = null;
    target.mImgThird = null;
    target.mTvThirdTitle = null;
    target.mTvThirdContent = null;
    target.mLayoutContent = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
