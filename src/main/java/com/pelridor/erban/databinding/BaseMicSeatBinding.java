/*
 * Abstract base that gathers the nineteen views of a mic-seat layout into public final fields. A
 * subclass passes them in once and callers reach them directly. No binding variables are declared,
 * so all state here is the view references set by the constructor. The base ViewDataBinding
 * constructor receives the binding component, root and local field count first.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.avroom.widget.FaceView;
import com.pelridor.erban.avroom.widget.MicHeadWear;
import com.pelridor.erban.avroom.widget.MicWaveView;
import com.pelridor.erban.avroom.widget.UserTitleView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.AutoSquareLayout;
import com.pelridor.erban.ui.widget.HighlightTextView;

public abstract class BaseMicSeatBinding extends ViewDataBinding {
    /**
     * Every field is final, so each reference is fixed at construction and none can be swapped
     * later.
     */
    public final CircleImageView avatarImage;
    /**
     * rootLayout and extraLayout share the RelativeLayout type, and several fields are ImageView;
     * the constructor takes them by position, so passing two same-typed views in the wrong order
     * compiles but binds the wrong view.
     */
    public final RelativeLayout rootLayout;
    public final FaceView faceView;
    /**
     * Declared as plain View, so any view type in that position is accepted.
     */
    public final View bottomView;
    public final ImageView iconImage;
    public final TextView nameText;
    public final ImageView levelIcon;
    public final LinearLayout bottomLayout;
    public final ImageView statusIcon;
    public final MicHeadWear micHeadWear;
    public final TextView timeText;
    public final AutoSquareLayout squareLayout;
    public final FrameLayout frameLayout;
    public final ImageView micIcon;
    public final MicWaveView micWaveView;
    public final HighlightTextView highlightText;
    public final RelativeLayout extraLayout;
    public final ImageView crownIcon;
    public final UserTitleView userTitleView;

    /**
     * Arguments are assigned in declaration order with no null checks; a null passed in stays null
     * in its field.
     */
    protected BaseMicSeatBinding(Object _bindingComponent, View _root, int _localFieldCount, CircleImageView avatarImage, RelativeLayout rootLayout, FaceView faceView, View bottomView, ImageView iconImage, TextView nameText, ImageView levelIcon, LinearLayout bottomLayout, ImageView statusIcon, MicHeadWear micHeadWear, TextView timeText, AutoSquareLayout squareLayout, FrameLayout frameLayout, ImageView micIcon, MicWaveView micWaveView, HighlightTextView highlightText, RelativeLayout extraLayout, ImageView crownIcon, UserTitleView userTitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.rootLayout = rootLayout;
        this.faceView = faceView;
        this.bottomView = bottomView;
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.levelIcon = levelIcon;
        this.bottomLayout = bottomLayout;
        this.statusIcon = statusIcon;
        this.micHeadWear = micHeadWear;
        this.timeText = timeText;
        this.squareLayout = squareLayout;
        this.frameLayout = frameLayout;
        this.micIcon = micIcon;
        this.micWaveView = micWaveView;
        this.highlightText = highlightText;
        this.extraLayout = extraLayout;
        this.crownIcon = crownIcon;
        this.userTitleView = userTitleView;
    }
}
