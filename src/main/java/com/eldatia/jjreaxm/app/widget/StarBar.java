/*
 * Custom view that paints five stars. The constructor fixes the colours and spacing, and
 * setStarMark stores a clamped mark and redraws. onDraw sizes one star to fit, builds its outline
 * once with buildStar, then for each slot paints the empty star and clips a left-to-right portion
 * for the filled colour.
 */
package com.eldatia.jjreaxm.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.utils.DisplayUtil;

/** Five stars in a row; the mark (0..5) fills them from the left, a fraction filling part of a star. */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int emptyColor;
    private final int fillColor;
    private final int spacing;
    /**
     * Always within 0..STAR_COUNT once set through setStarMark.
     */
    private float mark;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyColor = ContextCompat.getColor(context, R.color.divider);
        fillColor = ContextCompat.getColor(context, R.color.secondary);
        spacing = DisplayUtil.dip2px(context, 2);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStarMark(float mark) {
        // NaN would make every fill comparison false, so it is mapped to 0 first; other values are
        // clamped, so 7 becomes 5 and -1 becomes 0.
        this.mark = Float.isNaN(mark) ? 0f : Math.max(0f, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DisplayUtil.dip2px(getContext(), 14);
        // Example: with a star size of 28 px and a spacing of 4 px, the default width is 5 × 28 +
        // 4 × 4 = 156 and the height is 28.
        setMeasuredDimension(resolveSize(size * STAR_COUNT + spacing * (STAR_COUNT - 1), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The star is the largest square that fits both the height and one fifth of the width left
        // after the four gaps. A zero or negative size, as in a view too narrow for its gaps,
        // draws nothing.
        float size = Math.min(getHeight(), (getWidth() - spacing * (STAR_COUNT - 1)) / (float) STAR_COUNT);
        if (size <= 0) {
            return;
        }
        buildStar(size);
        float top = (getHeight() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * (size + spacing);
            // Example: mark 3.5 gives fill 1 for stars 0–2, 0.5 for star 3, and 0 for star 4,
            // because 3.5 − 4 is clamped to 0.
            float fill = Math.max(0f, Math.min(1f, mark - i));
            // save and restore wrap each star so that both the translate and the clip are undone
            // before the next star.
            canvas.save();
            canvas.translate(left, top);
            paint.setColor(emptyColor);
            canvas.drawPath(star, paint);
            if (fill > 0) {
                // The clip keeps the filled copy to the left fill fraction of the star's box, so a
                // half-filled star shows its colour on the left half only.
                canvas.clipRect(0, 0, size * fill, size);
                paint.setColor(fillColor);
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    /**
     * Traces a five-pointed star in a size × size box, centred at size / 2. It uses ten vertices
     * 36 degrees apart, starting at the top (-90), alternating between the outer radius and an
     * inner radius of 0.4 times it.
     */
    private void buildStar(float size) {
        star.reset();
        float c = size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = (k % 2 == 0) ? outer : inner;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
