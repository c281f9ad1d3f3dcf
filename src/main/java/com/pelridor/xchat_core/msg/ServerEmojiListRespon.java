package com.pelridor.xchat_core.msg;

import com.netease.nim.uikit.session.emoji.Entry;

import java.util.List;

/**
 * One emoji list the server offers (normal or hot): its entries and the url they are served from.
 */
public class ServerEmojiListRespon {
    private List<Entry> entry;
    private String urlList;

    public List<Entry> getEntry() {
        return entry;
    }

    public String getUrlList() {
        return urlList;
    }
}
