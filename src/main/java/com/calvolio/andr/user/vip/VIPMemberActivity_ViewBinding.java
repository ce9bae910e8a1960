/*
 * Binds the views of a layout to fields of VIPMemberActivity and later undoes that binding. The
 * constructor resolves each id under the given root view and throws if a view is missing or of the
 * wrong class. It attaches debounced listeners to five views, all of which forward to the
 * activity's one onClick. References to those five views stay in private fields here, so unbind
 * can remove their listeners after nulling each activity field. Once unbind has run, the
 * activity's view fields are null, and calling unbind again throws IllegalStateException.
 */
package com.calvolio.andr.user.vip;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.user.R;

public class VIPMemberActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. It is nulled at the start of unbind, so null here marks a
   * binding that is already cleared.
   */
  private VIPMemberActivity target;

  /**
   * These five fields hold views that were given click listeners, kept solely so unbind can detach
   * them. Each listener captures the activity, so an attached one keeps the activity reachable
   * from its view.
   */
  private View imgBackView;

  private View tvParentsPaidView;

  private View tvOpenMemberView;

  private View imgPlayerImgView;

  private View imgPlayerStartView;

  /**
   * Lookups run in sequence, so if several ids are missing only the first is reported. Each
   * description string supplies the field or method name used in that IllegalStateException
   * message.
   */
  @UiThread
  public VIPMemberActivity_ViewBinding(VIPMemberActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its untyped lookup, its cast into the activity
    // field and its listener registration.
    View view;
    target.ivInfoBg = Utils.findRequiredViewAsType(source, R.id.iv_info_bg, "field 'ivInfoBg'", ImageView.class);
    // The view at iv_cover must be a WDCircleImageView, or this typed lookup throws rather than
    // returning null.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", WDCircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // img_back is both a field and a click target, so it is fetched once as a plain View, then
    // cast, then given the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs its posted
    // re-enable. That shared state spans every such listener, so two quick taps on different bound
    // views deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click ends in the same onClick, which receives the tapped view and can
        // branch only on that view.
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.recyclerVipCard = Utils.findRequiredViewAsType(source, R.id.recycler_vip_card, "field 'recyclerVipCard'", RecyclerView.class);
    target.tvFunctionPrivileges = Utils.findRequiredViewAsType(source, R.id.tv_function_privileges, "field 'tvFunctionPrivileges'", TextView.class);
    target.tvVipConsumer = Utils.findRequiredViewAsType(source, R.id.tv_vip_consumer, "field 'tvVipConsumer'", TextView.class);
    target.tvDomesticConsumer = Utils.findRequiredViewAsType(source, R.id.tv_domestic_consumer, "field 'tvDomesticConsumer'", TextView.class);
    target.tvBuyNotes = Utils.findRequiredViewAsType(source, R.id.tv_buy_notes, "field 'tvBuyNotes'", TextView.class);
    target.tvBuyTip = Utils.findRequiredViewAsType(source, R.id.tv_buy_tip, "field 'tvBuyTip'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // tv_parents_paid and tv_open_member are cast to Button, so the layout must hold a Button, or
    // a subclass of it, at these ids despite their tv_ prefix. Any other class makes castView
    // throw.
    view = Utils.findRequiredView(source, R.id.tv_parents_paid, "field 'tvParentsPaid' and method 'onClick'");
    target.tvParentsPaid = Utils.castView(view, R.id.tv_parents_paid, "field 'tvParentsPaid'", Button.class);
    tvParentsPaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Uses the same fetch, cast and listener sequence as tv_parents_paid, and its field is also
    // typed Button.
    view = Utils.findRequiredView(source, R.id.tv_open_member, "field 'tvOpenMember' and method 'onClick'");
    target.tvOpenMember = Utils.castView(view, R.id.tv_open_member, "field 'tvOpenMember'", Button.class);
    tvOpenMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // progressBar, tvNoNetworkTip, tvConnect, llNotNetwork and fraTips are bound without
    // listeners. tvConnect in particular gets no click handling from this class.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'tvNoNetworkTip'", TextView.class);
    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    target.llNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'llNotNetwork'", LinearLayout.class);
    target.fraTips = Utils.findRequiredViewAsType(source, R.id.fra_tips, "field 'fraTips'", FrameLayout.class);
    // Nine img_unvip_ and tv_free_ pairs follow, with one ImageView and one TextView per suffix
    // and no listeners on any of them. Adding a suffix means adding both lookups here and both
    // null assignments in unbind.
    target.imgUnvipEtsl = Utils.findRequiredViewAsType(source, R.id.img_unvip_etsl, "field 'imgUnvipEtsl'", ImageView.class);
    target.tvFreeEtsl = Utils.findRequiredViewAsType(source, R.id.tv_free_etsl, "field 'tvFreeEtsl'", TextView.class);
    target.imgUnvipItls = Utils.findRequiredViewAsType(source, R.id.img_unvip_itls, "field 'imgUnvipItls'", ImageView.class);
    target.tvFreeItls = Utils.findRequiredViewAsType(source, R.id.tv_free_itls, "field 'tvFreeItls'", TextView.class);
    target.imgUnvipTest = Utils.findRequiredViewAsType(source, R.id.img_unvip_test, "field 'imgUnvipTest'", ImageView.class);
    target.tvFreeTest = Utils.findRequiredViewAsType(source, R.id.tv_free_test, "field 'tvFreeTest'", TextView.class);
    target.imgUnvipFwd = Utils.findRequiredViewAsType(source, R.id.img_unvip_fwd, "field 'imgUnvipFwd'", ImageView.class);
    target.tvFreeFwd = Utils.findRequiredViewAsType(source, R.id.tv_free_fwd, "field 'tvFreeFwd'", TextView.class);
    target.imgUnvipAsk = Utils.findRequiredViewAsType(source, R.id.img_unvip_ask, "field 'imgUnvipAsk'", ImageView.class);
    target.tvFreeAsk = Utils.findRequiredViewAsType(source, R.id.tv_free_ask, "field 'tvFreeAsk'", TextView.class);
    target.imgUnvipPua = Utils.findRequiredViewAsType(source, R.id.img_unvip_pua, "field 'imgUnvipPua'", ImageView.class);
    target.tvFreePua = Utils.findRequiredViewAsType(source, R.id.tv_free_pua, "field 'tvFreePua'", TextView.class);
    target.imgUnvipResn = Utils.findRequiredViewAsType(source, R.id.img_unvip_resn, "field 'imgUnvipResn'", ImageView.class);
    target.tvFreeResn = Utils.findRequiredViewAsType(source, R.id.tv_free_resn, "field 'tvFreeResn'", TextView.class);
    target.imgUnvipWd = Utils.findRequiredViewAsType(source, R.id.img_unvip_wd, "field 'imgUnvipWd'", ImageView.class);
    target.tvFreeWd = Utils.findRequiredViewAsType(source, R.id.tv_free_wd, "field 'tvFreeWd'", TextView.class);
    target.imgUnvipDcta = Utils.findRequiredViewAsType(source, R.id.img_unvip_dcta, "field 'imgUnvipDcta'", ImageView.class);
    target.tvFreeDcta = Utils.findRequiredViewAsType(source, R.id.tv_free_dcta, "field 'tvFreeDcta'", TextView.class);
    // img_player_img and img_player_start are the last two click targets, and they also forward to
    // the shared onClick.
    view = Utils.findRequiredView(source, R.id.img_player_img, "field 'imgPlayerImg' and method 'onClick'");
    target.imgPlayerImg = Utils.castView(view, R.id.img_player_img, "field 'imgPlayerImg'", ImageView.class);
    imgPlayerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_player_start, "field 'imgPlayerStart' and method 'onClick'");
    target.imgPlayerStart = Utils.castView(view, R.id.img_player_start, "field 'imgPlayerStart'", ImageView.class);
    imgPlayerStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining lookups bind two RecyclerViews, the rela_activity container with its
    // background image, and the mTvHourTips, mTvHour, mTvMin and mTvSecond TextViews, none of them
    // clickable.
    target.recyclerVipInterests = Utils.findRequiredViewAsType(source, R.id.recycler_vip_interests, "field 'recyclerVipInterests'", RecyclerView.class);
    target.recyclerVipVersions = Utils.findRequiredViewAsType(source, R.id.recycler_vip_versions, "field 'recyclerVipVersions'", RecyclerView.class);
    target.mRelaActivity = Utils.findRequiredViewAsType(source, R.id.rela_activity, "field 'mRelaActivity'", RelativeLayout.class);
    target.mImgActivityBg = Utils.findRequiredViewAsType(source, R.id.img_activity_bg, "field 'mImgActivityBg'", ImageView.class);
    target.mTvHourTips = Utils.findRequiredViewAsType(source, R.id.tv_hour_tips, "field 'mTvHourTips'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvHour'", TextView.class);
    target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mTvMin'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPMemberActivity target = this.target;
    // A second unbind stops here because the first nulled this.target. Without this check, the
    // assignments below would fail with a NullPointerException on the null local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, activity code reading any view field sees null.
    target.ivInfoBg = null;
    target.ivCover = null;
    target.tvNickname = null;
    target.tvTime = null;
    target.mImgBack = null;
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mAppbarLayout = null;
    target.recyclerVipCard = null;
    target.tvFunctionPrivileges = null;
    target.tvVipConsumer = null;
    target.tvDomesticConsumer = null;
    target.tvBuyNotes = null;
    target.tvBuyTip = null;
    target.coordinatorLayout = null;
    target.tvParentsPaid = null;
    target.tvOpenMember = null;
    target.progressBar = null;
    target.tvNoNetworkTip = null;
    target.tvConnect = null;
    target.llNotNetwork = null;
    target.fraTips = null;
    target.imgUnvipEtsl = null;
    target.tvFreeEtsl = null;
    target.imgUnvipItls = null;
    target.tvFreeItls = null;
    target.imgUnvipTest = null;
    target.tvFreeTest = null;
    target.imgUnvipFwd = null;
    target.tvFreeFwd = null;
    target.imgUnvipAsk = null;
    target.tvFreeAsk = null;
    target.imgUnvipPua = null;
    target.tvFreePua = null;
    target.imgUnvipResn = null;
    target.tvFreeResn = null;
    target.imgUnvipWd = null;
    target.tvFreeWd = null;
    target.imgUnvipDcta = null;
    target.tvFreeDcta = null;
    target.imgPlayerImg = null;
    target.imgPlayerStart = null;
    target.recyclerVipInterests = null;
    target.recyclerVipVersions = null;
    target.mRelaActivity = null;
    target.mImgActivityBg = null;
    target.mTvHourTips = null;
    target.mTvHour = null;
    target.mTvMin = null;
    target.mTvSecond = null;

    // Removing each listener releases the anonymous class that captured the activity. The view
    // reference is then cleared, so this binding keeps no view either.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvParentsPaidView.setOnClickListener(null);
    tvParentsPaidView = null;
    tvOpenMemberView.setOnClickListener(null);
    tvOpenMemberView = null;
    imgPlayerImgView.setOnClickListener(null);
    imgPlayerImgView = null;
    imgPlayerStartView.setOnClickListener(null);
    imgPlayerStartView = null;
  }
}
