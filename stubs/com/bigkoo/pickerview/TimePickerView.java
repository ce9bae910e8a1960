// Stand-in for Android-PickerView's date/time picker (com.bigkoo.pickerview.TimePickerView). It
// lists every date in the range, stepped by the finest field shown (year, month, day, hour,
// minute or second), in a dialog with the current one checked; picking one reports it.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] PATTERNS = {"yyyy", "MM", "dd", "HH", "mm", "ss"};
    private static final String[] SEPARATORS = {"", "-", "-", " ", ":", ":"};
    /** Entries listed on each side of the date when no range is set. */
    private static final int DEFAULT_SPAN = 50;
    /** The most entries listed; a range past it is cut at its end. */
    private static final int MAX_ENTRIES = 2000;

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public void show() {
        int step = 0;
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                step = i;
                pattern.append(pattern.length() == 0 ? "" : SEPARATORS[i]).append(PATTERNS[i]);
            }
        }
        int field = FIELDS[step];
        Calendar selected = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        truncate(selected, step);
        Calendar start = builder.start != null ? (Calendar) builder.start.clone()
                : shifted(selected, field, -DEFAULT_SPAN);
        Calendar end = builder.end != null ? (Calendar) builder.end.clone()
                : shifted(selected, field, DEFAULT_SPAN);
        truncate(start, step);
        truncate(end, step);

        final List<Date> dates = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(pattern.toString(), Locale.getDefault());
        int checked = -1;
        for (Calendar c = start; !c.after(end) && dates.size() < MAX_ENTRIES; c.add(field, 1)) {
            if (c.getTimeInMillis() == selected.getTimeInMillis()) {
                checked = dates.size();
            }
            dates.add(c.getTime());
            labels.add(format.format(c.getTime()));
        }

        new AlertDialog.Builder(builder.context)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
                    View list = ((AlertDialog) dialog).getListView();
                    dialog.dismiss();
                    if (builder.listener != null) {
                        builder.listener.onTimeSelect(dates.get(which), list);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Clears every field finer than the step. */
    private static void truncate(Calendar c, int step) {
        for (int i = step + 1; i < FIELDS.length; i++) {
            c.set(FIELDS[i], FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0);
        }
        c.set(Calendar.MILLISECOND, 0);
    }

    private static Calendar shifted(Calendar c, int field, int amount) {
        Calendar copy = (Calendar) c.clone();
        copy.add(field, amount);
        return copy;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private Calendar start;
        private Calendar end;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute and second are shown. */
        public Builder setType(boolean[] type) {
            if (type != null && type.length == FIELDS.length) {
                this.type = type.clone();
            }
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** The date checked when the picker opens. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
