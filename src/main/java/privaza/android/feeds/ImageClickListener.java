/*
 * Opens the single-update screen's image full screen in ImageViewerActivity when it is tapped,
 * with the item's message as its caption.
 */
package privaza.android.feeds;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import privaza.android.resources.ImageViewerActivity;

class ImageClickListener implements View.OnClickListener {
    final SingleUpdateActivity activity;

    ImageClickListener(SingleUpdateActivity activity) {
        this.activity = activity;
    }

    // Shows the update's image full screen with its message as the caption
    @Override
    public void onClick(View v) {
        // Without an image URL, the tap does nothing.
        if (!TextUtils.isEmpty(activity.feedItem.getImages())) {
            Intent intent = new Intent(activity, ImageViewerActivity.class);
            intent.putExtra("captionText", activity.feedItem.getMessage());
            // The viewer gets a one-element list, so position 0 is its only image.
            intent.putExtra("position", 0);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(activity.feedItem.getImages());
            intent.putStringArrayListExtra("imageUrls", imageUrls);
            activity.startActivity(intent);
        }
    }
}
