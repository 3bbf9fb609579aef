/*
 * Contract for game actions keyed by string ids: starting a game in a room, fetching a game's
 * detail, and exchanging a game.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.GameDetail;
import com.zlc.library.http.ResultCallback;

public interface IGameModel {
    void start(String roomId, ResultCallback<String> resultCallback);

    void detail(String gameId, ResultCallback<GameDetail> resultCallback);

    void exchange(String gameId, ResultCallback<String> resultCallback);
}
