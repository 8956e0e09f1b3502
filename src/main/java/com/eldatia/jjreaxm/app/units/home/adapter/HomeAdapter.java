/*
 * Fills BlockPointItemAdapter with one subject's points and wires its row actions. A click on a
 * point that needs sharing opens a share dialog; when sharing succeeds, share/point_unlock is
 * called and the rows refresh. Any other point goes through ApiHelper.toExercise with type
 * "point". A buy request is passed to the fragment's pointBuy, and an exercise click behaves like
 * an item click.
 */
package com.eldatia.jjreaxm.app.units.home.adapter;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.jjreaxm.app.model.PointItemBean;
import com.eldatia.jjreaxm.app.model.SubjectBean;
import com.eldatia.jjreaxm.app.units.home.page.HomeItemFragment;
import com.eldatia.jjreaxm.app.utils.ApiHelper;
import com.eldatia.jjreaxm.app.utils.JsonUtil;
import com.eldatia.jjreaxm.app.widget.dialog.ShareDialog;
import com.lxj.xpopup.XPopup;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The points of one subject (p.point.<key>) in BlockPointItemAdapter rows: an open point starts its
 * exercise (once shared, where it needs sharing), a locked one offers the subject for sale.
 */
public class HomeAdapter extends BlockPointItemAdapter {

    public HomeAdapter(HomeItemFragment fragment, String subjectKey) {
        super(fragment.requireContext());
        setSubject(subjectKey);
        // toJSONArray gives null when the key's value is empty or null.
        addAll(JsonUtil.toJSONArray(Pdu.dp.get("p.point." + subjectKey), PointItemBean.class));
        refresh();
        setOnOperationListener(new OnOperationListener() {
            @Override
            public void onItemClick(PointItemBean data) {
                // As on the point page, a point that needs sharing opens only once shared.
                if (data.needShare()) {
                    // The unlock body is {"no": key}, and the callback refreshes the rows without
                    // reading the result.
                    new XPopup.Builder(fragment.getContext()).asCustom(new ShareDialog<>(fragment, "share", "", "")
                            .setShareSuccessListener(() -> fragment.doApi("share/point_unlock",
                                    JSON.toJSONString(Collections.singletonMap("no", data.key)), result -> refresh()))).show();
                    // Returning here keeps a locked-by-share point from reaching the exercise
                    // request.
                    return;
                }
                // LinkedHashMap keeps insertion order, so the request JSON lists type, no, title
                // and subject_key in that order.
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("type", "point");
                map.put("no", data.key);
                map.put("title", data.name);
                map.put("subject_key", subjectKey);
                // The helper is created for the fragment, so the request goes through the
                // fragment's doApi, and the two-argument call leaves the current page open.
                ApiHelper.getInstance(fragment).toExercise(fragment.routeHelper, map);
            }

            @Override
            public void onExrciseClick(PointItemBean data) {
                onItemClick(data);
            }

            @Override
            public void onPointBuy(SubjectBean subjectBean) {
                fragment.pointBuy(subjectBean);
            }
        });
    }

    /**
     * Lets callers outside the adapter redraw the rows; it only calls refresh.
     */
    public void refreshPoint() {
        refresh();
    }
}
