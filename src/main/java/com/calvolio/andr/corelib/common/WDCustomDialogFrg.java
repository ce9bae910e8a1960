/*
 * Shows a caller-supplied, already inflated view inside an AlertDialog hosted by a DialogFragment,
 * and sizes its window when the fragment starts. The nested Builder inflates the layout, fills its
 * child views, and records the size, cancel rules and theme. build() copies those values into the
 * fragment through the private constructor. onCreateDialog wraps the view and applies the cancel
 * rules, onStart sets the window size from fixed pixels or screen fractions, and show and dissMy
 * add and remove the fragment with state loss allowed. The lifecycle overrides pass each event to
 * the analytics tracking helper after the framework call.
 */
package com.calvolio.andr.corelib.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.utils.WDWebPUtils;

public class WDCustomDialogFrg extends DialogFragment
{
    /**
     * Tag passed to the transaction in show(); all instances use the same value.
     */
    private static final String TAG = WDCustomDialogFrg.class.getSimpleName();

    /**
     * Fixed size in pixels; 0 means onStart falls back to the matching scale field.
     */
    private int height;//dialog高度
    private int width;//dialog宽度
    /**
     * Fraction of the screen size, such as 0.8, used only when the fixed size is 0.
     */
    private float heightScale;//dialog高度百分比
    private float widthScale;//dailog 宽度百分比
    /**
     * When true, a touch outside the window cancels the dialog.
     */
    private boolean cancelTouchout;
    /**
     * When false, the back key is consumed so the dialog stays open.
     */
    private boolean cancelBackout;//点击返回键是否返回
    /**
     * Theme passed to AlertDialog.Builder; -1 remains only with the public no-argument
     * constructor, because the Builder always supplies a style.
     */
    private int resStyle = -1;
    /**
     * Content view inflated by the Builder and used as the dialog body; getContainerView searches
     * it.
     */
    private View view;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; this one
     * leaves every setting at its default and sets no content view.
     */
    public WDCustomDialogFrg()
    {

    }

    /**
     * Copies every Builder setting; the fragment keeps the same View instance the Builder filled,
     * so edits made there also appear in the dialog.
     */
    @SuppressLint("ValidFragment")
    private WDCustomDialogFrg(Builder builder)
    {
        height = builder.height;
        width = builder.width;
        heightScale = builder.heightScale;
        widthScale = builder.widthScale;
        cancelTouchout = builder.cancelTouchout;
        cancelBackout = builder.cancelBackout;
        view = builder.view;
        resStyle = builder.resStyle;
    }

    /**
     * Dismisses even after the host has saved its state, where plain dismiss() would throw; the
     * dismissal may then be lost if state is restored.
     */
    public void dissMy()
    {
        this.dismissAllowingStateLoss();
    }

