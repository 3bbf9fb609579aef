/*
 * One room row for RoomAdapter: id, name, cover image, int per-play price and int status code.
 */
package com.valrelio.wawaji.model.bean;

public class Room {
    private String id;
    private String name;
    private String cover;
    private int price;
    private int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
