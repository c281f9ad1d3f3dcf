/*
 * Plays SVGA animations and a sound clip, using a disk cache in a cacheSvg folder where each file
 * is named by the MD5 of its URL. The remote playback methods first ask getCrashFile for a cached
 * copy. On a hit they decode the file from disk; on a miss they decode straight from the URL,
 * while getCrashFile starts a download that fills the cache for later calls. The VIP and SVIP
 * badge methods map a level to a bundled asset name and hand it to playLocalSvg. playCarVoice and
 * stopVoicePlay share one static MediaPlayer, and playCarVoice always stops and releases the
 * previous player before creating a new one.
 */
package com.netease.nim.uikit.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

public class SVGUtil {

    private static final String TAG = "SVGUtil";

    /**
     * The single player shared by playCarVoice and stopVoicePlay; it is null before the first play
     * and after stopVoicePlay has released it.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Same flow as the throwing playSvg overload, but any exception is logged here instead of
     * reaching the caller; the parsed entity is delivered only through parseCompletion.
     */
    public static void listPlaySvg(String url, Context context, SVGAParser.ParseCompletion parseCompletion) {
        try {
            // The parser gets the application context rather than the caller's context.
            SVGAParser parser = new SVGAParser(context.getApplicationContext());
            // Passing false looks up the bare MD5 name, the form getCrashFile uses when it stores
            // non-mp3 files.
            File file = getCrashFile(url, false);
            if (file != null) {
                parser.decodeFromInputStream(new BufferedInputStream(new FileInputStream(file)), file.getAbsolutePath(), parseCompletion, true, null, null);
            } else {
                // Cache miss: getCrashFile has just started downloading this URL into the cache,
                // so this call decodes from the network and a later call for the same URL takes
                // the file branch.
                parser.decodeFromURL(new URL(url), parseCompletion);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
    }

    /**
     * Unlike listPlaySvg, failures such as a malformed URL or an unreadable cached file are thrown
     * to the caller.
     */
    public static void playSvg(String url, Context context, SVGAParser.ParseCompletion parseCompletion) throws Exception {
        SVGAParser parser = new SVGAParser(context.getApplicationContext());
        File file = getCrashFile(url, false);
        if (file != null) {
            parser.decodeFromInputStream(new BufferedInputStream(new FileInputStream(file)), file.getAbsolutePath(), parseCompletion, true, null, null);
        } else {
            parser.decodeFromURL(new URL(url), parseCompletion);
        }
    }

    /**
     * Parses from cache or URL exactly as above, then shows the result on svgaImageview;
     * playCallback is forwarded to the parser in both branches.
     */
    public static void playSvg(String url, Context context, SVGAImageView svgaImageview, SVGAParser.PlayCallback playCallback) {
        try {
            SVGAParser parser = new SVGAParser(context.getApplicationContext());
            File file = getCrashFile(url, false);
            if (file != null) {
                parser.decodeFromInputStream(new BufferedInputStream(new FileInputStream(file)), file.getAbsolutePath(), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        // Wrapping the entity in an SVGADrawable and setting it before
                        // startAnimation is what makes the view display and run this animation.
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageview.setImageDrawable(drawable);
                        svgaImageview.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                }, true, playCallback, null);
            } else {
                // Network branch: the same completion logic, with playCallback passed as the
                // parser's extra argument.
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageview.setImageDrawable(drawable);
                        svgaImageview.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                }, playCallback);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
    }

    /**
     * Like the overload above but without a play callback.
     */
    public static void playSvg(String url, Context context, SVGAImageView svgaImageview) {
        // Same cache-or-URL flow as the overload above, with null passed where that overload
        // passes playCallback.
        try {
            SVGAParser parser = new SVGAParser(context.getApplicationContext());
            File file = getCrashFile(url, false);
            if (file != null) {
                parser.decodeFromInputStream(new BufferedInputStream(new FileInputStream(file)), file.getAbsolutePath(), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageview.setImageDrawable(drawable);
                        svgaImageview.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                }, true, null, null);
            } else {
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageview.setImageDrawable(drawable);
                        svgaImageview.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
    }

    /**
     * Delegates with a null play callback.
     */
    public static void playLocalSvg(String animationFileName, Context context, SVGAImageView svgaImageview) {
        Log.d(TAG, "playLocalSvg animationFileName " + animationFileName);
        playLocalSvg(animationFileName, context, svgaImageview, null);
    }

    /**
     * Decodes an animation bundled in the app's assets, so no cache or network is involved.
     */
    public static void playLocalSvg(String animationFileName, Context context, SVGAImageView svgaImageview, SVGAParser.PlayCallback playCallback) {
        Log.d(TAG, "playLocalSvg animationFileName " + animationFileName);
        SVGAParser parser = new SVGAParser(context.getApplicationContext());
        parser.decodeFromAssets(animationFileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                // setVideoItem plus stepToFrame(0, true) loads the entity into the view and starts
                // it from its first frame.
                svgaImageview.setVideoItem(svgaVideoEntity);
                svgaImageview.stepToFrame(0, true);
            }

            @Override
            public void onError() {
                Log.e(TAG, "playLocalSvg onError ");
            }
        }, playCallback);
    }

