/*
 * Tapping a row passes the same two values of its Setting, getMaxValue() and getStep(), to the
 * adapter's LocationListener through showLocation.
 */
package privaza.android.map.adapter;

import android.view.View;

class MapClickListener implements View.OnClickListener
{
    final int position;
    final MapListAdapter adapter;
    MapClickListener(MapListAdapter adapter,int position)
    {
        this.adapter=adapter;
        this.position=position;

    }

    @Override
    public void onClick(View v) {
        adapter.mapCallback.showLocation(adapter.items.get(position).getMaxValue(),adapter.items.get(position).getStep());
    }
}
