/*
 * Process-wide accessor for themed resources: colours and decoded bitmaps come from the context
 * that App.Companion.getContext() returns, and the number font is always the default bold
 * typeface.
 */
package com.eldatia.jjreaxm.app.utils.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.App;

public class Theme {

    /**
     * Created eagerly when the class loads, so instance() never returns null and needs no locking.
     */
    private static final Theme INSTANCE = new Theme();

    private Theme() {
    }

    public static Theme instance() {
        return INSTANCE;
    }

    public int color(int colorRes) {
        return ContextCompat.getColor(App.Companion.getContext(), colorRes);
    }

    public Bitmap icon(int drawableRes) {
        return BitmapFactory.decodeResource(App.Companion.getContext().getResources(), drawableRes);
    }

    public Typeface numberFont() {
        return Typeface.DEFAULT_BOLD;
    }
}
