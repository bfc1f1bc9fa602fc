/*
 * Opens the full-screen viewer for a tapped thumbnail. It passes the position, the grid's whole
 * image list, the app details and the fragment's feature JSON, which FullImagesShowActivity reads
 * in onCreate. The launch animates by scaling up a snapshot of the thumbnail.
 */
package privaza.android.gallery;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final int position;
    final ImageView imageView;

    ImageClickListener(ImageAdapter adapter, int position, ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(adapter.fragment.activity, FullImagesShowActivity.class);
        i.putExtra("position", position);
        i.putExtra("imageUrls",adapter.images);
        i.putExtra("app_details",adapter.fragment.appDetails );

        View statusBar = adapter.fragment.activity.findViewById(android.R.id.statusBarBackground);
        View navigationBar = adapter.fragment.activity.findViewById(android.R.id.navigationBarBackground);

        // The drawing cache is on only long enough to take the thumbnail bitmap for the animation,
        // and the pressed state is cleared first so the snapshot shows the plain image.
        imageView.setDrawingCacheEnabled(true);
        imageView.setPressed(false);
        imageView.refreshDrawableState();
        Bitmap b = imageView.getDrawingCache();


        ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(imageView, b, 0, 0);

        i.putExtra("mainJsonObject",adapter.fragment.mainJson.toString());
        ActivityCompat.startActivityForResult(adapter.fragment.activity, i, 1,options.toBundle());


        imageView.setDrawingCacheEnabled(false);

    }
}
