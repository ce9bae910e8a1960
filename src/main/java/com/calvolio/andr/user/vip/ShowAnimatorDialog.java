/*
 * Shows a full-screen dialog with a reward amount, then animates an image from the centre towards
 * an on-screen target, runs an optional callback and closes itself. newInstance puts the amount
 * and the {x, y} target into the arguments, and onCreate reads them back. onStart stretches the
 * window to fill the screen. convertView binds the views and builds one AnimatorSet: spin, drop,
 * then shrink and fade while sliding sideways. When the spin ends the overlay is cleared; when the
 * whole set ends the listener runs and the dialog dismisses.
 */
package com.calvolio.andr.user.vip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvolio.andr.corelib.common.WDBaseDialog;
import com.calvolio.andr.corelib.common.WDDialogViewHolder;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.user.R;

public class ShowAnimatorDialog extends WDBaseDialog {
    /**
     * Argument keys shared by newInstance (which writes them) and onCreate (which reads them).
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String amount;
    /**
     * Two-element {x, y} array in screen pixels; convertView indexes it directly, so the dialog
     * must be built through newInstance with such an array.
     */
    private int[] rewardPosition;

    /**
     * Run once the whole animation set ends, just before dismiss; when null, the dialog only
     * dismisses.
     */
    public Executable listener;
    private ConstraintLayout container;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private TextView numberText;

    @Override
    public void convertView(WDDialogViewHolder holder, final WDBaseDialog dialog) {
        container=(ConstraintLayout) holder.getView(R.id.cl_animator);
        imageOne=(ImageView) holder.getView(R.id.img_1);
        imageTwo=(ImageView) holder.getView(R.id.img_2);
        imageThree=(ImageView) holder.getView(R.id.img_3);
        numberText=(TextView) holder.getView(R.id.tv_num);
        numberText.setText(getString(R.string.user_whale_currency)+"+"+amount);
        // Offsets are measured from the screen centre. With a width of 1080, x = 900 and 45dp =
        // 135px, translationX = 900 + 135 - 540 = 495.
        int x = rewardPosition[0];
        int y = rewardPosition[1];
        float translationX = x + ScreenUtils.dp2px(getContext(), 45) - getScreenWidth(getContext()) / 2;
        // The first drop moves to 0.8 of the vertical offset (target plus 45dp, relative to the
        // centre), computed through WDCoinUtils.getIntAfterMultiply from a string value.
        // translation2Y is the final offset without the 45dp.
        float translationY = WDCoinUtils.getIntAfterMultiply((y + ScreenUtils.dp2px(getContext(), 45) - getScreenHeight(getContext()) / 2) + "", "0.8");
        float translation2Y = y - getScreenHeight(getContext()) / 2;

        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(imageOne,
                PropertyValuesHolder.ofFloat("rotation", 0, 360));

        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(imageTwo,
                PropertyValuesHolder.ofFloat("translationY", 0, translationY));
        // Shrinks, fades and tilts imageTwo while it continues from the first drop point to
        // translation2Y, so it ends small and invisible near the target.
        ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(imageTwo,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("rotationY", 0, -90),
                PropertyValuesHolder.ofFloat("rotationX", 0, 90),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.1f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.1f),
                PropertyValuesHolder.ofFloat("translationY", translationY, translation2Y));

        // No duration is set here, so this uses the ObjectAnimator default of 300ms while
        // animator3 runs for 500ms.
        ObjectAnimator animator4 = ObjectAnimator.ofPropertyValuesHolder(imageTwo,
                PropertyValuesHolder.ofFloat("translationX", 0, translationX));
        animator1.setDuration(1000);
        animator2.setDuration(500);
        animator3.setDuration(500);
        animator2.setInterpolator(new AccelerateInterpolator());
        animator4.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        // Together the two calls chain animator1 → animator2 → animator3, and the second call
        // starts animator4 with animator3. The timeline is a 1000ms spin, a 500ms accelerating
        // drop, then the shrink alongside the horizontal slide.
        animatorSet.playSequentially(animator1, animator2, animator3);
        animatorSet.playTogether(animator3, animator4);
        animatorSet.start();

        // Listeners are attached after start(), but the end callbacks still arrive because the
        // animators finish on later frames.
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the spin ends, the dim and background are removed and everything except
                // imageTwo is hidden. A dialog already closed (back pressed during the spin) is
                // left alone.
                if (getDialog() == null) {
                    return;
                }
                Window window = getDialog().getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0.0f;
                lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(lp);
                // Clearing the container background and hiding the other views leaves only
                // imageTwo visible for the drop-and-fly phase.
                container.setBackgroundColor(getResources().getColor(R.color.transparent));
                numberText.setVisibility(View.GONE);
                imageOne.setVisibility(View.GONE);
                imageThree.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // 添加监听
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before dismiss, so it sees the dialog still attached.
                if (listener!=null) {
                    listener.execute();
                }
                dismiss();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }


        });
    }

    public ShowAnimatorDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            amount = getArguments().getString(ARG_PARAM1);
            rewardPosition = getArguments().getIntArray(ARG_PARAM2);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Both checks guard against the dialog or its window not existing yet. When either is
        // missing, the layout stays at its default size.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Setting both dimensions to MATCH_PARENT makes the window cover the whole screen.
                window.setLayout(layoutParams.width, layoutParams.height);
            }

        }

    }

    @Override
    public int setUpLayoutId() {
        return R.layout.user_dialog_animator;
    }


    public void setListener(Executable listener) {
        this.listener = listener;
    }

    /**
     * amount is shown after the currency label. rewardPosition is the on-screen target {x, y} the
     * image flies to.
     */
    public static ShowAnimatorDialog newInstance(String amount, int[] rewardPosition) {
        ShowAnimatorDialog fragment = new ShowAnimatorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, amount);
        args.putIntArray(ARG_PARAM2, rewardPosition);
        fragment.setArguments(args);
        return fragment;
    }
}
