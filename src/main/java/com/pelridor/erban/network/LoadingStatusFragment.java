/*
 * Builds a loading status view from an image resource id and a message resource id. newInstance
 * stores both ids in the fragment's arguments, and onCreateView reads them back and shows each
 * view only when its id is nonzero.
 */
package com.pelridor.erban.network;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.erban.R;

/**
 * The "loading" status shown over a screen's content: a spinner, with an image and a message
 * when given (0 leaves them out).
 */
public class LoadingStatusFragment extends NetworkAwareFragment {
    private static final String KEY_IMAGE = "imgResId";
    private static final String KEY_MESSAGE = "msgResId";

    /**
     * Fragment arguments are kept when the system recreates the fragment, so the ids survive that.
     * Pass 0 to leave a part out.
     */
    public static LoadingStatusFragment newInstance(int imgResId, int msgResId) {
        LoadingStatusFragment fragment = new LoadingStatusFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE, imgResId);
        args.putInt(KEY_MESSAGE, msgResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading_status, container, false);
        Bundle args = getArguments();
        // Without arguments both ids count as 0, so the image and message stay as the layout
        // declares them.
        int imgResId = args == null ? 0 : args.getInt(KEY_IMAGE);
        int msgResId = args == null ? 0 : args.getInt(KEY_MESSAGE);
        ImageView image = view.findViewById(R.id.iv_status);
        TextView message = view.findViewById(R.id.tv_status);
        if (imgResId != 0) {
            image.setImageResource(imgResId);
            image.setVisibility(View.VISIBLE);
        }
        if (msgResId != 0) {
            message.setText(msgResId);
            message.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
