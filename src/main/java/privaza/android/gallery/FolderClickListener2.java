/*
 * Handles a tap on a folder row. It takes the folder node from the tapped view's tag and sends its
 * name to the host through callbacks.onText. A node with subfolders then goes to showContent,
 * which pushes it. Any other node has its image grid built here directly, without touching
 * folderStack.
 */
package privaza.android.gallery;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.gallery.data.PhotoInfo;

class FolderClickListener2 implements View.OnClickListener {

    final FolderBrowserFragment fragment;

    FolderClickListener2(FolderBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // A view with no tag yields null, so the getString below throws, and the outer catch
            // reports it.
            JSONObject jsonObject = (JSONObject) v.getTag();
            String name = jsonObject.getString("name");
            fragment.callbacks.onText(name);

            // Checks folders rather than images, unlike showContent, so a node holding both is
            // listed as folders here.
            if (jsonObject.has("folders"))
            {
                fragment.showContent(jsonObject.toString(), false);
            } else {
                fragment.scrollView.setVisibility(View.GONE);
                fragment.gridView.setVisibility(View.VISIBLE);
                ArrayList<PhotoInfo> arrImages = new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("images");

                if (jsonArray != null && jsonArray.length() > 0) {
                    arrImages.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            PhotoInfo p = new PhotoInfo();
                            String imageUrl = jObj.getString("src");
                            String imageId = jObj.getString("id");
                            if (jObj.has("caption")) {
                                String path = jObj.getString("caption");
                                p.setPath(path);
                            }


                            // The same mapping as showContent, id to setUrl and src to setTitle;
                            // the adapter loads from getTitle().
                            p.setUrl(imageId);
                            p.setTitle(imageUrl);
                            arrImages.add(p);
                        } catch (Exception e) {

                            new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();

                            e.printStackTrace();
                        }
                    }
                }
                ImageGridAdapter adapter = new ImageGridAdapter(fragment, fragment.activity, arrImages);
                fragment.gridView.setAdapter(adapter);

            }
        } catch (Exception e) {

            new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();

            e.printStackTrace();
        }
    }
}
