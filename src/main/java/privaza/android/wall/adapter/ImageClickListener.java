/*
 * Opens the image viewer for a post when its photo is tapped. It passes the post's message as the
 * caption and only the first image URL, at position 0. The images field is parsed as a JSON array.
 * Any exception is swallowed, such as malformed JSON or a first entry with no "url", so a bad post
 * makes the tap do nothing.
 */
package privaza.android.wall.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.resources.ImageViewerActivity;
import privaza.android.wall.model.WallQuestion;

class ImageClickListener implements View.OnClickListener {

    final WallAdapter adapter;

    final WallQuestion wallQuestion;

    ImageClickListener(WallAdapter adapter, WallQuestion wallQuestion) {
        this.adapter = adapter;
        this.wallQuestion = wallQuestion;
    }

    @Override
    public void onClick(View view) {
        try {

            if (!TextUtils.isEmpty(AppGlobals.settings.getShareFooter())) {
            }

            // An empty array skips the viewer entirely.
            JSONArray imageArray = new JSONArray(wallQuestion.getImages());
            if (imageArray.length() > 0) {
                String captionString = "";
                captionString = captionString + wallQuestion.getMessage();

                Intent imageIntent = new Intent(adapter.context, ImageViewerActivity.class);
                imageIntent.putExtra("captionText",captionString);
                imageIntent.putExtra("position", 0);
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(imageArray.getJSONObject(0).getString("url"));
                imageIntent.putStringArrayListExtra("imageUrls",imageUrls);
                adapter.context.startActivity(imageIntent);
            }

        } catch (Exception e) {}
    }
}
