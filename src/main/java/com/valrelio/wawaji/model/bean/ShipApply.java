/*
 * Reply of IShipModel.apply: coin and cost values, the addresses, and the games that can be chosen
 * for shipping.
 */
package com.valrelio.wawaji.model.bean;

import java.util.List;

public class ShipApply {
    private int coin;
    private int cost;
    private List<Address> addresses;
    private List<Game> games;

    public int getCoin() {
        return coin;
    }

    public int getCost() {
        return cost;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public List<Game> getGames() {
        return games;
    }
}
