package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopArea;
import server.StubServer;
import server.User;

/** CP and keepsakes (job 29): one's keepsake page lists the CP and the pair's keepsakes; a tap uses one, a second stops it. */
@RunWith(RobolectricTestRunner.class)
public class KeepsakeCpTest {

    private User user;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5550300", 0);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    @Test
    public void theCpsKeepsakeIsUsedAndStopped() {
        User partner = StubServer.addUser("5550301", "pw", 0);
        partner.nick = "partner";
        ShopArea.makeCp(user.uid, partner.uid);
        ShopArea.Goods ring = ShopArea.addGoods("keepsake", "Ring", 300, 30);
        ShopArea.own(partner.uid, ring.id, 30);

        KeepsakeCpActivity page = Robolectric.buildActivity(KeepsakeCpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KeepsakeCpActivity.class).putExtra("uid", user.uid)).setup().visible().get();
        RecyclerView keepsakes = page.findViewById(R.id.rv_keepsake);
        ProfileTestSupport.await(() -> keepsakes.getChildCount() == 1);
        assertEquals("Ring", ((TextView) keepsakes.getChildAt(0).findViewById(R.id.gay_tv_keepsake_name)).getText().toString());

        keepsakes.getChildAt(0).findViewById(R.id.ll_day).performClick();
        ProfileTestSupport.await(() -> ShopArea.keepsakeUsed(user.uid, partner.uid) == ring.id);
        ProfileTestSupport.await(() -> keepsakes.getChildCount() == 1 && page.getString(R.string.keepsake_using)
                .equals(((TextView) keepsakes.getChildAt(0).findViewById(R.id.gay_tv_op)).getText().toString()));

        keepsakes.getChildAt(0).findViewById(R.id.ll_day).performClick();
        ProfileTestSupport.await(() -> ShopArea.keepsakeUsed(user.uid, partner.uid) == 0);
    }
}
