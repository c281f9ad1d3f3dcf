package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.PkActivity;
import com.pelridor.erban.ui.widget.PKCreateDialog;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.room.model.PkModel;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.presenter.IPkPresenter;
import com.pelridor.xchat_core.room.view.IPkView;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.RoomFeaturesArea;
import server.User;

/** Job 13, PK between rooms: one starts from the room screen; then the rules the PK screen rests on: a room starts one, another joins, gifts score, the higher side wins. */
@RunWith(RobolectricTestRunner.class)
public class RoomPkTest extends RoomFeaturesSupport {
    private final List<String> told = new CopyOnWriteArrayList<>();

    /** The PK screen's presenter, with a view that notes what it is told. */
    private IPkPresenter presenter() {
        IPkPresenter presenter = new IPkPresenter();
        presenter.attachMvpView((IPkView) Proxy.newProxyInstance(IPkView.class.getClassLoader(),
                new Class<?>[]{IPkView.class}, (proxy, method, args) -> {
                    told.add(method.getName() + (args == null || args.length == 0 ? "" : " " + args[0]));
                    return null;
                }));
        return presenter;
    }

    private PkDetails details() {
        return ask(new Answer<ServiceResult<PkDetails>>() {
        }, callback -> new PkModel().getPkDetails(callback)).getData();
    }

    @Test
    public void theOwnerStartsAPkFromTheRoomAndItWaitsForARival() {
        User left = RoomFeaturesSupport.signIn("5560311", 100);
        RoomFeaturesSupport.openAndEnter(left);
        AVRoomActivity room = roomScreen(left.uid);
        // the owner takes the owner's seat, as the seat's menu does
        new HomePartyPresenter().upMicroPhone(-1, String.valueOf(left.uid), true);
        await(() -> AvRoomDataManager.get().isOwnerOnMic());
        game(room, R.string.other_room_pk);
        PkActivity pk = RoomFeaturesSupport.<PkActivity>started(room).get();
        click(pk.getWindow().getDecorView(), R.id.tv_start_pk);
        await(() -> ShadowDialog.getLatestDialog() instanceof PKCreateDialog);
        Dialog create = ShadowDialog.getLatestDialog();
        click(create.getWindow().getDecorView(), R.id.ll_pk_gift_select);
        rows(ShadowDialog.getLatestDialog().findViewById(R.id.rv_pk_gift), 4).getChildAt(1).performClick();
        create.findViewById(R.id.ll_add_pk).performClick();
        await(() -> left.gold == 80);

        RecyclerView running = rows(pk.findViewById(R.id.rv_pk_ing), 1);
        RecyclerView waiting = running.findViewById(R.id.rv_pk_wait);
        await(() -> {
            waiting.measure(0, 0);
            waiting.layout(0, 0, 1000, 2000);
            return waiting.getChildCount() == 1;
        });
        assertEquals("nick5560311", ((TextView) waiting.getChildAt(0).findViewById(R.id.left_nick)).getText().toString());
    }

    @Test
    public void aPkRunsBetweenTwoRoomsAndTheGiftsDecideIt() {
        User left = RoomFeaturesSupport.signIn("5560301", 10);
        RoomFeaturesSupport.openAndEnter(left);
        presenter().addPk(2, "gift/2.png", 5);
        await(() -> told.contains("addPkFail 10062"));

        left.gold = 100;
        presenter().addPk(2, "gift/2.png", 5);
        await(() -> told.contains("addPkSuccess"));
        assertEquals(80, left.gold);

        AvRoomDataManager.get().release();
        User right = RoomFeaturesSupport.signIn("5560302", 1000);
        RoomFeaturesSupport.openAndEnter(right);
        IPkPresenter rightRoom = presenter();
        rightRoom.getPkList();
        await(() -> told.stream().anyMatch(t -> t.startsWith("getPkListSuccess")));
        rightRoom.joinPk(left.uid);
        await(() -> told.contains("joinPkSuccess"));

        IGiftCore gifts = CoreManager.getCore(IGiftCore.class);
        gifts.sendRoomGift(2, 1, right.uid, right.uid, 3, 100, 1, 1, 1, 0);
        gifts.sendRoomGift(1, 1, right.uid, right.uid, 5, 10, 2, 1, 1, 0);
        await(() -> "3".equals(details().getRightScore()));
        PkDetails running = details();
        assertEquals("0", running.getLeftScore());
        assertEquals(null, running.getReceiveUid());
        assertTrue(running.getTime() > 0);

        RoomFeaturesArea.clockOffset = 6 * 60_000L;
        PkDetails over = details();
        assertEquals(String.valueOf(right.uid), over.getReceiveUid());
        assertEquals(0, over.getTime());
    }
}
