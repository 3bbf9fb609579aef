/*
 * Reply of IAppModel.update: int update and force values, a URL and a description text.
 */
package com.valrelio.wawaji.model.bean;

public class Update {
    private int update;
    private int force;
    private String url;
    private String description;

    public int getUpdate() {
        return update;
    }

    public int getForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
