/*
 * Shows a countdown driven by a tick timer, and each tap extends the total by 40 seconds while the
 * timer is still running. The inner TestTimer reads the activity's totalSecond on every tick and
 * displays totalSecond minus the seconds passed. When the timer finishes it calls stopTimer, which
 * cancels it and clears the field.
 */
package com.calvolio.andr.scanjy.activity.mytest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDTickTimer;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

/**
 * Test screen for the tick timer.
 */
public class PoMyTestActivity extends MyBaseActivity {

    TestTimer timer;

    @BindView(R.id.tv_test_22)
    TextView mTvTest22;

    @BindView(R.id.tv_test)
    TextView mTvTest;

    /**
     * Shared by the tap handler, which raises it, and TestTimer.onTick, which reads it, so the
     * displayed value changes on the next tick.
     */
    protected int totalSecond = 60;

    protected void showRemaining(int remaining) {
        String time = WDDateFormatUtils.showTimeCount(remaining);
        mTvTest.setText(time);
    }

    protected void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_my_test);
        ButterKnife.bind(this);

        // ButterKnife.bind runs before the timer starts because onTick writes into mTvTest.
        timer = new TestTimer(totalSecond);
        timer.resetLeftSecond(0);
        timer.startTotal();

        mTvTest22.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Starting from 60, one tap makes it 100 and a second tap makes it 140.
                totalSecond = totalSecond + 40;
                // The timer is cleared once it has finished
                if (timer != null) {
                    timer.resetTotalSecond(totalSecond);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps later ticks from writing into the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected class TestTimer extends WDTickTimer {

        public TestTimer(int total) {
            super(total);
        }

        @Override
        public void onFinish() {
            stopTimer();
        }

        @Override
        public void onTick(int passed) {
            // With totalSecond at 60 and 15 seconds passed, this shows 45; after one tap it is 100
            // minus 15, so it shows 85.
            showRemaining(totalSecond - passed);
        }

    }

}
