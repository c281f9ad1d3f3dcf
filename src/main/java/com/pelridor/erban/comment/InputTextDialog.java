/*
 * Shows a full-width input strip at the bottom of the screen with the keyboard opened, and hands
 * trimmed non-empty text to an OnSendListener when the send icon is tapped. The constructor builds
 * the views in init() and then sizes the window in configureWindow(). The dialog closes itself
 * after a send, on a tap on the input bar, on the back key, and when a layout pass finds the
 * keyboard has gone from open to closed. lastKeyboardHeight carries that open state between layout
 * passes and is reset on every dismiss.
 */
package com.pelridor.erban.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.xchat_framework.util.util.ToastUtils;

public class InputTextDialog extends AppCompatDialog {

    private Context context;
    private EditText editText;
    private ImageView sendButton;
    private OnSendListener sendListener;
    private InputMethodManager inputMethodManager;
    /**
     * Keyboard height seen at the previous layout pass, where 0 means closed.
     */
    private int lastKeyboardHeight = 0;

    public InputTextDialog(Context context) {
        //设置背景，全局
        super(context, R.style.inputDialogStyle);
        this.context = context;

        //设置动画，全局
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);

        init();
        configureWindow();
    }

    /**
     * 配置窗口参数
     */
    private void configureWindow() {
        //使window撑满屏幕，全局
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getWindowManager().getDefaultDisplay();

        // MATCH_PARENT width with WRAP_CONTENT height, together with bottom gravity, makes the
        // dialog a strip across the bottom of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        //点击窗口外，是否需要关闭dialog
        setCancelable(true);
        //弹出时显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void init() {
        setContentView(R.layout.dialog_input_text_msg);
        editText = (EditText) findViewById(R.id.et_input_message);
        sendButton = (ImageView) findViewById(R.id.iv_send_msg);
        LinearLayout llview = (LinearLayout) findViewById(R.id.rl_inputdlg_view);

        //获得输入法服务
        inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        //设置按钮点击事件
        sendButton.setOnClickListener(view -> {
            String text = editText.getText().toString().trim();

            // sendListener is called without a null check, so setOnSendListener has to run before
            // the user sends text. Whitespace-only input is empty after trim and shows a toast
            // instead.
            if (!TextUtils.isEmpty(text)) {
                sendListener.onSend(text);
                //显示键盘
                inputMethodManager.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS);
                //隐藏键盘
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.setText("");
                dismiss();
            } else {
                ToastUtils.showText("请输入文字");
            }
            // Runs on both branches, so the box is cleared even when the toast was shown.
            editText.setText(null);
        });

        //如果弹出来的软件盘，输入框没有得到焦点，之前的Dialog依旧缓解，
        //这个时候dialog.dismiss()无效，
        //所以需要在dialog显示的时候出发输入框的焦点事件，
        editText.requestFocus();
        //设置软键盘开启
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        //添加文本框监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                text = text.replace("\n", "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //设置编辑框监听，点击回车表示已输入完毕
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only a non-null Enter key event returns true, reporting it handled; editor
                // actions that arrive without a key event return false and get the default
                // handling.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        //设置getDecorView布局发生改变时的监听回调
        llview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                //获取当前界面可视部分
                InputTextDialog.this.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = InputTextDialog.this.getWindow().getDecorView().getRootView()
                        .getHeight();
                //此处就是用来获取键盘高度的，在键盘没有弹出的时候，此高度为0，键盘弹出的时候，为一个正数
                int heightDifference = screenHeight - r.bottom;

                // Dismisses only on the open-to-closed change. For example, a root height of 2000
                // with visible bottom 1200 stores 800, and a later pass with bottom 2000 gives 0
                // while 800 is stored, so the dialog closes. A pass that finds the keyboard hidden
                // while 0 is stored does not close it.
                if (heightDifference <= 0 && lastKeyboardHeight > 0) {
                    dismiss();
                }

                lastKeyboardHeight = heightDifference;
            }
        });

        // Tapping the bar's own area hides the keyboard and closes the dialog.
        llview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dismiss();
            }
        });

        //返回键关闭对话框
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 limits this to the first press; returning false leaves the
                // key unconsumed so the dialog's own back handling still runs.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset so that, when the dialog is shown again, the first layout pass does not see a
        // stale open keyboard and dismiss right away.
        lastKeyboardHeight = 0;
    }

    public void setHintText(String hintText) {
        editText.setHint(hintText);
    }

    public void setOnSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnSendListener {

        void onSend(String message);
    }
}
