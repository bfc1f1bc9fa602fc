/*
 * Opens a tapped folder tile in the gallery fragment. The folder's JSON comes from the view's tag,
 * and its name is sent to the host through callbacks.onText. A folder with nested folders is
 * rendered by showContent as a new level and pushed onto the navigation stack. Any other folder is
 * treated as a leaf: its images array becomes PhotoInfo items, and the grid that shows them
 * replaces the folder list.
 */
package privaza.android.gallery;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.gallery.data.PhotoInfo;

class FolderClickListener implements View.OnClickListener {
    final GalleryFragment fragment;

    FolderClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try{
            JSONObject folder = (JSONObject)view.getTag();
            String text = folder.getString("name");
            fragment.callbacks.onText(text);
            if(folder.has("folders")){
                fragment.showContent(folder.toString(),false);
            }else{
                fragment.scrollView.setVisibility(View.GONE);
                fragment.gridView.setVisibility(View.VISIBLE);
                ArrayList<PhotoInfo> urls = new ArrayList<PhotoInfo>();


                JSONArray jArray = folder.getJSONArray("images");
                if(jArray!=null){
                    if (jArray.length() > 0) {
                        urls.clear();
                        for (int i = 0; i < jArray.length(); i++) {
                            try{
                                JSONObject object = jArray.getJSONObject(i);



                                PhotoInfo data = new PhotoInfo();


                                // PhotoInfo fields are reused here: title holds the image URL, url
                                // holds the id and path holds the caption, and ImageAdapter and
                                // the full-screen viewer read them back that way.
                                String imgUrl = object.getString("src");
                                String feedId = object.getString("id");

                                if(object.has("caption"))
                                    data.setPath(object.getString("caption"));

                                data.setUrl(feedId);
                                data.setTitle(imgUrl);
                                urls.add(data);
                            }catch(Exception e){
                                new ErrorReporter(fragment.activity, e,fragment.appId,fragment.apiKey,fragment.layoutId).execute();
                                e.printStackTrace();
                            }

                        }
                    }
                }
                fragment.gridView.setAdapter(new ImageAdapter(fragment,fragment.activity, urls));
            }
        }catch(Exception e){
            new ErrorReporter(fragment.activity, e,fragment.appId,fragment.apiKey,fragment.layoutId).execute();
            e.printStackTrace();
        }
    }
}
