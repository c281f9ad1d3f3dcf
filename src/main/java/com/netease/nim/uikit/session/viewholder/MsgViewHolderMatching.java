/*
 * Renders a "matching" notification message as one line of text. The text view is looked up once
 * at inflate, and each bind fills it from a localized HTML-capable string formatted with a
 * nickname. Received messages use the sender's nickname; sent ones take it from the attachment
 * JSON, falling back to the session partner's display name.
 */
package com.netease.nim.uikit.session.viewholder;

import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MsgViewHolderMatching extends MsgViewHolderBase {

    protected TextView bodyTextView;

    public MsgViewHolderMatching(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        Log.e("bodyTextView", " FromAccount " + message.getFromAccount() + " SessionId " + message.getSessionId() + " isReceivedMessage " + isReceivedMessage());
        if (isReceivedMessage()) {
            // Html.fromHtml lets markup inside the im_matching_msg resource render as styled text
            // around the nickname.
            bodyTextView.setText(Html.fromHtml(context.getString(R.string.im_matching_msg, message.getFromNick())));
        } else {
            // Computed before the attachment is parsed, but used only when the attachment has no
            // "data" key.
            String targetName = UserInfoHelper.getUserTitleName(message.getSessionId(), SessionTypeEnum.P2P);

            // The attachment is serialized to JSON and parsed back; "data" itself holds a JSON
            // string, so it is parsed a second time to read matchingNick.
            JSONObject jsonObject = JSON.parseObject(message.getAttachment().toJson(true));
            if (jsonObject.containsKey("data")) {
                String matchingNick = JSON.parseObject(jsonObject.getString("data")).getString("matchingNick");
                bodyTextView.setText(Html.fromHtml(context.getString(R.string.im_matching_msg, matchingNick)));
            } else {
                bodyTextView.setText(Html.fromHtml(context.getString(R.string.im_matching_msg, targetName)));
            }

        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_matching;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
