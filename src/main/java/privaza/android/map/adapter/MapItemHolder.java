/*
 * Holds the views of one inflated map list row so that binding does not repeat the lookups. These
 * are the name text, the address text, the direction icon and the whole-row layout, each found by
 * its ViewIds id.
 */
package privaza.android.map.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import privaza.android.map.ViewIds;

public class MapItemHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    TextView addressView;
    ImageView directionView;
    RelativeLayout itemLayout;

    public MapItemHolder(View itemView) {
        super(itemView);

        // Each cast assumes the row layout uses the matching widget type for that id.
        nameView = (TextView) itemView.findViewById(ViewIds.google_map_name_textView);
        addressView = (TextView) itemView.findViewById(ViewIds.google_map_address_textView);
        directionView = (ImageView) itemView.findViewById(ViewIds.google_map_direction_imageView);
        itemLayout = (RelativeLayout) itemView.findViewById(ViewIds.google_map_item_relativeLayout);

    }
}
