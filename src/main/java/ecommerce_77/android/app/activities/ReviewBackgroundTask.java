/*
 * Downloads the background image for ReviewActivity off the main thread, then switches the screen
 * from the code form to a splash view. It hides the form, shows the progress bar, applies the logo
 * and background when present, dismisses the progress dialog and schedules the redirect to the
 * main menu. updateViews runs even when the download returned null, so the redirect is scheduled
 * either way.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import privaza.android.baselib.tasks.AppGlobals;

class ReviewBackgroundTask extends AsyncTask {
    final ReviewActivity reviewActivity;

    ReviewBackgroundTask(ReviewActivity reviewActivity) {
        this.reviewActivity = reviewActivity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Object[] is read as a String[]. This holds because the caller passes a String array
        // to execute, and that array arrives here as the varargs array itself.
        return loadBitmap((String[]) params);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(Object background) {
        updateViews((Bitmap) background);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Bitmap loadBitmap(String... uri) {
        return reviewActivity.imageLoader.loadBitmapFromUrl(uri[0]);
    }

    @SuppressLint("NewApi")
    protected void updateViews(Bitmap background) {
        if (background != null) {
            reviewActivity.backgroundBitmap = background;
        }
        reviewActivity.codeEditText.setVisibility(View.GONE);
        reviewActivity.submitButton.setVisibility(View.GONE);
        reviewActivity.progressBar.setVisibility(View.VISIBLE);
        if (reviewActivity.imageBitmap != null) {
            AppGlobals.settings.setLogoBitmap(reviewActivity.imageBitmap);
            if (reviewActivity.showImageFlag.equals("1")) {
                reviewActivity.productImageView.setVisibility(View.VISIBLE);
                reviewActivity.productImageView.setImageBitmap(reviewActivity.imageBitmap);
            } else
                reviewActivity.productImageView.setVisibility(View.GONE);
        }
        if (reviewActivity.backgroundBitmap != null) {
            Drawable d = new BitmapDrawable((reviewActivity.backgroundBitmap));
            reviewActivity.backgroundLayout.setBackground(d);
        }
        reviewActivity.topBackgroundLayout.setVisibility(View.GONE);
        // isDestroyed keeps the code from dismissing the dialog of an activity that was torn down
        // while the download ran.
        if (!reviewActivity.isDestroyed() && reviewActivity.progressDialog != null && reviewActivity.progressDialog.isShowing()) {
            reviewActivity.progressDialog.dismiss();
        }
        reviewActivity.scheduleRedirect();
    }
}
