/*
 * Custom view that fills itself with a background colour and then draws a 1dp dashed horizontal
 * line across its vertical middle. setTheme swaps both colours together and redraws.
 */
package com.eldatia.jjreaxm.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.utils.DisplayUtil;

/** A horizontal dashed line through the middle of the view, over a solid background colour. */
public class CouponDashLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Transparent by default, so until setTheme is called only the dashes are visible.
     */
    private int backgroundColor = Color.TRANSPARENT;

    public CouponDashLine(Context context) {
        this(context, null);
    }

    public CouponDashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dash = DisplayUtil.dip2px(context, 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dip2px(context, 1));
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
        // The dash and the gap are each 4dp, with the phase starting at 0.
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
    }

    public void setTheme(int backgroundColor, int lineColor) {
        this.backgroundColor = backgroundColor;
        paint.setColor(lineColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 100dp wide and 2dp high when the parent leaves the size open.
        setMeasuredDimension(resolveSize(DisplayUtil.dip2px(getContext(), 100), widthMeasureSpec),
                resolveSize(DisplayUtil.dip2px(getContext(), 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole canvas is filled before the line, so the line always sits on top of the
        // background.
        canvas.drawColor(backgroundColor);
        float y = getHeight() / 2f;
        // The path is reused across draws, so it is reset here; otherwise each draw would add
        // another segment to it.
        path.reset();
        path.moveTo(0, y);
        path.lineTo(getWidth(), y);
        canvas.drawPath(path, paint);
    }
}
