/*
 * Provides static binding adapters that turn layout attributes into image loads through
 * ImageLoadUtils. Each picks a size suffix or loading mode from a flag or type value. Data binding
 * calls the annotated methods when their attributes appear in a layout, while setButtonState and
 * the five-argument setImgUrl are reached only by direct calls. The two adapters that load into a
 * target apply the image in Glide's onResourceReady callback, so the TextView changes after the
 * load finishes rather than during the bind.
 */
package com.pelridor.erban.bindadapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.LevelIconUtils;

/**
 * dataBinding适配器
 */

public class ViewAdapter {


    /**
     * With cache true, the image loads as a gif or with thumbSuffix340 appended. With cache false,
     * it goes through loadTagImage with defaultRes as the fallback drawable. For example, cache
     * true with isGif false takes the thumbSuffix340 path.
     */
    public static void setImgUrl(ImageView view, String imgUrl, Drawable defaultRes, boolean cache, boolean isGif) {

        if (cache) {
            if (isGif) {
                ImageLoadUtils.loadGifImage(view.getContext(), imgUrl, view);
            } else {
                ImageLoadUtils.loadDataWithSuffixDefault(view.getContext(), imgUrl, view, AppConfig.thumbSuffix340);
            }
        } else {
            ImageLoadUtils.loadTagImage(imgUrl, defaultRes, view);
        }
    }

    /**
     * 默认cache true
     */
    @BindingAdapter(value = {"imgUrlLocal", "imgGif"}, requireAll = false)
    public static void setImgUrl(ImageView imageView, String url, boolean isGif) {
        // Because requireAll is false, binding can call this with only imgUrlLocal set and pass
        // false for the missing imgGif. That leads to the thumbSuffix340 static load.
        if (isGif) {
            ImageLoadUtils.loadGifImage(imageView.getContext(), url, imageView);
        } else {
            ImageLoadUtils.loadDataWithSuffixDefault(imageView.getContext(), url, imageView, AppConfig.thumbSuffix340);
        }
    }


    @BindingAdapter({"imgUrlLocal"})
    public static void setImgUrlDefault(ImageView imageView, String url) {
        // Shows ic_default_data as the placeholder until the load finishes.
        ImageLoadUtils.loadImageWithPlaceholder(imageView.getContext(), url, imageView, R.drawable.ic_default_data);
    }


    @BindingAdapter({"imgUrlSuffix"})
    public static void setImgUrl(ImageView imageView, String url) {
        ImageLoadUtils.loadImageFit(imageView.getContext(), url, imageView);
    }

    @BindingAdapter({"imgUnifiedUrl"})
    public static void setImgUnifiedUrl(ImageView imageView, String url) {
        ImageLoadUtils.loadImageWithDataSuffix(imageView.getContext(), url, imageView);
    }

    @BindingAdapter({"imgLevelUrl"})
    public static void setImgUrl(ImageView iv, int level) {
        // Icons start at level 4. For example, level 3 sets the view to GONE so it takes no space,
        // while level 4 shows the icon from LevelIconUtils.
        if (level >= 4) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(LevelIconUtils.getLevelIcon(iv.getContext(), level));
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    @BindingAdapter(value = {"constellationInt"}, requireAll = false)
    public static void setConstellation(TextView iv, long age) {
    }

    public static void setButtonState(TextView tv, String tel, String pwd, String code) {
        // Enables the button only when tel is non-empty, pwd is null or at least 6 characters, and
        // code is null or non-empty. A null pwd or code leaves that field out of the check, but
        // tel must not be null. For example, tel "138" with pwd "12345" and code null stays
        // disabled because the password has 5 characters.
        if (tel.length() == 0 || (pwd != null && pwd.length() < 6) || (code != null && code.length() == 0)) {
            tv.setEnabled(false);
            tv.setBackgroundResource(R.drawable.shape_gray_5dp);
        } else {
            tv.setEnabled(true);
            tv.setBackgroundResource(R.drawable.shape_green_gradient_5dp);
        }
    }

    /*****************************************  Live *****************************************************/
    @BindingAdapter({"imgUrlLive", "liveBanner"})
    public static void setLiveUrl(ImageView imageView, String imgUrl, int type) {
        // Type 1 loads with bannerSuffix352x200. Every other type loads with coverSuffix690x392.
        if (type == 1) {
            ImageLoadUtils.loadDataWithSuffixDefault(imageView.getContext(), imgUrl, imageView,
                    AppConfig.bannerSuffix352x200);
        } else {
            ImageLoadUtils.loadDataWithSuffixDefault(imageView.getContext(), imgUrl, imageView,
                    AppConfig.coverSuffix690x392);
        }
    }


    @BindingAdapter({"ivDrawable", "drawableType"})
    public static void setDrawableIcon(TextView textView, String url, int type) {
        // The drawable is applied in a callback, so the text appears first and the icon follows
        // once loading completes.
        ImageLoadUtils.loadDrawableTo(textView.getContext(), url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The drawable is shown at its intrinsic size. Types other than 1 or
                // 2 load the drawable but never show it.
                if (type == 1) {
                    // Type 1 fills the left slot and type 2 fills the top slot of the compound
                    // drawables.
                    textView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                } else if (type == 2) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, resource, null, null);
                }
            }
        });
    }


    @BindingAdapter("ivDrawable")
    public static void setDrawableAvatar(DrawableTextView iv, String url) {
        // The image is circle-cropped. Its side is chosen from ConfigUtil.LocaleHelper.isRtl() at
        // the moment the image arrives, not when the binding runs.
        ImageLoadUtils.loadCircleImageTo(iv.getContext(), url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    iv.setDrawableEnd(resource);
                } else {
                    iv.setDrawableStart(resource);
                }
            }
        });
    }


    @BindingAdapter({"imgUrlAvatar", "avatarType"})
    public static void setAvatarUrl(ImageView iv, String avatar, int avatarType) {

        // avatarType 1 uses rowSuffix160 and 2 uses thumbSuffix100. Any other value, including 0,
        // falls through to thumbSuffix48.
        if (avatarType == 1) {
            ImageLoadUtils.loadAvatarWithSuffix(iv.getContext(), avatar, iv, AppConfig.rowSuffix160);
        } else if (avatarType == 2) {
            ImageLoadUtils.loadAvatarWithSuffix(iv.getContext(), avatar, iv, AppConfig.thumbSuffix100);
        } else {
            ImageLoadUtils.loadAvatarWithSuffix(iv.getContext(), avatar, iv, AppConfig.thumbSuffix48);
        }
    }

}
