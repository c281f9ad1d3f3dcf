// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview): a bottom dialog with year, month (and day) wheels
// that reports the picked date, at the start of that day in local time.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Builder mConfig = new Builder();
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View createView() {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(requireContext());
        toolbar.setBackgroundColor(mConfig.themeColor);
        TextView cancel = toolbarText(mConfig.cancelString, padding);
        TextView title = toolbarText(mConfig.titleString, padding);
        title.setGravity(Gravity.CENTER);
        TextView sure = toolbarText(mConfig.sureString, padding);
        toolbar.addView(cancel);
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(sure);
        root.addView(toolbar);

        Calendar now = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setGravity(Gravity.CENTER);
        // The year range is fixed here, from a hundred years before today to thirty after, and the
        // wheels always start at today. The library takes the minimum, maximum and current times
        // from its builder.
        mYear = wheel(wheels, now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR) + 30, now.get(Calendar.YEAR), mConfig.yearText);
        mMonth = wheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1, mConfig.monthText);
        if (mConfig.type == Type.YEAR_MONTH_DAY) {
            mDay = wheel(wheels, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH), mConfig.dayText);
            NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
            mYear.setOnValueChangedListener(fitDays);
            mMonth.setOnValueChangedListener(fitDays);
        }
        root.addView(wheels);

        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            if (mConfig.callBack != null) {
                mConfig.callBack.onDateSet(this, getSelectedMillis());
            }
            dismiss();
        });
        return root;
    }

    private TextView toolbarText(String text, int padding) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // NumberPicker.setTextColor exists only from API 29 on, so on older devices the selector
        // colour is ignored and the numbers keep the platform colour. The library's own wheels
        // take the colour on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(mConfig.selectorColor);
        }
        parent.addView(picker);
        TextView label = new TextView(requireContext());
        label.setText(unit);
        label.setTextColor(mConfig.normalColor);
        parent.addView(label);
        return picker;
    }

    /** Keeps the day wheel within the days of the picked month. */
    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    long getSelectedMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay == null ? 1 : mDay.getValue());
        return calendar.getTimeInMillis();
    }

    public static class Builder {

        private Type type = Type.YEAR_MONTH_DAY;
        private String titleString = "";
        private String cancelString = "Cancel";
        private String sureString = "Sure";
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private int themeColor = 0xFF333333;
        private int normalColor = 0xFF999999;
        private int selectorColor = Color.BLACK;
        private OnDateSetListener callBack;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.titleString = title;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancelString = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sureString = sure;
            return this;
        }

        public Builder setYearText(String year) {
            this.yearText = year;
            return this;
        }

        public Builder setMonthText(String month) {
            this.monthText = month;
            return this;
        }

        public Builder setDayText(String day) {
            this.dayText = day;
            return this;
        }

        /** The colour of the bar with the title and buttons. */
        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        /** The colour of the unit labels beside the wheels. */
        public Builder setWheelItemTextNormalColor(int color) {
            this.normalColor = color;
            return this;
        }

        /** The colour of the wheels' numbers. */
        public Builder setWheelItemTextSelectorColor(int color) {
            this.selectorColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            this.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mConfig = this;
            return dialog;
        }
    }
}
