/*
 * Picasso target for a reviewer's avatar. It shows the default avatar while loading and the bitmap
 * on success, and on failure does nothing, so the default stays. It writes to the profile view of
 * adapter.holder, the last bound row.
 */
package privaza.android.review.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ReviewPhotoTarget implements Target {
    final ReviewAdapter adapter;

    ReviewPhotoTarget(ReviewAdapter reviewadapter) {
        super();
        adapter = reviewadapter;
    }

    public void onBitmapFailed(Drawable drawable) {
    }

    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        adapter.holder.profileImage.setImageBitmap(bitmap);
    }

    public void onPrepareLoad(Drawable drawable) {
        adapter.holder.profileImage.setImageBitmap(adapter.imageLoader.getDefaultAvatar());
    }
}
