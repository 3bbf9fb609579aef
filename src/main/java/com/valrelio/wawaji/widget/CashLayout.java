/*
 * A price tile that inflates its own layout, fills coin, bonus and price text from a Price, and
 * shows a tick image only while selected. The Price passed to setPrice is kept, so whoever holds
 * the selected tile can read its price back with getPrice.
 */
package com.valrelio.wawaji.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Price;
import com.valrelio.wawaji.utils.CommonUtil;

import java.text.NumberFormat;

public class CashLayout extends FrameLayout {

    private Price mPrice;

    public CashLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_cash, this, true);
    }

    public void setPrice(Price price) {
        mPrice = price;
        final TextView coninTv = (TextView) findViewById(R.id.coin);
        final TextView extraCoinTv = (TextView) findViewById(R.id.extraCoin);
        final TextView priceTv = (TextView) findViewById(R.id.price);

        coninTv.setText(price.getCoin() + "");
        extraCoinTv.setText("额外赠送" + price.getExtraCoin());
        // The default-locale formatter drops trailing zeros and groups digits, so a price of 6.0
        // shows as 6 and 1200 as 1,200 in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        priceTv.setText(nf.format(price.getPrice()) + "元");
    }

    public Price getPrice() {
        return mPrice;
    }

    @Override
    public void setSelected(boolean selected) {
        // The selected state goes through CommonUtil.setViewGroupState instead of the inherited
        // method, then the tick follows it.
        CommonUtil.setViewGroupState(this, selected);
        final ImageView payGou = (ImageView) findViewById(R.id.payGou);
        payGou.setVisibility(selected ? VISIBLE : GONE);
    }
}
