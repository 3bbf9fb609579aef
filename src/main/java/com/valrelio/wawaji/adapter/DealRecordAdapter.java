/*
 * Shows coin transactions in a RecyclerView, one row per DealRecord with its remark, time and coin
 * amount. The list is stored as given in the constructor and read directly, so the caller changes
 * that list and notifies the adapter. Row clicks go to an optional RecyclerItemLisener together
 * with the row's record.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.DealRecord;
import com.valrelio.wawaji.utils.RecyclerItemLisener;

import java.util.List;

public class DealRecordAdapter extends RecyclerView.Adapter<DealRecordAdapter.ViewHolder> {

    private final Context mContext;
    private final List<DealRecord> mData;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private RecyclerItemLisener<DealRecord> mListener;

    public DealRecordAdapter(Context context, List<DealRecord> data) {
        mContext = context;
        mData = data;
    }

    public void setListener(RecyclerItemLisener<DealRecord> listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_deal_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A coin value of 0 gets no sign: 5 shows as "+5", 0 as "0".
        final DealRecord record = mData.get(position);
        holder.remark.setText(record.getRemark());
        holder.time.setText(record.getTime());
        // Income shows with a plus sign, spending with its own minus.
        holder.coin.setText((record.getCoin() > 0 ? "+" : "") + record.getCoin());
        // A new listener is set on every bind, so a recycled row reports the record it shows now
        // and not its earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives the
                // click.
                if (mListener != null)
                    mListener.onItemClick(v, record);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the three TextViews once per row, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView remark;
        TextView time;
        TextView coin;

        ViewHolder(View view) {
            super(view);
            remark = (TextView) view.findViewById(R.id.remark);
            time = (TextView) view.findViewById(R.id.time);
            coin = (TextView) view.findViewById(R.id.coin);
        }
    }
}
