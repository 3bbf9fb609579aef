/*
 * Contract for the personal pages: profile summary, nickname change, toy and game lists, and coin
 * records, each replying through a ResultCallback. myToys and myGames both reply with Toy lists;
 * freshCoin alone takes auth and udid as arguments.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.DealRecord;
import com.valrelio.wawaji.model.bean.MyIndex;
import com.valrelio.wawaji.model.bean.Toy;
import com.zlc.library.http.ResultCallback;

import java.util.List;

public interface IMyModel {
    void myIndex(ResultCallback<MyIndex> resultCallback);

    void myNick(String nickName, ResultCallback<String> resultCallback);

    void myToys(ResultCallback<List<Toy>> resultCallback);

    void myGames(ResultCallback<List<Toy>> resultCallback);

    void myCoins(ResultCallback<List<DealRecord>> resultCallback);

    void freshCoin(String auth, String udid, ResultCallback<String> resultCallback);
}
