/*
 * Serializable shipping address record, so it can be put in an Intent or Bundle. The constructor
 * takes the name, mobile and address but not the id, which stays null until setId is called.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class Address implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String address;

    public Address(String name, String mobile, String address) {
        this.name = name;
        this.mobile = mobile;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
