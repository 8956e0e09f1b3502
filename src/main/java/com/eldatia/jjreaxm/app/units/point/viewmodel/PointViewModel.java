/*
 * A single process-wide instance that reads the p.point object from Pdu.dp. getPointData reloads
 * that object on every call and converts one subject's array to PointItemBean objects. It returns
 * an empty list when the object or that subject's array is missing.
 */
package com.eldatia.jjreaxm.app.units.point.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.jjreaxm.app.model.PointItemBean;
import com.eldatia.jjreaxm.app.pdu.base.ApiStructure;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of every subject, read from p.point.
 */
public class PointViewModel extends ApiStructure {
    private static final PointViewModel instance = new PointViewModel();
    public JSONObject points;

    public static PointViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        points = Pdu.dp.getJsonObject("p.point");
    }

    public List<PointItemBean> getPointData(String subjectKey) {
        load();
        if (points == null || points.getJSONArray(subjectKey) == null) return new ArrayList<>();
        return points.getJSONArray(subjectKey).toJavaList(PointItemBean.class);
    }
}
