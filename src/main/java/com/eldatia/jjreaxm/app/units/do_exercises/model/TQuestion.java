/*
 * Holds a question with its options, the correct answer and the user's answer. isRight compares
 * the two answers, and its JSONField setting keeps that derived flag out of serialized JSON.
 */
package com.eldatia.jjreaxm.app.units.do_exercises.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TQuestion {

    public String id;
    public String content;
    public String answer;
    public String userAnswer;
    public List<Option> options;

    /**
     * An unanswered question counts as wrong.
     */
    @JSONField(serialize = false)
    public boolean isRight() {
        return !TextUtils.isEmpty(userAnswer) && userAnswer.equals(answer);
    }

    public static class Option {
        public String key;
        public String text;
    }
}
