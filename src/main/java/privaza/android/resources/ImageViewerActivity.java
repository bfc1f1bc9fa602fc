/*
 * Reads three extras from the launching intent: a list of image URLs, the caption text and a start
 * index. It puts the caption in its text view and hands the URLs to a GalleryViewPager, which
 * opens at that index.
 */
package privaza.android.resources;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

// Shows the tapped review or wall image full screen, with its caption
public class ImageViewerActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features that are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.ui_full_image);

        Intent intent = getIntent();
        ArrayList<String> imageUrls = intent.getStringArrayListExtra("imageUrls");
        TextView captionView = (TextView) findViewById(ViewIds.ui_full_image_caption_textView);
        captionView.setText(intent.getStringExtra("captionText"));

        GalleryViewPager viewPager = (GalleryViewPager) findViewById(ViewIds.ui_full_image_pager);
        // Without the imageUrls extra the pager gets no adapter and stays empty, while the caption
        // still shows.
        if (imageUrls != null) {
            viewPager.setAdapter(new UrlPagerAdapter(this, imageUrls));
            viewPager.setCurrentItem(intent.getIntExtra("position", 0));
        }
    }
}
