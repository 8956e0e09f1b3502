/*
 * Returns the app's package name from the given Context.
 */
package com.eldatia.jjreaxm.app.utils;

import android.content.Context;

public class PackageUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
