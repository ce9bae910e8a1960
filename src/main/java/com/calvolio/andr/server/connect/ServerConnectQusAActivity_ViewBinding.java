/*
 * Attaches the views of a ServerConnectQusAActivity layout to the activity's fields and sends
 * clicks on the cancel view back to the activity, then detaches all of it in unbind. The
 * constructor looks up each view by id inside the given source view, as a required view of the
 * stated type. The cancel view is also kept in this object so that unbind can remove its listener.
 * unbind can succeed only once: it drops the target first, nulls every bound field, and then
 * clears the listener.
 */
package com.calvolio.andr.server.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class ServerConnectQusAActivity_ViewBinding implements Unbinder {
    private ServerConnectQusAActivity target;

    /**
     * Held here and not read back from the target, because unbind nulls target.mTvCancel before it
     * removes the listener from this view.
     */
    private View cancelView;

    @UiThread
    public ServerConnectQusAActivity_ViewBinding(ServerConnectQusAActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCtlName = Utils.findRequiredViewAsType(source, R.id.ctl_name, "field 'mCtlName'", ConstraintLayout.class);
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mImgScan0 = Utils.findRequiredViewAsType(source, R.id.iv_scan_0, "field 'mImgScan0'", ImageView.class);
        target.mImgScan1 = Utils.findRequiredViewAsType(source, R.id.iv_scan_1, "field 'mImgScan1'", ImageView.class);
        target.mTvBookInfo = Utils.findRequiredViewAsType(source, R.id.tv_book_info, "field 'mTvBookInfo'", TextView.class);
        target.mTvWaitMan = Utils.findRequiredViewAsType(source, R.id.tv_wait_man, "field 'mTvWaitMan'", TextView.class);
        target.mTvResQues = Utils.findRequiredViewAsType(source, R.id.tv_res_ques, "field 'mTvResQues'", TextView.class);
        target.mRlResScanContent = Utils.findRequiredViewAsType(source, R.id.rl_res_scan_content, "field 'mRlResScanContent'", RelativeLayout.class);
        target.mTvResScanContent = Utils.findRequiredViewAsType(source, R.id.tv_res_scan_content, "field 'mTvResScanContent'", TextView.class);
        View view;
        // The description names both the field and the click method, because this single view
        // serves both, and the text appears in the lookup error if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        // Clicks go through a debouncing listener, so rapid repeat taps are filtered before
        // onViewClicked on the activity is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mTvPopcoinTips = Utils.findRequiredViewAsType(source, R.id.tv_popcoin_tips, "field 'mTvPopcoinTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServerConnectQusAActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so a failure partway through
        // still leaves this binding marked as used.
        this.target = null;

        target.mTvTitle = null;
        target.mToolbar = null;
        target.mCtlName = null;
        target.mCivAvatar = null;
        target.mImgSex = null;
        target.mTvNickname = null;
        target.mImgScan0 = null;
        target.mImgScan1 = null;
        target.mTvBookInfo = null;
        target.mTvWaitMan = null;
        target.mTvResQues = null;
        target.mRlResScanContent = null;
        target.mTvResScanContent = null;
        target.mTvCancel = null;
        target.mTvStatus = null;
        target.mTvPopcoinTips = null;

        // Removing the listener stops the cancel view's anonymous listener, which captures the
        // activity, from keeping it reachable.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
