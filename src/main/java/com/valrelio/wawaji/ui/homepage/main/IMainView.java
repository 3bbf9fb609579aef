/*
 * Callbacks through which MainPresenter hands the main screen its home data, its room list, or the
 * exception from either request.
 */
package com.valrelio.wawaji.ui.homepage.main;

import com.valrelio.wawaji.model.bean.Home;
import com.valrelio.wawaji.model.bean.Room;

import java.util.List;

public interface IMainView {

    void homeDataSuccess(Home home);

    void homeDataFailure(Exception ex);

    void roomListSuccess(List<Room> rooms);

    void roomListFailure(Exception ex);
}
