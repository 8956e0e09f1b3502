/*
 * Plain data holder of four public string fields, with no behaviour of its own.
 */
package com.eldatia.jjreaxm.app.units.favorite.model;

public class QuestionBean {
    public String id;
    public String qid;
    public String content;
    public String addtime;
}
