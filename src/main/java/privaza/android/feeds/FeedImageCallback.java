/*
 * Rounds the downloaded profile picture and shows it in the feed header of the owning fragment,
 * hiding the header's progress bar once the bitmap arrives.
 */
package privaza.android.feeds;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class FeedImageCallback implements Target {
    final FeedsFragment fragment;


    FeedImageCallback(FeedsFragment feedsFragment) {
        fragment = feedsFragment;

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    /**
     * Runs when the bitmap is ready. It hides the spinner first, then sets a circular copy made by
     * appConfig. A failed load leaves the spinner as it was, because onBitmapFailed is empty.
     */
    @Override
    public void onBitmapLoaded(Bitmap imageBitmap, Picasso.LoadedFrom arg1) {
        fragment.profileProgressBar.setVisibility(View.GONE);
        Bitmap roundImage = fragment.appConfig.toCircularBitmap(imageBitmap);
        fragment.profileImageView.setImageBitmap(roundImage);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }
}
