/*
 * Builds an AlertDialog holding a date picker above a 24-hour time picker, both preset from the
 * default time. Builder collects the times, button texts and listeners, and build constructs the
 * dialog at once; show only displays it. The positive button reads both pickers into a
 * minute-precise Calendar, clamps it to the bounds and passes the milliseconds to the choose
 * listener.
 */
package com.pelridor.erban.ui.widget.timepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A date and time picker in a dialog: the chosen moment (year to minute, kept between the minimum
 * and maximum time) goes to the choose listener in milliseconds.
 */
public class CardDatePickerDialog {
    private final AlertDialog dialog;

    private CardDatePickerDialog(Builder builder) {
        Context context = builder.context;
        Calendar calendar = Calendar.getInstance();
        // A default time of 0 or less means now; in the same way, minTime and maxTime apply only
        // when positive.
        calendar.setTimeInMillis(builder.defaultTime > 0 ? builder.defaultTime : System.currentTimeMillis());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(context);
        // Calendar and DatePicker both count months from 0, so values pass between them unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // These bounds limit only the date and the time picker has none, which is why the chosen
        // value is clamped again below.
        if (builder.minTime > 0) {
            datePicker.setMinDate(builder.minTime);
        }
        if (builder.maxTime > 0) {
            datePicker.setMaxDate(builder.maxTime);
        }
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context).setView(layout);
        dialogBuilder.setPositiveButton(builder.chooseText, (d, which) -> {
            Calendar chosen = Calendar.getInstance();
            // clear resets seconds and milliseconds to zero, so the result is a whole minute in
            // the default time zone.
            chosen.clear();
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getHour(), timePicker.getMinute());
            long millisecond = chosen.getTimeInMillis();
            // For example, a maxTime of 18:00 on the last allowed day and a pick of 20:30 that day
            // yields maxTime itself.
            if (builder.minTime > 0 && millisecond < builder.minTime) {
                millisecond = builder.minTime;
            }
            if (builder.maxTime > 0 && millisecond > builder.maxTime) {
                millisecond = builder.maxTime;
            }
            // Without a listener the choice is dropped, and the dialog still closes as AlertDialog
            // buttons do.
            if (builder.onChoose != null) {
                builder.onChoose.invoke(millisecond);
            }
        });
        dialogBuilder.setNegativeButton(builder.cancelText, (d, which) -> {
            if (builder.onCancel != null) {
                builder.onCancel.invoke();
            }
        });
        // The dialog is created once here, so repeated show calls reuse the same pickers and their
        // last values.
        dialog = dialogBuilder.create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private long defaultTime;
        private long minTime;
        private long maxTime;
        private String chooseText;
        private String cancelText;
        private Function1<Long, Unit> onChoose;
        private Function0<Unit> onCancel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder showFocusDateInfo(boolean show) {
            return this;
        }

        public Builder showBackNow(boolean show) {
            return this;
        }

        public Builder setBackGroundModel(int model) {
            return this;
        }

        public Builder setDisplayType(List<Integer> types) {
            return this;
        }

        /**
         * The time is in milliseconds since the epoch, as Calendar.setTimeInMillis reads it; 0
         * keeps the current time.
         */
        public Builder setDefaultTime(long millisecond) {
            defaultTime = millisecond;
            return this;
        }

        public Builder setMinTime(long millisecond) {
            minTime = millisecond;
            return this;
        }

        public Builder setMaxTime(long millisecond) {
            maxTime = millisecond;
            return this;
        }

        public Builder setLabelText(String year, String month, String day, String hour, String minute, String second) {
            return this;
        }

        public Builder showDateLabel(boolean show) {
            return this;
        }

        public Builder setWrapSelectorWheel(boolean wrap) {
            return this;
        }

        /**
         * The text labels the positive button, and the listener receives the clamped milliseconds.
         */
        public Builder setOnChoose(String text, Function1<Long, Unit> listener) {
            chooseText = text;
            onChoose = listener;
            return this;
        }

        public Builder setOnCancel(String text, Function0<Unit> listener) {
            cancelText = text;
            onCancel = listener;
            return this;
        }

        public CardDatePickerDialog build() {
            return new CardDatePickerDialog(this);
        }
    }
}