    /**
     * Returns the cached file for url if it is already on disk; otherwise it starts a download and
     * returns null on this call, whatever the download's outcome. With isMp3 true and an MD5 of
     * <m>, the final path is <cache root>/cacheSvg/<m>.mp3 and the download target is <cache
     * root>/cacheSvg/<m>.mp3_temp.
     */
    public static File getCrashFile(String url, boolean isMp3) {
        String md5 = Md5Util.md5(url);
        if (isMp3) {
            md5 += ".mp3";
        }
        // The folder sits under the app's root cache directory and is created on demand below, so
        // the first call on a fresh install still gets a valid path.
        String localPath = StorageUtil.getRootCacheFile(BasicConfig.INSTANCE.getAppContext(), null).getPath() + "/cacheSvg/";
        File svgPaths = new File(localPath);
        if (!svgPaths.exists()) {
            svgPaths.mkdirs();
        }
        String mFilePaths = localPath + md5;
        // Downloading to a separate _temp name means the existence check below only matches a file
        // once it has been fully received.
        String tempFilePath = mFilePaths + "_temp";
        File mFilePath = new File(mFilePaths);
        if (!mFilePath.exists()) {
            RxNet.getInstance().download(url, DownloadConfig.create(BasicConfig.INSTANCE.getAppContext()), tempFilePath, new ResponseHandler<String>() {
                @Override
                public void onResponse(String s) {
                    // Only a successful download is renamed to the final name; on error the temp
                    // file is left as it is and later calls download again.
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
     * Shows the VIP badge for level, clamping higher levels to 8: level 12 becomes 8 and plays
     * vip_8_xunzhang.svga. A level of 0 or less stops the animation and hides the view.
     */
    public static void playVipSvga(int level, Context context, SVGAImageView svgaImageView) {
        if (level > 0) {
            if (level > 8) {
                level = 8;
            }
            // The view is made visible before the asset is decoded, because decoding finishes
            // later through the parser's completion callback.
            svgaImageView.setVisibility(View.VISIBLE);
            switch (level) {
                case 1:
                    playLocalSvg("vip_1_xunzhang.svga", context, svgaImageView);
                    break;
                case 2:
                    playLocalSvg("vip_2_xunzhang.svga", context, svgaImageView);
                    break;
                case 3:
                    playLocalSvg("vip_3_xunzhang.svga", context, svgaImageView);
                    break;
                case 4:
                    playLocalSvg("vip_4_xunzhang.svga", context, svgaImageView);
                    break;
                case 5:
                    playLocalSvg("vip_5_xunzhang.svga", context, svgaImageView);
                    break;
                case 6:
                    playLocalSvg("vip_6_xunzhang.svga", context, svgaImageView);
                    break;
                case 7:
                    playLocalSvg("vip_7_xunzhang.svga", context, svgaImageView);
                    break;
                case 8:
                    playLocalSvg("vip_8_xunzhang.svga", context, svgaImageView);
                    break;
            }
        } else {
            svgaImageView.stopAnimation();
            svgaImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the mp3 cached for mp3Url once, without looping. If the file is not cached yet,
     * getCrashFile starts the download and returns null, the exception from that lands in the
     * empty catch, and nothing plays on this call.
     */
    public static void playCarVoice(String mp3Url) {
        try {
            // Releasing the previous player first keeps at most one player alive in the static
            // field.
            stopVoicePlay();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(getCrashFile(mp3Url, true).getAbsolutePath());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepare();
        } catch (Exception e) {

        }
    }

    /**
     * stop is called only while playing; release and reset to null follow in every non-null case,
     * so the next playCarVoice builds a fresh player. Exceptions are ignored.
     */
    public static void stopVoicePlay() {
        try {
            if (mediaPlayer != null) {
                //停止播放
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                //释放资源
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same scheme as playVipSvga, but levels are clamped to 6 and svip assets are used: svipLevel
     * 9 becomes 6 and plays svip_6_xunzhang.svga.
     */
    public static void playSVipSvga(int svipLevel, Context context, SVGAImageView svgaImageView) {
        if (svipLevel > 0) {
            if (svipLevel > 6) {
                svipLevel = 6;
            }
            svgaImageView.setVisibility(View.VISIBLE);
            switch (svipLevel) {
                case 1:
                    playLocalSvg("svip_1_xunzhang.svga", context, svgaImageView);
                    break;
                case 2:
                    playLocalSvg("svip_2_xunzhang.svga", context, svgaImageView);
                    break;
                case 3:
                    playLocalSvg("svip_3_xunzhang.svga", context, svgaImageView);
                    break;
                case 4:
                    playLocalSvg("svip_4_xunzhang.svga", context, svgaImageView);
                    break;
                case 5:
                    playLocalSvg("svip_5_xunzhang.svga", context, svgaImageView);
                    break;
                case 6:
                    playLocalSvg("svip_6_xunzhang.svga", context, svgaImageView);
                    break;
            }
        } else {
            svgaImageView.stopAnimation();
            svgaImageView.setVisibility(View.GONE);
        }
    }
}
