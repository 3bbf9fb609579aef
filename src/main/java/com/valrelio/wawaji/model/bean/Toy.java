/*
 * One toy entry as shown by MyToysAdapter: id, name, picture and time string.
 */
package com.valrelio.wawaji.model.bean;

public class Toy {
    private String id;
    private String name;
    private String pic;
    private String time;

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
}
