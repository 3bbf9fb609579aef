/*
 * Shows a room's game records as a plain vertical list of rows. newInstance puts the RoomDetail
 * into the arguments, and onCreate reads it back. onCreateView then inflates one row per game,
 * with its avatar, nickname and time. There is no adapter, so every row is built at once.
 */
package com.valrelio.wawaji.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseFragment;
import com.valrelio.wawaji.model.bean.Game;
import com.valrelio.wawaji.model.bean.RoomDetail;

import java.util.List;

/**
 * 房间的游戏记录
 */
public class InfoFragment extends BaseFragment {

    private static final String ARG_ROOM_DETAIL = "param_room_detail";

    @BindView(R.id.records) LinearLayout mRecordsLayout;

    private RoomDetail mRoomDetail;

    public static InfoFragment newInstance(RoomDetail roomDetail) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ROOM_DETAIL, roomDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to be created through newInstance, which is what puts the room
        // detail into the arguments.
        mRoomDetail = (RoomDetail) getArguments().getSerializable(ARG_ROOM_DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, view);
        List<Game> games = mRoomDetail.getGames();
        // A null game list leaves the records layout empty; rows follow the list's order.
        if (games != null) {
            for (Game game : games) {
                // Inflating against mRecordsLayout without attaching gives the row that layout's
                // params, and addView below then attaches it exactly once.
                View item = inflater.inflate(R.layout.item_my_toy, mRecordsLayout, false);
                ((SimpleDraweeView) item.findViewById(R.id.pic)).setImageURI(game.getAvatar());
                ((TextView) item.findViewById(R.id.name)).setText(game.getNick());
                ((TextView) item.findViewById(R.id.time)).setText(game.getTime());
                mRecordsLayout.addView(item);
            }
        }
        return view;
    }
}
