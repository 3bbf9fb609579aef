/*
 * Contract for shipping prizes: fetching shipping data for a game, saving a shipment of games to
 * an address, and adding an address.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.ShipApply;
import com.zlc.library.http.ResultCallback;

public interface IShipModel {
    void apply(String gameId, ResultCallback<ShipApply> resultCallback);

    void save(String gameIds, String addressId, ResultCallback<String> resultCallback);

    void addAddress(String name, String mobile, String street, ResultCallback<String> resultCallback);
}
