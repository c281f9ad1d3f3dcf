/*
 * Base fragment that holds a click listener set from outside and shows a short toast when the
 * network is unusable, using the application context from BasicConfig.
 */
package com.pelridor.erban.network;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelridor.erban.R;
import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * 处理网络情况的基类
 */
public abstract class NetworkAwareFragment extends Fragment {

    /**
     * 外部点击事件
     */
    protected View.OnClickListener clickListener;

    public void showNetworkToast() {
        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), R.string.str_network_not_capable,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Subclasses forward clicks to this listener; when it is null, clicks are not forwarded.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
