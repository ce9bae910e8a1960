/*
 * Shows a bottom-anchored date picker whose year, month and day wheels are loaded from and written
 * back to a WDAlertDialogTimeBean. onCreate builds the wheels from yearFrom and yearNor, then
 * setTime1 positions them from the bean. Each wheel index is a zero-based offset: year = yearFrom
 * + index, month = index + 1, day = index + 1. Complete fills the same bean and passes it to the
 * listener; close only dismisses.
 */
package com.calvolio.andr.corelib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.bean.WDAlertDialogTimeBean;
import com.calvolio.andr.corelib.widget.adapter.NumericWheelAdapter;
import com.calvolio.andr.corelib.widget.wheelview.AbstractWheel;
import com.calvolio.andr.corelib.widget.wheelview.OnWheelChangedListener;
import com.calvolio.andr.corelib.widget.wheelview.WheelVerticalView;

import java.util.Calendar;

public class WDAlertDialogTime extends AlertDialog {
    private WheelVerticalView yearWheelView1;
    private WheelVerticalView monthWheelView1;
    private WheelVerticalView dayWheelView1;
    private TextView close;
    private TextView complete;
    private Context context;
    private WDAlertDialogTimeBean shareTime;
    /**
     * First selectable year and the base for year indexes; onCreate reads it to build the year
     * wheel, so set it before the dialog is first shown.
     */
    public int yearFrom = 1900;
    /**
     * Last selectable year, taken from the calendar at construction; it too only affects the wheel
     * built in onCreate.
     */
    public int yearNor;
    private ShareCompleteListener completeListener;

    public WDAlertDialogTime(Context context,
                             WDAlertDialogTimeBean alertDialogTime) {
        super(context);
        this.context = context;
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.WDActionSheetDialogAnimation);
        shareTime = alertDialogTime;
        Calendar calendar = Calendar.getInstance();
        yearNor = calendar.get(Calendar.YEAR );
    }

    /**
     * Length of the selected month using the Gregorian leap rule. Example: yearFrom 1900, year
     * index 124 and month index 1 give February 2024, a leap year, so 29; 1900 is divisible by 100
     * but not 400, so its February has 28 days.
     */
    private int getDay() {
        int year = yearFrom + Integer.parseInt(String.valueOf(yearWheelView1.getCurrentItem()));
        int month = Integer.parseInt(String.valueOf(monthWheelView1.getCurrentItem()));
        month = month + 1;
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        if (month == 1 || month == 3 || month == 5 || month == 7
                || month == 8 || month == 10 || month == 12) {
            return 31;
        } else if (month == 2) {
            if (isLeapYear) {
                return 29;
            } else {
                return 28;
            }
        } else {
            return 30;
        }
    }

    /**
     * Rebuilds the day wheel as days 1 to getDay(), shown with two digits, so it must run after
     * the year and month wheels hold their positions.
     */
    private void initDay() {
        dayWheelView1.setViewAdapter(new NumericWheelAdapter(getContext(), 1,
                getDay(), "%02d"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_dialog_time);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        close = findViewById(R.id.share_time_close);
        complete = findViewById(R.id.share_time_complete);
        yearWheelView1 = findViewById(R.id.wheelyear);
        monthWheelView1 = findViewById(R.id.wheelmonth);
        dayWheelView1 = findViewById(R.id.wheelday);
        yearWheelView1.setViewAdapter(new NumericWheelAdapter(getContext(),
                yearFrom, yearNor));
        monthWheelView1.setViewAdapter(new NumericWheelAdapter(getContext(), 1,
                12, "%02d"));

        yearWheelView1.setCyclic(false);
        monthWheelView1.setCyclic(false);
        dayWheelView1.setCyclic(false);
        // A new year can change February's length, so the day wheel is rebuilt and reset to day 1
        // instead of keeping an index that may not exist.
        yearWheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                initDay();
                dayWheelView1.setCurrentItem(0);
            }
        });

        // Month changes rebuild the days the same way, e.g. January to April shrinks the list from
        // 31 to 30.
        monthWheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                initDay();
                dayWheelView1.setCurrentItem(0);
            }
        });

        // Runs after the adapters are set, since setTime1 indexes into them; the view fields it
        // uses are assigned in onCreate, so it cannot run earlier.
        setTime1();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a listener nothing is written. Otherwise the bean is changed in place,
                // the dialog stays open, and month and day are unpadded, e.g. index 2 becomes "3".
                if (completeListener != null) {
                    int year = yearFrom + Integer.parseInt(String.valueOf(yearWheelView1.getCurrentItem()));
                    shareTime.setYear(String.valueOf(year));
                    int month = Integer.parseInt(String.valueOf(monthWheelView1.getCurrentItem()));
                    shareTime.setMon(String.valueOf(month + 1));
                    int day = Integer.parseInt(String.valueOf(dayWheelView1.getCurrentItem()));
                    shareTime.setDay(String.valueOf(day + 1));
                    completeListener.timeComplete(shareTime);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setCompleteListener(ShareCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Falls back to 1980-01-01 for missing or unparsable parts; year "1995" with yearFrom 1900
     * selects index 95. initDay runs after the month is set, so the day range matches before the
     * day index is applied.
     */
    public void setTime1() {
        yearWheelView1.setVisibleItems(3);
        monthWheelView1.setVisibleItems(3);
        dayWheelView1.setVisibleItems(3);
        int year = toInt(shareTime.getYear(), 1980);
        yearWheelView1.setCurrentItem(year - yearFrom);
        int month = toInt(shareTime.getMon(), 1);
        monthWheelView1.setCurrentItem(month - 1);
        initDay();
        int day = toInt(shareTime.getDay(), 1);
        dayWheelView1.setCurrentItem(day - 1);
    }

    public void setYearFrom(int yearFrom) {
        this.yearFrom = yearFrom;
    }

    public int getYearFrom() {
        return yearFrom;
    }

    public int getYearNor() {
        return yearNor;
    }

    public void setYearNor(int yearNor) {
        this.yearNor = yearNor;
    }

    public interface ShareCompleteListener {
        void timeComplete(WDAlertDialogTimeBean alertDialogTime);
    }

    /**
     * String转int，解析失败时返回默认值
     */
    public int toInt(String str, int def) {
        // A null or non-numeric string makes parseInt throw; the exception is swallowed and def
        // returned, e.g. toInt("abc", 1) gives 1.
        int result = def;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return result;
    }
}
