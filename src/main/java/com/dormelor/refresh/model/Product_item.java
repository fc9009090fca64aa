/*
 * A mutable pair made of a product's list text and its code, written through setters and read
 * through getters; both stay null until set.
 */
package com.dormelor.refresh.model;

public class Product_item {

    String productlist;
    String productcode;

    public String getProductlist() {
        return productlist;
    }

    public void setProductlist(String productlist) {
        this.productlist = productlist;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }
}
