package com.eldatia.jjreaxm.app.units.user_order.model;

import java.util.List;

/**
 * One order as answered by user_order/detail; address and logistics are null when absent.
 */
public class OrderDetailsBean {
    public int status;
    public String status_name;
    public String no;
    public String created;
    public String amount;
    public Address address;
    public Logistics logistics;
    public List<Product> products;

    public static class Address {
        public String consignee;
        public String mobile;
        public String text;
    }

    public static class Logistics {
        public String logistics;
        public String logistics_order;
    }

    public static class Product {
        public String no;
        public String name;
        public String price;
        public int count;
        public Period period;
    }

    /**
     * type "period": value is a number of days; any other type: value is an end date.
     */
    public static class Period {
        public String type;
        public String value;
    }
}
