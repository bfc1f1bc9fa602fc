/*
 * Receives the outcome of one cell's Picasso load. Success hides that cell's progress bar; failure
 * does nothing, so the bar stays visible.
 */
package privaza.android.gallery;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

class ImageLoadCallback2 implements Callback {

    final ImageGridAdapter owner;
    final ProgressBar progressBar;

    ImageLoadCallback2(ImageGridAdapter owner, ProgressBar progressBar) {
        this.owner = owner;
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
