/*
 * A mutable holder for an order's number, shipping, status and customer name, filled through
 * setters. status is also public, and shipping has a setter but no getter.
 */
package com.dormelor.refresh.model;

public class Ordermodel {

    String orderno;
    String shipping;
    public String status;
    String custName;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getcustName() {
        return custName;
    }

    public void setcustName(String custName) {
        this.custName = custName;
    }
}
