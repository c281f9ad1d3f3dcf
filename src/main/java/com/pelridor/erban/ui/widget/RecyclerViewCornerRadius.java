package com.pelridor.erban.ui.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rounds the corners of a list: the list is clipped to a rounded outline of the given radius.
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {
    private final RecyclerView recyclerView;
    private int radius;

    public RecyclerViewCornerRadius(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        recyclerView.setClipToOutline(true);
    }

    public void setCornerRadius(int radius) {
        this.radius = radius;
        recyclerView.invalidateOutline();
    }
}
