/*
 * Holds one billing entry's name, address, city and state as plain strings, with a getter and a
 * setter for each.
 */
package com.dormelor.refresh.model;

public class Billing_list {

    String namebillind;
    String addbillind;
    String citybillind;
    String statebillind;

/**
 * Takes the four values in the order name, address, city, state and stores them as given.
 */
public Billing_list(String namebillind,String addbillind,String citybillind,String statebillind)
{
    this.namebillind=namebillind;
    this.addbillind=addbillind;
    this.citybillind=citybillind;
    this.statebillind=statebillind;
}

    public String getNamebillind() {
        return namebillind;
    }

    public void setNamebillind(String namebillind) {
        this.namebillind = namebillind;
    }

    public String getAddbillind() {
        return addbillind;
    }

    public void setAddbillind(String addbillind) {
        this.addbillind = addbillind;
    }

    public String getCitybillind() {
        return citybillind;
    }

    public void setCitybillind(String citybillind) {
        this.citybillind = citybillind;
    }

    public String getStatebillind() {
        return statebillind;
    }

    public void setStatebillind(String statebillind) {
        this.statebillind = statebillind;
    }
}
