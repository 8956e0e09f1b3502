package com.eldatia.jjreaxm.app.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {
    /**
     * Opens the system settings screen of this app, where its permissions are granted.
     */
    public static void toPermissionSetting(Context context) throws NoSuchFieldException, IllegalAccessException {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
