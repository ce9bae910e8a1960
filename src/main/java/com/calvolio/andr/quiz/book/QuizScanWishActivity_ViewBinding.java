/*
 * Connects QuizScanWishActivity's view fields and click handling to its inflated layout, in the
 * ButterKnife binding pattern. The constructor looks up every required view and casts it into the
 * activity's field. For the seven clickable ids it also keeps a reference and attaches a
 * debouncing listener that forwards to the activity's onClick. unbind reverses this by nulling the
 * activity's fields and detaching each listener; it may run once, and a second call throws.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

public class QuizScanWishActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which also marks the binding as
   * cleared.
   */
  private QuizScanWishActivity target;

  /**
   * Views that get click listeners, held only so unbind can detach those listeners.
   */
  private View viewWhatIsbn;

  private View viewScan;

  private View viewBookImg;

  private View viewDeleteImg;

  private View viewContainer;

  private View viewJoinWish;

  private View viewFinish;

  /**
   * Each required lookup fails when the id is missing from the layout, quoting the field or method
   * name in the message, so a layout change shows up here and not as a later null field.
   */
  @UiThread
  public QuizScanWishActivity_ViewBinding(final QuizScanWishActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the field, remembered, then given its
    // listener.
    View view;
    target.mTvTwoWays = Utils.findRequiredViewAsType(source, R.id.tv_two_ways, "field 'mTvTwoWays'", TextView.class);
    target.mTvMethodsA = Utils.findRequiredViewAsType(source, R.id.tv_methods_a, "field 'mTvMethodsA'", TextView.class);
    target.mTvIsbnTitle = Utils.findRequiredViewAsType(source, R.id.tv_isbn_title, "field 'mTvIsbnTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_what_isbn, "field 'mTvWhatIsbn' and method 'onClick'");
    target.mTvWhatIsbn = Utils.castView(view, R.id.tv_what_isbn, "field 'mTvWhatIsbn'", TextView.class);
    viewWhatIsbn = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
    // reach onClick once; every clickable view forwards the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtIsbn = Utils.findRequiredViewAsType(source, R.id.et_isbn, "field 'mEtIsbn'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mIvScan' and method 'onClick'");
    target.mIvScan = Utils.castView(view, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvMethodsB = Utils.findRequiredViewAsType(source, R.id.tv_methods_b, "field 'mTvMethodsB'", TextView.class);
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_book_img, "field 'mIvBookImg' and method 'onClick'");
    target.mIvBookImg = Utils.castView(view, R.id.iv_book_img, "field 'mIvBookImg'", ImageView.class);
    viewBookImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_img, "field 'mIvDeleteImg' and method 'onClick'");
    target.mIvDeleteImg = Utils.castView(view, R.id.iv_delete_img, "field 'mIvDeleteImg'", ImageView.class);
    viewDeleteImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_container, "field 'mFlContainer' and method 'onClick'");
    target.mFlContainer = Utils.castView(view, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvQzMattersNeedAttention = Utils.findRequiredViewAsType(source, R.id.tv_qz_matters_need_attention, "field 'mTvQzMattersNeedAttention'", TextView.class);
    target.mTvNeedContent = Utils.findRequiredViewAsType(source, R.id.tv_matters_need_attention_content, "field 'mTvNeedContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_join_wish, "field 'mTvJoinWish' and method 'onClick'");
    target.mTvJoinWish = Utils.castView(view, R.id.tv_join_wish, "field 'mTvJoinWish'", TextView.class);
    viewJoinWish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_finish has a click handler but no field in the activity, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onClick'");
    viewFinish = view;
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
    QuizScanWishActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTwoWays = null;
    target.mTvMethodsA = null;
    target.mTvIsbnTitle = null;
    target.mTvWhatIsbn = null;
    target.mEtIsbn = null;
    target.mIvScan = null;
    target.mTvMethodsB = null;
    target.mTvBookTitle = null;
    target.mIvBookImg = null;
    target.mIvDeleteImg = null;
    target.mFlContainer = null;
    target.mTvQzMattersNeedAttention = null;
    target.mTvNeedContent = null;
    target.mTvJoinWish = null;

    // Detaching each listener releases the reference to the activity that the anonymous listener
    // holds.
    viewWhatIsbn.setOnClickListener(null);
    viewWhatIsbn = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewBookImg.setOnClickListener(null);
    viewBookImg = null;
    viewDeleteImg.setOnClickListener(null);
    viewDeleteImg = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewJoinWish.setOnClickListener(null);
    viewJoinWish = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
