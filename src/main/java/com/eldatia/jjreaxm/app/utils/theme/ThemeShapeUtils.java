/*
 * Builds GradientDrawable backgrounds with rounded corners given in dp, and derives a colour with
 * a chosen alpha.
 */
package com.eldatia.jjreaxm.app.utils.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.utils.DisplayUtil;

public class ThemeShapeUtils {

    private ThemeShapeUtils() {
    }

    public static Drawable getRound(Context context, int radiusDp, int colorRes) {
        return getRoundDrawable(context, radiusDp, ContextCompat.getColor(context, colorRes));
    }

    /**
     * Only the right-hand corners are rounded. The radii array holds x/y pairs for top-left,
     * top-right, bottom-right and bottom-left, so the two zero pairs keep the left corners square.
     */
    public static Drawable getRightRound(Context context, int radiusDp, int colorRes) {
        float r = DisplayUtil.dip2px(context, radiusDp);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, colorRes));
        drawable.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
        return drawable;
    }

    /**
     * Takes a ready colour int rather than a resource id, so it can be used for colours computed
     * at run time.
     */
    public static Drawable getRoundDrawable(Context context, int radiusDp, int colorInt) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorInt);
        drawable.setCornerRadius(DisplayUtil.dip2px(context, radiusDp));
        return drawable;
    }

    /**
     * Example: alpha 0.5 gives round(127.5) = 128 = 0x80; with colour 0xFF112233 the low 24 bits
     * 0x112233 are kept, giving 0x80112233. Alpha outside 0..1 is clamped first, so 1.7 gives 255.
     */
    public static int getTranColor(int colorRes, float alpha) {
        int color = Theme.instance().color(colorRes);
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
