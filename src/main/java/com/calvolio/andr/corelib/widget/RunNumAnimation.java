package com.calvolio.andr.corelib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数字增长动画
 */
public class RunNumAnimation extends AppCompatTextView {
    private int number;
    private int endNumber;
    private int duration;
    private ValueAnimator currentAnimator;

    public RunNumAnimation(Context context) {
        super(context);
    }

    //设置属性值
    private void runNum() {
        // Animates whole numbers from number to endNumber, so the text only ever shows integers.
        // Each call makes a new animator and cancels the one still running from an earlier call.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(number, endNumber);
        currentAnimator = valueAnimator;
        valueAnimator.setDuration(duration);//时间
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(valueAnimator.getAnimatedValue().toString());//可以加入其他数字操作
            }
        });
        valueAnimator.start();
    }

    private void setDuration(int duration) {
        this.duration = duration;
    }

    private void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    private void setNumber(int number) {
        this.number = number;
    }

    /**
     * 开始动画
     *
     * @param start    初始值
     * @param end      最终值
     * @param duration 动画时间
     */
    public void start(int start, int end, int duration) {
        number = 0;//默认显示数值
        // The fields must be set before runNum, which reads them when it builds the animator.
        setDuration(duration);
        setNumber(start);
        setEndNumber(end);
        runNum();
    }


    public RunNumAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
