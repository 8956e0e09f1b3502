/*
 * Static helpers that change the current activity window's status bar colour and icon tint, and
 * size a spacer view to the status bar's height.
 */
package com.eldatia.jjreaxm.app.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarHelper {
    public static void setStatusBar(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setDarkStatusIcon(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is changed and the other visibility flags are kept:
        // dark=true ORs it in, which asks for dark icons, and dark=false masks it out.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Sizes a placeholder view to the status bar's height.
     */
    public static void setStatusBarViewHeight(View view) {
        // The platform dimen is looked up by name; getIdentifier returns 0 when it is absent, and
        // the spacer then gets height 0.
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The view must already have layout params, for example from inflation, before this is
        // called.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }
}
