/*
 * Lists the user's toys in a RecyclerView, each row showing the toy's picture through Fresco plus
 * its name and time. The list is stored as given in the constructor and is never replaced, so any
 * change goes through the caller's list followed by a notify call. Clicks reach an optional
 * RecyclerItemLisener with that row's Toy.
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
import com.valrelio.wawaji.model.bean.Toy;
import com.valrelio.wawaji.utils.RecyclerItemLisener;

import java.util.List;

public class MyToysAdapter extends RecyclerView.Adapter<MyToysAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Toy> mData;
    private RecyclerItemLisener<Toy> mListener;

    public MyToysAdapter(Context context, List<Toy> data) {
        mContext = context;
        mData = data;
    }

    public void setListener(RecyclerItemLisener<Toy> listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_toy, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Toy toy = mData.get(position);
        holder.pic.setImageURI(toy.getPic());
        holder.name.setText(toy.getName());
        holder.time.setText(toy.getTime());
        // Rebinding replaces the listener, so a recycled row reports the toy it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still applies;
                // while it is null, clicks are ignored.
                if (mListener != null)
                    mListener.onItemClick(v, toy);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the picture and text views once per row so they are not looked up on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView pic;
        TextView name;
        TextView time;

        ViewHolder(View view) {
            super(view);
            pic = (SimpleDraweeView) view.findViewById(R.id.pic);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
}
