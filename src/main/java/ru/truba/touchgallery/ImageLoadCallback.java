package ru.truba.touchgallery;

import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Picasso callback of an image that shows a progress spinner while it loads;
 * subclasses hide it on success or failure.
 */
public abstract class ImageLoadCallback implements Callback {
    /**
     * Set once by the constructor. Subclasses read it directly to hide the spinner when loading
     * ends.
     */
    protected ProgressBar progressBar;

    public ImageLoadCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
