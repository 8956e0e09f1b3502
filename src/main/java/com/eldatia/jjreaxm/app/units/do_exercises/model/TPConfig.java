package com.eldatia.jjreaxm.app.units.do_exercises.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

/**
 * An exercise session as the server sends it; after answering, the questions carry userAnswer.
 */
public class TPConfig {

    public Submit submit;
    public Body body;
    public List<QuestionGroup> questionGroups;

    /**
     * body.locationQuestion is usually the same object as one in questionGroups, so reference
     * detection is off: otherwise fastjson would write a "$ref" instead of the question.
     */
    public String toJson() {
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }

    public static class Submit {
        public String type;
        public String no;
        public String sg_key;
    }

    /**
     * analysis true shows the answers read-only; locationQuestion, when set, is the question the
     * analysis page scrolls to.
     */
    public static class Body {
        public String title;
        public TQuestion locationQuestion;
        public boolean analysis;
    }

    public static class QuestionGroup {
        public String name;
        public List<TQuestion> questions;
    }
}
