/*
 * Holds the title and submit label of the exercise pages, copied from Pdu.dp keys by load(). Both
 * fields are null until load() runs.
 */
package com.eldatia.jjreaxm.app.units.do_exercises.viewmodel;

import android.app.Activity;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jjreaxm.app.pdu.base.ApiStructure;

/**
 * Labels of the exercise pages; call load() before reading them.
 */
public class DoExerciseViewModel extends ApiStructure {

    private final Activity activity;

    public String title;
    public String submitLabel;

    public DoExerciseViewModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void load() {
        // Each call reads the pool again, so a second load() picks up changed labels.
        title = Pdu.dp.get("u.do_exercises.topbar.title");
        submitLabel = Pdu.dp.get("u.do_exercises.common.submit");
    }
}
