/*
 * Shows up to six fixed price tiles, filled from the Recharge passed to newInstance, and reports
 * the tapped tile to the host activity. The Recharge travels in the fragment arguments and is read
 * back in onCreate. Views are bound in onCreateView and filled with prices in onActivityCreated.
 * Selection is single-choice: a tap clears every tile, selects the tapped one and calls
 * onCheckPrice on the host.
 */
package com.valrelio.wawaji.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Price;
import com.valrelio.wawaji.model.bean.Recharge;
import com.valrelio.wawaji.widget.CashLayout;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CashChooseFragment.OnCashChooseFragmentListener} interface
 * to handle interaction events.
 * Use the {@link CashChooseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CashChooseFragment extends Fragment {

    /**
     * Key under which newInstance stores the Recharge and under which onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private OnCashChooseFragmentListener mListener;
    private Recharge recharge;

    @BindViews({R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6})
    List<CashLayout> mCashLayouts;

    /**
     * The system uses this public no-argument constructor when it re-creates the fragment, which
     * is why the Recharge is passed through the arguments.
     */
    public CashChooseFragment() {
    }

    public static CashChooseFragment newInstance(Recharge recharge) {
        CashChooseFragment fragment = new CashChooseFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, recharge);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, recharge stays null.
        if (getArguments() != null) {
            recharge = (Recharge) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cash_choose, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires recharge to have been set through newInstance, otherwise getPrices throws.
        // Prices are paired with tiles by index. Example: with 4 prices, c1–c4 show them and c5–c6
        // are hidden. With null prices all six tiles are hidden, and any price after the sixth is
        // not shown.
        List<Price> prices = recharge.getPrices();
        for (int i = 0; i < mCashLayouts.size(); i++) {
            CashLayout cl = mCashLayouts.get(i);
            if (prices == null || i >= prices.size())
                cl.setVisibility(View.GONE);
            else
                cl.setPrice(prices.get(i));
        }
    }

    @OnClick({R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6})
    public void onCashChoose(CashLayout cashLayout) {
        // Clears every tile first so only the tapped one stays selected.
        for (int i = 0; i < mCashLayouts.size(); i++) {
            CashLayout cl = mCashLayouts.get(i);
            cl.setSelected(false);
        }
        cashLayout.setSelected(true);
        if (mListener != null) {
            // Hands the tapped tile's price to the host, if one is attached.
            mListener.onCheckPrice(cashLayout.getPrice());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement the listener, so mListener is set
        // for as long as the fragment is attached.
        if (context instanceof OnCashChooseFragmentListener) {
            mListener = (OnCashChooseFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCashChooseFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no tap reaches a detached host; onCashChoose checks for null.
        mListener = null;
    }

    public interface OnCashChooseFragmentListener {
        void onCheckPrice(Price price);
    }
}
