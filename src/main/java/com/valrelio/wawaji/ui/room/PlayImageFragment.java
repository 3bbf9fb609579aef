/*
 * Inflates its layout and binds the image container, adding no behavior of its own.
 */
package com.valrelio.wawaji.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseFragment;

public class PlayImageFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView, so it holds a view only while that view exists.
     */
    @BindView(R.id.imageLayout)
    LinearLayout mIamgeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_image, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
