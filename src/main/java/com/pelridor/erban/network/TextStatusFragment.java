/*
 * Builds a status view from an image resource id and a message text kept in the fragment's
 * arguments. onCreateView shows the image when its id is nonzero and hides the message when the
 * text is empty. A click anywhere on the view goes to the inherited clickListener.
 */
package com.pelridor.erban.network;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.erban.R;

/**
 * A status with an image and a message over a screen's content (an empty list, say); a click
 * goes to the listener the screen set.
 */
public class TextStatusFragment extends NetworkAwareFragment {
    private static final String KEY_IMAGE = "imgResId";
    private static final String KEY_MESSAGE = "msgText";

    public static TextStatusFragment newInstance(int imgResId, CharSequence msgText) {
        TextStatusFragment fragment = new TextStatusFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE, imgResId);
        // The text may be null, which hides the message.
        args.putCharSequence(KEY_MESSAGE, msgText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_status, container, false);
        Bundle args = getArguments();
        int imgResId = args == null ? 0 : args.getInt(KEY_IMAGE);
        CharSequence msgText = args == null ? null : args.getCharSequence(KEY_MESSAGE);
        ImageView image = view.findViewById(R.id.iv_status);
        TextView message = view.findViewById(R.id.tv_status);
        if (imgResId != 0) {
            image.setImageResource(imgResId);
            image.setVisibility(View.VISIBLE);
        }
        message.setText(msgText);
        // Null and "" both count as empty here, so the message view is gone rather than blank.
        message.setVisibility(TextUtils.isEmpty(msgText) ? View.GONE : View.VISIBLE);
        // clickListener is read at click time, not here, so the screen may set it after the view
        // is built. While it is null a click does nothing.
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        return view;
    }
}
