/*
 * Holds one post row's views, looked up once when the row is created, so that binding reuses them
 * and does not search the layout again. WallAdapter fills in the text and images. It attaches the
 * share listener to shareButton, the image listener to photoImage and the talk listener to
 * talkLayout. The adapter reference is kept but is not read in this class.
 */
package privaza.android.wall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import privaza.android.baselib.customView.CircularImageView;
import privaza.android.wall.ResourceIds;

class ItemViewHolder extends RecyclerView.ViewHolder {
	final WallAdapter adapter;
    TextView nameText;
    TextView messageText;
    TextView shareButton;
    TextView timeText;
    ImageView photoImage;
    RelativeLayout talkLayout;
    CircularImageView avatar;

    public ItemViewHolder(WallAdapter adapter , View view) {
        super(view);
		this.adapter = adapter;
        nameText = (TextView) view.findViewById(ResourceIds.wall_1_list_item_client_details_name_TextView);
        messageText = (TextView) view.findViewById(ResourceIds.wall_1_list_item_UpdateMessage_TextView);
        shareButton = (TextView) view.findViewById(ResourceIds.wall_1_list_item_share_textView);
        timeText = (TextView) view.findViewById(ResourceIds.wall_1_list_item_client_details_time_TextView);
        photoImage = (ImageView) view.findViewById(ResourceIds.wall_1_list_item_uploaded_ImageView);
        talkLayout = (RelativeLayout) view.findViewById(ResourceIds.wall_1_list_item_buttons_lets_talk_RelativeLayout);
        avatar = (CircularImageView) view.findViewById(ResourceIds.wall_1_list_item_client_details_img_Imageview);
    }
}
