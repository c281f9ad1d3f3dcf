/*
 * Shows a full-screen dialog fragment with a transparent window that displays the room match rules
 * layout and closes from one button. onCreateView inflates the layout and sizes the window.
 * onViewCreated then looks up the close button and registers this fragment as its click listener.
 */
package com.pelridor.erban.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelridor.erban.R;

/**
 * 房间匹配规则弹框
 */
public class RoomMatchRuleDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Assigned in initView during onViewCreated, so it is null until the view exists.
     */
    private Button btnRule;

    private void initClickListener() {
        btnRule.setOnClickListener(this);
    }

    private void initView(View view) {
        btnRule = (Button) view.findViewById(R.id.btn_match_rule_close);
    }

    @Override
    public void onClick(View v) {
        // Dismisses only for the close button's id. A click from any other view is ignored.
        if (v.getId() == R.id.btn_match_rule_close) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The window's content view is passed only as the parent for resolving layout params, with
        // attachToRoot false, and the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.layout_room_match_rule, (ViewGroup) window.findViewById(android.R.id.content), false);
        // A transparent window background replaces the default dialog frame, so only the inflated
        // layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initClickListener();
    }
}
