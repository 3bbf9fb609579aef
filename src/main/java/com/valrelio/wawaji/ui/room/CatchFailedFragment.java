/*
 * Shows a dialog after a failed catch, with three buttons: close and goOn only dismiss it. share
 * dismisses it and then opens the share sheet, with a link made by putting the user id into
 * Constants.H5_HOME(). The window background is made transparent, so the layout's own drawing
 * shows instead of the default dialog frame.
 */
package com.valrelio.wawaji.ui.room;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.utils.Constants;
import com.valrelio.wawaji.utils.UserPreferences;

/**
 * 抓取失败提示框
 */
public class CatchFailedFragment extends DialogFragment {

    public static CatchFailedFragment newInstance(String param1, String param2) {
        return new CatchFailedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catch_failed, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.share)
    public void share() {
        // dismiss only commits its removal later, so getContext and getActivity below still return
        // the host.
        dismiss();
        String url = String.format(Constants.H5_HOME(), UserPreferences.getInstance().getUserId(getContext()));
        ShareFragment.show(getActivity(), Constants.SHATE_TITLE, Constants.SHARE_DESCRIPTION_INVLITE, url);
    }

    @OnClick(R.id.goOn)
    public void goOn() {
        dismiss();
    }
}
