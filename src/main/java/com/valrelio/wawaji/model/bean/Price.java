/*
 * One recharge option from Recharge: a float price with its coin count and extra coins.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class Price implements Serializable {
    private float price;
    private int coin;
    private int extraCoin;

    public float getPrice() {
        return price;
    }

    public int getCoin() {
        return coin;
    }

    public int getExtraCoin() {
        return extraCoin;
    }
}
