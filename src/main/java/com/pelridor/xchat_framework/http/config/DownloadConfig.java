package com.pelridor.xchat_framework.http.config;

import android.content.Context;

/** How a download runs: where its temporary data may go. */
public class DownloadConfig {
    public final Context context;

    private DownloadConfig(Context context) {
        this.context = context;
    }

    public static DownloadConfig create(Context context) {
        return new DownloadConfig(context);
    }
}
