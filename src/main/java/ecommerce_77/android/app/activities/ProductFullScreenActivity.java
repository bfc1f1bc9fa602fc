/*
 * Shows product images full screen in a swipeable pager. The launching intent supplies an
 * "imageUrls" list and a starting "position", which setupGallery hands to a UrlPagerAdapter.
 * Close, right arrow and page changes are handled by listener objects holding this activity, which
 * update the arrows as the current page changes.
 */
package ecommerce_77.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.tasks.ErrorReporter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ProductFullScreenActivity extends Activity {

    ArrayList<String> imageUrls;
    //Viewpager to show images
    GalleryViewPager galleryPager;
    //Image to hold the right arrow
    ImageView rightArrow;
    //Image to hold the left arrow
    ImageView leftArrow;
    private ImageView closeButton;
    //Position of the first page shown
    private int startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_full_screen);


        try {

            imageUrls = new ArrayList<String>();
            galleryPager = (GalleryViewPager) findViewById(R.id.product_fullscreen_pager);
            leftArrow = (ImageView) findViewById(R.id.product_fullscreen_pager_left_arrow);
            rightArrow = (ImageView) findViewById(R.id.product_fullscreen_pager_right_arrow);
            closeButton = (ImageView) findViewById(R.id.product_fullscreen_pager_close);

            closeButton.setColorFilter(Color.parseColor("#000000"));
            closeButton.bringToFront();
            closeButton.setOnClickListener(new FullScreenCloseListener(this));
            leftArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
            rightArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
            rightArrow.setOnClickListener(new PageSelectClickListener(this));

            /**Called to show the left,right arrow
             * when current item changes
             */
            galleryPager.setOnPageChangeListener(new PageChangeIndicatorListener(this));

            //Get intent data
            Intent intent = getIntent();
            // Start page defaults to 0 when the intent has no position.
            startPosition = intent.getIntExtra("position", 0);
            imageUrls = intent.getStringArrayListExtra("imageUrls");
            // With exactly one image there is no next page, so the right arrow is hidden.
            if (imageUrls.size() - 1 == 0) {
                rightArrow.setVisibility(View.GONE);
            }

            setupGallery();

            // setStatusBarColor exists only from API 21, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName());
        }


    }

    /**
     * Method used to setup the gallery
     */
    private void setupGallery() {
        // A null or empty list leaves the pager without an adapter.
        if (imageUrls != null && imageUrls.size() > 0) {
            ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter adapter = new ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter(ProductFullScreenActivity.this, imageUrls);
            galleryPager.setAdapter(adapter);
            // Keeps up to three pages on each side of the current one loaded.
            galleryPager.setOffscreenPageLimit(3);
            galleryPager.setCurrentItem(startPosition);
        }
    }

}
