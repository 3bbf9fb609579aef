/*
 * Contract for the version check, which replies with an Update through a ResultCallback.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.Update;
import com.zlc.library.http.ResultCallback;

public interface IAppModel {
    void update(String appver, ResultCallback<Update> resultCallback);
}
