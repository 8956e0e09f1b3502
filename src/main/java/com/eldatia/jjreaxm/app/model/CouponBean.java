package com.eldatia.jjreaxm.app.model;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;

/**
 * A coupon: "cash" takes value yuan off, "discount" sells at value tenths; limit is the least spend.
 */
public class CouponBean {
    public String no;
    public String name;
    public String intro;
    public String type;
    public String value;
    public double limit;
    public String start;
    public String end;

    public String realNo() {
        return no;
    }

    public String getShowType() {
        return "discount".equals(type) ? "折扣券" : "满减券";
    }

    public String getShowUnit() {
        return "discount".equals(type) ? "折" : "元";
    }

    public String getShowPeriod() {
        return start + " 至 " + end;
    }

    public String getShowLimit() {
        return limit > 0 ? "满" + (limit % 1 == 0 ? String.valueOf((long) limit) : String.valueOf(limit)) + "元可用" : "";
    }

    /**
     * Claimed once the user's coupons in the data pool hold this number.
     */
    public boolean isGeted() {
        JSONArray claimed = Pdu.dp.getJsonArray("p.user.coupon");
        if (claimed == null) return false;
        for (int i = 0; i < claimed.size(); i++) {
            if (realNo().equals(claimed.getJSONObject(i).getString("no"))) return true;
        }
        return false;
    }
}
