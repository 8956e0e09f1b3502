/*
 * Holds the coupon page title, read from Pdu.dp when load runs.
 */
package com.eldatia.jjreaxm.app.units.get_coupon.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jjreaxm.app.pdu.base.ApiStructure;

public class GetCouponViewModel extends ApiStructure {

    public String title;

    @Override
    public void load() {
        title = Pdu.dp.get("u.get_coupon.topbar.title");
    }
}
