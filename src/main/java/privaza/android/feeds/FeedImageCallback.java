package privaza.android.feeds;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.d.b.aq;
import com.d.b.bi;

class FeedImageCallback implements bi {
    final FeedsFragment fragment;


    FeedImageCallback(FeedsFragment feedsFragment) {
        fragment = feedsFragment;

    }

    @Override
    public void b(Drawable drawable) {

    }

    @Override
    public void a(Bitmap imageBitmap, aq arg1) {
        fragment.profileProgressBar.setVisibility(View.GONE);
        Bitmap roundImage = fragment.appConfig.roundBitmap(imageBitmap);
        fragment.profileImageView.setImageBitmap(roundImage);
    }

    @Override
    public void a(Drawable drawable) {

    }
}
