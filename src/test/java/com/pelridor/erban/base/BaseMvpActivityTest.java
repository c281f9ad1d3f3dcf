/*
 * Runs a BaseMvpActivity subclass under Robolectric and checks two behaviours. First, the
 * presenter named by @CreatePresenter is made, has the activity set as its view while the screen
 * runs, and is destroyed and detached when the screen is destroyed. Second, the activity's dialog
 * manager shows an OK/Cancel dialog, becomes the back-click listener while it is open, calls the
 * confirm listener on OK and closes.
 */
package com.pelridor.erban.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A screen gets the presenter its @CreatePresenter names, as its view, for as long as it lives. */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {

    /**
     * Empty view contract; the activity implements it so that it can be handed to the presenter as
     * its view.
     */
    public interface ScreenView extends BaseView {
    }

    public static class ScreenPresenter extends MvpPresenter<ScreenView> {
        /**
         * Set only by onDestroyPresenter, so the test can tell that the destroy callback reached
         * this presenter.
         */
        boolean destroyed;

        @Override
        public void onDestroyPresenter() {
            destroyed = true;
        }
    }

    @CreatePresenter(ScreenPresenter.class)
    public static class ScreenActivity extends BaseMvpActivity<ScreenView, ScreenPresenter> implements ScreenView {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate so that it is in place when the base
            // class builds the screen's content.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void presenterIsMadeAttachedAndDroppedWithTheScreen() {
        // Create, start and resume put the activity in the running state, in which the presenter
        // is expected to hold the activity as its view.
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).create().start().resume();
        ScreenActivity activity = controller.get();
        ScreenPresenter presenter = activity.getMvpPresenter();

        assertSame(activity, presenter.getMvpView());
        assertSame(presenter, activity.getPresenter());

        // Running the rest of the lifecycle up to destroy must both call onDestroyPresenter and
        // clear the presenter's view reference.
        controller.pause().stop().destroy();
        assertTrue(presenter.destroyed);
        assertNull(presenter.getMvpView());
    }

    @Test
    public void okCancelDialogAnswersAndCloses() {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).create().start().resume().get();
        CommonDialog dialogs = activity.getDialogManager();
        // An array slot lets the anonymous listener record the answer, because a captured local
        // must be effectively final; only index 0 is used.
        final boolean[] answered = new boolean[2];
        dialogs.showOkCancelDialog("Leave the room?", true, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                answered[0] = true;
            }
        });
        assertTrue(dialogs.isDialogShowing());
        assertSame(dialogs, activity.getBackClickListener());
        TextView message = dialogs.getDialog().findViewById(R.id.tv_dialog_message);
        assertTrue(message.getText().toString().contains("Leave the room?"));

        // Clicking OK must run onOk and also dismiss the dialog.
        dialogs.getDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(answered[0]);
        assertFalse(dialogs.isDialogShowing());
    }
}
