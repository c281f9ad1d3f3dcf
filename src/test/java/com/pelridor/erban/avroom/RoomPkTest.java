/*
 * Covers PK between two rooms on the room screen and through the PK presenter. The first test
 * seats the owner of the left room, opens the other-room PK game, and creates a PK with the second
 * gift offered, which takes 100 gold down to 80. It then has the rival room's owner join and send
 * three hearts through the stub server, and moves the server's clock six minutes on until the win
 * dialog names the rival. The second test drives the presenter with a recording proxy view and
 * sees a start refused with 10 gold.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.PkActivity;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.ui.widget.PKCreateDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKWinDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.presenter.IPkPresenter;
import com.pelridor.xchat_core.room.view.IPkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.RoomFeaturesArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** PK between rooms: one starts from the room screen, another room joins, its gifts score, and when the time is over the room shows the winner; a PK costs gold to start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomPkTest extends RoomFeaturesSupport {
    /**
     * Every call made on the proxy view, as "name" or "name firstArg"; copy-on-write, so await can
     * read it while calls keep adding entries.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();

    /** The PK screen's presenter, with a view that notes what it is told. */
    private IPkPresenter presenter() {
        IPkPresenter presenter = new IPkPresenter();
        // The proxy answers every IPkView method by recording it and returning null, so a failure
        // call such as addPkFail with 10062 first is noted as "addPkFail 10062".
        presenter.attachMvpView((IPkView) Proxy.newProxyInstance(IPkView.class.getClassLoader(),
                new Class<?>[]{IPkView.class}, (proxy, method, args) -> {
                    told.add(method.getName() + (args == null || args.length == 0 ? "" : " " + args[0]));
                    return null;
                }));
        return presenter;
    }

    @Test
    public void aPkStartedFromTheRoomIsJoinedScoredAndItsWinnerShownWhenTheTimeIsOver() {
        User rival = StubServer.addUser("5560312", "pw-5560312", 1000);
        rival.nick = "nick5560312";
        RoomsArea.openRoom(rival, "Room of nick5560312");
        User left = RoomFeaturesSupport.signIn("5560311", 100);
        AVRoomActivity room = ownRoomFromMain(left);
        // the owner takes the owner's seat, as the seat's menu does
        new HomePartyPresenter().upMicroPhone(-1, String.valueOf(left.uid), true);
        await(() -> AvRoomDataManager.get().isOwnerOnMic());
        // Opens the other-room PK entry from the room's games, which starts the PK screen.
        game(room, R.string.other_room_pk);
        PkActivity pk = RoomFeaturesSupport.<PkActivity>started(room).get();
        click(pk.getWindow().getDecorView(), R.id.tv_start_pk);
        await(() -> ShadowDialog.getLatestDialog() instanceof PKCreateDialog);
        Dialog create = ShadowDialog.getLatestDialog();
        click(create.getWindow().getDecorView(), R.id.ll_pk_gift_select);
        // Waits for five gift rows in the picker and picks the second one, index 1.
        rows(ShadowDialog.getLatestDialog().findViewById(R.id.rv_pk_gift), 5).getChildAt(1).performClick();
        create.findViewById(R.id.ll_add_pk).performClick();
        // Creating the PK takes 20 gold here: 100 before, 80 after.
        await(() -> left.gold == 80);

        // The waiting list sits inside the first row of the running list, so it is laid out on
        // every poll until its one row, the left room's PK, is created.
        RecyclerView running = rows(pk.findViewById(R.id.rv_pk_ing), 1);
        RecyclerView waiting = running.findViewById(R.id.rv_pk_wait);
        await(() -> {
            waiting.measure(0, 0);
            waiting.layout(0, 0, 1000, 2000);
            return waiting.getChildCount() == 1;
        });
        assertEquals("nick5560311", ((TextView) waiting.getChildAt(0).findViewById(R.id.left_nick)).getText().toString());

        // the other room's owner takes the PK up from their device, and hearts (the PK's gift) are sent in that room
        actAs(rival, "/pk/add", "roomUid", rival.uid, "pkRoomUid", left.uid);
        PKDetailDialog details = shown(PKDetailDialog.class);
        actAs(rival, "/gift/sendV3", "giftId", 2, "targetUid", rival.uid, "giftNum", 3, "roomUid", rival.uid);
        // Three hearts sent in the rival's room make the detail dialog's right-hand score read 3.
        await(() -> "3".contentEquals(((TextView) details.findViewById(R.id.right_score)).getText()));
        // the room shows the PK's page beside its chat, and lays out with it
        assertEquals(View.VISIBLE, room.findViewById(R.id.pk_war_turntable_rv).getVisibility());
        View screen = room.getWindow().getDecorView();
        // An exact 720×1440 pass, the pixel size of 360×720dp at xhdpi, to show the room lays out
        // with the PK page visible.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1440);

        // Moves the stub server's clock six minutes ahead, so the PK's time is over when the room
        // next asks.
        RoomFeaturesArea.clockOffset = 6 * 60_000L;
        PKWinDialog win = shown(PKWinDialog.class);
        assertTrue(((TextView) win.findViewById(R.id.tv_win_nick)).getText().toString().contains("nick5560312"));
        // The winner's gift count reads x3, the three hearts sent above.
        assertEquals("x3", ((TextView) win.findViewById(R.id.tv_gift_num)).getText().toString());
        HomeTestSupport.picture(win.getWindow().getDecorView(), new File("target/pictures/pk-winner.png"));
    }

    @Test
    public void aPkNeedsTheGoldToStartIt() {
        User left = RoomFeaturesSupport.signIn("5560301", 10);
        RoomFeaturesSupport.openAndEnter(left);
        // The left user has only 10 gold, so the presenter's start request is refused.
        presenter().addPk(2, "gift/2.png", 5);
        // The refusal reaches the view as addPkFail with code 10062, and the next line shows the
        // 10 gold was not taken.
        await(() -> told.contains("addPkFail 10062"));
        assertEquals(10, left.gold);
    }
}
