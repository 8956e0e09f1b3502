/*
 * Loads the news title and the category list from Pdu.dp, parsing categories as a JSON array of
 * Category, and keeps the last loaded object in a static field.
 */
package com.eldatia.jjreaxm.app.units.news.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.jjreaxm.app.pdu.base.ApiStructure;

import java.io.Serializable;
import java.util.List;

public class NewsViewModel extends ApiStructure {
    /**
     * Null until some instance's load has run.
     */
    private static NewsViewModel instance;
    public String title;
    public List<Category> categories;

    public static NewsViewModel getInstance() {
        return instance;
    }

    public static class Category implements Serializable {
        public String id;
        public String name;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.news.topbar.title");
        categories = JSON.parseArray(Pdu.dp.get("p.news_tag"), Category.class);
        instance = this;
    }
}
