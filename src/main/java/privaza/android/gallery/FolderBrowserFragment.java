/*
 * Browses a nested JSON tree of folders and images taken from the fragment arguments. onCreateView
 * reads ids from app_details for error reports and renders the feature_details root through
 * showContent. showContent turns a node with an images key into a grid backed by ImageGridAdapter,
 * and lists any other node's folders as rows, each with preview thumbnails gathered by
 * collectFirstImages. Taps go to FolderClickListener2, which renders deeper nodes. folderStack
 * records the folder lists shown: showContent pushes on forward steps, and handleBack pops and
 * re-renders, using grid visibility to tell an open grid apart. Failures are passed to
 * ErrorReporter and otherwise swallowed.
 */
package privaza.android.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.gallery.data.PhotoInfo;

/**
 * Shows a gallery's folders as a list and a folder's images as a grid.
 */
public class FolderBrowserFragment extends BaseFragment {

    private ProgressBar progressBar;
    /**
     * Package-private so FolderClickListener2 can switch between the grid and the folder list.
     * Which of the two is visible is also state that handleBack reads.
     */
    GridView gridView;
    private LinearLayout folderLayout;
    /**
     * Obtained from the system service in initViews, not from the onCreateView parameter.
     * ImageGridAdapter inflates its cells with it too.
     */
    LayoutInflater inflater;
    ScrollView scrollView;
    private View rootView;
    /**
     * Folder nodes whose lists have been shown, with the root at the bottom and the list on screen
     * at the top. Image nodes are never pushed, so an open grid is known only from view
     * visibility.
     */
    private Stack<JSONObject> folderStack;
    /**
     * The host activity cast to ResponseListener. onText receives the name of each node opened or
     * returned to.
     */
    ResponseListener callbacks;
    /**
     * appId, apiKey and layoutId only feed ErrorReporter. Each stays null when its key is absent.
     */
    String appId;
    String apiKey;
    /**
     * The raw app_details string, forwarded as it is to FullImagesShowActivity by
     * ImageClickListener2.
     */
    String appDetails;
    String layoutId;
    /**
     * The root node from feature_details, also sent whole to FullImagesShowActivity as
     * mainJsonObject.
     */
    JSONObject layoutDetails;


