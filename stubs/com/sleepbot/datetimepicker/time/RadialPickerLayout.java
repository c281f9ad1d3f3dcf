// Stand-in for sleepbot datetimepicker (com.sleepbot.datetimepicker): the clock face a time is picked on (named by the listener only).
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
