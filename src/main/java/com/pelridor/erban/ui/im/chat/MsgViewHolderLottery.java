/*
 * Shows a fixed chat message whose text opens the lucky-draw web page in the common web view
 * activity when tapped. Nothing depends on the message itself: the click listener is attached
 * once, when the content view is inflated, and binding does nothing.
 */
package com.pelridor.erban.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener {

    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {

        content = (TextView) findViewById(R.id.content);
        content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The page address comes from ApiUrls each time the text is tapped.
        CommonWebViewActivity.start(context, ApiUrls.getLuckDrawPageUrl());
    }

    /**
     * Left empty because the view shows no data that changes from one message to the next.
     */
    @Override
    protected void bindContentView() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lottery;
    }
}
