/*
 * One won game as listed in RoomDetail and ShipApply. Apart from its read-only fields, it carries
 * a mutable checked flag that ToyDeliverAdapter uses for selection. Because the class is
 * Serializable, the flag is serialized along with the other fields.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class Game implements Serializable {
    private String id;
    private String name;
    private String pic;
    private String nick;
    private String avatar;
    private String time;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
