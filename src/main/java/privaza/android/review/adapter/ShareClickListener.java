/*
 * Shares a review through the system chooser. It builds text from name, rating, message and the
 * app's share header, body and optional footer. If the review has a photo URL and the last bound
 * row's photo view holds a bitmap, that bitmap is written as a JPEG into MediaStore and attached
 * by content URI; otherwise plain text is sent.
 */
package privaza.android.review.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.review.model.ReviewInfo;

class ShareClickListener implements View.OnClickListener {
    final ReviewAdapter adapter;
    final ReviewInfo review;

    ShareClickListener(ReviewAdapter reviewadapter, ReviewInfo listitem) {
        super();
        adapter = reviewadapter;
        review = listitem;
    }

    public void onClick(View view) {
        // The text has the form "Name: <name>\nRating: 4/5\nMessage:
        // <message>\n<header>\n\n<body>". The footer follows after a blank line only when it is
        // not empty.
        String s = (new StringBuilder())
                .append("Name: ").append(review.getName()).append("\n").append("Rating: ").append(review.getRating())
                .append("/5").append("\n").append("Message: ").append(review.getMessage()).append("\n").append(
                        AppGlobals.settings.getShareHeader()).append("\n\n").append(
                        AppGlobals.settings.getShareBody()).toString();
        if (!TextUtils.isEmpty(AppGlobals.settings.getShareFooter()))
            s = (new StringBuilder()).append(s).append("\n\n").append(AppGlobals.settings.getShareFooter()).toString();


        String image_url = null;
        // Only the first photo's URL is used. A parse failure leaves image_url null, which forces
        // a text-only share.
        if (!TextUtils.isEmpty(review.getImages()))
            try {
                JSONArray jsonarray = new JSONArray(review.getImages());
                if (jsonarray.length() > 0) {
                    JSONObject photo = jsonarray.getJSONObject(0);
                    image_url = photo.getString("url");
                } else {
                    adapter.holder.uploadedImage.setVisibility(View.GONE);
                }
            } catch (Exception exception) {
            }


        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        Bitmap bm = null;
        try {
            // The cast or the call fails when the view holds no BitmapDrawable. That failure is
            // swallowed and leaves bm null.
            bm = ((BitmapDrawable) adapter.holder.uploadedImage.getDrawable()).getBitmap();

        } catch (Exception e) {

        }
        // Both a bitmap and a photo URL are required to attach an image. Otherwise only the text
        // is sent.
        if (bm != null && !TextUtils.isEmpty(image_url)) {
            intent.setType("image/jpeg");
            ContentValues values = new ContentValues();
            // The current time in milliseconds serves as the title of the new MediaStore entry,
            // and insert returns the content URI to write into.
            values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = adapter.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                OutputStream outStream = adapter.context.getContentResolver().openOutputStream(uri);
                // Writes the bitmap at JPEG quality 100. A write failure is only printed, and the
                // URI is still attached.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
            }
            // Grants the receiving app read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

        } else {
            intent.setType("text/plain");

        }
        // The text is attached in both cases, with or without an image.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, s);
        adapter.context.startActivity(Intent.createChooser(intent, "Share via..."));
    }
}
