package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.RoomRedPackageOpenDialog;
import com.pelridor.xchat_core.bean.RoomConfig;
import com.pelridor.xchat_core.im.custom.bean.RedPackageOpenBean;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.RoomFeaturesArea;
import server.User;

/** Job 16, red packets: the room lists a packet, its users draw it in shares and the open dialog shows what they got. */
@RunWith(RobolectricTestRunner.class)
public class RoomRedPacketTest extends RoomFeaturesSupport {
    private final List<Object> told = new CopyOnWriteArrayList<>();

    /** The room's presenter, with a view that keeps the room's config, the opened packets and the errors it is told of. */
    private HomePartyPresenter room() {
        told.clear();
        HomePartyPresenter presenter = new HomePartyPresenter();
        presenter.attachMvpView((IHomePartyView) Proxy.newProxyInstance(IHomePartyView.class.getClassLoader(),
                new Class<?>[]{IHomePartyView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getLuckBoxInfo") || method.getName().equals("opeRedPackageSuccess")) {
                        told.add(args[0]);
                    } else if (method.getName().equals("showErrorMsg")) {
                        told.add(args[1]);
                    }
                    return null;
                }));
        return presenter;
    }

    /** The packets the room lists now. */
    private List<RedPacketParam> packets(HomePartyPresenter room) {
        told.clear();
        room.getRoomLuckBox();
        await(() -> !told.isEmpty());
        return ((RoomConfig) told.get(0)).getRedPacketList();
    }

    /** Opens the packet as the room does, and shows what the server answered in the open dialog. */
    private RoomRedPackageOpenDialog open(HomePartyPresenter room, RedPacketParam packet) {
        told.clear();
        room.openRedPackage(packet);
        await(() -> !told.isEmpty());
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RoomRedPackageOpenDialog dialog = new RoomRedPackageOpenDialog(screen, (RedPackageOpenBean) told.get(0));
        dialog.show();
        return dialog;
    }

    @Test
    public void aRedPacketIsDrawnInSharesOncePerUserUntilItIsEmpty() {
        User owner = RoomFeaturesSupport.signIn("5561501", 1000);
        RoomFeaturesSupport.openAndEnter(owner);
        RoomFeaturesArea.sendRedPacket(owner.uid, owner.uid, 2, 101, 2);
        assertEquals(899, owner.gold);

        User first = RoomFeaturesSupport.signIn("5561502", 0);
        RoomFeaturesSupport.enter(owner.uid);
        HomePartyPresenter room = room();
        RedPacketParam packet = packets(room).get(0);
        assertEquals(101, packet.getGoldNum());
        RoomRedPackageOpenDialog dialog = open(room, packet);
        assertEquals("50", ((TextView) dialog.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("101", ((TextView) dialog.findViewById(R.id.tv_send_gold)).getText().toString());
        assertEquals("nick5561501", ((TextView) dialog.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals(50, first.gold);
        told.clear();
        room.openRedPackage(packet);
        await(() -> !told.isEmpty());
        assertEquals("You drew from this red packet before", told.get(0));

        User second = RoomFeaturesSupport.signIn("5561503", 0);
        RoomFeaturesSupport.enter(owner.uid);
        room = room();
        open(room, packets(room).get(0));
        assertEquals(51, second.gold);
        assertTrue(packets(room).isEmpty());

        RoomFeaturesSupport.signIn("5561504", 0);
        RoomFeaturesSupport.enter(owner.uid);
        dialog = open(room(), packet);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_no_get).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_red_get).getVisibility());
    }
}
