/*
 * Shows a payment-method chooser for one order price, sliding a panel in when created and out when
 * closed. The price travels through the arguments bundle from newInstance to onCreate. A tap on
 * the WeChat or Alipay button stores the method code and asks the pay model to create an order.
 * The returned order string goes to the hosting activity through the listener, which is then told
 * to close. The host must implement OnPaywayFragmentListener, which onAttach enforces, and the
 * host's onClosed also runs when the exit animation of close() ends.
 */
package com.valrelio.wawaji.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseFragment;
import com.valrelio.wawaji.model.IPayModel;
import com.valrelio.wawaji.model.impl.PayModel;
import com.valrelio.wawaji.utils.LogUtil;
import com.zlc.library.http.ResultCallback;

public class PaywayFragment extends BaseFragment {

    private static final String ARG_PARAM_ORDER_PRICE = "paramOrderPrice";

    /**
     * Stays 0 when the fragment has no arguments, because onCreate reads it only when a bundle
     * exists; it is sent unchanged to the order request.
     */
    private float orderPrice;

    /**
     * Set only in onAttach to the hosting context, which receives the order result and the close
     * request.
     */
    private OnPaywayFragmentListener mListener;

    private final IPayModel payModel = new PayModel();

    /**
     * 1 means WeChat and 2 means Alipay. This value is sent to the order request, and its callback
     * picks the listener method by the value that request was sent with.
     */
    private int payWay;

    /**
     * True while the exit animation runs, so close() ignores repeated calls until onAnimationEnd
     * resets it.
     */
    private boolean mAnim;

    /**
     * Assigned in onActivityCreated, so close() and onBack() may only be called after that point.
     */
    private LinearLayout mAnimLayout;

    /**
     * Implemented by the host activity: onWx and onAlipay get the string returned by the order
     * request for the chosen method, and onClosed asks the host to remove this fragment.
     */
    public interface OnPaywayFragmentListener {
        void onWx(String result);

        void onAlipay(String info);

        void onClosed();
    }

    public PaywayFragment() {
        // Required empty public constructor
    }

    /**
     * Use this rather than the constructor so the price is kept in the arguments bundle and
     * survives when the system recreates the fragment.
     */
    public static PaywayFragment newInstance(float orderPrice) {
        PaywayFragment fragment = new PaywayFragment();
        Bundle args = new Bundle();
        args.putFloat(ARG_PARAM_ORDER_PRICE, orderPrice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderPrice = getArguments().getFloat(ARG_PARAM_ORDER_PRICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payway, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAnimLayout = (LinearLayout) getView().findViewById(R.id.animLayout);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.qy_pop_enter);
        mAnimLayout.startAnimation(anim);

        //背景点击退出
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host lacks the listener, instead of later when an order
        // result or a close has nowhere to go.
        if (context instanceof OnPaywayFragmentListener) {
            mListener = (OnPaywayFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCashChooseFragmentListener");
        }
    }

    @OnClick(R.id.wx)
    public void wx() {
        payWay = 1;
        requestCreatOrder();
    }

    @OnClick(R.id.alipay)
    public void alipay() {
        payWay = 2;
        requestCreatOrder();
    }

    public void onBack() {
        close();
    }

    /**
     * The host removes the fragment only when the exit animation ends, so the panel is seen
     * sliding out first.
     */
    public void close() {
        if (!mAnim) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.qy_pop_exit);
            mAnimLayout.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mAnim = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnim = false;
                    mListener.onClosed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void requestCreatOrder() {
        // Copied into a final local because the field can be overwritten by a later tap before
        // this request returns.
        final int way = payWay;
        payModel.create(orderPrice, payWay, new ResultCallback<String>() {
            @Override
            public void onSuccess(String params) {
                LogUtil.v("orderPrice   "+orderPrice);

                if (mListener != null) {
                    if (way == 1) {
                        mListener.onWx(params);
                    } else if (way == 2) {
                        mListener.onAlipay(params);
                    }
                    // The chooser is closed right after the payment hand-off; a failed request
                    // leaves it open so the user can pick again.
                    mListener.onClosed();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // getActivity() is null if the fragment has already been detached when the failure
                // arrives; then no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
