/*
 * Reads page texts and a tab list from the shared Pdu.dp store in load, then serves two lookups
 * over that data. getFavorite turns the favorite entries stored under a key into ProductBean
 * objects by looking each entry's "no" up under p.product. getTab picks the first loaded tab whose
 * name occurs in a given string. load must run before getTab, since getTab iterates the tab list
 * that load fills.
 */
package com.eldatia.jjreaxm.app.units.favorite.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jjreaxm.app.model.ProductBean;
import com.eldatia.jjreaxm.app.pdu.base.ApiStructure;
import com.eldatia.jjreaxm.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteViewModel extends ApiStructure {

    public String title;
    public String study_label;
    public List<Tab> tab;

    @Override
    public void load() {
        title = Pdu.dp.get("u.favorite.topbar.title");
        study_label = Pdu.dp.get("u.favorite.common.study");
        // The tab list is parsed from the JSON text at u.favorite.tab, so its order decides which
        // tab getTab matches first.
        tab = JsonUtil.toJSONArray(Pdu.dp.get("u.favorite.tab"), Tab.class);
    }

    public List<ProductBean> getFavorite(String key) {
        List<ProductBean> data = new ArrayList<>();

        // Without a product table nothing can be resolved, so an empty list comes back rather than
        // null.
        if (Pdu.dp.getJsonObject("p.product") == null)
            return data;

        JSONArray favorites = Pdu.dp.getJsonArray("p.user.favorite." + key);

        if (favorites == null)
            return data;

        for (int i = 0; i < favorites.size(); i++) {
            JSONObject favorite = favorites.getJSONObject(i);

            // An entry {"no":"12","addtime":"..."} is resolved by reading p.product.12 and parsing
            // it as a ProductBean.
            ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + favorite.getString("no")), ProductBean.class);

            // Entries whose product can't be found are skipped, so the result can be shorter than
            // the favorites array; the rest keep their order.
            if (product != null) {
                product.collectTime = favorite.getString("addtime");
                data.add(product);
            }
        }

        return data;
    }

    public Tab getTab(String tabStr) {

        for (Tab tab : tab) {

            // Matching is by substring, not equality: for tabStr "course list", a tab named
            // "course" matches, and the first match in list order wins.
            if (tabStr.contains(tab.name)) {
                return tab;
            }
        }
        // No tab name occurs in tabStr.
        return null;
    }

    public static class Tab {
        public String name;
        public String key;
    }
}
