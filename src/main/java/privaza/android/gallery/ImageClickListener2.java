/*
 * Opens FullImagesShowActivity for a tapped grid cell. It passes the cell's position, the
 * adapter's whole image list, and both JSON strings held by the fragment.
 */
package privaza.android.gallery;

import android.content.Intent;
import android.view.View;

class ImageClickListener2 implements View.OnClickListener {
    final int position;
    final ImageGridAdapter owner;

    ImageClickListener2(ImageGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(owner.owner.activity, FullImagesShowActivity.class);
        intent.putExtra("position", position);
        // The ArrayList goes through the Serializable overload of putExtra, so each element must
        // serialize as well.
        intent.putExtra("imageUrls", owner.images);
        intent.putExtra("app_details", owner.owner.appDetails);
        intent.putExtra("mainJsonObject", owner.owner.layoutDetails.toString());
        // Started through the fragment with request code 1. The fragment's onActivityResult only
        // hands the result to its superclass.
        owner.owner.startActivityForResult(intent, 1);
    }
}
