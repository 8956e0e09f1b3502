package com.eldatia.jjreaxm.app.utils;

import android.widget.TextView;

public class HUtil {

    /**
     * The view's text as a String; "" when the view or its text is null.
     */
    public static String ValueOf(TextView tv) {
        if (tv == null || tv.getText() == null) {
            return "";
        }
        return tv.getText().toString();
    }
}
