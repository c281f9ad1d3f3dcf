/*
 * Renders a user's number in one of three forms: a tagged "lianghao" row with an icon and a
 * colored number, a customized ID picture or SVGA animation, or a plain formatted ID text. The
 * constructors inflate item_user_id into this layout and bind the views. setUserId then picks one
 * form and hides the other two. setTextColor and setUserId both write the lianghao text color, so
 * whichever is called later wins.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.user.bean.CustomizedIdVO;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.UrlUtil;

public class UserIdView extends RelativeLayout {

    /**
     * Kept from the constructor for inflating the layout, resolving strings and passing to
     * HighlightTextView.setUserInfo.
     */
    private Context context;
    private HighlightTextView htvId;
    private HighlightTextView htvLianghao;
    private ImageView ivLianghao;
    private LinearLayout rlLianghao;
    private SVGAImageView sivCustomizeId;

    public UserIdView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UserIdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.item_user_id, this, true);
        rlLianghao = (LinearLayout) findViewById(R.id.rl_lianghao);
        sivCustomizeId = (SVGAImageView) findViewById(com.lions.mobile.R.id.siv_customize_id);
        htvId = (HighlightTextView) findViewById(R.id.htv_id);
        ivLianghao = (ImageView) findViewById(R.id.iv_lianghao);
        htvLianghao = (HighlightTextView) findViewById(R.id.htv_lianghao);
    }

    /**
     * Colors both number views. The lianghao branch of setUserId overwrites htvLianghao's color,
     * so call this afterwards if the custom color should stick.
     */
    public void setTextColor(int color) {
        htvId.setTextColor(color);
        htvLianghao.setTextColor(color);
    }

    /**
     * isErbanNoTagRes takes priority over customizedId. A customized ID is used only when the tag
     * flag is false and both the object and its getCustomizedId() are non-null; otherwise the
     * plain ID text is shown.
     */
    public void setUserId(int erbanNo, boolean isErbanNoTagRes, int erbanNoTagType, CustomizedIdVO customizedId, int userInfoId) {
        if (isErbanNoTagRes) {
            rlLianghao.setVisibility(VISIBLE);
            sivCustomizeId.setVisibility(GONE);
            htvId.setVisibility(GONE);

            htvLianghao.setText(String.valueOf(erbanNo));

            // Tag types 0 to 3 each have their own case; any other value, such as 7 or -1, falls
            // through to the id_icon_4 look.
            switch (erbanNoTagType) {
                case 0:
                    ivLianghao.setImageResource(R.drawable.id_icon);
                    ivLianghao.setImageResource(R.drawable.id_icon_1);
                    htvLianghao.setTextColor(getResources().getColor(R.color.color_ff1BB52A));
                    break;
                case 1:
                    ivLianghao.setImageResource(R.drawable.id_icon_1);
                    htvLianghao.setTextColor(getResources().getColor(R.color.color_ff1BB52A));
                    break;
                case 2:
                    ivLianghao.setImageResource(R.drawable.id_icon_2);
                    htvLianghao.setTextColor(getResources().getColor(R.color.color_ff028BE0));
                    break;
                case 3:
                    ivLianghao.setImageResource(R.drawable.id_icon_3);
                    htvLianghao.setTextColor(getResources().getColor(R.color.color_ffF60080));
                    break;
                default:
                    ivLianghao.setImageResource(R.drawable.id_icon_4);
                    htvLianghao.setTextColor(getResources().getColor(R.color.color_ffF4020B));
            }

            // Only values above 2 pass user info to the highlight text view; 0, 1 and 2 leave it
            // untouched.
            if (userInfoId > 2) {
                htvLianghao.setUserInfo(context, userInfoId, 0);
            }
        } else {
            if (customizedId != null && customizedId.getCustomizedId() != null) {
                sivCustomizeId.setVisibility(VISIBLE);
                rlLianghao.setVisibility(GONE);
                htvId.setVisibility(GONE);

                // Keeps the picture 16dp tall and scales its width by the width/height ratio. For
                // example, width 60 and height 20 gives 16dp × 3 = 48dp, converted to pixels and
                // truncated to an int. A height of 0 skips this step, which also avoids a division
                // by zero, and keeps the layout's width.
                if (customizedId.getHeight() > 0) {
                    sivCustomizeId.getLayoutParams().width = (int) (UIUtil.dip2px(sivCustomizeId.getContext(), 16.0) * ((float) customizedId.getWidth() / customizedId.getHeight()));
                }

                // With no SVGA value, a static picture is loaded through Glide. The overseas flag
                // selects getPicA() instead of getPic().
                if (TextUtils.isEmpty(customizedId.getSvag())) {
                    if (ConfigUtil.Companion.isOverseas()) {
                        GlideApp.with(sivCustomizeId.getContext()).load(customizedId.getPicA()).into(sivCustomizeId);
                    } else {
                        GlideApp.with(sivCustomizeId.getContext()).load(customizedId.getPic()).into(sivCustomizeId);
                    }
                } else {
                    // The SVGA source is decrypted with UrlUtil.key before it is played. The
                    // overseas flag again selects the A variant.
                    if (ConfigUtil.Companion.isOverseas()) {
                        String svag = "";
                        try {
                            svag = UrlUtil.decrypt(customizedId.getSvagA(), UrlUtil.key);
                        } catch (Exception e) {
                            // A failed decrypt is rethrown unchecked, so the exception leaves
                            // setUserId after the visibilities above have already been switched.
                            throw new RuntimeException(e);
                        }
                        SVGUtil.playSvg(svag, sivCustomizeId.getContext(), sivCustomizeId);
                    } else {
                        String svag = "";
                        try {
                            svag = UrlUtil.decrypt(customizedId.getSvag(), UrlUtil.key);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        SVGUtil.playSvg(svag, sivCustomizeId.getContext(), sivCustomizeId);
                    }
                }
            } else {
                // Fallback when there is neither a tag nor a usable customized ID: the number is
                // placed into the me_user_id format string.
                htvId.setText(context.getString(R.string.me_user_id, String.valueOf(erbanNo)));
                htvId.setVisibility(VISIBLE);
                rlLianghao.setVisibility(GONE);
                sivCustomizeId.setVisibility(GONE);
            }
        }
    }
}
