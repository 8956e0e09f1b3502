package com.eldatia.jjreaxm.app.units.user_order.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jjreaxm.app.pdu.base.ApiStructure;

/**
 * Supplies the order page's explanation block from Pdu.dp; call load() before reading the fields.
 */
public class OrderDetailsViewModel extends ApiStructure {

    public String ex_lable;
    public String exContent;

    @Override
    public void load() {
        ex_lable = Pdu.dp.get("u.user_order.detail.explain.label");
        exContent = Pdu.dp.get("u.user_order.detail.explain.content");
    }
}
