/*
 * Checks that BinderPhoneActivity, opened for a signed-in user, finishes and starts
 * PhoneBindActivity with a BindInfo whose phone is the signed-in number. setUp starts the test
 * server before the test signs in.
 */
package com.pelridor.erban.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.ui.setting.PhoneBindActivity;
import com.pelridor.xchat_core.user.bean.BindInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily task "bind a phone": BinderPhoneActivity reads the binding and opens the phone screen with it. */
@RunWith(RobolectricTestRunner.class)
public class BinderPhoneTest {

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
    }

    @Test
    public void opensThePhoneScreenWithTheBinding() {
        HomeTestSupport.signIn("5550042", "Carol");
        BinderPhoneActivity screen = Robolectric.buildActivity(BinderPhoneActivity.class).setup().get();
        // The started intent is read only after the screen finishes, because it is started once
        // the binding has been read.
        HomeTestSupport.await(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PhoneBindActivity.class.getName(), next.getComponent().getClassName());
        // The binding travels as a parcelable extra named "bindInfo", and its phone must match the
        // number used to sign in.
        BindInfo info = next.getParcelableExtra("bindInfo");
        assertNotNull(info);
        assertEquals("5550042", info.getPhone());
    }
}
