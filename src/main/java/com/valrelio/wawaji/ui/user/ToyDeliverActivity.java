/*
 * Lets the user pick won toys to ship and submit a shipping request. On creation it fetches a
 * ShipApply from ShipModel, which supplies the coin balance, the shipping cost, the candidate
 * games and the saved addresses; the first address becomes the default. Tapping a list row toggles
 * that Game's checked flag and recomputes the cost label. The modify-address button opens
 * AddressActivity, and onActivityResult replaces the chosen address. apply() sends the checked ids
 * and the address id to ShipModel.save and, on success, returns to ToyListActivity.
 */
package com.valrelio.wawaji.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.ToyDeliverAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IShipModel;
import com.valrelio.wawaji.model.bean.Address;
import com.valrelio.wawaji.model.bean.Game;
import com.valrelio.wawaji.model.bean.ShipApply;
import com.valrelio.wawaji.model.impl.ShipModel;
import com.valrelio.wawaji.utils.LogUtil;
import com.zlc.library.http.ResultCallback;

import java.util.List;

public class ToyDeliverActivity extends BaseActivity {

    @BindView(R.id.listView) ListView mListView;
    @BindView(R.id.cost) TextView mCostTv;
    @BindView(R.id.coin) TextView mCoinTv;
    @BindView(R.id.nameAndPhone) TextView mNameAndPhoneTv;
    @BindView(R.id.address) TextView mAddressTv;

    private ToyDeliverAdapter mAdapter;
    /**
     * Set only by a successful requestShipApply; setupCostLayout reads its cost, so that method
     * runs only after this has been assigned.
     */
    private ShipApply mShipApply;
    /**
     * Current delivery address: the first address from the server, or the one returned by
     * AddressActivity; apply refuses to submit while it is null.
     */
    private Address mAddress;

    /**
     * Request code passed to AddressActivity so that onActivityResult can recognise its reply.
     */
    private final int REQUESR_CODE = 100;
    private final IShipModel shipModel = new ShipModel();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toy_deliver);
        ButterKnife.bind(this);
        // Loads data at once; the list, the coin text and the cost label stay unset until the
        // request returns.
        requestShipApply();
    }

    @Override public BasePresenter createPresenter() {
        return null;
    }

    //-----------------------
    // [ button method ]
    //-----------------------
    @OnClick(R.id.modifyAddress) public void modifyAddress() {
        Intent intent = new Intent(this, AddressActivity.class);
        startActivityForResultWithAnim(intent, REQUESR_CODE);
    }

    @OnClick(R.id.apply) public void apply() {
        // mAdapter is created only in setupListView; before the first request succeeds nothing is
        // checked.
        String ids = mAdapter == null ? null : mAdapter.getCheckedIds();
        // TextUtils.isEmpty covers both the null from a missing adapter and an empty string when
        // no row is checked.
        if(TextUtils.isEmpty(ids)) {
            Toast.makeText(this, "请选择需要发货的娃娃", Toast.LENGTH_SHORT).show();
        } else if(mAddress == null) {
            Toast.makeText(this, "请先设置收货地址", Toast.LENGTH_SHORT).show();
        } else {
            // Reached only with at least one checked toy and a known address.
            requestShipSave(ids, mAddress.getId());
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled AddressActivity returns without RESULT_OK and leaves
        // the current address untouched.
        if(resultCode == RESULT_OK && requestCode == REQUESR_CODE) {
            Address address = (Address) data.getSerializableExtra("address");
            // A result without an address extra keeps the previous selection.
            if(address != null) {
                mAddress = address;
                setupAddressLayout(address);
            }
        }
    }

    private void requestShipApply() {
        showLoading();
        shipModel.apply(null, new ResultCallback<ShipApply>() {
            @Override public void onSuccess(ShipApply s) {
                dismissLoading();
                LogUtil.v("onSuccess  " + s.getGames().size() + " ---  "
                        + (s.getAddresses() != null ? s.getAddresses().size() : 0));
                mShipApply = s;
                mCoinTv.setText("我的豌豆余额:" + s.getCoin() + "豌豆");
                List<Address> addresses = s.getAddresses();
                // With no saved addresses, mAddress keeps its earlier value (null on first load),
                // and apply will ask the user to set one.
                if(addresses != null && addresses.size() > 0) {
                    mAddress = addresses.get(0);
                    setupAddressLayout(mAddress);
                }
                // The adapter must exist before setupCostLayout, which reads its checked count.
                setupListView(s.getGames());
                setupCostLayout();
            }
            @Override public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(ToyDeliverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestShipSave(String gameIds, String addressId) {
        showLoading();
        shipModel.save(gameIds, addressId, new ResultCallback<String>() {
            @Override public void onSuccess(String s) {
                dismissLoading();
                Toast.makeText(ToyDeliverActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ToyDeliverActivity.this, ToyListActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing ToyListActivity in the back stack
                // and removes the activities above it, including this one, instead of stacking a
                // new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityWithAnim(intent);
                // Applies the left-in / right-out transition to this navigation.
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
            }
            @Override public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(ToyDeliverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupListView(List<Game> games) {
        mAdapter = new ToyDeliverAdapter(this, games);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Game object is shared with the adapter, so flipping its flag and then
                // notifying the adapter redraws the row's checked state.
                Game game = (Game) parent.getItemAtPosition(position);
                game.setChecked(!game.isChecked());
                mAdapter.notifyDataSetChanged();
                setupCostLayout();
            }
        });
    }

    private void setupAddressLayout(Address address) {
        mNameAndPhoneTv.setText(address.getName() + "  " + address.getMobile());
        mAddressTv.setText(address.getAddress());
    }
    
    private void setupCostLayout() {
        // Example: with two checked toys the label shows only the note that two items ship free;
        // with zero or one checked it shows mShipApply's cost followed by that note.
        if(mAdapter.getCheckedCount() > 1) {
            mCostTv.setText("两件免邮");
        } else {
            mCostTv.setText(mShipApply.getCost() + "(两件免邮)");
        }
    }
}
