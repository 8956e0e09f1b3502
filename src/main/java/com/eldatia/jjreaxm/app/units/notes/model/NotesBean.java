/*
 * One note's fields; portrait defaults to the p.user.profile.icon value, nickname to a fixed
 * label.
 */
package com.eldatia.jjreaxm.app.units.notes.model;

import cn.net.liantigou.pdu.Pdu;

public class NotesBean {
    public String portrait = Pdu.dp.get("p.user.profile.icon");
    public String nickname = "我发表于";
    public String content;
    public String question;
    public String qid;
    public String id;
    public String addtime;
}
