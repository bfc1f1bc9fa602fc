/*
 * Resizes a bitmap for Picasso by the smaller of the box's width and height ratios, so it fits
 * inside the box; it may enlarge as well as shrink.
 */
package ru.truba.touchgallery;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a loaded image to fit the width x height box of the view that shows it,
 * keeping its aspect ratio.
 */
public class ImageTransformation implements Transformation {
    private final int width;
    private final int height;

    public ImageTransformation(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Example: box 400x300, image 800x400: the ratios are 0.5 and 0.75, so the scale is 0.5,
        // giving 400x200.
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        int scaledWidth = Math.max(1, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(source.getHeight() * scale));
        if (scaledWidth == source.getWidth() && scaledHeight == source.getHeight()) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        // Picasso's contract requires recycling the input when a different bitmap is returned.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    @Override
    public String key() {
        return "ImageTransformation(" + width + "x" + height + ")";
    }
}
