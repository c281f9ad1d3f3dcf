package com.pelridor.xchat_core.msg;

public class ServerEmojiListRespon {
    private String entry;
    private java.util.List<String> urlList;

    public String getEntry() {
        return entry;
    }

    public java.util.List<String> getUrlList() {
        return urlList;
    }
}
