/*
 * Shows a nested gallery described by JSON. A level with folders becomes a vertical list of
 * colored tiles, and a level with images becomes a grid of thumbnails. showContent renders one
 * level, FolderClickListener drills into a tile, and handleBack walks back through navStack, which
 * holds the folder levels opened so far. showContent and handleBack toggle the grid and the folder
 * scroll view so that one is shown; handleBack uses the grid's visibility to tell whether an image
 * grid is open over the current folder level.
 */
package privaza.android.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class GalleryFragment extends BaseFragment{

	GridView gridView;
	private LinearLayout folderContainer;

	ScrollView scrollView;

	LayoutInflater inflater;
	/**
	 * Folder levels in the order they were opened, with the top being the level on screen. Image
	 * levels are never pushed.
	 */
	private Stack<JSONObject> navStack;
		ResponseListener callbacks;
		String appId,apiKey,layoutId,appDetails;
		JSONObject mainJson;
		private View rootview;
		private ProgressBar progressBar;
		/**
		 * Tile strip colors, picked in turn by folder index modulo 5.
		 */
		int[] colors ={ColorRes.yellow, ColorRes.yellow_drak, ColorRes.green, ColorRes.bluelight, ColorRes.purple};

		@SuppressLint("NewApi") 
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootview=inflater.inflate(LayoutIds.gallery_1_layout, container, false);
			try{
				// initViews must run first, because it creates navStack and the callbacks that
				// showContent uses.
				initViews();
				Bundle bundle = getArguments();
				String featureDetails =bundle.getString("feature_details");
				appDetails = bundle.getString("app_details");
				JSONObject appDetailsObject = new JSONObject(appDetails);
				if(appDetailsObject.has("app_id")){
					appId = appDetailsObject.getString("app_id");
				}
				if(appDetailsObject.has("api_key")){
					apiKey = appDetailsObject.getString("api_key");
				}
				mainJson = new JSONObject(featureDetails);
				if(mainJson.has("layout_id")){
					layoutId = mainJson.getString("layout_id");
				}

				// fromBack is false here, so the root level becomes the first entry on navStack.
				showContent(mainJson.toString(),false);
			}catch(Exception e){
				new ErrorReporter(GalleryFragment.this.activity, e,appId,apiKey,layoutId).execute();
				e.printStackTrace();
			}
			return rootview;
		}

		private void initViews(){
			navStack = new Stack<JSONObject>();
			callbacks = (ResponseListener) activity;
			inflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			scrollView = (ScrollView) rootview.findViewById(ViewIds.gallery_1_layout_scrollview);
			folderContainer=(LinearLayout)rootview.findViewById(ViewIds.gallery_1_layout_linearLayout);
			gridView = (GridView) rootview.findViewById(ViewIds.gallery_1_layout_grid_view);
			progressBar = (ProgressBar) rootview.findViewById(ViewIds.gallery_1_layout_progressBar);
		}


		/**
		 * js is one level's JSON. fromBack is true only when handleBack redraws a level already on
		 * the stack, so that level is not pushed twice.
		 */
		public void showContent(String js,boolean fromBack){
			Log.i("ga", "rres" + js);
			try {
				JSONObject jsonObject = new JSONObject(js);
				// A level with an images key is shown as a grid and is not pushed, even if it also
				// has folders.
				if(jsonObject.has("images")){

					// throws when the entry has no name
					jsonObject.getString("name");
					ArrayList<PhotoInfo> urls = new ArrayList<PhotoInfo>();


					JSONArray jArray = jsonObject.getJSONArray("images");
					if(jArray!=null){
						if (jArray.length() > 0) {
							urls.clear();
							for (int i = 0; i < jArray.length(); i++) {
								try{
									JSONObject object = jArray.getJSONObject(i);



									PhotoInfo data = new PhotoInfo();


									String imgUrl = object.getString("src");
									String feedId = object.getString("id");
									if(object.has("caption"))
										data.setPath(object.getString("caption"));

									// Same mapping as FolderClickListener: title is the URL, url
									// the id, path the caption.
									data.setUrl(feedId);
									data.setTitle(imgUrl);
									urls.add(data);
								}catch(Exception e){
									new ErrorReporter(GalleryFragment.this.activity, e,appId,apiKey,layoutId).execute();
									e.printStackTrace();
								}

							}
						}
					}

					scrollView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);

					gridView.setAdapter(new ImageAdapter(this,activity, urls));

				}else{

					folderContainer.removeAllViews();
					if(!fromBack)
						navStack.push(jsonObject);
					JSONArray folders= jsonObject.getJSONArray("folders");
					for(int i =0;i<folders.length();i++){
						JSONObject folderObject =folders.getJSONObject(i);
						// Example: the seventh folder, i = 6, gets 6 % 5 = 1, the second color.
						int colorForItem = i%5;

						String folderName = folderObject.getString("name");
						String iconUrl =folderObject.getString("icon_path");
						View view = inflater.inflate(LayoutIds.gallery_1_item,null);
						view.setTag(folderObject);

						RelativeLayout linearLayout =(RelativeLayout) view.findViewById(ViewIds.gallery_1_item_main_relative);
						ImageView img = (ImageView) view.findViewById(ViewIds.gallery_1_item_imgVw_1);
						TextView textView = (TextView) view.findViewById(ViewIds.gallery_1_item_bottom);
						TextView topTxt= (TextView)view.findViewById(ViewIds.gallery_1_item_textview);

						// An empty icon path skips loading, so the image view keeps whatever the
						// layout gives it.
						if(!TextUtils.isEmpty(iconUrl)){
							Picasso.with(activity)
							.load(iconUrl)
							.fit()
							.centerInside()
							.into(img);
						}
						topTxt.setText(folderName);
						textView.setBackgroundColor(getResources().getColor(colors[colorForItem]));
						linearLayout.setOnClickListener(new FolderClickListener(this));

						folderContainer.addView(view);

					}

				}


			} catch (Exception e) {
				new ErrorReporter(GalleryFragment.this.activity, e,appId,apiKey,layoutId).execute();
				e.printStackTrace();
			}


		}


		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		}


		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			menu.clear();
		}


		/**
		 * Returns true when the root folder list is showing or the stack is empty, and false after
		 * handling the press itself. With one level, an open grid is closed and the root name
		 * restored. With more levels, an open grid is closed back to its folder list; otherwise
		 * the top level is popped and the one below is redrawn with fromBack true. Either way the
		 * title is reset to the level now on top.
		 */
		public boolean handleBack() {
			if(navStack.size()==1){
				if(gridView.getVisibility()==View.VISIBLE){
					scrollView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}else{
					return true;
				}
				JSONObject object = navStack.get(navStack.size()-1);
				if(object.has("name")){
					try {
						callbacks.onText(object.getString("name"));
					} catch (Exception e) {
						new ErrorReporter(GalleryFragment.this.activity, e,appId,apiKey,layoutId).execute();
						e.printStackTrace();
					}
				}
			}else if(navStack.size()>1){
				if(gridView.getVisibility()==View.VISIBLE){
					scrollView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}else{
					navStack.pop();
					showContent(navStack.get(navStack.size()-1).toString(),true);
				}
				JSONObject object = navStack.get(navStack.size()-1);
				if(object.has("name")){
					try {
						callbacks.onText(object.getString("name"));
					} catch (Exception e) {
						new ErrorReporter(GalleryFragment.this.activity, e,appId,apiKey,layoutId).execute();
						e.printStackTrace();
					}
				}
			}else{
				return true;
			}
			return false;
		}

	
}
