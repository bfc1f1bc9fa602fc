/*
 * Opens a review's first photo in ImageViewerActivity when the photo is tapped. The intent carries
 * a caption made from rating and message, a start position of 0, and a one-element list of image
 * URLs. Any exception, including an "images" string that does not parse, is swallowed, so the tap
 * then does nothing.
 */
package privaza.android.review.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.resources.ImageViewerActivity;
import privaza.android.review.model.ReviewInfo;

class ReviewImageClickListener implements View.OnClickListener {
    final ReviewAdapter adapter;
    final ReviewInfo review;

    ReviewImageClickListener(ReviewAdapter reviewadapter, ReviewInfo listitem) {
        super();
        adapter = reviewadapter;
        review = listitem;
    }

    public void onClick(View view) {
        try {
            String s = (new StringBuilder())
                    .append("Name: ").append(review.getName()).append("\n").append("Rating: ").append(review.getRating())
                    .append("/5").append("\n").append("Message: ").append(review.getMessage()).append("\n").append(
                            AppGlobals.settings.getShareHeader()).append("\n\n").append(
                            AppGlobals.settings.getShareBody()).toString();
            if (!TextUtils.isEmpty(AppGlobals.settings.getShareFooter()))
                s = (new StringBuilder()).append(s).append("\n\n").append(AppGlobals.settings.getShareFooter()).toString();

            JSONArray jsonarray = new JSONArray(review.getImages());

            // With an empty array, no activity is started.
            if (jsonarray.length() > 0) {

                // For rating "4" and message "Nice" the caption is "\nRating: 4/5\nNice".
                String s3 = (new StringBuilder()).append("\nRating: ").append(review.getRating()).append("/5").append(
                        "\n").append(review.getMessage()).toString();
                Intent intent = new Intent(adapter.context, ImageViewerActivity.class);
                intent.putExtra("captionText", s3);
                // Index into "imageUrls", which here only ever holds the first photo.
                intent.putExtra("position", 0);
                ArrayList<String> array = new ArrayList<String>();
                JSONObject photo = jsonarray.getJSONObject(0);
                array.add(photo.getString("url"));
                intent.putStringArrayListExtra("imageUrls", array);
                adapter.context.startActivity(intent);
            }

        } catch (Exception e) {

        }
    }
}