    /**
     * Inflates the layout, reads both JSON strings and renders the root, returning the view even
     * when a step throws. A null arguments Bundle, for example, fails at getString, is reported,
     * and leaves the layout unpopulated.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(LayoutIds.gallery_1_layout, container,

                false);
        try {


            // Needs rootView set above. It must run before showContent, which uses the stack and
            // the views it sets up.
            initViews();
            Bundle args = getArguments();
            String feature_details = args.getString("feature_details");
            appDetails = args.getString("app_details");


            JSONObject appDetailsobject = new JSONObject(appDetails);
            if (appDetailsobject.has("app_id")) {
                appId = appDetailsobject.getString("app_id");

            }
            if (appDetailsobject.has("api_key")) {
                apiKey = appDetailsobject.getString("api_key");

            }
            layoutDetails = new JSONObject(feature_details);

            if (layoutDetails.has("layout_id")) {
                layoutId = layoutDetails.getString("layout_id");
            }

            String json = layoutDetails.toString();

            // With isBack false, a root folder node is pushed, so at the top level the stack holds
            // exactly one entry. A root with images is shown as a grid and leaves the stack empty.
            showContent(json, false);

        } catch (Exception e) {

            new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();

            e.printStackTrace();
        }


        return rootView;
    }

    private void initViews() {
        folderStack = new Stack<JSONObject>();
        // Throws ClassCastException if the host does not implement ResponseListener. The catch in
        // onCreateView then reports it before anything is rendered.
        callbacks = (ResponseListener) activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scrollView = (ScrollView) rootView.findViewById(ViewIds.gallery_1_layout_scrollview);
        folderLayout = (LinearLayout) rootView.findViewById(ViewIds.gallery_1_layout_linearLayout);
        gridView = (GridView) rootView.findViewById(ViewIds.gallery_1_layout_grid_view);
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.gallery_1_layout_progressBar);


    }


    /**
     * Renders one node given as a JSON string. isBack is true when re-showing the current stack
     * top, so that node is not pushed twice. Any exception outside the per-item catches is
     * reported and stops the render part-way.
     */
    public void showContent(String json, boolean isBack) {

        Log.i("ga", "rres" + json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            // images is checked first, so a node holding both images and folders is shown as a
            // grid and never pushed.
            if (jsonObject.has("images")) {
                // getString throws on a missing name, which abandons the whole grid through the
                // outer catch.
                String name = jsonObject.getString("name");
                ArrayList<PhotoInfo> arrImages = new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("images");

                if (jsonArray != null && jsonArray.length() > 0) {
                    arrImages.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A bad entry, for example one without an id, is reported and skipped; the
                        // remaining entries still appear.
                        try {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            PhotoInfo p = new PhotoInfo();
                            String imageUrl = jObj.getString("src");
                            String imageId = jObj.getString("id");
                            if (jObj.has("caption")) {
                                String path = jObj.getString("caption");
                                p.setPath(path);
                            }


                            // id goes into setUrl and src into setTitle, and ImageGridAdapter
                            // loads from getTitle(). This method and FolderClickListener2 must
                            // keep the same mapping.
                            p.setUrl(imageId);
                            p.setTitle(imageUrl);
                            arrImages.add(p);
                        } catch (Exception e) {

                            new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();

                            e.printStackTrace();
                        }
                    }
                }
                // An empty images array still switches views and shows a grid with no cells.
                scrollView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                ImageGridAdapter adapter = new ImageGridAdapter(this, activity, arrImages);
                gridView.setAdapter(adapter);


            } else {
                // Cleared first so that re-rendering a node on back does not append to the old
                // rows.
                folderLayout.removeAllViews();
                if (!isBack) {
                    folderStack.push(jsonObject);
                }

                // A folder node without folders throws here after the list was cleared and, unless
                // isBack, after the push. That leaves an empty list with that node on top.
                JSONArray jsonArray = jsonObject.getJSONArray("folders");


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject folderObject = jsonArray.getJSONObject(i);
                    int hide;
                    hide = i % 5;

                    String folderName = folderObject.getString("name");

                    View viewFolder = inflater.inflate(LayoutIds.gallery_2_item, null);
                    viewFolder.setTag(folderObject);
                    RelativeLayout relative = (RelativeLayout) viewFolder.findViewById(ViewIds.gallery_2_item_main_relative);
                    LinearLayout linearLayout = (LinearLayout) viewFolder.findViewById(ViewIds.gallery_2_item_linearLayout);
                    TextView textView = (TextView) viewFolder.findViewById(ViewIds.gallery_2_item_textview);
                    TextView txtLayer = (TextView) viewFolder.findViewById(ViewIds.gallery_2_item_layer_textView);
                    ImageView imgViewCenter = (ImageView) viewFolder.findViewById(ViewIds.gallery_2_item_imgVw_1);

                    linearLayout.removeAllViews();

                    try {
                        // One preview per image folder found anywhere under this folder, in tree
                        // order.
                        ArrayList<String> firstImages = collectFirstImages(folderObject);

                        for (int j = 0; j < firstImages.size(); j++) {
                            View imageView = inflater.inflate(LayoutIds.gallery_2_imageview, null);
                            RelativeLayout relativeLayout = (RelativeLayout) imageView.findViewById(ViewIds.gallery_2_imageview_RelativeLayout);
                            ImageView img = (ImageView) imageView.findViewById(ViewIds.gallery_2_imageview);
                            Picasso.with(activity).load(firstImages.get(j)).into(img);
                            // Width 0 with weight 1 shares the row equally; for example, three
                            // previews each take a third.
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                            param.weight = 1;
                            relativeLayout.setLayoutParams(param);

                            // Only the last preview hides its divider, so dividers sit between
                            // previews and not after the final one.
                            if (j == firstImages.size() - 1) {
                                TextView divider = (TextView) imageView.findViewById(ViewIds.gallery_2_imageview_divider);
                                divider.setVisibility(View.GONE);
                            }

                            linearLayout.addView(relativeLayout);
                        }
                    } catch (Exception e) {

                        // A preview failure is reported, but the row below is still named and
                        // added.
                        new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();

                        e.printStackTrace();
                    }


                    textView.setText(folderName);
                    // Each bringToFront moves the view to the end of its parent's children. If the
                    // three share a parent, this order draws textView above imgViewCenter, and
                    // imgViewCenter above txtLayer.
                    txtLayer.bringToFront();
                    imgViewCenter.bringToFront();
                    textView.bringToFront();

                    // Taps go to FolderClickListener2, which updates the title and either lists
                    // subfolders or opens the grid.
                    relative.setOnClickListener(new FolderClickListener2(this));


                    folderLayout.addView(viewFolder);
                }

            }
        } catch (Exception e) {

            new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
            e.printStackTrace();
        }

    }


    /**
     * Walks the subtree depth first. An images node adds the src of its first image, if it has
     * one; a folder node appends its children's results in order. For example, folders A with
     * images [x, y] and B with folders [C with images [z]] give [x, z]. An exception at one level
     * is reported, and what that level had gathered so far is returned.
     */
    private ArrayList<String> collectFirstImages(JSONObject parentObject) {
        ArrayList<String> firstImages = new ArrayList<String>();

        try {
            if (parentObject.has("images")) {
                JSONArray jsonArray = parentObject.getJSONArray("images");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jObj = jsonArray.getJSONObject(0);
                    String imageUrl = jObj.getString("src");
                    firstImages.add(imageUrl);
                }
            } else {
                JSONArray jsonArray = parentObject.getJSONArray("folders");
                for (int j = 0; j < jsonArray.length(); j++) {
                    firstImages.addAll(collectFirstImages(jsonArray.getJSONObject(j)));
                }
            }

        } catch (Exception e) {

            new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();

            e.printStackTrace();
        }
        return firstImages;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns true when there is nothing left to undo here, so the caller should carry on with its
     * own back handling. Returns false when the press was consumed.
     */
    public boolean handleBack() {
        // At the top level, an open grid is closed back to the root list and the root name is
        // restored. With the list already showing, there is nothing to undo.
        if (folderStack.size() == 1)
        {
            if (gridView.getVisibility() == View.VISIBLE) {
                scrollView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                JSONObject jsonObject = folderStack.get(folderStack.size() - 1);
                if (jsonObject.has("name")) {
                    try {
                        callbacks.onText(jsonObject.getString("name"));
                    } catch (Exception e) {

                        new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();

                        e.printStackTrace();
                    }
                }
                return false;
            }
            return true;

        } else if (folderStack.size() > 1) {
            // Deeper down, an open grid only closes, since image nodes were never pushed;
            // otherwise the top is popped and the parent re-rendered. With stack [root, A, B] and
            // B's list on screen, back leaves [root, A] and lists A.
            if (gridView.getVisibility() == View.VISIBLE)
            {
                scrollView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                folderStack.pop();
                // isBack true keeps showContent from pushing the new top again.
                showContent(folderStack.get(folderStack.size() - 1).toString(), true);
            }
            // Read after any pop, so the title sent belongs to the node now on screen.
            JSONObject jsonObject = folderStack.get(folderStack.size() - 1);
            if (jsonObject.has("name")) {
                try {
                    callbacks.onText(jsonObject.getString("name"));
                } catch (Exception e) {

                    new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();

                    e.printStackTrace();
                }
            }
            return false;
        }
        // An empty stack, for example after a root shown as a grid, leaves back handling to the
        // caller.
        return true;


    }

}
