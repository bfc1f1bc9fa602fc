/*
 * Binds a list of NotificationItem objects to rows inflated from notification_1_list_item. Each
 * new row gets a ViewHolder stored as its tag, and a recycled row gets that holder back instead of
 * searching its layout again. getView fills the name, the message and a relative time from
 * TimeFormatter, and setItems swaps the whole list and asks the view to redraw.
 */
package privaza.android.notification.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.tasks.TimeFormatter;
import privaza.android.notification.LayoutIds;
import privaza.android.notification.ViewIds;
import privaza.android.notification.models.NotificationItem;

public class NotificationListAdapter extends BaseAdapter {
    private ArrayList<NotificationItem> items;
    private Context context;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    private ViewHolder viewHolder;
    private LayoutInflater inflater;
    private TimeFormatter timeFormatter;

    public NotificationListAdapter(Context context, ArrayList<NotificationItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeFormatter = TimeFormatter.getInstance();
    }


    public void setItems(ArrayList<NotificationItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must be non-null, since size() is called on it directly.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position reports a null item and an id of 0; row content comes only from items
        // inside getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            // Inflated without a parent, and tagged with a fresh holder so later reuse of this
            // view skips the findViewById lookups.
            convertView = inflater.inflate(LayoutIds.notification_1_list_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.clientName = (TextView) convertView.findViewById(ViewIds.notification_1_list_item_client_details_name_TextView);
            viewHolder.message = (TextView) convertView.findViewById(ViewIds.notification_1_list_item_UpdateMessage_TextView);
            viewHolder.share = (TextView) convertView.findViewById(ViewIds.notification_1_list_item_share_textView);
            viewHolder.time = (TextView) convertView.findViewById(ViewIds.notification_1_list_item_client_details_time_TextView);
            viewHolder.image = (ImageView) convertView.findViewById(ViewIds.notification_1_list_item_uploaded_ImageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NotificationItem item = items.get(i);
        // Both branches set the visibility because recycled rows carry over the state of their
        // previous item; an empty or null time hides the view.
        if (!TextUtils.isEmpty(item.getTime())) {
            String formatedTime = timeFormatter.formatTimeAgo(item.getTime());
            viewHolder.time.setText(formatedTime);
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }

        viewHolder.clientName.setText(item.getName());
        viewHolder.message.setText(item.getMessage());

        return convertView;
    }

}
