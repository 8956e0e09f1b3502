/*
 * Holds a study-history list split into week and other entries, each Item carrying a Source, and
 * builds the display text for them. Item.typeName maps the item type to a Chinese label.
 * Item.itemDesc picks the description by source type: time and progress for vod and voice, a
 * practice summary for practice, and empty text for everything else. For practice,
 * Source.buildDesc first refreshes the counters through buildRecord, which reads a progress JSON
 * object from the Pdu.dp store, so the counts reflect the store at the moment of the call.
 */
package com.eldatia.jjreaxm.app.units.history.model;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.jjreaxm.app.utils.JsonUtil;

import java.util.List;

public class HistoryBean {
    public List<Item> week;
    public List<Item> other;

    public static class Item {
        public String name;
        public String type;
        public String no;
        public String item_no;
        public Source source;

        /**
         * Any type other than course or question_set yields an empty label.
         */
        public String typeName() {
            switch (type) {
                case "course":
                    return "课程";
                case "question_set":
                    return "题集";
                default:
                    return "";
            }
        }

        /**
         * live, exam and unknown source types fall through to an empty description.
         */
        public String itemDesc() {
            switch (source.type) {
                case "vod":
                case "voice":
                    return source.time + "    " + source.progress;
                case "practice":
                    return source.buildDesc();
                case "live":
                case "exam":
                default:
                    return "";
            }
        }
    }

    public static class Source {
        public String type;
        public String name;
        public String no;
        public String time;
        public String progress;
        //练习题
        public String question_number;
        public int exercise;
        public int wrong;
        public int consolidate;

        /**
         * The three counters are reset to zero before the lookup, so a missing progress entry
         * leaves them at 0 instead of keeping earlier values. The store key joins this source's no
         * with the argument's no. For example, no "12" and source.no "34" give
         * p.user.progress.qv.12_34; buildDesc passes this, so both parts are the same no.
         */
        public void buildRecord(Source source) {
            source.exercise = 0;
            source.wrong = 0;
            source.consolidate = 0;
            JSONObject questionPointProgress = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv." + no + "_" + source.no));
            if (questionPointProgress != null) {
                source.exercise = questionPointProgress.getInteger("exercise");
                source.wrong = questionPointProgress.getInteger("wrong");
                source.consolidate = questionPointProgress.getInteger("consolidate");
            }
        }
        /**
         * Example: exercise 8, question_number "20", consolidate 3 and wrong 5 give 已练：8/20, then
         * spaces, then 巩固：3/5.
         */
        public String buildDesc() {
            buildRecord(this);
            return "已练：" + exercise + "/" + question_number + "        巩固：" + consolidate + "/" + wrong;
        }
    }
}
