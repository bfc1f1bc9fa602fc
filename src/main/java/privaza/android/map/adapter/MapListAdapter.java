/*
 * Shows a list of places, each a Setting, in a RecyclerView. Each bound row shows the Setting's
 * fields as a name and a three-line address. It also gets two new listeners that capture the row
 * position: a tap on the direction icon goes to DirectionClickListener, and a tap on the row goes
 * to MapClickListener. Those listeners read this adapter's package fields (items, context,
 * analytics, ids and keys) directly.
 */
package privaza.android.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import privaza.android.baselib.model.Setting;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.map.LayoutIds;
import privaza.android.location.LocationListener;

public class MapListAdapter extends RecyclerView.Adapter {

    String appFeatureId = "";
    String apiKey;
    String appId;
    String featureName;

    /**
     * This is the caller's list object itself. getItemCount and both listeners index into it.
     */
    ArrayList<Setting> items;
    Context context;
    LocationListener mapCallback;
    PlobalFunctions analytics;

    public MapListAdapter(Context context, ArrayList<Setting> places, LocationListener mapCallback,String featureName,String appFeatureId,String apiKey,String appId) {
        this.context = context;
        this.featureName = featureName;
        this.analytics = PlobalFunctions.getInstance(context);
        this.items = places;
        this.mapCallback = mapCallback;
        this.appFeatureId=appFeatureId;
        this.appId = appId;
        this.apiKey = apiKey;
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder1(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder1((MapItemHolder) holder, position);
    }

    public void onBindViewHolder1(MapItemHolder mapItemHolder, final int position) {
        Setting place = items.get(position);
        mapItemHolder.nameView.setText(place.getDefaultValue());
        // The address lines come out as min value and key, then value, then label. For example,
        // "A", "B", "C", "D" become "A, \nB, C, \nD".
        mapItemHolder.addressView.setText(place.getMinValue() + ", \n" + place.getKey()
                + ", " + place.getValue() + ", \n" + place.getLabel());

        mapItemHolder.directionView.setOnClickListener(new DirectionClickListener(this,position));

        mapItemHolder.itemLayout.setOnClickListener(new MapClickListener(this,position));
    }

    public MapItemHolder onCreateViewHolder1(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is still
        // passed so that its layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.google_map_list_item, parent, false);
        return new MapItemHolder(view);
    }


}
