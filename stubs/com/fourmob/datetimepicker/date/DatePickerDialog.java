// Stand-in for fourmob datetimepicker (com.fourmob.datetimepicker): a date dialog (the framework's date picker) in a
// DialogFragment, within a year range, reporting the picked date (month from 0).
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * The date, year range and listener live only in fields, never in arguments or saved state, so a
 * dialog the system recreates opens with zeroed date fields and the 1902 to 2037 range, and
 * reports to no listener.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    private OnDateSetListener mCallBack;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mMinYear = 1902;
    private int mMaxYear = 2037;
    private boolean mCloseOnSingleTapDay;

    /** {@code vibrate} asked for a buzz on each tap; the stand-in has none. */
    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = onDateSetListener;
        dialog.mYear = year;
        dialog.mMonth = month;
        dialog.mDay = day;
        return dialog;
    }

    /** Picking a day closes the dialog at once, without the OK button. */
    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        mCloseOnSingleTapDay = closeOnSingleTapDay;
    }

    public void setYearRange(int minYear, int maxYear) {
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireContext(),
                (view, year, month, day) -> report(year, month, day), mYear, mMonth, mDay);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mMinYear, Calendar.JANUARY, 1);
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        calendar.set(mMaxYear, Calendar.DECEMBER, 31);
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        if (mCloseOnSingleTapDay) {
            dialog.getDatePicker().setOnDateChangedListener((view, year, month, day) -> {
                report(year, month, day);
                dismiss();
            });
        }
        return dialog;
    }

    private void report(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        if (mCallBack != null) {
            mCallBack.onDateSet(this, year, month, day);
        }
    }
}
