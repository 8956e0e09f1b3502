/*
 * Custom view that draws a 1dp dashed vertical line down its horizontal centre. The dash colour
 * can be changed later through setDashColor.
 */
package com.eldatia.jjreaxm.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.utils.DisplayUtil;

/** A vertical dashed line through the middle of the view. */
public class DashLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dash = DisplayUtil.dip2px(context, 3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dip2px(context, 1));
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
        // The dash and the gap are each 3dp.
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
    }

    public void setDashColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 1dp wide and 40dp tall when the parent leaves the size open.
        setMeasuredDimension(resolveSize(DisplayUtil.dip2px(getContext(), 1), widthMeasureSpec),
                resolveSize(DisplayUtil.dip2px(getContext(), 40), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing at width / 2 keeps the line centred even when the layout makes the view wider
        // than its stroke.
        float x = getWidth() / 2f;
        // The path is reused across draws, so it is cleared first; otherwise each draw would add
        // another segment to it.
        path.reset();
        path.moveTo(x, 0);
        path.lineTo(x, getHeight());
        canvas.drawPath(path, paint);
    }
}
