/*
 * Filled by Gson from the order answer's fields price, proName and dh_order; a field the answer
 * lacks stays 0 or null.
 */
package com.dh.platform.entities;

/**
 * The platform server's order.
 */
public class DHPlatformOrderResult {

    private int price;
    private String proName;
    private String dh_order;

    public int getPrice() {
        return price;
    }

    public String getProName() {
        return proName;
    }

    public String getDh_order() {
        return dh_order;
    }
}
