/*
 * Contract for recharging: listing the price options and creating an order for a price and a
 * channel.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.Recharge;
import com.zlc.library.http.ResultCallback;

public interface IPayModel {
    void list(ResultCallback<Recharge> resultCallback);

    void create(float price, int channel, ResultCallback<String> resultCallback);
}
