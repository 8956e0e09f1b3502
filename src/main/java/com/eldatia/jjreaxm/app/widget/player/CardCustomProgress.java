package com.eldatia.jjreaxm.app.widget.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.utils.DisplayUtil;

/** A ring: the whole track in the max colour, the progress arc (percent of 100) on top from the top. */
public class CardCustomProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor;
    private int maxColor;
    private int progress;
    private final float strokeWidth;

    public CardCustomProgress(Context context) {
        this(context, null);
    }

    public CardCustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressColor = ContextCompat.getColor(context, R.color.report_progress);
        maxColor = ContextCompat.getColor(context, R.color.divider);
        strokeWidth = DisplayUtil.dip2px(context, 8);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setMaxColor(int color) {
        this.maxColor = color;
        invalidate();
    }

    public void setProgress(int percent) {
        this.progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DisplayUtil.dip2px(getContext(), 120);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2f + half;
        float top = (getHeight() - side) / 2f + half;
        oval.set(left, top, left + side - strokeWidth, top + side - strokeWidth);

        paint.setColor(maxColor);
        canvas.drawArc(oval, 0, 360, false, paint);

        if (progress > 0) {
            paint.setColor(progressColor);
            canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);
        }
    }
}
