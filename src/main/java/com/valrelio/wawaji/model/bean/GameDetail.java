/*
 * Read-only details of one game as returned by IGameModel.detail: name, picture, time, amount,
 * price, a status given as both an int code and a statusName text, plus e_com and e_no. There are
 * no setters, so the values only come from whatever fills the fields directly.
 */
package com.valrelio.wawaji.model.bean;

public class GameDetail {
    private String id;
    private String name;
    private String pic;
    private String time;
    private int amount;
    private int price;
    private int status;
    private String statusName;
    private String e_com;
    private String e_no;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public int getAmount() {
        return amount;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getE_com() {
        return e_com;
    }

    public String getE_no() {
        return e_no;
    }
}
