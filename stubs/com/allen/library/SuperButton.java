// Stand-in for SuperButton (com.allen.library): a Button whose background is a shape built from chainable settings.
package com.allen.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {

    private int solidColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidthDp = 0;
    private float cornersRadiusDp = 0f;
    private Integer selectorNormalColor;
    private Integer selectorPressedColor;

    public SuperButton(Context context) {
        super(context);
    }

    /**
     * The shape attributes in attrs are not read in this stub, unlike SuperButton, which builds
     * its background from them when inflated; here only the setters and setUseShape apply a shape.
     */
    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public SuperButton setShapeStrokeWidth(int dp) {
        strokeWidthDp = dp;
        return this;
    }

    public SuperButton setShapeCornersRadius(float dp) {
        cornersRadiusDp = dp;
        return this;
    }

    public SuperButton setShapeSelectorNormalColor(int color) {
        selectorNormalColor = color;
        return this;
    }

    public SuperButton setShapeSelectorPressedColor(int color) {
        selectorPressedColor = color;
        return this;
    }

    public SuperButton setUseShape() {
        if (selectorNormalColor != null || selectorPressedColor != null) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed},
                    shape(selectorPressedColor != null ? selectorPressedColor : solidColor));
            states.addState(new int[]{},
                    shape(selectorNormalColor != null ? selectorNormalColor : solidColor));
            setBackground(states);
        } else {
            setBackground(shape(solidColor));
        }
        return this;
    }

    private GradientDrawable shape(int color) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(cornersRadiusDp * density);
        if (strokeWidthDp > 0) {
            drawable.setStroke(Math.round(strokeWidthDp * density), strokeColor);
        }
        return drawable;
    }
}
