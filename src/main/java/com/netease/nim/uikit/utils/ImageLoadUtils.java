/*
 * Static helpers that start Glide image loads into image views or the disk cache. Several build a
 * sized URL first: toThumbnailUrl appends an imageView2 crop only to URLs ending in "?imageslim",
 * and the avatar helpers append a fixed-size x-oss-process resize before handing off to
 * loadCircleImage. Every display method returns at once on an empty URL, leaving the view as it
 * was. loadEmoji also uses the view's tag to drop results meant for an earlier URL.
 */
package com.netease.nim.uikit.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.libcommon.util.LogUtils;

import java.io.File;

public class ImageLoadUtils {

    private static final String TAG = "ImageLoadUtils";

    public static void loadImageFile(Context context, String image, RequestListener<File> listener) {
        // Downloads the image into Glide's disk cache without showing it, and the listener
        // receives the cached File. The application context keeps the request from being tied to
        // an activity's lifecycle.
        GlideApp.with(context.getApplicationContext())
                .downloadOnly()
                .load(image)
                .listener(listener)
                .preload();
    }

    /**
     * 自定义获取缩略图的URL
     */
    public static String toThumbnailUrl(int width, int height, String imageUrl) {
        // For example, width 100, height 80 and "a.jpg?imageslim" give
        // "a.jpg?imageslim|imageView2/1/w/100/h/80"; any other URL, including null or empty, is
        // returned unchanged.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith("?imageslim")) {
            StringBuilder sb = new StringBuilder();
            sb.append(imageUrl)
                    .append("|imageView2/1")
                    .append("/w/")
                    .append(String.valueOf(width))
                    .append("/h/")
                    .append(String.valueOf(height));
            return sb.toString();
        } else {
            return imageUrl;
        }
    }

    public static void doLoadCircleImage(Context context, String url, int defaultImageId, int size, ImageView imageView) {
        LogUtils.debug(TAG, "doLoadCircleImage avatar:" + url + " thumbSize:" + size);
        // Returns before touching the view, so an empty URL shows neither the placeholder nor the
        // error image.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The same size is passed as width and height, so the request asks for a square thumbnail,
        // which CircleCrop then rounds.
        GlideApp.with(context.getApplicationContext())
                .load(toThumbnailUrl(size, size, url))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CircleCrop())
                .placeholder(defaultImageId)
                .error(defaultImageId)
                .into(imageView);
    }

    public static void loadEmoji(Context context, final String url, final ImageView imageView, int placeholderId, final boolean playGif, int overrideValue) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // The tag records which URL this view now expects. Each callback below compares it with
        // its own url, so a view re-bound to another URL ignores late results from this request.
        imageView.setTag(url);
        // With a custom target, Glide does not set the view itself; the placeholder and error
        // drawables arrive through onLoadStarted and onLoadFailed and are applied here by hand.
        GlideApp.with(context)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop())
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(new SimpleTarget<Drawable>() {

                    // 加载失败回调
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LogUtils.debug(TAG, "loadEmoji-->onLoadFailed url:" + url + " placeholder is null : " + (errorDrawable == null));
                        super.onLoadFailed(errorDrawable);
                        if (!(imageView.getTag() instanceof String) || !url.equals(imageView.getTag())) {
                            return;
                        }
                        imageView.setImageDrawable(errorDrawable);
                    }

                    // 加载开始的回调
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        LogUtils.debug(TAG, "loadEmoji-->onLoadStarted url:" + url + " placeholder is null : " + (placeholder == null));
                        super.onLoadStarted(placeholder);
                        if (!(imageView.getTag() instanceof String) || !url.equals(imageView.getTag())) {
                            return;
                        }
                        imageView.setImageDrawable(placeholder);
                    }

                    // 加载成功回调
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        LogUtils.debug(TAG, "loadEmoji-->onResourceReady url:" + url);

                        if (!(imageView.getTag() instanceof String) || !url.equals(imageView.getTag())) {
                            return;
                        }

                        // If the view already shows a running GIF, a repeated delivery is ignored
                        // so the animation does not restart.
                        Drawable drawable = imageView.getDrawable();
                        if (drawable instanceof GifDrawable) {
                            if (((GifDrawable) drawable).isRunning()) {
                                LogUtils.debug(TAG, "loadEmoji-->onResourceReady 拦截多次加载播放gif");
                                return;
                            }
                        }
                        imageView.setImageDrawable(resource);

                        if (resource instanceof GifDrawable && playGif) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            // LOOP_INTRINSIC plays the GIF as many times as the file itself
                            // specifies; static images, and GIFs when playGif is false, are shown
                            // as delivered.
                            gifDrawable.setLoopCount(GifDrawable.LOOP_INTRINSIC);
                            if (!gifDrawable.isRunning()) {
                                gifDrawable.start();
                            }
                        }
                    }
                });
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int defaultImageId) {
        // Any exception thrown while building the request is caught and dropped, leaving the view
        // unchanged.
        try {
            if (url == null || url.isEmpty()) {
                return;
            }
            GlideApp.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still applies the loaded resource
                        // or the error drawable to the view as usual.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    })
                    .transform(new CircleCrop())
                    .error(defaultImageId)
                    .placeholder(defaultImageId)
                    .into(imageView);
        } catch (Exception ignored) {
        }
    }

    public static void loadBigAvatar(Context mContext, String url, ImageView itemLogo) {
        if (StringUtil.isEmpty(url)) return;
        // The URL is trimmed before the resize query is added, so " a.png" becomes
        // "a.png?x-oss-process=image/resize,m_fixed,h_160,w_160", which requests a fixed 160x160
        // image.
        loadCircleImage(mContext, url.trim() + "?x-oss-process=image/resize,m_fixed,h_160,w_160".trim(), itemLogo, R.drawable.ic_default_avatar);
    }

    public static void loadMiddleAvatar(Context mContext, String url, ImageView itemLogo) {
        if (StringUtil.isEmpty(url)) return;
        loadCircleImage(mContext, url.trim() + "?x-oss-process=image/resize,m_fixed,h_100,w_100".trim(), itemLogo, R.drawable.ic_default_avatar);
    }

    public static void loadSmallAvatar(Context mContext, String url, ImageView itemLogo) {
        if (StringUtil.isEmpty(url)) return;
        // Here trim runs on the joined string, which ends in the query, so it removes only spaces
        // at the start of url.
        loadCircleImage(mContext, (url + "?x-oss-process=image/resize,m_fixed,h_48,w_48").trim(), itemLogo, R.drawable.ic_default_avatar);
    }

    public static void loadBannerRoundBg(Context mContext, String url, ImageView itemLogo) {
        if (StringUtil.isEmpty(url)) return;
        // No transform is applied here; the server emoji drawable serves as both placeholder and
        // error image.
        GlideApp.with(mContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_default_server_emoji)
                .error(R.drawable.ic_default_server_emoji)
                .into(itemLogo);
    }


}
