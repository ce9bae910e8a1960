/*
 * Shows a bottom-sheet share menu whose rows are bound by ButterKnife and whose taps become
 * integer share codes sent to a caller-supplied ShareListener. A caller builds it with
 * newInstance, which stores type, publishUserId and path in the argument Bundle; onCreate reads
 * type back, and onViewClicked forwards it for the QR-code and report rows. onCreateView hides
 * most rows at once and shows Facebook and Twitter only when the application's getmUtmSource value
 * equals "google", ignoring case. onStart then reaches the enclosing sheet container to clear its
 * background and turn off hiding.
 */
package com.calvolio.andr.scanjy.share;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.scanjy.R;

/**
 * PoShareDialogFragment 分享
 */
public class PoShareDialogFragment extends FixBottomSheetDialogFragment {

    /**
     * These fields stay null until ButterKnife.bind runs in onCreateView, so no code may touch
     * them earlier.
     */
    @BindView(R.id.tv_popon)
    TextView mTvPopon;
    @BindView(R.id.tv_facebook)
    TextView mTvFacebook;
    @BindView(R.id.tv_twitter)
    TextView mTvTwitter;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_weibo)
    TextView mTvWeibo;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.tv_wechat_moments)
    TextView mTvWechatMoments;
    @BindView(R.id.tv_qqzone)
    TextView mTvQqzone;
    @BindView(R.id.tv_qrcode)
    TextView mTvQrCode;
    @BindView(R.id.tv_copy)
    TextView mTvCopy;
    @BindView(R.id.tv_report)
    TextView mTvReport;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.v_line_top)
    View mViewTop;
    @BindView(R.id.v_line_qrcode)
    View mVLineQrcode;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_pic)
    ImageView mImgPic;

    /**
     * Values travel in the argument Bundle rather than in fields, so they are still there when the
     * framework recreates the fragment; any of them may be null.
     */
    public static PoShareDialogFragment newInstance(String type, String publishUserId, String path) {
        PoShareDialogFragment fragment = new PoShareDialogFragment();

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("publishUserId", publishUserId);
        args.putString("path", path);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is not kept in the arguments, so a fragment recreated by the framework has none
     * until this is called again; until then every share row does nothing.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    private ShareListener listener;
    /**
     * Null when the fragment was built without arguments; forwarded as-is for codes 20 and 31.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was constructed directly instead of through
        // newInstance, and type then stays null.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            String publishUserId = getArguments().getString("publishUserId");
            String path = getArguments().getString("path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog machinery adds the returned view to its own
        // container.
        View view = inflater.inflate(R.layout.po_dialog_share, container, false);
        // Must run before the visibility calls below, which would otherwise throw
        // NullPointerException on unbound fields.
        ButterKnife.bind(this, view);

        // Only the WeChat, Weibo, WeChat moments and cancel rows, the title and the top line keep
        // the visibility the layout gives them; GONE rows also receive no clicks.
        mTvQq.setVisibility(View.GONE);
        mTvQqzone.setVisibility(View.GONE);
        mImgPic.setVisibility(View.GONE);
        mVLineQrcode.setVisibility(View.GONE);
        mTvQrCode.setVisibility(View.GONE);
        // The literal comes first, so a null getmUtmSource value yields false instead of throwing;
        // for example "Google" shows both rows.
        if("google".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())) {
            mTvFacebook.setVisibility(View.VISIBLE);
            mTvTwitter.setVisibility(View.VISIBLE);
        } else {
            mTvFacebook.setVisibility(View.GONE);
            mTvTwitter.setVisibility(View.GONE);
        }
        mTvCopy.setVisibility(View.GONE);
        mTvReport.setVisibility(View.GONE);
        mTvPopon.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bottom sheet container is the parent of this fragment's root view;
        // make it transparent and keep it from being hidden by dragging.
        final View view = getView();
        // The lookup runs in a posted Runnable after the current onStart; the casts assume the
        // parent's layout params are CoordinatorLayout params carrying a BottomSheetBehavior, and
        // throw ClassCastException otherwise.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                // With hiding turned off, the cancel row, which calls dismiss(), still closes the
                // dialog.
                bottomSheetBehavior.setHideable(false);
            }
        });
    }

    /**
     * One handler serves all twelve rows; share branches only notify the listener and leave the
     * dialog open. Example: a WeChat tap calls onShare(2) with no params, while a report tap with
     * a null type calls onShare(31, type) and the varargs array holds one null element.
     */
    @OnClick({R.id.tv_popon, R.id.tv_facebook, R.id.tv_twitter, R.id.tv_wechat, R.id.tv_qrcode,
            R.id.tv_weibo, R.id.tv_qq, R.id.tv_wechat_moments, R.id.tv_qqzone, R.id.tv_copy, R.id.tv_report, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_popon:
                if (null != listener) {
                    listener.onShare(10);
                }
                break;
            case R.id.tv_facebook:
                if (null != listener) {
                    listener.onShare(0);
                }
                break;
            case R.id.tv_twitter:
                if (null != listener) {
                    listener.onShare(1);
                }
                break;
            case R.id.tv_wechat:
                if (null != listener) {
                    listener.onShare(2);
                }
                break;
            case R.id.tv_weibo:
                if (null != listener) {
                    listener.onShare(3);
                }
                break;
            case R.id.tv_qq:
                if (null != listener) {
                    listener.onShare(4);
                }
                break;
            case R.id.tv_wechat_moments:
                if (null != listener) {
                    listener.onShare(5);
                }
                break;
            case R.id.tv_qqzone:
                if (null != listener) {
                    listener.onShare(6);
                }
                break;
            case R.id.tv_qrcode:
                if (null != listener) {
                    listener.onShare(20, type);
                }
                break;
            case R.id.tv_copy:
                if (null != listener) {
                    listener.onShare(30);
                }
                break;
            case R.id.tv_report:
                if (null != listener) {
                    listener.onShare(31, type);
                }
                break;
            // Cancel closes the dialog without notifying the listener.
            case R.id.tv_cancel:
                dismiss();
                break;
        }

    }

    /**
     * The  ShareListener
     */
    public interface ShareListener {
        /**
         * The share type on dialog
         * @param type The type as follow:
         *             <ul>
         *               <li>0: facebook
         *               <li>1: twitter
         *               <li>2: wechat
         *               <li>3: weibo
         *               <li>4: qq
         *               <li>5: wechat moments
         *               <li>6: qq zone
         *               <li>10: popon
         *               <li>20: qr code, with the dialog type as param
         *               <li>30: copy
         *               <li>31: report, with the dialog type as param
         *             </ul>
         */
        void onShare(int type, String... params);
    }
}
