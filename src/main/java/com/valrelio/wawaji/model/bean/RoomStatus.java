/*
 * Status reply for a room: its int status and the current watchers, without the rest of
 * RoomDetail.
 */
package com.valrelio.wawaji.model.bean;

import java.util.List;

public class RoomStatus {
    private int status;
    private List<Watcher> watches;

    public int getStatus() {
        return status;
    }

    public List<Watcher> getWatches() {
        return watches;
    }
}
