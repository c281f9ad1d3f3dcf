// Stand-in for sleepbot datetimepicker (com.sleepbot.datetimepicker): the time dialog's listener (the app implements it only).
package com.sleepbot.datetimepicker.time;

public class TimePickerDialog {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }
}
