/*
 * Static helpers that wrap Glide, through GlideApp, to load network URLs, local files and
 * resources into ImageViews or caller-supplied targets. A typical method returns early on a null
 * or empty URL. It then builds one request with a transform (circle, rounded corners, center crop
 * or fit center), placeholder and error drawables and a disk cache strategy. Most wrap the call in
 * a try/catch that drops exceptions. Failure listeners log through APPLog with CrashHandler's
 * crash info and return false, so Glide still runs its own failure handling. Several convenience
 * methods add a suffix or CDN parameters to the URL and forward to loadCircleImage or
 * loadImageWithPlaceholder.
 */
package com.pelridor.erban.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.R;
import com.pelridor.erban.utils.CrashHandler;
import com.pelridor.xchat_framework.data.DataConstants;

import java.io.File;

public class ImageLoadUtils {


    /**
     * For URLs on the img.cdn.example host, "?imageslim" is added only when no query is present,
     * and then the "|imageView2/1/w/100/h/100" segment is always appended. E.g. .../a.png becomes
     * .../a.png?imageslim|imageView2/1/w/100/h/100, while .../a.png?v=2 becomes
     * .../a.png?v=2|imageView2/1/w/100/h/100. URLs on other hosts pass through unchanged. Both
     * branches use the default avatar while loading and on failure.
     */
    public static void loadImageSlimmed(final Context context, final String url, final ImageView imageView, final boolean isCircle) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuilder tempUrl = new StringBuilder(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                tempUrl.append("?imageslim");
            }
            tempUrl.append("|imageView2/1/w/100/h/100");
        }


        if(isCircle){
            ImageLoadUtils.loadCircleImage(context,tempUrl.toString(), imageView, R.drawable.ic_default_avatar);
        }else {
            ImageLoadUtils.loadImageWithPlaceholder(context,tempUrl.toString(), imageView, R.drawable.ic_default_avatar);
        }
    }

    public static void loadImage(final Context context, final String url, final ImageView imageView) {
        // Goes through the same CDN rewrite as loadImageSlimmed, with the default avatar as
        // placeholder and error image, but without the circle crop.
        loadImageSlimmed(context,url,imageView,false);
    }

    /**
     * 加载圆形图像
     * @param context
     * @param url
     * @param imageView
     * @param placeholderId
     */
    public static void loadCircleImage(Context context, String url, final ImageView imageView, int placeholderId) {
        // A null or empty URL starts no request, so the view keeps whatever it showed before. The
        // listener only logs failures and returns false, which lets Glide go on to show
        // placeholderId, used here as both the loading and the error image. Any exception thrown
        // while building the request is dropped.
        try {
            if (url != null && !url.isEmpty()) {
                GlideApp.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                APPLog.e("ImageLoadUtils", "image load error " + CrashHandler.getInstance().getCrashInfo(e) + "url/n " + url);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .transform(new CircleCrop())
                        .error(placeholderId)
                        .placeholder(placeholderId)
                        .into(imageView);
            }
        } catch (Exception e) {

        }

    }

    public static void loadCircleImageTo(Context context, String url, SimpleTarget<Drawable> simpleTarget) {
        try {
            if (url != null && !url.isEmpty()) {
                // Appends DataConstants.AVATAR_SUFFIX before loading. The circle-cropped Drawable
                // goes to the caller's target rather than a view, and the default avatar is passed
                // to that target as placeholder and error drawable.
                GlideApp.with(context)
                        .load(url + DataConstants.AVATAR_SUFFIX)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .transform(new CircleCrop())
                        .error(R.drawable.ic_default_avatar)
                        .placeholder(R.drawable.ic_default_avatar)
                        .into(simpleTarget);
            }
        } catch (Exception e) {

        }

    }

    // 加载Gif图片
    public static void loadGifResource(final Context context, int resourceId, ImageView imageView) {
        try {
            // Decodes the raw resource id as an animated GIF, with no placeholder or error
            // drawable and no URL handling.
            GlideApp.with(context).asGif()
                    .load(resourceId)
                    .into(imageView);
        } catch (Exception e) {

        }
    }

    public static void loadFile(Context context, File file, ImageView imageView){
        try {
            // There is no null check on file; an exception while building the request is caught
            // and dropped, and dontAnimate shows the result without Glide's transition.
            GlideApp.with(context).load(file).dontAnimate().into(imageView);
        } catch (Exception e) {

        }
    }

    public static void loadFileTo(Context context, File file, SimpleTarget<Drawable> target) {
        try {
            // 不使用内存缓存和磁盘缓存
            GlideApp.with(context.getApplicationContext())
                    .load(file)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(target);
        } catch (Exception e) {

        }

    }

    public static void loadImageFit(final Context context, final String url, final ImageView imageView) {
        try {
            if (url != null && !url.isEmpty()) {
                // fitCenter scales the whole image into the view without cropping. No placeholder
                // or error drawable is set. loadGifImage also falls back to this method when a
                // local path fails to decode as a GIF.
                GlideApp.with(context)
                        .load(url)
                        .dontAnimate()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                APPLog.e("ImageLoadUtils", "image load error " + CrashHandler.getInstance().getCrashInfo(e)+ "url/n " + url);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .fitCenter()
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片，加载中和加载失败时显示占位图
     * @param context
     * @param url
     * @param imageView
     * @param placeholderId
     */
    public static void loadImageWithPlaceholder(final Context context, final String url, ImageView imageView, int placeholderId) {
        try {
            if (url != null && !url.isEmpty()) {
                // Shared by loadImageSlimmed and the suffix helpers. disallowHardwareConfig keeps
                // the decoded bitmap in a software config, so its pixels can later be read or
                // drawn to a software canvas. placeholderId covers both the loading and the failed
                // state.
                GlideApp.with(context)
                        .load(url)
                        .dontAnimate()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                APPLog.e("ImageLoadUtils", "image load error " + CrashHandler.getInstance().getCrashInfo(e)+ "url/n " + url);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .placeholder(placeholderId)
                        .disallowHardwareConfig()
                        .error(placeholderId)
                        .into(imageView);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 加载为Drawable
     * @param context
     * @param url
     * @param simpleTarget
     */
    public static void loadDrawableTo(Context context, String url, SimpleTarget<Drawable> simpleTarget) {
        try {
            if (url != null && !url.isEmpty()) {
                // Bound to the application context, so the request keeps running after the calling
                // screen is gone and the target can still be called then. DiskCacheStrategy.ALL
                // stores both the source data and the transformed result.
                GlideApp.with(context.getApplicationContext())
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                APPLog.e("ImageLoadUtils", "image load error " + CrashHandler.getInstance().getCrashInfo(e)+ "url/n " + url);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(simpleTarget);
            }
        } catch (Exception e) {

        }

    }






    // load bitmap resized
    public static void loadBitmapResized(Context context, String url, int w, int h, SimpleTarget<Bitmap> target) {
        try {
            if (url != null && !url.isEmpty()) {
                // override(w, h) makes Glide size the bitmap for w by h pixels rather than for the
                // target's own size; disallowHardwareConfig keeps the result readable as a
                // software bitmap.
                GlideApp.with(context.getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                APPLog.e("ImageLoadUtils", "image load error " + CrashHandler.getInstance().getCrashInfo(e)+ "url/n " + url);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .disallowHardwareConfig()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(w, h)
                        .into(target);

            }
        } catch (Exception e) {

        }

    }

    public static void loadCircleBitmapTo(Context context, String url, SimpleTarget<Bitmap> simpleTarget) {
        try {
            if (url != null && !url.isEmpty()) {
                // Same request as loadBitmapTo plus CircleCrop, so the target gets a square bitmap
                // whose corners outside the circle are transparent.
                GlideApp.with(context.getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                APPLog.e("ImageLoadUtils", "image load error " + CrashHandler.getInstance().getCrashInfo(e)+ "url/n " + url);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .transform(new CircleCrop())
                        .disallowHardwareConfig()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(simpleTarget);

            }
        } catch (Exception e) {

        }

    }


    /**
     * 以centerCrop方式加载图片并设置到ImageView
     **/
    public static void loadCenterCropDrawable(final Context mContext, final String imgPath, final ImageView imageView) {
        try {
            if (imgPath != null && !imgPath.isEmpty()) {
                // The path is trimmed before loading, so leading or trailing spaces in stored data
                // do not change the request. The custom ImageViewTarget forwards each drawable
                // Glide hands to setResource straight into the view, and no placeholder or error
                // drawable is set.
                GlideApp.with(mContext).asDrawable().dontAnimate().centerCrop().disallowHardwareConfig().
                        load(imgPath.trim()).into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    public static void preloadFile(Context context, String url, RequestListener<File> requestListener) {
        try {
            // downloadOnly fetches the source data into Glide's disk cache and hands the
            // requestListener the cached File; preload starts the request with no view attached.
            // url is not checked, and exceptions are dropped.
            GlideApp.with(context.getApplicationContext()).downloadOnly().load(url).listener(requestListener).preload();
        } catch (Exception e) {

        }
    }



    /**
     * 加载Gif图片，失败时改为普通图片加载
     *
     * @param url
     * @param imageView
     */
    public static void loadGifImage(final Context context, final String url, final ImageView imageView) {
        // A path containing neither "http" nor "www" is treated as a local file. A null url
        // throws here, and the catch swallows it.
        try {
            if (!url.contains("http") && !url.contains("www")) {
                GlideApp.with(context).asGif().load(new File(url))
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // Posted to the view's thread so that the fallback request starts
                                // after Glide has finished handling this failed one; loadImageFit
                                // then loads the same path as a still image.
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadImageFit(context, url, imageView);
                                    }
                                });
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                GlideApp.with(context).asGif().load(url)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // Network fallback: the same URL is loaded again without asGif, so
                                // a static image still appears when the GIF decode fails. It is
                                // posted for the same reason as the local-file branch.
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GlideApp.with(context).load(url).into(imageView);
                                    }
                                });
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 加载为Bitmap
     */
    public static void loadBitmapTo(Context context, String url, SimpleTarget<Bitmap> simpleTarget) {
        try {
            if (url != null && !url.isEmpty()) {
                // Application-context, software-config bitmap with no transform, delivered to the
                // caller's target; the listener only logs failures.
                GlideApp.with(context.getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                APPLog.e("ImageLoadUtils", "image load error " + CrashHandler.getInstance().getCrashInfo(e)+ "url/n " + url);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .disallowHardwareConfig()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(simpleTarget);

            }
        } catch (Exception e) {

        }

    }


    /**
     * 加载标签图片，高度固定为标签高度，宽度按比例缩放。
     *
     * @param tagUri   标签URI
     * @param holder   加载过程中的占位图
     * @param imageIco 加载目标图
     */
    public static void loadTagImage(String tagUri, final Drawable holder, final ImageView imageIco) {
        // A null or empty tagUri loads the ic_tag_default mipmap instead; holder is shown while
        // loading and on failure.
        GlideApp.with(imageIco.getContext())
                .load(TextUtils.isEmpty(tagUri) ? R.mipmap.ic_tag_default : tagUri)
                .placeholder(holder)
                .error(holder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // rate is height over width, and the width is tag_height divided by rate,
                        // so the height is fixed and the aspect ratio kept. E.g. a drawable 40
                        // high and 120 wide gives rate 0.333, and with a tag_height of 30 px the
                        // width is round(30 / 0.333) = 90.
                        float rate = (float) (resource.getIntrinsicHeight() + 0.0) / (float) (resource.getIntrinsicWidth());
                        int imageWidth = Math.round(imageIco.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height) / rate);
                        int imageHeight = imageIco.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height);
                        // Only LinearLayout and RelativeLayout params are resized; under any other
                        // parent the view keeps its size and only the drawable is set.
                        if (imageIco.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            // 等比例压缩
                            LinearLayout.LayoutParams params =
                                    (LinearLayout.LayoutParams) imageIco.getLayoutParams();
                            params.width = imageWidth;
                            params.height = imageHeight;
                            imageIco.setLayoutParams(params);
                        } else if (imageIco.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                            // 等比例压缩
                            RelativeLayout.LayoutParams params =
                                    (RelativeLayout.LayoutParams) imageIco.getLayoutParams();
                            params.width = imageWidth;
                            params.height = imageHeight;
                            imageIco.setLayoutParams(params);
                        }
                        // The drawable is set here by hand because returning true tells Glide the
                        // resource was handled, so Glide does not set it on the target itself.
                        imageIco.setImageDrawable(resource);
                        // 控制高度一致，并收缩宽度
                        return true;
                    }
                })
                .into(imageIco);
    }

    // 结合磁盘缓存加载
    public static void loadCachedImage(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // The view's current drawable is the placeholder, so the old picture stays on screen until
        // the new one arrives. DATA caches only the original downloaded data, which is decoded
        // again for each size requested.
        GlideApp.with(context)
                .load(url.trim())
                .placeholder(imageView.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    public static void loadDataWithSuffix(Context context, String url, ImageView imageView, String suffix) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // The empty check comes before concatenation because in Java null + suffix yields the text
        // "null" followed by the suffix, which would then be loaded as a URL. trim removes
        // surrounding whitespace from the combined string.
        ImageLoadUtils.loadImageWithPlaceholder(context, (url + suffix).trim(), imageView, R.drawable.ic_default_data);
    }

    public static void loadDataWithSuffixDefault(Context context, String url, ImageView imageView, String suffix) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Builds the same request as loadDataWithSuffix: suffix appended, trimmed, with
        // ic_default_data as placeholder and error image.
        ImageLoadUtils.loadImageWithPlaceholder(context, (url + suffix).trim(), imageView, R.drawable.ic_default_data);
    }

    /** A user's or room's picture, round, with the default avatar until it loads. */
    public static void loadAvatar(Context context, String avatar, ImageView imageView) {
        loadCircleImage(context, avatar, imageView, R.drawable.ic_default_avatar);
    }

    /** An animated (gif) picture of a room. */
    public static void loadGifAvatar(Context context, String avatar, ImageView imageView) {
        loadGifImage(context, avatar, imageView);
    }

    public static void loadAvatarWithSuffix(Context context, String avatar, ImageView imageView, String sufiix) {
        if (StringUtil.isEmpty(avatar)) {
            return;
        }
        // Checked before appending for the same reason as in loadDataWithSuffix, then loaded round
        // with the default avatar while loading and on failure.
        ImageLoadUtils.loadCircleImage(context, (avatar + sufiix).trim(), imageView, R.drawable.ic_default_avatar);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        try {
            // RoundedCorners(15) uses a radius of 15 pixels of the transformed image, not dp, so
            // the visible curve depends on the image's size. This method has no URL check and no
            // placeholder.
            GlideApp.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .transform(new RoundedCorners(15))
                    .into(imageView);
        } catch (Exception e) {

        }
    }

    /**
     * 截取正方形大图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadSquareCover(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Same CDN rewrite as loadImageSlimmed but with the 220 and 220 segment, e.g. .../c.jpg
        // becomes .../c.jpg?imageslim|imageView2/1/w/220/h/220.
        StringBuilder tempUrl = new StringBuilder(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                tempUrl.append("?imageslim");
            }
            tempUrl.append("|imageView2/1/w/220/h/220");
        }
        GlideApp.with(context)
                .load(tempUrl.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.ic_default_data)
                .error(R.drawable.ic_default_data)
                .into(imageView);
    }

    /**
     * 截取宽屏大图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadWideCover(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Same rewrite with the 660 and 220 segment, e.g. .../b.jpg becomes
        // .../b.jpg?imageslim|imageView2/1/w/660/h/220. Unlike loadSquareCover, only a placeholder
        // is set here.
        StringBuffer tempUrl = new StringBuffer(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                tempUrl.append("?imageslim");
            }
            tempUrl.append("|imageView2/1/w/660/h/220");
        }
        GlideApp.with(context)
                .load(tempUrl.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.ic_default_data)
                .into(imageView);
    }
    public static void loadImageWithDataSuffix(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Appends DataConstants.IMAGE_SUFFIX after the empty check, trims, and loads with
        // ic_default_data while loading and on failure.
        ImageLoadUtils.loadImageWithPlaceholder(context, (url + DataConstants.IMAGE_SUFFIX).trim(), imageView, R.drawable.ic_default_data);
    }

    public static void loadImageNoHardware(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Uses the same suffix as loadImageWithDataSuffix but sets no placeholder and has no
        // try/catch, so an exception while building the request reaches the caller; the listener
        // only returns false.
        GlideApp.with(context)
                .load((url + DataConstants.IMAGE_SUFFIX).trim())
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .disallowHardwareConfig()
                .into(imageView);
    }

}
