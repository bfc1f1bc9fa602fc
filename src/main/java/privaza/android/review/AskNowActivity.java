/*
 * Collects a rating, an optional message, an optional location and an optional photo for one app
 * feature, then posts them to the server as a hand-built multipart form. onCreate reads the app
 * id, API key and a feature JSON from the launching intent and fills the location spinner. Picking
 * a photo runs through a chain of permission checks, then startActivityForResult, then
 * onActivityResult, which sets both imagePath and selectedBitmap. submitReview checks
 * connectivity, login and rating in that order before starting SubmitReviewTask. uploadReview
 * reads the shared fields rating, selectedLocation, locations, imagePath and selectedBitmap when
 * it builds the request body.
 */
package privaza.android.review;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.RateAppActivity;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.model.Setting;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.login.Login1Activity;

/**
 * Also serves as the click listener for the take-image area, the clear-image area and the submit
 * button, so onClick tells them apart by comparing view identity.
 */
public class AskNowActivity extends RateAppActivity implements View.OnClickListener {
    /**
     * MediaStore row inserted just before the camera starts; onActivityResult falls back to it
     * when the camera result carries no intent data.
     */
    Uri cameraImageUri;
    ImageView selectedImageView;
    RelativeLayout takeImageLayout;
    RelativeLayout clearImageLayout;
    ImageButton takeImageButton;
    ImageButton clearImageButton;
    /**
     * Set when a camera result arrives without write-storage permission, so that a later grant for
     * request code 3 replays the stored result instead of starting a new capture.
     */
    private boolean awaitingStoragePermission;
    /**
     * Path of the file that uploadReview streams as the image part; it can stay set after the
     * image is cleared, because the upload checks selectedBitmap instead.
     */
    private String imagePath = "";
    /**
     * A non-null value is what makes uploadReview add an image part and what lets the clear action
     * do anything.
     */
    private Bitmap selectedBitmap = null;
    /**
     * Stays empty when the feature JSON has no app_feature_id, and is then sent as an empty form
     * field.
     */
    private String appFeatureId = "";
    private TextView questionText;
    private EditText messageEditText;
    private Button submitButton;
    private Spinner locationSpinner;
    private RatingBar ratingBar;
    /**
     * submitReview refuses to upload while this is still 0, so a rating above zero is required.
     */
    float rating = 0.0f;
    /**
     * Index into locations; uploadReview reads it only when locations is non-empty.
     */
    int selectedLocation = 0;
    private ArrayList<Setting> locations;
    ProgressDialog progressDialog;
    /**
     * These three fields hold the arguments of the latest onActivityResult call so that it can be
     * re-run once storage permission is granted.
     */
    private int pendingRequestCode;
    private int pendingResultCode;
    private Intent pendingData;
    String appId;
    String apiKey;
    JSONObject featureDetails;
    String featureName;
    String layoutId;
    /**
     * Kept apart from the image request codes 1 and 1888 so onActivityResult can route the login
     * result back to submitReview.
     */
    private final int loginRequestCode=10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById lookup there depends
        // on it.
        setContentView(LayoutResources.ask_now);
        Intent intent = getIntent();
        initViews();
        setupToolbar2();
        getSupportActionBar().setTitle(getResources().getString(StringIds.write_review));
        toolbar.setNavigationIcon(DrawableResources.navigation_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // Any exception thrown while reading the extras or parsing the JSON, such as malformed
        // feature_details, goes to the catch below, which reports it and leaves the screen with
        // its default empty values.
        if (intent != null) {
            try {
                this.appId = intent.getStringExtra("app_id");
                this.apiKey = intent.getStringExtra("api_key");
                String featureDetailsString = intent.getStringExtra("feature_details");
                this.featureDetails = new JSONObject(featureDetailsString);
                if (this.featureDetails.has("app_feature_id")) {
                    this.appFeatureId = this.featureDetails.getString("app_feature_id");
                }
                if (this.featureDetails.has("layout_id")) {
                    this.layoutId = this.featureDetails.getString("layout_id");
                }
                if (this.featureDetails.has("feature_name")) {
                    this.featureName = this.featureDetails.getString("feature_name");
                }
                // When this key is present, its object must hold a "locations" array; getJSONArray
                // throws otherwise, and control jumps to the catch.
                if (this.featureDetails.has("communication_details_json")) {
                    JSONObject jsonobject = this.featureDetails.getJSONObject("communication_details_json");
                    JSONArray locationsArray = jsonobject.getJSONArray("locations");
                    if (locationsArray != null) {
                        // The spinner is shown only when there is at least one location. Its
                        // labels come from getDefaultValue, while uploadReview sends getType of
                        // the chosen entry, so both lists share the same indices.
                        if (locationsArray.length() > 0) {
                            this.locations.clear();
                            this.locationSpinner.setVisibility(View.VISIBLE);
                            // parseLocations supplies a new list that replaces the one created in
                            // initViews.
                            this.locations = this.appConfig.parseLocations(locationsArray);
                            ArrayList<String> locationList = new ArrayList();
                            for (int i = 0; i < this.locations.size(); i++) {
                                locationList.add(this.locations.get(i).getDefaultValue());
                            }
                            this.locationSpinner.setAdapter(new ArrayAdapter(this, LayoutResources.ui_spinner_textview, locationList));
                        }
                    }
                }
            } catch (Exception ex) {
                // Reports the failure with layoutId, which may still be null if parsing failed
                // before layout_id was read.
                new ErrorReporter(this, ex, this.appId, this.apiKey, this.layoutId).execute();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts with an empty locations list so that onCreate and uploadReview can use it even when
     * the intent holds no locations. Click listeners go on the surrounding layouts of the take and
     * clear buttons, not on the buttons themselves.
     */
    private void initViews() {
        this.locations = new ArrayList();
        this.takeImageLayout = (RelativeLayout) findViewById(IdResources.ask_now_take_img_layout);
        this.takeImageLayout.setOnClickListener(this);
        this.appConfig = PlobalFunctions.getInstance(this);
        this.clearImageLayout = (RelativeLayout) findViewById(IdResources.ask_now_clear_img_layout);
        this.clearImageLayout.setOnClickListener(this);
        this.sessionManager = HttpRequester.getInstance(this);
        this.networkManager = NetworkManager.getInstance(this);
        this.locationSpinner = (Spinner) findViewById(IdResources.ui_spinner);
        this.ratingBar = (RatingBar) findViewById(IdResources.feedback_list_item_ratingBar);
        this.questionText = (TextView) findViewById(IdResources.feedback_list_item_questionText);
        this.questionText.setText("Rating");
        this.selectedImageView = (ImageView) findViewById(IdResources.ask_now_selected_img);
        this.messageEditText = (EditText) findViewById(IdResources.ask_now_editText);
        this.takeImageButton = (ImageButton) findViewById(IdResources.ask_now_take_img);
        this.submitButton = (Button) findViewById(IdResources.ask_now_submit_button);
        this.clearImageButton = (ImageButton) findViewById(IdResources.ask_now_clear_img);
        // The clear button starts with the hover drawable. Loading an image switches it to
        // camera_clear_image, and clearing switches it back.
        this.clearImageButton.setEnabled(true);
        this.clearImageButton.setImageResource(DrawableResources.camera_clear_image_hover);
        this.submitButton.setOnClickListener(this);
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        this.locationSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
    }

    /**
     * Builds a dialog with a camera option and a gallery option, and hands the dialog to each
     * option's listener.
     */
    private void showImageSourceDialog() {
        Dialog mDialog = new Dialog(this, StyleResources.PauseDialog);
        mDialog.requestWindowFeature(1);
        mDialog.setContentView(LayoutResources.browse_camera_or_gallery_image);
        mDialog.setTitle("Select Option");
        RelativeLayout cameraLayout = (RelativeLayout) mDialog.findViewById(IdResources.browse_btnPost_camera_relativeLayout);
        RelativeLayout galaryLayout = (RelativeLayout) mDialog.findViewById(IdResources.browse_btnPost_gallery_RelativeLayout);
        cameraLayout.setOnClickListener(new CameraOptionClickListener(this, mDialog));
        galaryLayout.setOnClickListener(new GalleryOptionClickListener(this, mDialog));
        mDialog.show();
    }

    /**
     * A denied read permission is requested with code 4, and onRequestPermissionsResult opens the
     * gallery once it is granted.
     */
    final void checkReadStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            pickImageFromGallery();
        }
    }

    /**
     * The camera path needs two permissions in sequence: camera (code 2), then write storage (code
     * 3), then capture. A grant for code 2 re-enters this method, which then moves on to the write
     * check.
     */
    final void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        } else {
            checkWriteStoragePermission();
        }
    }

    private void checkWriteStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        } else {
            captureImageFromCamera();
        }
    }

    /**
     * The result comes back to onActivityResult with request code 1.
     */
    private void pickImageFromGallery() {
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    /**
     * Inserts a MediaStore row titled IMG_yyyyMMdd_HHmmss.jpg to get a URI for the photo. If the
     * insert throws, cameraImageUri keeps its earlier value, which may be null.
     */
    private void captureImageFromCamera() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        ContentValues values = new ContentValues();
        values.put("title", "IMG_" + timeStamp + ".jpg");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            this.cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ex) {
            new ErrorReporter(this, ex, this.appId, this.apiKey, getResources().getString(StringIds.txt_login)).execute();
            ex.printStackTrace();
        }
        // Only on device models that match this check is the camera told to write into
        // cameraImageUri. On other models the camera returns a thumbnail in the "data" extra,
        // which onActivityResult reads.
        if (Build.MODEL.contains("Nexus")) {
            intent.putExtra("output", this.cameraImageUri);
        }
        startActivityForResult(intent, 1888);
    }

    /**
     * A denied permission returns silently for every code, so the flow just stops without telling
     * the user.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                    return;
                }
                return;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Code 3 serves two flows: it replays a camera result that was waiting for
                    // permission, or it continues a fresh capture started from
                    // checkWriteStoragePermission.
                    if (this.awaitingStoragePermission) {
                        this.awaitingStoragePermission = false;
                        onActivityResult(this.pendingRequestCode, this.pendingResultCode, this.pendingData);
                        return;
                    }
                    captureImageFromCamera();
                    return;
                }
                return;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The arguments are stored before any branching so that the permission-grant path can pass
     * exactly this result back in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.pendingRequestCode = requestCode;
        this.pendingResultCode = resultCode;
        this.pendingData = data;
        Bitmap bitmap;
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            // The camera result is read only after write-storage permission is in place; otherwise
            // it is parked and re-handled from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Remember the result and handle it again once the permission is granted
                this.awaitingStoragePermission = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                return;
            }
            bitmap = null;
            // On the non-matching models, the thumbnail is saved through saveBitmapToCache to get
            // a file path, because uploadReview reads the image from a file rather than from the
            // bitmap.
            if (!Build.MODEL.contains("Nexus") && data != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap != null) {
                this.imagePath = saveBitmapToCache(bitmap);
            }
            // With no thumbnail, the path comes from getRealPathFromUri and the file is decoded at
            // half size; inSampleSize 2 turns a 4000x3000 photo into 2000x1500, a quarter of the
            // memory.
            if (bitmap == null) {
                this.imagePath = getRealPathFromUri(data != null ? data.getData() : this.cameraImageUri);
                BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                bfOptions.inSampleSize = 2;
                bfOptions.inDither = false;
                bfOptions.inPurgeable = true;
                bitmap = BitmapFactory.decodeFile(this.imagePath, bfOptions);
            }
            this.selectedImageView.setImageBitmap(bitmap);
            this.selectedBitmap = bitmap;
            this.selectedImageView.setVisibility(View.VISIBLE);
            this.clearImageButton.setEnabled(true);
            this.clearImageButton.setImageResource(DrawableResources.camera_clear_image);
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = new String[]{"_data"};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            int columnIndex = cursor != null && cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
            this.imagePath = columnIndex != -1 ? cursor.getString(columnIndex) : null;
            this.selectedBitmap = null;
            if (!TextUtils.isEmpty(this.imagePath)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                options.inDither = false;
                this.selectedBitmap = BitmapFactory.decodeFile(this.imagePath, options);
            }
            if (cursor != null) cursor.close();
            // When the path route yields nothing, the image is decoded straight from the content
            // descriptor and cached to a file, so uploadReview still has a path to stream.
            if (this.selectedBitmap == null) {
                try {
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
                    this.selectedBitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                    this.imagePath = saveBitmapToCache(this.selectedBitmap);
                    parcelFileDescriptor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            this.selectedImageView.setImageBitmap(this.selectedBitmap);
            this.selectedImageView.setVisibility(View.VISIBLE);
            this.clearImageButton.setEnabled(true);
            this.clearImageButton.setImageResource(DrawableResources.camera_clear_image);
        }else if(requestCode == loginRequestCode && resultCode== Activity.RESULT_OK){
            if (data.hasExtra("error") && data.getStringExtra("error").equals("0")){
                submitReview();}
        }
    }

    /**
     * Ignores its argument and queries every external image sorted by date_added ascending,
     * overwriting fileName on each row. The result is therefore the _data path of the last row,
     * the newest image, or an empty string when there are no rows.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String fileName = "";
        Cursor cursorImages = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added", "orientation"}, "date_added", null, "date_added ASC");
        if (cursorImages == null || !cursorImages.moveToFirst()) {
            return fileName;
        }
        do {
            fileName = Uri.parse(cursorImages.getString(cursorImages.getColumnIndex("_data"))).toString();
        } while (cursorImages.moveToNext());
        cursorImages.close();
        return fileName;
    }

    @Override
    public void onClick(View view) {
        if (view == this.clearImageLayout) {
            // Clearing acts only when a bitmap is loaded; once cleared, uploadReview sends no
            // image part, because it checks selectedBitmap rather than imagePath.
            if (this.selectedBitmap != null) {
                this.selectedBitmap = null;
                this.selectedImageView.setImageDrawable(null);
                this.selectedImageView.setVisibility(View.GONE);
                this.clearImageButton.setEnabled(false);
                this.clearImageButton.setImageResource(DrawableResources.camera_clear_image_hover);
            }
        } else if (view == this.takeImageLayout) {
            showImageSourceDialog();
        } else if (view == this.submitButton) {
            submitReview();
        }
    }

    /**
     * Checks run in a fixed order: connectivity first, then login, then a non-zero rating; each
     * failure shows a toast or opens login instead of uploading.
     */
    private void submitReview() {
        if (this.networkManager.isConnected()) {
            // The user counts as logged in when either the access token or the user id is
            // non-empty.
            boolean loggedIn = !TextUtils.isEmpty(Config.getAccessToken()) || !TextUtils.isEmpty(Config.getUserId());
            if (!loggedIn) {
                Intent loginIntent = new Intent(AskNowActivity.this, Login1Activity.class);
                loginIntent.putExtra("app_id", this.appId);
                loginIntent.putExtra("api_key", this.apiKey);
                // After login, onActivityResult calls submitReview again, so the user does not
                // have to press submit twice.
                startActivityForResult(loginIntent, loginRequestCode);

            } else if (this.rating > 0.0f) {
                try {
                    // An analytics failure is reported but does not block the upload, which is
                    // started right after.
                    this.appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), "review_" + getResources().getString(StringIds.analyticstxt_submit_click), this.featureDetails.getString("feature_name"), 0);
                } catch (Exception ex) {
                    new ErrorReporter(this,ex,appId,apiKey,layoutId).execute();
                    ex.printStackTrace();
                }
                new SubmitReviewTask(this).execute(new String[0]);
            } else {
                showToast("Error: Please Give Rating  before submit.");
            }
        } else {
            showToast("Please Check Your Internet.");
        }
    }

    /**
     * Writes the multipart body by hand over HttpURLConnection and returns the response text, or
     * an empty string when any step throws. The network calls block, so it must not run on the
     * main thread.
     */
    public String uploadReview() {
        String server = "";
        try {
            // An empty base_url leaves just "review", which new URL rejects; the catch then
            // reports the error and an empty string is returned.
            String targetUrl = this.baseUrlPrefs.getString("base_url", "") + "review";
            String boundary = "*****";
            String crlf = "\r\n";
            String twoHyphens = "--";
            URL url2 = new URL(targetUrl);
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("ENCTYPE", "multipart/form-data");
            // The boundary given here must match the "--*****" delimiter lines written below, or
            // the server cannot split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.setRequestProperty("Platform", "ANDROID");
            conn.setRequestProperty("Api-Key", this.apiKey);
            conn.setRequestProperty("App-Id", this.appId);
            DataOutputStream request = new DataOutputStream(conn.getOutputStream());
            // Each part follows the same pattern: a delimiter line, a Content-Disposition header,
            // a blank line, then the value.
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"rating\"" + crlf + crlf);
            request.writeBytes(String.valueOf(this.rating) + crlf);
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"message\"" + crlf + crlf);
            // The message is written as UTF-8 bytes because writeBytes keeps only the low byte of
            // each char, which would mangle non-ASCII text.
            request.write((this.messageEditText.getText().toString() + crlf).getBytes("UTF-8"));
            request.writeBytes(crlf);
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"app_feature_id\"" + crlf + crlf);
            request.writeBytes(this.appFeatureId + crlf);
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"access_token\"" + crlf + crlf);
            request.writeBytes(Config.getAccessToken() + crlf);
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"user_id\"" + crlf + crlf);
            request.writeBytes(Config.getUserId() + crlf);
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"location_id\"" + crlf + crlf);
            // Sends the getType of the selected location, or an empty value when the feature has
            // no locations.
            request.writeBytes((this.locations.isEmpty() ? "" : this.locations.get(this.selectedLocation).getType()) + crlf);
            File sourceFile ;
            FileInputStream fileInputStream ;
            // The image part is added only while a bitmap is selected, and its bytes are read from
            // the file at imagePath.
            if (this.selectedBitmap != null) {
                sourceFile = new File(this.imagePath);
                fileInputStream = new FileInputStream(sourceFile);
                request.writeBytes(twoHyphens + boundary + crlf);
                Calendar cal = Calendar.getInstance();
                int month = cal.get(2);
                int year = cal.get(1);
                // Calendar month is zero-based, so appId 42 in March gives 42_2_<year>.png.
                String imageName = this.appId + "_" + month + "_" + year + ".png";
                request.writeBytes("Content-Disposition: form-data; name=images ;filename=" + imageName + crlf);
                request.writeBytes("Content-Type: image/png" + crlf);
                request.writeBytes(crlf);
                // The file is read in chunks of at most 1048576 bytes (1 MiB), each sized by what
                // available() reports.
                int bufferSize = Math.min(fileInputStream.available(), 1048576);
                byte[] buffer = new byte[bufferSize];
                int bytesRead2 = fileInputStream.read(buffer, 0, bufferSize);
                while (bytesRead2 > 0) {
                    request.write(buffer, 0, bufferSize);
                    bufferSize = Math.min(fileInputStream.available(), 1048576);
                    bytesRead2 = fileInputStream.read(buffer, 0, bufferSize);
                }
            }
            // The closing delimiter, with its trailing "--", ends the multipart body.
            request.writeBytes(crlf);
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
            // getResponseCode sends the request and waits for the server's status line.
            int serverResponseCode = conn.getResponseCode();
            Log.i("uploadFile", "HTTP Response is : " + conn.getResponseMessage() + " And : " + serverResponseCode);
            DataInputStream responseStream = new DataInputStream(conn.getInputStream());
            // sessionManager.readStream turns the response body into the string this method
            // returns.
            server = this.sessionManager.readStream(responseStream);
            request.flush();
            request.close();
            request.flush();
            request.close();
        } catch (Exception ex) {
            new ErrorReporter(this,ex,appId,apiKey,layoutId).execute();
            ex.printStackTrace();
            Log.e("Upload file to server Exception", "Exception : " + ex.getMessage(), ex);
        }
        return server;
    }

    void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
