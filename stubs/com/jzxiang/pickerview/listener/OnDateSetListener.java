// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview): told the picked date, as milliseconds.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
