/*
 * Holds a shipping address's code, name, two address lines, city and state, all set once by the
 * constructor; only code, name and city have getters.
 */
package com.dormelor.refresh.model;

public class Shipping_list {

    String code;
    String name;
    String add1;
    String add2;
    String city;
    String state;

public Shipping_list(String code,String name,String add1,String add2,String city,String state)
{
    this.code=code;
    this.name=name;
    this.add1=add1;
    this.add2=add2;
    this.city=city;
    this.state=state;
}

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }
}
