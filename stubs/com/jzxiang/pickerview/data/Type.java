// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview): which fields the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH
}
