/*
 * Click callback for list items that passes the tapped view and its item.
 */
package com.valrelio.wawaji.utils;

import android.view.View;

public interface RecyclerItemLisener<T> {

    void onItemClick(View view, T t);
}
