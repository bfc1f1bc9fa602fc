// Stand-in for TouchGallery's GalleryViewPager (ru.truba.touchgallery, not served by any
// registry): a plain ViewPager, without the pinch-zoom handling of the real one.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
