package com.pelridor.erban.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.bean.PatternVo;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs of a screen (see DialogManager) plus lists of buttons, the feed's item menu, the
 * kick-out duration chooser, option lists, tips, layout windows and room mode previews. Several
 * methods answer under more than one name, as the screens call them.
 * <p>
 * As the back-click listener of a BaseMvpActivity it turns a click into a back-button click.
 */
public class CommonDialog extends DialogManager implements View.OnClickListener {

    public interface ConfirmListener extends OkCancelDialogListener {
    }

    public interface OkListener extends ConfirmListener {
    }

    public interface OkActionListener extends ConfirmListener {
    }

    public interface OkCallback extends ConfirmListener {
    }

    public interface SingleButtonCallback extends ConfirmListener {
    }

    public abstract static class OkOnlyListener implements ConfirmListener {
    }

    /** The kick-out durations. */
    public interface DurationChooser {
        void onTwelveHour();

        void onOneDay();

        void onThreeDay();

        void onSevenDay();
    }

    public interface KickOutTimeListener extends DurationChooser {
    }

    /**
     * The feed item menu's answers; the screens implement them under either name of each pair.
     */
    public interface MenuActionListener {
        default void onReport() {
            showReport();
        }

        default void showReport() {
        }

        /** blocked: the author is blocked now, so the choice unblocks. */
        default void onBlock(boolean blocked) {
            confirmBlock(blocked);
            onToggle(blocked);
        }

        default void confirmBlock(boolean blocked) {
        }

        default void onToggle(boolean blocked) {
        }

        /** number: 1 pins the item in the feed, 2 pins it on the author's page. */
        default void onTop(int number) {
            onTopSelected(number);
            onSelect(number);
        }

        default void onTopSelected(int number) {
        }

        default void onSelect(int number) {
        }

        default void onDelete() {
            onDeleteRequested();
        }

        default void onDeleteRequested() {
        }
    }

    /** Menu type of the viewer's own comment (delete); 5 is someone else's (report). */
    public static final int MENU_OWN_COMMENT = 4;
    public static final int MENU_OTHERS_COMMENT = 5;

    public CommonDialog(Context context) {
        super(context);
    }

