/*
 * Full-screen dialog with a title, one text field and a confirm button that hands the typed text
 * to a listener. Taps are handled by area: a tap inside the content only hides the soft keyboard,
 * while a tap on the surrounding root first hides the keyboard and, if none is showing, dismisses
 * the dialog. isShow decides between these by checking whether the window's visible frame ends
 * above the bottom of the root view. The confirm button reports the text but neither closes the
 * dialog nor clears the field.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

public class InputDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private TextView tvTitle;
    private TextView tvOk;
    private EditText etContent;
    private InputListener inputListener;
    private String title;
    private String ok;

    public InputDialog(Context context, String title, String ok, InputListener inputListener) {
        super(context, R.style.mateDialogStyle);
        // Title and button text are stored before init runs, because init writes them into the
        // views; the theme-only constructor leaves both null.
        this.title = title;
        this.ok = ok;
        this.inputListener = inputListener;
        init(context);
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_input);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tvTitle = (TextView) findViewById(com.lions.mobile.R.id.tv_title);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // Giving the content area its own click listener keeps taps inside it from reaching the
        // root layout's dismiss branch.
        findViewById(R.id.ll_content).setOnClickListener(this);

        tvTitle.setText(title);
        tvOk.setText(ok);
    }

    /**
     * 判断输入法是否显示
     */
    private boolean isShow() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int height = getWindow().getDecorView().getRootView()
                .getHeight();
        // A keyboard shortens the visible frame, so for a root height of 1920 and a visible bottom
        // of 1200 the difference is 720 and the method returns true; equal values return false.
        int heightDifference = height - r.bottom;
        return heightDifference > 0;
    }

    public void clearText() {
        if (etContent != null) {
            etContent.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm;
        switch (v.getId()) {
            case R.id.ll_content:
                imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isShow()) {
                    tvOk.requestFocus();
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                break;
            case R.id.root_layout:
                imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isShow()) {
                    tvOk.requestFocus();
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } else {
                    // With no keyboard up, a tap outside the content closes the dialog, so when
                    // the keyboard is open the first outside tap only hides it.
                    dismiss();
                }

                break;
            case R.id.tv_ok: //完成
                if (inputListener != null) {
                    inputListener.inputCallBack(etContent.getText().toString());
                }
                break;
        }
    }

    public interface InputListener {
        void inputCallBack(String input);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }


    @Override
    public void show() {
        try {
            // Any exception from showing is ignored, leaving the dialog unshown without an error.
            super.show();
        } catch (Exception e) {
        }
    }

}
