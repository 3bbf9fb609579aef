/*
 * Lists the user's transaction records. onCreate binds the views, then asks MyModel.myCoins for
 * the records while a loading indicator shows. On success the list is built with a vertical
 * layout, a DealRecordAdapter and RecyclerLinearDivider(1) decorations; on failure a toast shows
 * the exception message. No presenter is used: the activity calls the model directly.
 */
package com.valrelio.wawaji.ui.order;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.DealRecordAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IMyModel;
import com.valrelio.wawaji.model.bean.DealRecord;
import com.valrelio.wawaji.model.impl.MyModel;
import com.valrelio.wawaji.utils.RecyclerItemLisener;
import com.valrelio.wawaji.utils.RecyclerLinearDivider;
import com.zlc.library.http.ResultCallback;

import java.util.List;

public class DealRecordActivity extends BaseActivity implements RecyclerItemLisener<DealRecord> {

    @BindView(R.id.recylerView)
    RecyclerView mRecyclerView;
    /**
     * Model called directly from this activity instead of through a presenter.
     */
    private final IMyModel myModel = new MyModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_record);
        ButterKnife.bind(this);
        requestDealRecord();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Builds the list only after the data has arrived, so before that the RecyclerView has no
     * adapter.
     */
    private void setupRecycleView(List<DealRecord> recordList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        DealRecordAdapter adapter = new DealRecordAdapter(this, recordList);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerLinearDivider(1));
    }

    @Override
    public void onItemClick(View view, DealRecord item) {

    }

    /**
     * dismissLoading runs in both callbacks, so the indicator closes on either outcome.
     */
    private void requestDealRecord() {
        showLoading();
        myModel.myCoins(new ResultCallback<List<DealRecord>>() {
            @Override
            public void onSuccess(List<DealRecord> dealRecords) {
                dismissLoading();
                setupRecycleView(dealRecords);
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                // On failure no adapter is set, so the list stays empty.
                Toast.makeText(DealRecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
