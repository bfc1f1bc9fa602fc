/*
 * Hides a grid cell's progress bar once Picasso finishes loading its thumbnail; after a failed
 * load the bar stays visible.
 */
package privaza.android.gallery;

import android.view.View;
import android.widget.ProgressBar;

 class ImageLoadCallback implements com.squareup.picasso.Callback {
    final ImageAdapter adapter;
    final ProgressBar progressBar;

    ImageLoadCallback(ImageAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {

    }
}
