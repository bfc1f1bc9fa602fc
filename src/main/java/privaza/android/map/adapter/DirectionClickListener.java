/*
 * Handles a tap on a row's direction icon. It logs a click event, opens a driving-directions maps
 * URL for the row's location through a view intent, then logs the direction click with an
 * AnalyticsTask. All data comes from the owning MapListAdapter's fields.
 */
package privaza.android.map.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.location.StringResources;

class DirectionClickListener implements View.OnClickListener
{
    final MapListAdapter adapter;
    final int position;
    /**
     * The position is fixed when the adapter binds the row, and it indexes adapter.items when the
     * tap happens.
     */
    DirectionClickListener(MapListAdapter adapter,int position)
    {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {

        adapter.analytics.sendEventWithValue(AppGlobals.settings.getEventCategory(),adapter.context.getResources().getString(StringResources.analyticstxt_call_click), adapter.featureName, 0);

        //call to Address Using google map app
        String location = adapter.items.get(position).getMaxValue()+","+adapter.items.get(position).getStep();
        // The destination is getMaxValue() and getStep() of the row's Setting joined by a comma.
        // For example, values 1 and 2 give daddr=1,2.
        String maps = "http://maps.google.com/maps?daddr="+location+"&directionsmode=driving";
        Intent intent =
                new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(maps));
        adapter.context.startActivity(intent);
        new AnalyticsTask(adapter.context,adapter.appFeatureId, adapter.context.getResources().getString(StringResources.analyticstxt_direction_click),adapter.context.getResources().getString(StringResources.analyticstxt_success),adapter.apiKey,adapter.appId).execute();


    }
}
