/*
 * Picasso target that puts a downloaded image into the LetsTalkActivity's profile image view. A
 * loaded bitmap is first passed through the activity config's circular conversion. A failed load
 * shows the config's default avatar instead.
 */
package privaza.android.wall;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class BitmapLoadTarget implements Target {

    final LetsTalkActivity activity;

    BitmapLoadTarget(LetsTalkActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        activity.userProfileImage.setImageBitmap(activity.appConfig.toCircularBitmap(bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable o) {
        activity.userProfileImage.setImageBitmap(activity.appConfig.getDefaultAvatar());
    }
}
