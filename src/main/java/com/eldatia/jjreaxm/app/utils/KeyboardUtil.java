package com.eldatia.jjreaxm.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class KeyboardUtil {

    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void clip(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
