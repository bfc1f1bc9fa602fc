/*
 * Keeps the caption in step with the full-screen pager. On each page change it scrolls the caption
 * to the top and shows the caption of the image at the pager's index.
 */
package privaza.android.gallery;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FullImagesShowActivity activity;

    PageChangeListener(FullImagesShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {
    	activity.captionTextView.scrollTo(0, 0);
    	activity.captionTextView.setText(activity.images.get(i).getPath());

    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {    }       
    @Override
    public void onPageScrollStateChanged(int arg0) {     }  

	
}