    /** A click on a status view of the screen counts as its back button. */
    @Override
    public void onClick(View v) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onBackButtonClick();
        }
    }

    // progress, under each name the screens use

    public void showLoading(Context ctx, String message) {
        showProgressDialog(ctx, message);
    }

    public void showWaitingDialog(Context ctx, String message) {
        showProgressDialog(ctx, message);
    }

    public void showMessage(Context ctx, String message) {
        showProgressDialog(ctx, message);
    }

    public void show(Context ctx, String message) {
        showProgressDialog(ctx, message);
    }

    public void dismiss() {
        dismissDialog();
    }

    public void dismissLoading() {
        dismissDialog();
    }

    public void dismissWaitingDialog() {
        dismissDialog();
    }

    public void close() {
        dismissDialog();
    }

    // questions

    public void showConfirmDialog(CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    public void showConfirmDialog(CharSequence message, String okLabel, String cancelLabel, OkCancelDialogListener listener) {
        showOkCancelDialog(message, okLabel, cancelLabel, listener);
    }

    public void showConfirmDialog(CharSequence title, CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        showOkCancelDialog(title, message, cancelable, listener);
    }

    public void showConfirm(CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    public void showConfirm(CharSequence message, String okLabel, String cancelLabel, OkCancelDialogListener listener) {
        showOkCancelDialog(message, okLabel, cancelLabel, listener);
    }

    public void showConfirm(CharSequence title, CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        showOkCancelDialog(title, message, cancelable, listener);
    }

    public void showTitledOkCancelDialog(CharSequence title, CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        showOkCancelDialog(title, message, cancelable, listener);
    }

    // messages with one button

    public void showSingleButton(CharSequence message, OkCancelDialogListener listener) {
        showOkDialog(message, listener);
    }

    public void showAlert(CharSequence message, SingleButtonCallback listener) {
        showOkDialog(message, listener);
    }

    public void showMessageDialog(CharSequence message, SingleButtonCallback listener) {
        showOkDialog(message, listener);
    }

    /** A titled message; it closes with back, or by touching outside when both flags allow it. */
    public void showMessageDialog(CharSequence message, CharSequence title, boolean cancelable, boolean canceledOnTouchOutside,
                                  boolean unusedA, boolean unusedB, SingleButtonCallback listener) {
        showOkDialog(title, message, cancelable, listener);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        }
    }

    public void showTipDialog(CharSequence title, CharSequence message, boolean cancelable) {
        showOkDialog(title, message, cancelable, null);
    }

    // lists of buttons

    /** A list of buttons with a title, a tip under them and a cancel button; title and tip may be empty. */
    public void showCommonPopupDialog(String title, List<PopupButton> buttons, String cancelText, String tip, boolean cancelable) {
        AppCompatDialog shown = showLayout(context, R.layout.dialog_common_popup, cancelable, cancelable);
        if (shown.getWindow() != null) {
            shown.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shown.getWindow().setGravity(android.view.Gravity.BOTTOM);
        }
        setOptionalText(shown.findViewById(R.id.tv_popup_title), title);
        setOptionalText(shown.findViewById(R.id.tv_popup_tip), tip);
        LinearLayout container = shown.findViewById(R.id.ll_popup_buttons);
        LayoutInflater inflater = LayoutInflater.from(shown.getContext());
        if (buttons != null) {
            for (final PopupButton button : buttons) {
                View view = inflater.inflate(button.layoutId, container, false);
                TextView textView = view instanceof TextView ? (TextView) view : view.findViewById(R.id.tv_popup_button);
                textView.setText(button.text);
                view.setOnClickListener(v -> {
                    dismissDialog();
                    if (button.listener != null) {
                        button.listener.onClick();
                    }
                });
                container.addView(view);
            }
        }
        TextView cancel = shown.findViewById(R.id.tv_popup_cancel);
        cancel.setText(TextUtils.isEmpty(cancelText) ? context.getString(R.string.cancel) : cancelText);
        cancel.setOnClickListener(v -> dismissDialog());
    }

    private static void setOptionalText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void showCommonPopupDialog(List<PopupButton> buttons, String cancelText) {
        showCommonPopupDialog(null, buttons, cancelText, null, true);
    }

    public void showCommonPopupDialog(List<PopupButton> buttons, String cancelText, boolean cancelable) {
        showCommonPopupDialog(null, buttons, cancelText, null, cancelable);
    }

    public void showCommonPopupDialog(String title, List<PopupButton> buttons, String cancelText, String tip) {
        showCommonPopupDialog(title, buttons, cancelText, tip, true);
    }

    public void showPopupButtons(List<PopupButton> buttons, String cancelText) {
        showCommonPopupDialog(buttons, cancelText);
    }

    public void showPopupButtons(List<PopupButton> buttons, String cancelText, boolean cancelable) {
        showCommonPopupDialog(buttons, cancelText, cancelable);
    }

    public void showPopupList(List<PopupButton> buttons, String cancelText) {
        showCommonPopupDialog(buttons, cancelText);
    }

    public void showButtons(List<PopupButton> buttons, String cancelText, boolean cancelable) {
        showCommonPopupDialog(buttons, cancelText, cancelable);
    }

    public void showPopupDialog(List<PopupButton> buttons, String cancelText, boolean cancelable) {
        showCommonPopupDialog(buttons, cancelText, cancelable);
    }

    public void showButtonListDialog(List<PopupButton> buttons, String cancelText, boolean cancelable) {
        showCommonPopupDialog(buttons, cancelText, cancelable);
    }

    public void showButtonListDialog(String title, List<PopupButton> buttons, String cancelText, String tip) {
        showCommonPopupDialog(title, buttons, cancelText, tip);
    }

    public void showReportList(String title, List<PopupButton> buttons, String cancelText, String tip) {
        showCommonPopupDialog(title, buttons, cancelText, tip);
    }

    /**
     * The feed's menu for an item. type MENU_OWN_COMMENT offers delete and MENU_OTHERS_COMMENT
     * report. For a post (item) of the viewer's own it offers pinning in the feed (topped says it
     * is pinned there, so the choice unpins), on a profile page (ownPage) pinning on the page too
     * (toppedOnPage), and delete; for another's post report and block (blocked says the author is
     * blocked already) and, when the post is pinned, unpinning.
     */
    public void showDynamicMenu(int type, Object item, boolean topped, boolean blocked, boolean ownPage, boolean toppedOnPage,
                                final MenuActionListener listener) {
        List<PopupButton> buttons = new ArrayList<>();
        if (type == MENU_OWN_COMMENT) {
            buttons.add(new PopupButton(context.getString(R.string.menu_delete), listener::onDelete));
        } else if (type == MENU_OTHERS_COMMENT) {
            buttons.add(new PopupButton(context.getString(R.string.menu_report), listener::onReport));
        } else if (item instanceof DynamicDetailsBean && ((DynamicDetailsBean) item).getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
            buttons.add(new PopupButton(context.getString(topped ? R.string.menu_untop : R.string.menu_top), () -> listener.onTop(1)));
            if (ownPage) {
                buttons.add(new PopupButton(context.getString(toppedOnPage ? R.string.menu_untop_page : R.string.menu_top_page), () -> listener.onTop(2)));
            }
            buttons.add(new PopupButton(context.getString(R.string.menu_delete), listener::onDelete));
        } else {
            buttons.add(new PopupButton(context.getString(R.string.menu_report), listener::onReport));
            buttons.add(new PopupButton(context.getString(blocked ? R.string.menu_unblock : R.string.menu_block), () -> listener.onBlock(blocked)));
            if (topped) {
                buttons.add(new PopupButton(context.getString(R.string.menu_untop), () -> listener.onTop(1)));
            }
        }
        showCommonPopupDialog(buttons, context.getString(R.string.cancel));
    }

    public void showMenu(int type, Object item, boolean topped, boolean blocked, boolean ownPage, boolean toppedOnPage, MenuActionListener listener) {
        showDynamicMenu(type, item, topped, blocked, ownPage, toppedOnPage, listener);
    }

    public void showMoreMenuDialog(int type, Object item, boolean topped, boolean blocked, boolean ownPage, boolean toppedOnPage, MenuActionListener listener) {
        showDynamicMenu(type, item, topped, blocked, ownPage, toppedOnPage, listener);
    }

    public void showDynamicMoreDialog(int type, Object item, boolean topped, boolean blocked, boolean ownPage, boolean toppedOnPage, MenuActionListener listener) {
        showDynamicMenu(type, item, topped, blocked, ownPage, toppedOnPage, listener);
    }

    /** How long a member stays kicked out of a room. */
    public void showDurationChooser(final DurationChooser chooser) {
        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(new PopupButton(context.getString(R.string.kick_twelve_hours), chooser::onTwelveHour));
        buttons.add(new PopupButton(context.getString(R.string.kick_one_day), chooser::onOneDay));
        buttons.add(new PopupButton(context.getString(R.string.kick_three_days), chooser::onThreeDay));
        buttons.add(new PopupButton(context.getString(R.string.kick_seven_days), chooser::onSevenDay));
        showCommonPopupDialog(buttons, context.getString(R.string.cancel));
    }

    public void showKickOutTimeDialog(DurationChooser chooser) {
        showDurationChooser(chooser);
    }

    // option lists

    public void showOptionDialog(Context ctx, String title, List<String> options, OptionDialog.OnItemSelectListener listener) {
        dismissDialog();
        OptionDialog optionDialog = new OptionDialog(ctx, title, options, listener);
        dialog = optionDialog;
        optionDialog.show();
    }

    public void showOptions(Context ctx, String title, List<String> options, OptionDialog.OnItemSelectListener listener) {
        showOptionDialog(ctx, title, options, listener);
    }

    // windows holding a screen's own layout

    /** Shows layoutId in a dialog and returns its window, where the caller finds the views. */
    public Window showDialogWindow(int layoutId, boolean cancelable) {
        return showLayout(context, layoutId, cancelable, cancelable).getWindow();
    }

    public Window showCustomDialogWindow(int layoutId, boolean cancelable, boolean canceledOnTouchOutside) {
        return showLayout(context, layoutId, cancelable, canceledOnTouchOutside).getWindow();
    }

    public Window showCustomDialog(int layoutId, boolean cancelable) {
        return showDialogWindow(layoutId, cancelable);
    }

    public Window showCustomLayout(int layoutId, boolean cancelable) {
        return showDialogWindow(layoutId, cancelable);
    }

    /** The picture of a room mode, closed by a touch. */
    public void showPatternPreview(PatternVo pattern) {
        AppCompatDialog shown = showLayout(context, R.layout.dialog_common_preview, true, true);
        ImageView image = shown.findViewById(R.id.iv_preview);
        ImageLoadUtils.loadImage(context, pattern.getUrl(), image);
        image.setOnClickListener(v -> dismissDialog());
    }
}
