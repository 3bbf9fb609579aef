/*
 * Contract for loading the home screen data as one Home object.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.Home;
import com.zlc.library.http.ResultCallback;

public interface IIndexModel {
    void indexData(ResultCallback<Home> resultCallback);
}
