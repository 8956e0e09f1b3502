package com.eldatia.jjreaxm.app.widget.player;

import android.content.Context;
import android.util.AttributeSet;

import com.eldatia.jjreaxm.app.widget.CircleProgress;

/** The report's ring: the whole track in the max colour, the progress arc a percent of it. */
public class CardCustomProgress extends CircleProgress {

    public CardCustomProgress(Context context) {
        this(context, null);
    }

    public CardCustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        setFinishedStrokeColor(color);
    }

    public void setMaxColor(int color) {
        unfinishedColor = color;
        invalidate();
    }
}
