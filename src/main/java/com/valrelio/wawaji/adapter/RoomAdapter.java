/*
 * Renders rooms as RecyclerView rows with a cover image, name, per-play price and status label.
 * Unlike the adapters that take their list in the constructor, this one starts empty. setmData
 * replaces the list and refreshes every row at once. Clicks pass the row's Room to an optional
 * RecyclerItemLisener.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Room;
import com.valrelio.wawaji.utils.RecyclerItemLisener;

import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Null until setmData is first called; getItemCount reports 0 rows until then.
     */
    private List<Room> mData;
    private RecyclerItemLisener<Room> mListener;

    public RoomAdapter(Context context) {
        mContext = context;
    }

    public void setListener(RecyclerItemLisener<Room> listener) {
        mListener = listener;
    }

    public void setmData(List<Room> data) {
        mData = data;
        // Does a full refresh because the new list may differ from the old one in length and
        // order.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_room, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Room room = mData.get(position);
        holder.cover.setImageURI(room.getCover());
        holder.name.setText(room.getName());
        // The int price gets the coin-per-play suffix, so a price of 10 gives 10币/次. On the next
        // line, any status other than 1, including unexpected codes, gets the in-game label.
        holder.price.setText(room.getPrice() + "币/次");
        // Status 1 is a free machine, as in ControlFragment.
        holder.status.setText(room.getStatus() == 1 ? "空闲中" : "游戏中");
        // A fresh listener on each bind keeps a recycled row tied to its current room.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; a null listener makes the click do nothing.
                if (mListener != null)
                    mListener.onItemClick(v, room);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the row's four views, found once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView name;
        TextView price;
        TextView status;

        ViewHolder(View view) {
            super(view);
            cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            status = (TextView) view.findViewById(R.id.status);
        }
    }
}
