/*
 * Picasso target for a review's uploaded photo. It blanks the view while loading, shows the bitmap
 * on success and hides the view on failure. It writes through adapter.holder, meaning the most
 * recently bound row.
 */
package privaza.android.review.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ReviewImageTarget implements Target {
    final ReviewAdapter adapter;

    ReviewImageTarget(ReviewAdapter reviewadapter) {
        super();
        adapter = reviewadapter;
    }

    public void onBitmapFailed(Drawable drawable) {
        adapter.holder.uploadedImage.setVisibility(View.GONE);
    }

    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Drops the screen-width minimum height set in getView so the view sizes to the loaded
        // bitmap.
        adapter.holder.uploadedImage.setMinimumHeight(0);
        adapter.holder.uploadedImage.setImageBitmap(bitmap);
    }

    public void onPrepareLoad(Drawable drawable) {
        adapter.holder.uploadedImage.setImageBitmap(null);
    }
}
