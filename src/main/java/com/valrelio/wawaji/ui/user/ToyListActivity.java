/*
 * Lists the toys returned by myModel.myToys. onCreate sets up the list with a one-pixel divider
 * and starts a fetch, and each finished fetch puts a new adapter on the list. Tapping a row opens
 * ToyDetailActivity with that toy's id, and the history view opens ToyHistoryActivity.
 */
package com.valrelio.wawaji.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class ToyListActivity extends BaseActivity implements RecyclerItemLisener<Toy> {

    @BindView(R.id.recylerView) RecyclerView mRecyclerView;

    private final IMyModel myModel = new MyModel();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toy_list);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerLinearDivider(1));
        requestMyToys();
    }

    /**
     * When this instance is handed a new intent, the list is fetched again rather than keeping the
     * rows from the first load.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestMyToys();
    }

    /**
     * No presenter; this screen talks to MyModel directly.
     */
    @Override public BasePresenter createPresenter() {
        return null;
    }

    private void requestMyToys() {
        // The loading indicator is dismissed on both success and failure, so neither path leaves
        // it showing.
        showLoading();
        myModel.myToys(new ResultCallback<List<Toy>>() {
            @Override public void onSuccess(List<Toy> toys) {
                dismissLoading();
                // A fresh adapter replaces any earlier one instead of updating it in place.
                MyToysAdapter adapter = new MyToysAdapter(ToyListActivity.this, toys);
                adapter.setListener(ToyListActivity.this);
                mRecyclerView.setAdapter(adapter);
            }
            @Override public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(ToyListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.history)
    public void history() {
        startActivityWithAnim(new Intent(this, ToyHistoryActivity.class));
    }

    @Override public void onItemClick(View view, Toy item) {
        Intent intent = new Intent(this, ToyDetailActivity.class);
        // Only the toy's id goes to the detail screen, under the key "gameId".
        intent.putExtra("gameId", item.getId());
        startActivityWithAnim(intent);
    }
}
