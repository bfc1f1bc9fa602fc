/*
 * Binds a list of Setting places to rows of the google_map_list_item layout. Each row's views are
 * cached in an ItemViewHolder tagged on the row. Each row's direction image gets a
 * DirectionsClickListener for its position.
 */
package privaza.android.feeds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.model.Setting;
import privaza.android.feeds.IdResources;
import privaza.android.feeds.LayoutIds;

// The address widget's locations, each with its directions button
public class AddressAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<Setting> items;

    public AddressAdapter(Context context, ArrayList<Setting> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        if (view == null) {
            // Rows are inflated only when no recycled view is passed in; recycled rows reuse the
            // tagged holder.
            view = LayoutInflater.from(context).inflate(LayoutIds.google_map_list_item, parent, false);
            holder = new ItemViewHolder(this);
            holder.nameView = (TextView) view.findViewById(IdResources.google_map_name_textView);
            holder.addressView = (TextView) view.findViewById(IdResources.google_map_address_textView);
            holder.directionView = (ImageView) view.findViewById(IdResources.google_map_direction_imageView);
            holder.dividerView = (TextView) view.findViewById(IdResources.google_map_divider_textview);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        Setting place = items.get(position);
        holder.nameView.setText(place.getDefaultValue());
        // Four fields form a three-line address: fields a, b, c and d become "a, " then "b, c, "
        // then "d".
        holder.addressView.setText(place.getMinValue() + ", \n" + place.getKey()
                + ", " + place.getValue() + ", \n" + place.getLabel());
        // A new listener is set on every bind because a recycled row may still carry an earlier
        // position's listener.
        holder.directionView.setOnClickListener(new DirectionsClickListener(this, position));
        // Only the last row hides its divider; other rows set it visible again in case the row was
        // recycled from the end.
        holder.dividerView.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        return view;
    }
}
