/*
 * Holds a product's fields as public strings, plus a list of identity sources.
 */
package com.eldatia.jjreaxm.app.model;

import java.util.List;

public class ProductBean {
    public String no;
    public String name;
    public String price;
    public String item_no;
    public List<String> identity_source;
    public String collectTime;
}
