/*
 * Connects PoShareDialogFragment's annotated fields and click handler to the views of an inflated
 * layout, and later undoes that link. The constructor looks up each id in the source view, casts
 * it to the field's type and stores it on the target. The twelve clickable rows also get a
 * DebouncingOnClickListener forwarding to target.onViewClicked, and are kept in this object's own
 * fields. unbind clears the target's fields and those listeners so the fragment no longer holds
 * its views; it works once per binding and throws on a second call.
 */
package com.calvolio.andr.scanjy.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

/**
 * Each instance ties one fragment to one inflated view tree, from construction until unbind.
 */
public class PoShareDialogFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the "still bound" flag: unbind sets it to null, and a null value makes a second
     * unbind throw.
     */
    private PoShareDialogFragment target;

    /**
     * The clickable rows are kept here so unbind can remove their listeners after the target's
     * fields are cleared; the four non-clickable views need no entry.
     */
    private View viewPopon;
    private View viewFacebook;
    private View viewTwitter;
    private View viewWechat;
    private View viewWeibo;
    private View viewQq;
    private View viewWechatMoments;
    private View viewQqzone;
    private View viewQrCode;
    private View viewCopy;
    private View viewReport;
    private View viewCancel;

    /**
     * Must run on the main thread, because it attaches listeners to views.
     */
    @UiThread
    public PoShareDialogFragment_ViewBinding(final PoShareDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException carrying this description when the id is
        // missing from the layout, so every id listed here must exist in it.
        view = Utils.findRequiredView(source, R.id.tv_popon, "field 'mTvPopon' and method 'onViewClicked'");
        // castView throws IllegalStateException if the found view is not a TextView, naming the
        // field in the message.
        target.mTvPopon = Utils.castView(view, R.id.tv_popon, "field 'mTvPopon'", TextView.class);
        viewPopon = view;
        // The debouncing listener ignores further clicks on views using it until the main thread
        // re-enables them, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view itself, so onViewClicked picks its branch from
                // v.getId().
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_facebook, "field 'mTvFacebook' and method 'onViewClicked'");
        target.mTvFacebook = Utils.castView(view, R.id.tv_facebook, "field 'mTvFacebook'", TextView.class);
        viewFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_twitter, "field 'mTvTwitter' and method 'onViewClicked'");
        target.mTvTwitter = Utils.castView(view, R.id.tv_twitter, "field 'mTvTwitter'", TextView.class);
        viewTwitter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat' and method 'onViewClicked'");
        target.mTvWechat = Utils.castView(view, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
        viewWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'mTvWeibo' and method 'onViewClicked'");
        target.mTvWeibo = Utils.castView(view, R.id.tv_weibo, "field 'mTvWeibo'", TextView.class);
        viewWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This row is hidden by the fragment, yet it is still looked up and wired; hiding it in
        // the layout is fine, but removing it would make findRequiredView throw.
        view = Utils.findRequiredView(source, R.id.tv_qq, "field 'mTvQq' and method 'onViewClicked'");
        target.mTvQq = Utils.castView(view, R.id.tv_qq, "field 'mTvQq'", TextView.class);
        viewQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat_moments, "field 'mTvWechatMoments' and method 'onViewClicked'");
        target.mTvWechatMoments = Utils.castView(view, R.id.tv_wechat_moments, "field 'mTvWechatMoments'", TextView.class);
        viewWechatMoments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qqzone, "field 'mTvQqzone' and method 'onViewClicked'");
        target.mTvQqzone = Utils.castView(view, R.id.tv_qqzone, "field 'mTvQqzone'", TextView.class);
        viewQqzone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The QR-code row is wired the same way even though the fragment sets it to GONE.
        view = Utils.findRequiredView(source, R.id.tv_qrcode, "field 'mTvQrCode' and method 'onViewClicked'");
        target.mTvQrCode = Utils.castView(view, R.id.tv_qrcode, "field 'mTvQrCode'", TextView.class);
        viewQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy, "field 'mTvCopy' and method 'onViewClicked'");
        target.mTvCopy = Utils.castView(view, R.id.tv_copy, "field 'mTvCopy'", TextView.class);
        viewCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onViewClicked'");
        target.mTvReport = Utils.castView(view, R.id.tv_report, "field 'mTvReport'", TextView.class);
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The top and QR-code lines are plain View fields and need no cast; findRequiredViewAsType
        // does lookup and cast in one call for the typed fields.
        target.mViewTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mViewTop'");
        target.mVLineQrcode = Utils.findRequiredView(source, R.id.v_line_qrcode, "field 'mVLineQrcode'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'mImgPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoShareDialogFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the view tree be released while the fragment object lives on.
        target.mTvPopon = null;
        target.mTvFacebook = null;
        target.mTvTwitter = null;
        target.mTvWechat = null;
        target.mTvWeibo = null;
        target.mTvQq = null;
        target.mTvWechatMoments = null;
        target.mTvQqzone = null;
        target.mTvQrCode = null;
        target.mTvCopy = null;
        target.mTvReport = null;
        target.mTvCancel = null;
        target.mViewTop = null;
        target.mVLineQrcode = null;
        target.mTvTitle = null;
        target.mImgPic = null;

        // Each anonymous listener captures the fragment, so removing it stops the views from
        // keeping the fragment reachable.
        viewPopon.setOnClickListener(null);
        viewPopon = null;
        viewFacebook.setOnClickListener(null);
        viewFacebook = null;
        viewTwitter.setOnClickListener(null);
        viewTwitter = null;
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewWeibo.setOnClickListener(null);
        viewWeibo = null;
        viewQq.setOnClickListener(null);
        viewQq = null;
        viewWechatMoments.setOnClickListener(null);
        viewWechatMoments = null;
        viewQqzone.setOnClickListener(null);
        viewQqzone = null;
        viewQrCode.setOnClickListener(null);
        viewQrCode = null;
        viewCopy.setOnClickListener(null);
        viewCopy = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
