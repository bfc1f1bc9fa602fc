/*
 * Downloads the logo off the main thread and stores it in ReviewActivity.imageBitmap. A null
 * result leaves any earlier bitmap in place. The task touches no views; ReviewBackgroundTask later
 * shows the stored logo.
 */
package ecommerce_77.android.app.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ReviewImageTask extends AsyncTask {
    final ReviewActivity reviewActivity;

    ReviewImageTask(ReviewActivity reviewActivity) {
        this.reviewActivity = reviewActivity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object image) {
        setImage((Bitmap) image);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Bitmap loadBitmap(String... uri) {
        return reviewActivity.imageLoader.loadBitmapFromUrl(uri[0]);
    }

    protected void setImage(Bitmap image) {
        if (image != null) {
            reviewActivity.imageBitmap = image;
        }
    }
}
