// Stand-in for the com.aspsine IRecyclerView library, which no registry serves: told when a refresh starts.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
