/*
 * Holds an activity and a unit. builder() makes a fresh helper for the same pair, setCls picks the
 * target page, and forward starts that page with the unit in the intent under Pdu.UNIT. cls must
 * be set before forward is called.
 */
package com.eldatia.jjreaxm.app.utils;

import android.app.Activity;
import android.content.Intent;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;

/**
 * Moves between the pages of a unit: forward starts a page carrying the unit, backward leaves.
 */
public class RouteHelper {
    private final Activity activity;
    private final BaseUnit unit;
    private Class<?> cls;

    public RouteHelper(Activity activity, BaseUnit unit) {
        this.activity = activity;
        this.unit = unit;
    }

    public RouteHelper builder() {
        return new RouteHelper(activity, unit);
    }

    public RouteHelper setCls(Class<?> cls) {
        this.cls = cls;
        return this;
    }

    public RouteHelper build() {
        // Returns the same helper, so setCls and build can be chained.
        return this;
    }

    public void forward() {
        activity.startActivity(new Intent(activity, cls).putExtra(Pdu.UNIT, unit));
    }

    public void backward() {
        activity.finish();
    }
}
