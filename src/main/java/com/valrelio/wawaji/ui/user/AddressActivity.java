/*
 * Collects a name, phone and address, checks them, and sends them to the shipping model's
 * add-address call. On success it hands the new entry back to the caller as an Address extra under
 * "address" with RESULT_OK, then closes. No presenter is used, since createPresenter returns null
 * and the request is made straight from the activity. A loading indicator covers the request and
 * is dismissed on both success and failure.
 */
package com.valrelio.wawaji.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IShipModel;
import com.valrelio.wawaji.model.bean.Address;
import com.valrelio.wawaji.model.impl.ShipModel;
import com.valrelio.wawaji.utils.CommonUtil;
import com.zlc.library.http.ResultCallback;

public class AddressActivity extends BaseActivity {

    @BindView(R.id.name)
    TextView mNameTv;

    @BindView(R.id.phone)
    TextView mPhoneTv;

    @BindView(R.id.address)
    TextView mAddressTv;

    private final IShipModel shipModel = new ShipModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.save)
    public void save() {
        String name = mNameTv.getText().toString();
        String phone = mPhoneTv.getText().toString();
        String address = mAddressTv.getText().toString();

        // Checks run in order, so an empty phone gets the empty-field message, not the
        // phone-format one. The request is sent only when all three fields are non-empty and
        // CommonUtil.isPhone accepts the phone. Text is not trimmed, so a field of spaces passes
        // the empty check.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)){
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();

        }else if(!CommonUtil.isPhone(phone)){
            Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
        }else{
            requestShipApply(name, phone, address);
        }

    }

    private void requestShipApply(final String name, final String phone, final String address) {
        showLoading();
        shipModel.addAddress(name, phone, address, new ResultCallback<String>() {
            @Override
            public void onSuccess(final String addressId) {
                dismissLoading();
                // The fields come from the captured final parameters, not from the views again.
                // The server-returned id is attached so the caller gets an Address carrying that
                // id.
                Address ad = new Address(name, phone, address);
                ad.setId(addressId);
                Intent intent = new Intent();
                intent.putExtra("address", ad);
                // The result must be set before finishing for it to reach the caller's
                // onActivityResult.
                setResult(Activity.RESULT_OK, intent);
                finishActivityWithAnim();
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(AddressActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
