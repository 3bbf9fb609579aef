/*
 * Reply of IPayModel.list: the user together with the available Price options.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;
import java.util.List;

public class Recharge implements Serializable {
    private User user;
    private List<Price> prices;

    public User getUser() {
        return user;
    }

    public List<Price> getPrices() {
        return prices;
    }
}
