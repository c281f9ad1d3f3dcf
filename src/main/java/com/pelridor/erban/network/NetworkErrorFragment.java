/*
 * Inflates a network-error view whose whole area acts as a retry button; each tap checks strict
 * network availability first, shows the network toast when that fails, and otherwise passes the
 * click to the listener set on the base class.
 */
package com.pelridor.erban.network;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelridor.erban.R;
import com.pelridor.xchat_framework.util.util.NetworkUtils;

/**
 * 无网络时展示的fragment，点击时先检查网络再转发点击事件
 */
public class NetworkErrorFragment extends NetworkAwareFragment {

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the network check fails, the tap stops here, so the external listener only ever
            // runs while the network is reachable.
            if (!NetworkUtils.isNetworkStrictlyAvailable(getActivity())) {
                showNetworkToast();
                return;
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_network_error, container, false);
        // The listener is set on the root view, so a tap anywhere in the layout triggers the
        // retry.
        view.setOnClickListener(retryClickListener);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
