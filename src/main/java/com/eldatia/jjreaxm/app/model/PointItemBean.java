/*
 * Holds one point of a subject's tree, with its children, and works out the user's standing on it
 * from the data pool. buildDesc refreshes the counts through buildRecord and formats them.
 * needShare and isOwn look the point's key up in pool arrays through contains: needShare compares
 * the raw entries and isOwn compares each entry's "key" field.
 */
package com.eldatia.jjreaxm.app.model;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.eldatia.jjreaxm.app.utils.JsonUtil;

import java.util.List;

/**
 * A point of p.point.<subject>; its record comes from the user's progress in the data pool.
 */
public class PointItemBean {
    public String key;
    public String name;
    public int questiontotal;
    public int exercise;
    public int wrong;
    public int consolidate;
    public boolean fold;
    public boolean free;
    public boolean share;
    public List<PointItemBean> child;

    /**
     * Zeroes the counts, then reads "p.user.progress.qv.<key>_<item key>"; children get theirs too.
     */
    public void buildRecord(PointItemBean item) {
        // Counts are reset first so a point with no progress entry shows zeros rather than values
        // left from an earlier call.
        item.exercise = 0;
        item.wrong = 0;
        item.consolidate = 0;
        JSONObject progress = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv." + key + "_" + item.key));
        if (progress != null) {
            item.exercise = progress.getIntValue("exercise");
            item.wrong = progress.getIntValue("wrong");
            item.consolidate = progress.getIntValue("consolidate");
        }
        if (item.child != null) {
            // Each child is refreshed through its own buildRecord, so a tree of any depth is
            // walked.
            for (PointItemBean c : item.child) {
                c.buildRecord(c);
            }
        }
    }

    public String buildDesc() {
        buildRecord(this);
        // With exercise 3, questiontotal 10, consolidate 1 and wrong 2 this gives "已练：3/10
        // 巩固：1/2".
        return "已练：" + exercise + "/" + questiontotal + "        巩固：" + consolidate + "/" + wrong;
    }

    /**
     * A point marked for sharing stays locked until the user has shared it.
     */
    public boolean needShare() {
        return share && !contains(Pdu.dp.getJsonArray("p.user.share_unlock"), null);
    }

    @JSONField(serialize = false)
    public boolean isFree() {
        return free;
    }

    @JSONField(serialize = false)
    public boolean isOwn() {
        return contains(Pdu.dp.getJsonArray("p.user.virtual_goods.point"), "key");
    }

    private boolean contains(JSONArray list, String field) {
        if (list == null) return false;
        for (int i = 0; i < list.size(); i++) {
            // A null field compares the entry itself; otherwise the entry must be an object and
            // its field is compared. String.valueOf lets numeric keys match too.
            Object entry = field == null ? list.get(i) : list.getJSONObject(i).get(field);
            if (key.equals(String.valueOf(entry))) return true;
        }
        return false;
    }
}
