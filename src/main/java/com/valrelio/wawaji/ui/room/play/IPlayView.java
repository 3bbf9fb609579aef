/*
 * Declares an empty view contract that the play screen and its presenter use as their type
 * parameter.
 */
package com.valrelio.wawaji.ui.room.play;

public interface IPlayView {

}
