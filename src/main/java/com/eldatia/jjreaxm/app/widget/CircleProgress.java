/*
 * Custom view that draws a circular progress ring. The constructor fixes the stroke width and the
 * default colours. The setters store a new max, progress or colour and call invalidate. onDraw
 * then draws the full track in the unfinished colour and overlays the finished arc.
 */
package com.eldatia.jjreaxm.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.utils.DisplayUtil;

/** A ring whose finished arc, starting at the top, covers progress / max of the circle. */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int finishedColor;
    /**
     * Protected so that subclasses can replace the track colour; they must call invalidate
     * themselves afterwards.
     */
    protected int unfinishedColor;
    /**
     * Fixed at 3dp; onDraw insets the oval by half of it so the stroke stays inside the view.
     */
    private final float strokeWidth;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        finishedColor = ContextCompat.getColor(context, R.color.primary);
        unfinishedColor = ContextCompat.getColor(context, R.color.divider);
        strokeWidth = DisplayUtil.dip2px(context, 3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        this.finishedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DisplayUtil.dip2px(getContext(), 40);
        // With no parent constraint the ring is 40dp square; resolveSize honours an exact size and
        // caps at an at-most limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 100, height 80, stroke 6 gives half = 3 and side = 80, so left = 10 + 3 =
        // 13, top = 3, and the oval spans 13..87 by 3..77, centred and square.
        float half = strokeWidth / 2f;
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2f + half;
        float top = (getHeight() - side) / 2f + half;
        oval.set(left, top, left + side - strokeWidth, top + side - strokeWidth);

        paint.setColor(unfinishedColor);
        canvas.drawArc(oval, 0, 360, false, paint);

        // Example: progress 30 of max 120 gives ratio 0.25, a 90-degree sweep clockwise from -90
        // (twelve o'clock). A max of zero or less and a negative progress both draw no arc, and
        // progress above max is clamped to a full circle.
        float ratio = max > 0 ? Math.max(0f, Math.min(1f, progress / (float) max)) : 0f;
        if (ratio > 0) {
            paint.setColor(finishedColor);
            canvas.drawArc(oval, -90, 360 * ratio, false, paint);
        }
    }
}
