/*
 * Holds the views found in one notification row so that a recycled row can be refilled without
 * searching its layout again. It also keeps the adapter that created it.
 */
package privaza.android.notification.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    final NotificationListAdapter adapter;

    TextView clientName;
    TextView message;
    ImageView image;
    TextView time;
    TextView share;

    public ViewHolder(NotificationListAdapter adapter) {
        this.adapter = adapter;
    }

}
