package com.eldatia.jjreaxm.app.model;

import java.util.List;

/**
 * A subject of p.subject; usability "product" with an associated_no means it is sold.
 */
public class SubjectBean {
    public String key;
    public String name;
    public String usability;
    public String associated_no;
    public List<CaseBean> case_list;

    public static class CaseBean {
        public String id;
        public String name;
        public String period_value;
    }
}
