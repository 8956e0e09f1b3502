/*
 * Keeps one app-wide list of open pages, filled and emptied by BaseUnitActivity's create and
 * destroy hooks. It can finish them all, or finish them all and restart from the launch page.
 */
package com.eldatia.jjreaxm.app.pdu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldatia.jjreaxm.app.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open unit pages.
 */
public class AtyManager {
    private static final AtyManager instance = new AtyManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AtyManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy so that removals while pages are finishing cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void restartApp(Context context) {
        finishAllActivity();
        // NEW_TASK allows starting from a context that is not an activity, and CLEAR_TASK drops
        // whatever remains in the task.
        context.startActivity(new Intent(context, LaunchActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        if (context instanceof Activity) ((Activity) context).finish();
    }
}
