/*
 * Declares an empty presenter type bound to the play view interface.
 */
package com.valrelio.wawaji.ui.room.play;

import com.valrelio.wawaji.base.BasePresenter;

public class PlayPresenter extends BasePresenter<IPlayView> {

}
