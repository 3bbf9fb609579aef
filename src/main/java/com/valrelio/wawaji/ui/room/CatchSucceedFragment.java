/*
 * Shows a dialog that announces a successful catch, with the prize picture and buttons to close
 * it, share the result or open the prize list. newInstance packs the room id, picture and name
 * into arguments, onCreate reads them back, onCreateView binds the views, and onActivityCreated
 * makes the window transparent and loads the picture. Each button dismisses the dialog before it
 * does anything else.
 */
package com.valrelio.wawaji.ui.room;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.ui.user.ToyListActivity;
import com.valrelio.wawaji.utils.Constants;
import com.valrelio.wawaji.utils.DeviceUtil;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.UserPreferences;

/**
 * 抓取成功提示框
 */
public class CatchSucceedFragment extends DialogFragment {

    private static final String ARG_ROOM_ID = "param_room_id";
    private static final String ARG_ROOM_PICTURE = "param_room_picture";
    private static final String ARG_ROOM_NAME = "param_room_name";

    @BindView(R.id.wawaImage) SimpleDraweeView mWawaImage;

    private String mRoomId;
    private String mRoomPicture;
    private String mRoomName;

    public CatchSucceedFragment() {
        // Required empty public constructor
    }

    /**
     * The values travel in the argument bundle so that a copy recreated through the empty
     * constructor gets the same values back.
     */
    public static CatchSucceedFragment newInstance(String roomId, String gameImg,String gameName) {
        CatchSucceedFragment fragment = new CatchSucceedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, roomId);
        args.putString(ARG_ROOM_PICTURE, gameImg);
        args.putString(ARG_ROOM_NAME,gameName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, and share() would then format the name as
        // the text null.
        if (getArguments() != null) {
            mRoomId = getArguments().getString(ARG_ROOM_ID);
            mRoomPicture = getArguments().getString(ARG_ROOM_PICTURE);
            mRoomName = getArguments().getString(ARG_ROOM_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_catch_succeed, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is usable here because onActivityCreated runs after onCreateView, and the
        // transparent background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWawaImage.setImageURI(mRoomPicture);
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.share)
    public void share() {
        dismiss();
        String content = String.format("哇，居然用手机抓到%s了，一起来玩吧", mRoomName);
        // Fills the detail-page template from Constants with the room id, the device udid and the
        // user id in that order, so the template's placeholders must match that order and count.
        String shareUrl = String.format(Constants.H5_WAWA_DETAIL(), mRoomId,DeviceUtil.udid(),UserPreferences.getInstance().getUserId(getContext()));
        LogUtil.v("share url  "+shareUrl);
        ShareFragment.show(getActivity(), "点点娃娃机", content, shareUrl);
    }

    @OnClick(R.id.detail)
    public void detail() {
        dismiss();
        // If getActivity() returns null because the fragment has already been detached, the
        // resulting exception is logged instead of crashing the app.
        try {
            Intent intent = new Intent(getActivity(), ToyListActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        } catch (Exception e) {
            LogUtil.v("CatchSucceedFragment  " + e);
        }
    }
}
