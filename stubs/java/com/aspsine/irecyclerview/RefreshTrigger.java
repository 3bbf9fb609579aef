// Stand-in for the com.aspsine IRecyclerView library, which no registry serves: the refresh header's
// view of a pull (onStart, onMove as it moves, onRelease, onRefresh, onComplete, onReset once hidden).
package com.aspsine.irecyclerview;

public interface RefreshTrigger {
    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
