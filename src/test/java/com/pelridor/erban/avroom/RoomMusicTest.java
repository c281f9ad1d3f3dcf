/*
 * Checks the room's music feature on a Robolectric device whose media store is served by the Songs
 * provider. Both tests first seat the owner, then open music from the more menu and add songs on
 * the add-music screen. One test plays, pauses and skips through two songs; the other pauses a
 * song, taps the middle of its progress bar, and checks the bar stays put while the clock runs.
 * Tear-down pauses the player core and empties its play list so the next test starts from a paused
 * player with no songs.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static com.pelridor.erban.avroom.RoomFeaturesSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.audio.activity.AddMusicListActivity;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.User;

/** Songs of the device go on the room's play list, and the player plays, pauses and skips them. */
@RunWith(RobolectricTestRunner.class)
public class RoomMusicTest extends RoomFeaturesSupport {

    /** The device's media store with two songs. */
    public static class Songs extends ContentProvider {
        /**
         * Returning true tells the platform the provider loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection and sort order and returns the same two rows for any query,
         * so the songs screen always lists Blue then Green.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row has five values and MatrixCursor.addRow throws when a row's length differs
            // from the column count, so the caller's projection must have five columns, matched to
            // the values by position.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "Blue", "Ann", 180_000L, "/sdcard/Music/blue.mp3"});
            cursor.addRow(new Object[]{2L, "Green", "Bo", 200_000L, "/sdcard/Music/green.mp3"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns no uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registered under MediaStore.AUTHORITY before each test, so media store queries from the
        // songs screen resolve to Songs.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // The player core comes from CoreManager, so the pause and the cleared list keep this
        // test's songs and state out of later tests.
        CoreManager.getCore(IPlayerCore.class).pause();
        CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos().clear();
    }

    /** Taps music in the room's more menu (the bottom bar's more button). */
    private static void music(AVRoomActivity room) {
        click(room.getWindow().getDecorView(), R.id.icon_room_more);
        // The latest dialog is the more menu just opened by the tap above; it is laid out by hand
        // so its rows exist to search.
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.room_more_g);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (shows(items.getChildAt(i), room.getString(R.string.music))) {
                items.getChildAt(i).performClick();
                // Runs what the tap posted to the main looper, such as starting the songs screen,
                // before the caller looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails loudly when no row shows the music text, for example when the owner is not seated.
        throw new AssertionError("no music in the more menu");
    }

    @Test
    public void songsAddedToTheListPlayPauseAndSkipInTheRoom() {
        User owner = RoomFeaturesSupport.signIn("5560101", 0);
        RoomFeaturesSupport.openAndEnter(owner);
        AVRoomActivity room = roomScreen(owner.uid);
        // music is for those on a seat: the owner takes the owner's seat, as the seat's menu does
        new HomePartyPresenter().upMicroPhone(-1, String.valueOf(owner.uid), true);
        await(() -> AvRoomDataManager.get().isOwnerOnMic());
        music(room);
        // The add-music screen is the activity started from the room by the music entry.
        AddMusicListActivity songsScreen = RoomFeaturesSupport.<AddMusicListActivity>started(room).get();
        RecyclerView songList = songsScreen.findViewById(com.lions.mobile.R.id.recycler_view);
        songList.measure(0, 0);
        songList.layout(0, 0, 1000, 2000);
        click(songList.getChildAt(0), R.id.add_btn);
        click(songList.getChildAt(1), R.id.add_btn);
        IPlayerCore player = CoreManager.getCore(IPlayerCore.class);
        List<LocalMusicInfo> playList = player.getPlayerListMusicInfos();
        // Both taps on add put songs on the player core's list, so the list holds exactly two.
        assertEquals(2, playList.size());
        assertEquals(View.VISIBLE, songList.getChildAt(0).findViewById(R.id.ok_btn).getVisibility());

        // Music is opened again with the list filled, and the room's player view is used from here
        // on.
        music(room);
        MusicPlayerView playerView = room.findViewById(R.id.music_player_view);
        click(playerView, R.id.music_play_pause);
        assertEquals(IPlayerCore.STATE_PLAY, player.getState());
        // assertSame checks that the first play starts the very object at the head of the play
        // list, not an equal copy.
        assertSame(playList.get(0), player.getCurrent());
        assertEquals("Blue", ((TextView) playerView.findViewById(R.id.music_name)).getText().toString());
        click(playerView, R.id.music_play_pause);
        assertEquals(IPlayerCore.STATE_PAUSE, player.getState());
        click(playerView, R.id.music_play_next);
        // Waited for rather than asserted at once, because skipping to the next song reaches the
        // play state after the tap returns.
        await(() -> player.getState() == IPlayerCore.STATE_PLAY);
        assertSame(playList.get(1), player.getCurrent());
        assertEquals("Green", ((TextView) playerView.findViewById(R.id.music_name)).getText().toString());
    }

    /** The progress bar of a paused song, dragged on, stays where it is let go while the song is paused. */
    @Test
    public void aPausedSongsProgressDraggedOnStaysWhileItIsPaused() {
        User owner = RoomFeaturesSupport.signIn("5560111", 0);
        RoomFeaturesSupport.openAndEnter(owner);
        AVRoomActivity room = roomScreen(owner.uid);
        new HomePartyPresenter().upMicroPhone(-1, String.valueOf(owner.uid), true);
        await(() -> AvRoomDataManager.get().isOwnerOnMic());
        music(room);
        RecyclerView songList = RoomFeaturesSupport.<AddMusicListActivity>started(room).get().findViewById(com.lions.mobile.R.id.recycler_view);
        songList.measure(0, 0);
        songList.layout(0, 0, 1000, 2000);
        click(songList.getChildAt(0), R.id.add_btn);
        music(room);
        MusicPlayerView playerView = room.findViewById(R.id.music_player_view);
        // The first tap plays and the second pauses, leaving the song paused.
        click(playerView, R.id.music_play_pause);
        click(playerView, R.id.music_play_pause);
        assertEquals(IPlayerCore.STATE_PAUSE, CoreManager.getCore(IPlayerCore.class).getState());

        SeekBar progress = playerView.findViewById(R.id.sb_progress);
        // A 1000-pixel-wide bar puts the touch at x = 500 halfway along, so the dragged-to
        // progress is above zero.
        progress.layout(0, 0, 1000, 40);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot make a tap that moves the thumb to the middle.
        progress.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 20, 0));
        progress.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 500, 20, 0));
        int draggedTo = progress.getProgress();
        assertTrue(draggedTo > 0);
        // Three seconds of main-looper clock pass; a paused song must not move the bar from where
        // it was let go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(draggedTo, progress.getProgress());
    }
}
