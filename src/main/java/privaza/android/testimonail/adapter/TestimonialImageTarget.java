/*
 * Receives Picasso's callbacks for one row's avatar and writes into the CircularImageView of the
 * holder it was built with. While loading it shows the adapter's default avatar, and then it shows
 * the downloaded bitmap. A failed load leaves whatever the prepare step set.
 */
package privaza.android.testimonail.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class TestimonialImageTarget implements Target {

    /**
     * Used only to reach the adapter's settingsManager for the default avatar.
     */
    final TestimonialAdapter adapter;
    final TestimonialViewHolder holder;

    TestimonialImageTarget(TestimonialAdapter adapter, TestimonialViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    // Loading started: show the default image until the bitmap arrives
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        holder.image.setImageBitmap(adapter.settingsManager.getDefaultAvatar());
    }

    // Loading succeeded: show the loaded bitmap
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        holder.image.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }
}
