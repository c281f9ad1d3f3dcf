/*
 * Supplies the picker's emojis by position. getDisplayCount says how many there are, and
 * getDisplayDrawable builds, for a position below that count, a Drawable that paints the emoji's
 * character as text centered in its bounds, sized by the screen's density. No image resources are
 * used.
 */
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The kit's emoji set: the emojis of the picker, in order, each drawn from its character.
 */
public class EmojiManager {

    /**
     * The order here is the picker's order; positions index this array, so inserting an entry
     * shifts every later one.
     */
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0E",
            "\uD83D\uDE09", "\uD83D\uDE1C", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31",
            "\uD83D\uDE34", "\uD83E\uDD14", "\uD83D\uDE4F", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F",
            "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83D\uDC94", "\uD83C\uDF39", "\uD83C\uDF81", "\uD83C\uDF89",
            "\uD83D\uDD25", "\u2B50", "\uD83C\uDF19", "\u2600\uFE0F", "\uD83C\uDF82", "\uD83D\uDC8B"};

    /**
     * Valid positions for getDisplayDrawable run from 0 to this count minus one; it does no range
     * check of its own.
     */
    public static int getDisplayCount() {
        return EMOJIS.length;
    }

    public static Drawable getDisplayDrawable(Context context, int index) {
        // 24 dp in pixels, so on a density of 3 the text is 72 px; each call builds a new drawable
        // with its own Paint, so alpha or a filter set on one leaves the others unchanged.
        return new EmojiDrawable(EMOJIS[index], 24 * context.getResources().getDisplayMetrics().density);
    }

    private static class EmojiDrawable extends Drawable {
        private final String emoji;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String emoji, float textSize) {
            this.emoji = emoji;
            paint.setTextSize(textSize);
            // Center alignment makes the x given to drawText the middle of the glyph.
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The baseline is moved so the glyph's vertical middle sits on the bounds' center:
            // ascent is negative, so with ascent -56 and descent 14 the baseline lands 21 px below
            // the center.
            canvas.drawText(emoji, bounds.exactCenterX(), bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the text leaves most of the bounds uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
