/*
 * Full state of one room from IRoomModel.roomDetail: the status code, video and watch strings, the
 * user, the current watchers and the games. It is Serializable, and so are its User, Watcher and
 * Game element types.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;
import java.util.List;

public class RoomDetail implements Serializable {
    private int status;
    private String video;
    private String watch;
    private User user;
    private List<Watcher> watches;
    private List<Game> games;

    public int getStatus() {
        return status;
    }

    public String getVideo() {
        return video;
    }

    public String getWatch() {
        return watch;
    }

    public User getUser() {
        return user;
    }

    public List<Watcher> getWatches() {
        return watches;
    }

    public List<Game> getGames() {
        return games;
    }
}
