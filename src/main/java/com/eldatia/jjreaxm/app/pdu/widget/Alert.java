/*
 * Shows a message as a short toast through the application context.
 */
package com.eldatia.jjreaxm.app.pdu.widget;

import android.widget.Toast;

import com.eldatia.jjreaxm.app.App;

public class Alert {
    public static void open(String message) {
        Toast.makeText(App.Companion.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
