/*
 * Resolves an MP4 effect URL to a locally cached file. It uses the same cacheSvg folder and
 * download-then-rename scheme as SVGUtil, with an .mp4 suffix on the MD5 name. playVap reports to
 * its callback right away: the file if it is cached, or null while a download has only just been
 * started.
 */
package com.netease.nim.uikit.utils;

import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.pelridor.erban.libcommon.net.rxnet.RxNet;
import com.pelridor.xchat_framework.http.config.DownloadConfig;
import com.pelridor.xchat_framework.http_image.http.RequestError;
import com.pelridor.xchat_framework.http_image.http.ErrorListener;
import com.pelridor.xchat_framework.http_image.http.ResponseHandler;
import com.pelridor.xchat_framework.http_image.http.RequestCallback2;
import com.pelridor.xchat_framework.http_image.http.ResponseParser;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.encrypt.Md5Util;
import com.pelridor.xchat_framework.util.util.LogUtil;

import java.io.File;

public class VapUtil {

    private static final String TAG = "VapUtil";

    /**
     * The callback runs before this method returns, and in both branches it receives the file
     * value; a null means the video is not cached yet and a later call may find it.
     */
    public static void playVap(String url, OnVapCallBack back) {
        File file = getCrashFile(url);
        if (file != null) {
            back.isOk(file);
        } else {
            back.isOk(null);
        }
    }

    /**
     * The MP4 path is <cache root>/cacheSvg/<md5>.mp4, and the download is written first to
     * <md5>.mp4_temp.
     */
    public static File getCrashFile(String url) {
        String md5 = Md5Util.md5(url) + ".mp4";
        String localPath = StorageUtil.getRootCacheFile(BasicConfig.INSTANCE.getAppContext(), null).getPath() + "/cacheSvg/";
        File svgPaths = new File(localPath);
        if (!svgPaths.exists()) {
            svgPaths.mkdirs();
        }
        String mFilePaths = localPath + md5;
        String tempFilePath = mFilePaths + "_temp";
        File mFilePath = new File(mFilePaths);
        if (!mFilePath.exists()) {
            // On a miss the download is started and null is returned without waiting for it.
            RxNet.getInstance().download(url, DownloadConfig.create(BasicConfig.INSTANCE.getAppContext()), tempFilePath, new ResponseHandler<String>() {
                @Override
                public void onResponse(String s) {
                    // Renaming only after success keeps a partly written file from ever appearing
                    // under the final name.
                    new File(tempFilePath).renameTo(new File(mFilePaths));
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError requestError) {
                    LogUtil.d("zip", "error");
                }
            }, new ResponseParser() {
                @Override
                public void onProgress(RequestCallback2 requestCallback2) {
                    LogUtil.d("zip", requestCallback2.getProgress() + "");
                }
            }, true);
        } else {
            return mFilePath;

        }
        return null;
    }

    /**
     * Receives the cached video file, or null when it is not available yet.
     */
    public static interface OnVapCallBack {
        void isOk(File videoFile);
    }
}
