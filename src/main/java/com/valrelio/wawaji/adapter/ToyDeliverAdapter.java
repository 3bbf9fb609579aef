/*
 * Backs a ListView of won games, each row with a checkbox, a picture and a name, for choosing
 * several games at once. The host reads the choice through getCheckedCount and getCheckedIds, and
 * both scan the whole list on every call. The list is taken as given and is never copied.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Game;

import java.util.List;

/**
 * The checked state lives on each Game; the host toggles it on item click and notifies.
 */
public class ToyDeliverAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Game> mData;

    public ToyDeliverAdapter(Context context, List<Game> data) {
        mContext = context;
        mData = data;
    }

    /**
     * The checked games' ids joined with ",", or "" when none is checked.
     */
    public String getCheckedIds() {
        // Example: games 4 (checked), 7 (unchecked) and 9 (checked) give "4,9"; the comma is added
        // only before the second and later ids, so there is no leading or trailing comma.
        StringBuilder ids = new StringBuilder();
        for (Game game : mData) {
            if (game.isChecked()) {
                if (ids.length() > 0)
                    ids.append(",");
                ids.append(game.getId());
            }
        }
        return ids.toString();
    }

    /**
     * Counted fresh on each call rather than kept as a running total, so it always matches the
     * flags, whoever changed them.
     */
    public int getCheckedCount() {
        int count = 0;
        for (Game game : mData) {
            if (game.isChecked())
                count++;
        }
        return count;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Game getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView has no row to recycle.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_toy_deliver, parent, false);
        // Every view is set from this Game, the checkbox included, so a reused row keeps nothing
        // from its earlier game.
        Game game = mData.get(position);
        ((CheckBox) convertView.findViewById(R.id.check)).setChecked(game.isChecked());
        ((SimpleDraweeView) convertView.findViewById(R.id.pic)).setImageURI(game.getPic());
        ((TextView) convertView.findViewById(R.id.name)).setText(game.getName());
        return convertView;
    }
}
