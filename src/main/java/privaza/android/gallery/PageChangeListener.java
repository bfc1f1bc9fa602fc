package privaza.android.gallery;

import android.support.v4.view.dm;

class PageChangeListener implements dm {
    final FullImagesShowActivity activity;

    PageChangeListener(FullImagesShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
    	activity.captionTextView.scrollTo(0, 0);
    	activity.captionTextView.setText(activity.images.get(i).getPath());

    }
    @Override
    public void a(int arg0, float arg1, int arg2) {    }       
    @Override
    public void b(int arg0) {     }  

	
}
