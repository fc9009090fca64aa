/*
 * Holds one order line as fourteen strings, all set together by the constructor. There are getters
 * for nine of them. stamp, packing, itemno, density and fgtype have no getter and, being
 * package-private, can be read only by code in this package.
 */
package com.dormelor.refresh.model;

public class LineRecyclerView {

    String proditemid;
    String prodgroupcode;
    String color;
    String length;
    String width;
    String thickness;
    String stamp;
    String packing;
    String pcsbdl;
    String quantity;
    String itemno;
    String density;
    String remark;
    String fgtype;

    /**
     * The arguments are positional and follow the field order, and none of them is checked. Since
     * all fourteen are String, two swapped arguments still compile and only put values in the
     * wrong fields.
     */
    public LineRecyclerView(String proditemid, String prodgroupcode, String color, String length, String width, String thickness, String stamp,
                            String packing, String pcsbdl, String quantity, String itemno, String density, String remark, String fgtype) {
        this.proditemid = proditemid;
        this.prodgroupcode = prodgroupcode;
        this.color = color;
        this.length = length;
        this.width = width;
        this.thickness = thickness;
        this.stamp = stamp;
        this.packing = packing;
        this.pcsbdl = pcsbdl;
        this.quantity = quantity;
        this.itemno = itemno;
        this.density = density;
        this.remark = remark;
        this.fgtype = fgtype;
    }

    public String getProditemid() {
        return proditemid;
    }

    public String getProdgroupcode() {
        return prodgroupcode;
    }

    public String getColor() {
        return color;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getThickness() {
        return thickness;
    }

    public String getPcsbdl() {
        return pcsbdl;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRemark() {
        return remark;
    }
}
