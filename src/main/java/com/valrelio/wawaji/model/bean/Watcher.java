package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class Watcher implements Serializable {
    /**
     * Only the avatar is kept for each watcher.
     */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