    /**
     * Lets callers change a child after build(); returns null when no view was set or the id is
     * not found.
     */
    public View getContainerView(int id)
    {
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Wraps the stored view in an AlertDialog themed with resStyle and applies both cancel flags.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), resStyle);
        dialog.setView(view);
        AlertDialog dialogA = dialog.create();
        dialogA.setCanceledOnTouchOutside(cancelTouchout);
        dialogA.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Returning true consumes the key, so with cancelBackout false back cannot close
                // the dialog; other keys, or back with cancelBackout true, get normal handling.
                // Both key down and key up match.
                return (keyCode == KeyEvent.KEYCODE_BACK) && !cancelBackout;
            }
        });
        return dialogA;
    }

    /**
     * Each side uses the fixed pixel value if non-zero, otherwise the screen size times the scale,
     * otherwise WRAP_CONTENT.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            DisplayMetrics dm = new DisplayMetrics();
            // Screen size comes from the activity's default display, so the fragment must be
            // attached here.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: width 0, widthScale 0.8 on a 1080-pixel-wide screen gives 864; the cast
            // truncates any fraction.
            int width = this.width == 0 ? (int) (dm.widthPixels * widthScale) : this.width;
            width = width == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : width;
            int height = this.height == 0 ? (int) (dm.heightPixels * heightScale) : this.height;
            // A scale of 0, or a product truncated to 0, leaves that side to the content's own
            // size.
            height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
            if (dialog.getWindow() != null)
            {
                dialog.getWindow().setLayout(width, height);
            }
        }
    }

    /**
     * Commits even after state save, so showing from a late callback does not throw; the
     * transaction runs asynchronously rather than at once.
     */
    public void show(FragmentManager fm)
    {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * This and the following overrides call the framework method first, then report the same event
     * to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause()
    {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume()
    {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Call view(int) before any method that edits children, because they look up ids in the
     * inflated view and would hit a null view otherwise.
     */
    public static class Builder
    {
        private int height;//dialog高度

        private int width;//dialog宽度

        private float heightScale;//dialog高度百分比

        private float widthScale;//dailog 宽度百分比

        private boolean cancelTouchout;

        private boolean cancelBackout;//点击返回键是否返回

        /**
         * Default theme unless style(int) replaces it.
         */
        private int resStyle = R.style.WDFullHeightDialog;

        /**
         * Used to inflate the layout, resolve dimensions and load drawables.
         */
        private Context context;

        private View view;

        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * The id must exist in the inflated layout.
         */
        public Builder addViewOnclick(int id, View.OnClickListener listener)
        {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        /**
         * The view is shared, so later child edits through this Builder still reach the dialog,
         * but later size or cancel changes do not.
         */
        public WDCustomDialogFrg build()
        {
            return new WDCustomDialogFrg(this);
        }

        public Builder cancelBackout(boolean cancelBackout)
        {
            this.cancelBackout = cancelBackout;
            return this;
        }

        public Builder cancelTouchout(boolean cancelTouchout)
        {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        /**
         * Reads the dimension as whole pixels and overrides any earlier height value.
         */
        public Builder heightDimenRes(int heightRes)
        {
            this.height = context.getResources().getDimensionPixelOffset(heightRes);
            return this;
        }

        public Builder heightScale(float heightScale)
        {
            this.heightScale = heightScale;
            return this;
        }

        /**
         * Stores the value unchanged; onStart hands it to the window as a pixel count.
         */
        public Builder heightdp(int height)
        {
            this.height = height;
            return this;
        }

        public Builder setBackground(int res, GradientDrawable gradientDrawable)
        {
            View innerView = view.findViewById(res);
            innerView.setBackground(gradientDrawable);
            return this;
        }

        public Builder setBackgroundResource(int res, int resId)
        {
            View innerView = view.findViewById(res);
            innerView.setBackgroundResource(resId);
            return this;
        }

        /**
         * Decodes the resource through the WebP helper and sets it as the ImageView's image, not
         * its background.
         */
        public Builder setBackgroundWebP(int res, int resId)
        {
            ImageView innerView = view.findViewById(res);
            innerView.setImageDrawable(WDWebPUtils.getInstance().getBitmapDrawableFromResource(context, resId));
            return this;
        }

        public Builder setImageResource(int res, int resId)
        {
            ImageView innerView = view.findViewById(res);
            innerView.setImageResource(resId);
            return this;
        }

        /**
         * Sets a vertical LinearLayoutManager before the adapter, replacing any layout manager the
         * view had.
         */
        public Builder setRecyclerViewContent(int res, RecyclerView.Adapter adapter)
        {
            RecyclerView innerView = view.findViewById(res);
            innerView.setLayoutManager(new LinearLayoutManager(context));
            innerView.setAdapter(adapter);
            return this;
        }

        public Builder setTvContent(int res, String str)
        {
            ((TextView) view.findViewById(res)).setText(str);
            return this;
        }

        public Builder setTvContent(int res, int stringRes)
        {
            ((TextView) view.findViewById(res)).setText(stringRes);
            return this;
        }

        /**
         * Direction 0 puts the drawable left, 1 top, 2 right, and any other value bottom.
         */
        public Builder setTvTextAndDrawable(int res, int direction, int stringRes, int drawableRes)
        {
            TextView innerView = view.findViewById(res);
            innerView.setText(stringRes);
            Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            switch (direction)
            {
                case 0:
                    innerView.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 1:
                    innerView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case 2:
                    innerView.setCompoundDrawables(null, null, drawable, null);
                    break;
                default:
                    innerView.setCompoundDrawables(null, null, null, drawable);
                    break;

            }
            // Gap between text and drawable, in pixels.
            innerView.setCompoundDrawablePadding(20);
            return this;
        }

        public Builder setVisibility(int res, int visibility)
        {
            View innerView = view.findViewById(res);
            innerView.setVisibility(visibility);
            return this;
        }

        public Builder style(int resStyle)
        {
            this.resStyle = resStyle;
            return this;
        }

        /**
         * Inflates with no parent, so the root's XML layout parameters are not applied; calling it
         * again replaces the view and drops edits made to the earlier one.
         */
        public Builder view(int res)
        {
            this.view = LayoutInflater.from(context).inflate(res, null);
            return this;
        }

        /**
         * Works like heightDimenRes, for width.
         */
        public Builder widthDimenRes(int widthRes)
        {
            this.width = context.getResources().getDimensionPixelOffset(widthRes);
            return this;
        }

        public Builder widthScale(float widthScale)
        {
            this.widthScale = widthScale;
            return this;
        }

        /**
         * Stored unchanged and used as pixels in onStart, like heightdp.
         */
        public Builder widthdp(int width)
        {
            this.width = width;
            return this;
        }

    }

}
