/*
 * Lists the user's toys in a RecyclerView. onCreate starts MyModel.myGames. A null or empty result
 * reveals the empty view; otherwise the list layout is made visible, and the RecyclerView gets a
 * linear layout manager, a MyToysAdapter, an item animator and a divider. The activity registers
 * itself as the adapter's item listener.
 */
package com.valrelio.wawaji.ui.user;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.MyToysAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IMyModel;
import com.valrelio.wawaji.model.bean.Toy;
import com.valrelio.wawaji.model.impl.MyModel;
import com.valrelio.wawaji.utils.RecyclerItemLisener;
import com.valrelio.wawaji.utils.RecyclerLinearDivider;
import com.zlc.library.http.ResultCallback;

import java.util.List;

public class ToyHistoryActivity extends BaseActivity  implements RecyclerItemLisener<Toy> {

    @BindView(R.id.recylerView) RecyclerView mRecyclerView;

    /**
     * Created with the activity and used by requestMyWawa.
     */
    private IMyModel myModel = new MyModel();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toy_history);
        ButterKnife.bind(this);
        requestMyWawa();
    }

    @Override public BasePresenter createPresenter() {
        return null;
    }

    private void requestMyWawa() {
        showLoading();
        myModel.myGames(new ResultCallback<List<Toy>>() {
            @Override public void onSuccess(List<Toy> toys) {
                dismissLoading();
                // Null and empty results are treated alike, and only one of the two containers is
                // made visible for each response.
                if(toys == null || toys.size() == 0) {
                    findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.toyListLayout).setVisibility(View.VISIBLE);
                    setupRecycleView(toys);
                }
            }
            @Override public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(ToyHistoryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs only for a non-empty result, after its container has been shown.
     */
    private void setupRecycleView(List<Toy> toys) {
        // 设置LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        MyToysAdapter adapter = new MyToysAdapter(this, toys);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerLinearDivider(1));
    }
    @Override public void onItemClick(View view, Toy item) {}
}
