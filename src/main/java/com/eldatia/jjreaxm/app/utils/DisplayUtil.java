/*
 * Converts dp to pixels; adding 0.5 before the int cast rounds, so 10dp at density 2.75 gives 28.
 */
package com.eldatia.jjreaxm.app.utils;

import android.content.Context;

public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
