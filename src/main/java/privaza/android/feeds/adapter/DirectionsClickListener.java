/*
 * Opens driving directions for one adapter row. On a click it builds a maps URL whose destination
 * is the row item's getMaxValue and getStep joined by a comma, then starts a view intent from the
 * adapter's context.
 */
package privaza.android.feeds.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DirectionsClickListener implements View.OnClickListener{

    final AddressAdapter adapter;
    final int position;

    DirectionsClickListener(AddressAdapter adapter,int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // Creating a Uri from the string
        String mapsUrl = "http://maps.google.com/maps?daddr=" + adapter.items.get(position).getMaxValue() + "," + adapter.items.get(position).getStep() + "&directionsmode=driving";

        Uri targetUri = Uri.parse(mapsUrl);

        // Creating an intent with action as ACTION_VIEW
        Intent intent = new Intent(Intent.ACTION_VIEW,targetUri);

        adapter.context.startActivity(intent); // Starting the Intent

    }
}
