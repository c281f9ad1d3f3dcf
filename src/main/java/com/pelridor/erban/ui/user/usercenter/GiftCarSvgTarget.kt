/*
 * Once Glide delivers a bitmap, puts it into the user's gift car SVGA animation and plays that
 * animation in the profile activity's car view. If the car has sound resources, their sound plays
 * as well. The entity and user info are fixed when the target is built, so each load needs its own
 * target.
 */
package com.pelridor.erban.ui.user.usercenter

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.netease.nim.uikit.utils.SVGUtil
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.pelridor.erban.R
import com.pelridor.xchat_core.user.bean.UserInfo

class GiftCarSvgTarget(private val info: UserInfo, private val entity: SVGAVideoEntity, private val activity: NewUserInfoActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The bitmap is bound to the key svgaName, which replaces the animation image that uses
        // that key.
        val dynamicEntity = SVGADynamicEntity(); dynamicEntity.setDynamicImage(resource, info.giftCarVO.svgaName)
        // The animation plays once. The view is made visible and fades from transparent to opaque
        // over 800 ms with an ease-in-out curve while the animation runs.
        val drawable = SVGADrawable(entity, dynamicEntity); activity.findViewById<SVGAImageView>(R.id.user_svg_car).setImageDrawable(drawable); activity.findViewById<SVGAImageView>(R.id.user_svg_car).loops = 1; activity.findViewById<SVGAImageView>(R.id.user_svg_car).startAnimation(); activity.findViewById<SVGAImageView>(R.id.user_svg_car).visibility = View.VISIBLE; ObjectAnimator.ofFloat(activity.findViewById<SVGAImageView>(R.id.user_svg_car), "alpha", 0.0f, 1.0f).setDuration(800).apply { interpolator = AccelerateDecelerateInterpolator(); start() }
        // Sound plays only when soundResources is neither null nor empty.
        if (info.giftCarVO.soundResources?.isNotEmpty() == true) SVGUtil.playCarVoice(info.giftCarVO.soundResources)
    }
}
