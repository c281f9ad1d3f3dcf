/*
 * Builds the main tab bar on its own, clicks each tab view in turn, and checks the positions
 * reported to the listener along with the message badge's text and visibility.
 */
package com.pelridor.erban.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pelridor.erban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tab bar: each tab reports its position once, and the message badge. */
@RunWith(RobolectricTestRunner.class)
public class MainTabLayoutTest {

    @Test
    public void tabsReportTheirPositionsAndTheBadgeCounts() {
        MainTabLayout tabs = new MainTabLayout(RuntimeEnvironment.getApplication());
        List<Integer> clicked = new ArrayList<>();
        tabs.setOnTabClickListener(clicked::add);
        int[] ids = {R.id.main_home_tab, R.id.main_attention_tab, R.id.main_msg_tab, R.id.main_me_tab,
                R.id.main_dynamic_tab, R.id.main_dynamic_tab, R.id.ll_home_tab};
        // Seven clicks give six reports. The second click on the dynamic tab, which is already
        // current, reports nothing, while ll_home_tab reports 0 again because the dynamic tab was
        // current.
        for (int id : ids) {
            tabs.findViewById(id).performClick();
        }
        assertEquals(List.of(0, 1, 2, 3, 4, 0), clicked);

        TextView badge = tabs.findViewById(R.id.msg_number);
        tabs.setMsgNum(120);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Counts above 99 are capped, so 120 shows as "99+"; a count of zero hides the badge.
        assertEquals("99+", badge.getText().toString());
        tabs.setMsgNum(0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
