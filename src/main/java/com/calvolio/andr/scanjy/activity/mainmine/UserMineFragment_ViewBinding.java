/*
 * Looks up the profile fragment's views by id from its root, stores them in the fragment's fields,
 * and sends taps on ten clickable views to the fragment's single onViewClicked handler, passing in
 * the tapped view. The constructor does all lookups and listener setup in one pass. unbind
 * reverses this: it first clears the fragment's fields, then detaches the listeners through the
 * binding's own view references. The constructor must run before unbind, and unbind may run only
 * once per binding.
 */
package com.calvolio.andr.scanjy.activity.mainmine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.scanjy.R;

public class UserMineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UserMineFragment target;

  /**
   * The binding keeps its own reference to each clickable view so unbind can remove the listeners
   * after the fragment's fields are nulled. The fragment has no field for followedTipsView,
   * fansTipsView or memberStatusView, so these references are the only hold on those three views.
   */
  private View checkView;

  private View avatarView;

  private View followedNumView;

  private View fansNumView;

  private View cardTaskView;

  private View cardMarketView;

  private View cardTask22View;

  private View followedTipsView;

  private View fansTipsView;

  private View memberStatusView;

  /**
   * Must run on the main thread, with the inflated fragment root as source. findRequiredView
   * throws if an id is missing from the layout, and castView throws if the view has a different
   * type, so a layout change that drops or retypes one of these ids fails here instead of later;
   * the description string names the field or method involved.
   */
  @UiThread
  public UserMineFragment_ViewBinding(final UserMineFragment target, View source) {
    this.target = target;

    target.mRelaToolbar = Utils.findRequiredViewAsType(source, R.id.rela_toolbar, "field 'mRelaToolbar'", RelativeLayout.class);
    // One local is reused for each view that needs both a field and a listener: the view is found
    // once, cast into the fragment's field, kept in the binding's own field, then given its
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'mTvCheck' and method 'onViewClicked'");
    target.mTvCheck = Utils.castView(view, R.id.tv_check, "field 'mTvCheck'", TextView.class);
    checkView = view;
    // DebouncingOnClickListener drops further taps until the main thread runs its next posted
    // task, so a quick double tap calls onViewClicked only once. The anonymous listener captures
    // target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar' and method 'onViewClicked'");
    target.mCivAvatar = Utils.castView(view, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_followed_num, "field 'mTvFollowedNum' and method 'onViewClicked'");
    target.mTvFollowedNum = Utils.castView(view, R.id.tv_followed_num, "field 'mTvFollowedNum'", TextView.class);
    followedNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_num, "field 'mTvFansNum' and method 'onViewClicked'");
    target.mTvFansNum = Utils.castView(view, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    fansNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLLLng = Utils.findRequiredViewAsType(source, R.id.ll_lng, "field 'mLLLng'", LinearLayout.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    // mVLineCountry is looked up as a plain View, so no type cast or check is done; mVVipLine
    // below is handled the same way.
    target.mVLineCountry = Utils.findRequiredView(source, R.id.v_line_country, "field 'mVLineCountry'");
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mRelaMember = Utils.findRequiredViewAsType(source, R.id.rela_member, "field 'mRelaMember'", RelativeLayout.class);
    target.mTvJoinedStatus = Utils.findRequiredViewAsType(source, R.id.tv_joined_status, "field 'mTvJoinedStatus'", TextView.class);
    target.mTvVipOpt = Utils.findRequiredViewAsType(source, R.id.tv_vip_opt, "field 'mTvVipOpt'", TextView.class);
    target.mLLVipRes = Utils.findRequiredViewAsType(source, R.id.ll_vip_res, "field 'mLLVipRes'", LinearLayout.class);
    target.mVVipLine = Utils.findRequiredView(source, R.id.v_vip_line, "field 'mVVipLine'");
    target.mTvOneMonthATicket = Utils.findRequiredViewAsType(source, R.id.tv_one_month_a_ticket, "field 'mTvOneMonthATicket'", TextView.class);
    target.mTvTicketTip = Utils.findRequiredViewAsType(source, R.id.tv_ticket_tip, "field 'mTvTicketTip'", TextView.class);
    // The field name and the id differ here, so the description string is what links a lookup
    // failure on rl_ticket back to mRecyclerTicket.
    target.mRecyclerTicket = Utils.findRequiredViewAsType(source, R.id.rl_ticket, "field 'mRecyclerTicket'", RecyclerView.class);
    target.mCardTicket = Utils.findRequiredViewAsType(source, R.id.card_ticket, "field 'mCardTicket'", CardView.class);
    view = Utils.findRequiredView(source, R.id.card_task, "field 'mCardTask' and method 'onViewClicked'");
    target.mCardTask = Utils.castView(view, R.id.card_task, "field 'mCardTask'", CardView.class);
    cardTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_market, "field 'mCardMarket' and method 'onViewClicked'");
    target.mCardMarket = Utils.castView(view, R.id.card_market, "field 'mCardMarket'", CardView.class);
    cardMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_task_22, "field 'mCardTask22' and method 'onViewClicked'");
    target.mCardTask22 = Utils.castView(view, R.id.card_task_22, "field 'mCardTask22'", CardView.class);
    cardTask22View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", WDNoScrollRecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    // These three views are clickable but have no field on the fragment, so the description names
    // only the method, and only the binding's fields keep them.
    view = Utils.findRequiredView(source, R.id.tv_followed_tips, "method 'onViewClicked'");
    followedTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_tips, "method 'onViewClicked'");
    fansTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_member_status, "method 'onViewClicked'");
    memberStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears in two phases. First it nulls the fragment's view fields, so the fragment no longer
   * holds the view tree. Then it removes the listener from each kept clickable view, so the views
   * no longer reach the fragment through the captured target.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is nulled before any clearing, so a second
    // call fails at the null check and throws IllegalStateException.
    UserMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelaToolbar = null;
    target.mTvCheck = null;
    target.mCivAvatar = null;
    target.mTvNickname = null;
    target.mImgSex = null;
    target.mTvFollowedNum = null;
    target.mTvFansNum = null;
    target.mLLLng = null;
    target.mTvCountry = null;
    target.mVLineCountry = null;
    target.mImgNative = null;
    target.mImgSecond = null;
    target.mTvGrade = null;
    target.mRelaMember = null;
    target.mTvJoinedStatus = null;
    target.mTvVipOpt = null;
    target.mLLVipRes = null;
    target.mVVipLine = null;
    target.mTvOneMonthATicket = null;
    target.mTvTicketTip = null;
    target.mRecyclerTicket = null;
    target.mCardTicket = null;
    target.mCardTask = null;
    target.mCardMarket = null;
    target.mCardTask22 = null;
    target.mRv = null;
    target.mSrl = null;

    // Setting the listener to null releases the anonymous listener and the fragment it captured;
    // the binding's own view reference is then dropped too.
    checkView.setOnClickListener(null);
    checkView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    followedNumView.setOnClickListener(null);
    followedNumView = null;
    fansNumView.setOnClickListener(null);
    fansNumView = null;
    cardTaskView.setOnClickListener(null);
    cardTaskView = null;
    cardMarketView.setOnClickListener(null);
    cardMarketView = null;
    cardTask22View.setOnClickListener(null);
    cardTask22View = null;
    followedTipsView.setOnClickListener(null);
    followedTipsView = null;
    fansTipsView.setOnClickListener(null);
    fansTipsView = null;
    memberStatusView.setOnClickListener(null);
    memberStatusView = null;
  }
}
