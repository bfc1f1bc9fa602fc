/*
 * Shows a gallery's images full screen in a swipeable pager, with a caption under each image and a
 * call bar that leads to a contact picker. onCreate reads the start position, the image list and
 * two JSON strings from the launching intent, then builds the pager. The listener classes in this
 * package reach back into its package-private fields. A call goes through showContactList, then
 * showCallConfirmation and, once CALL_PHONE is granted, makeCall, which dials the number that
 * ContactClickListener stored in phoneNumber.
 */
package privaza.android.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import privaza.android.baselib.model.Setting;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.gallery.data.PhotoInfo;
import privaza.android.resources.ContactAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class FullImagesShowActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{
	
	/**
	 * Index of the image tapped in the grid; it sets the starting page and the first caption.
	 */
	private int position;
	private List<String> imagePaths;
	private GalleryViewPager viewPager;
	protected SharedPreferences prefs;
	protected  SharedPreferences.Editor prefsEditor;
	private SharedPreferences configPrefs;
	private HttpRequester sessionManager;
	/**
	 * Items from the grid: title is the image URL and path the caption, read by index here and in
	 * PageChangeListener.
	 */
	ArrayList<PhotoInfo> images;
	/**
	 * phoneNumber is set by ContactClickListener before makeCall runs.
	 */
	String appId,apiKey,layoutId,featureName,phoneNumber;
	String appFeatureId="";
	PlobalFunctions utils;
	TextView callTextView,captionTextView;
	private RelativeLayout callLayout;
	/**
	 * Stays null when the feature JSON has no call_widget entry; the call bar label is then not
	 * set.
	 */
	JSONObject callWidget;
	private String featureId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.show_pager_images);
		try{
		Intent extras = getIntent();
		// Defaults to 0, so the pager starts on the first image when no position is passed.
		position = extras.getIntExtra("position", 0);
		callLayout  = (RelativeLayout)findViewById(ViewIds.show_pager_call_relative);
		callTextView = (TextView)findViewById(ViewIds.show_pager_call_textView);
		captionTextView = (TextView)findViewById(ViewIds.show_pager_caption_textView); 
		// Lets long captions scroll inside the text view; PageChangeListener resets that scroll on
		// each page.
		captionTextView.setMovementMethod(new ScrollingMovementMethod());
		
		String mainJsonObject = extras.getStringExtra("mainJsonObject");
		JSONObject object = new JSONObject(mainJsonObject);
		if(object.has("app_feature_id"))
			appFeatureId= object.getString("app_feature_id");
		if(object.has("call_widget"))
			callWidget= object.getJSONObject("call_widget");
		
		String appDetails =extras.getStringExtra("app_details");
		JSONObject appDetailsObj = new JSONObject(appDetails);
		if(appDetailsObj.has("app_id"))
			appId= appDetailsObj.getString("app_id");
		if(appDetailsObj.has("api_key"))
			apiKey= appDetailsObj.getString("api_key");
		if(object.has("layout_id"))
			layoutId=  object.getString("layout_id");
		// feature_id and feature_name are read without a has check, so a missing key throws, skips
		// the rest of setup and is reported.
		featureId =  object.getString("feature_id");
		featureName =  object.getString("feature_name");
		
		images = (ArrayList<PhotoInfo>) extras.getSerializableExtra("imageUrls");
		prefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
		configPrefs  = getSharedPreferences("configuration", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();  
		utils = PlobalFunctions.getInstance(this);
		sessionManager = HttpRequester.getInstance(this);
		viewPager = (GalleryViewPager)findViewById(ViewIds.pager1);
		imagePaths=new ArrayList<String>();
		// Only the URLs go to the pager adapter; captions are read from images by the same index.
		for(int i = 0 ; i < images.size();i++)
		{
			String path = images.get(i).getTitle();
			imagePaths.add(path);
		}
		loadGallery();
		
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
		if(callWidget!=null && callWidget.has("widget_name")){
			try {
				callTextView.setText(callWidget.getString("widget_name"));
			} catch (Exception e) {
				new ErrorReporter(FullImagesShowActivity.this, e,appId,apiKey,layoutId).execute();
				e.printStackTrace();
			}
		}
		
		callLayout.setOnClickListener(new CallClickListener(this));
		}catch(Exception e){
			new ErrorReporter(FullImagesShowActivity.this, e,appId,apiKey,layoutId).execute();
			e.printStackTrace();
		}
	}

	// Images are shown right away; a shared element transition shows them again when it ends.
	private void loadGallery()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasSharedElementTransition())
			showImages();
		else
			showImages();
	}


	/**
	 * An empty list leaves the pager without an adapter. ViewPager keeps up to three pages alive
	 * on each side of the current one. On the onCreate path PageChangeListener is attached only
	 * after this runs, so the first caption is set here.
	 */
	final void showImages(){
		if (imagePaths != null ) {
			if (imagePaths.size() > 0) {
				 ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter fpgAdapter = new ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter(this,imagePaths);
				 viewPager.setAdapter(fpgAdapter);
				 viewPager.setOffscreenPageLimit(3);
				 viewPager.setCurrentItem(position);
				 if(!TextUtils.isEmpty(images.get(position).getPath()))
					captionTextView.setText(utils.linkifySpans(images.get(position).getPath()));
			}
		}
	}

	/**
	 * Besides answering, it adds a TransitionCallback to the transition it finds, so each call
	 * registers one more listener.
	 */
	@SuppressLint("NewApi")
	private boolean hasSharedElementTransition() {
		Transition transition = getWindow().getSharedElementEnterTransition();
		boolean hasSharedElementTransition = (transition != null);
		if (hasSharedElementTransition) 
			transition.addListener(new TransitionCallback(this));
		return hasSharedElementTransition;
	}
	
	
	
	/**
	 * Builds the contact picker dialog with a ContactAdapter over settings. ContactClickListener
	 * reads a pick as settings[group].options[child], so both are given the same list. For SMS the
	 * call icon is hidden, and isCall tells the listener whether to confirm a call or open SMS.
	 */
	public void showContactList(ArrayList<Setting> settings, boolean isCall,String title){
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.feeds_1_contact_list);
		if(!isCall){
			ImageView callImage = (ImageView)dialog.findViewById(ViewIds.feeds_1_contact_list_client_call_ImageView);
			callImage.setVisibility(View.GONE);
		}
		TextView titleText =(TextView)dialog.findViewById(ViewIds.feeds_1_contact_list_client_call_TextView);
		titleText.setText(title);
		ExpandableListView listView = (ExpandableListView)dialog.findViewById(ViewIds.feeds_1_contact_list_expandableListView);
		listView.setAdapter(new ContactAdapter(this, settings));
		listView.setOnChildClickListener(new ContactClickListener(FullImagesShowActivity.this, settings, isCall));
		dialog.show();
	
	}
	
	
	/**
	 * Not cancelable, so the dialog closes only through Yes (CallConfirmListener) or No
	 * (CancelListener).
	 */
	final void showCallConfirmation(){
		AlertDialog.Builder alert = new  AlertDialog.Builder(this);
		alert.setTitle(AppGlobals.settings.getAlertTitle());
		alert.setCancelable(false);
		alert.setMessage(this.getResources().getString(StringIds.call_conformation));
		alert.setPositiveButton("Yes", new CallConfirmListener(this));
		alert.setNegativeButton("No", new CancelListener(this));
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Code 1 is the one CallConfirmListener uses for CALL_PHONE, and other codes are ignored.
        // A denial leaves the call unplaced and shows no message.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	makeCall();
                }
                return;
            }
        }
    }
	
	/**
	 * Dials phoneNumber directly with ACTION_CALL, which needs CALL_PHONE; callers reach it only
	 * after that permission check. The click is logged twice: to the event tracker with value 1,
	 * where the bar tap uses 0, and as a success through AnalyticsTask.
	 */
	final void makeCall (){
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		utils.sendEventWithValue(AppGlobals.settings.getEventCategory(), getResources().getString(StringIds.analyticstxt_call_click), featureName, 1);
		
		callIntent.setData(Uri.parse("tel:"+phoneNumber));
		startActivity(callIntent);
		new AnalyticsTask(FullImagesShowActivity.this, appFeatureId, getResources().getString(StringIds.analyticstxt_call_click), getResources().getString(StringIds.analyticstxt_success), apiKey, appId).execute();
	}
	
}
