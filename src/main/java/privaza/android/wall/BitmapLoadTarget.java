package privaza.android.wall;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.d.b.aq;
import com.d.b.bi;

class BitmapLoadTarget implements bi {

    final LetsTalkActivity activity;

    BitmapLoadTarget(LetsTalkActivity activity){
        this.activity = activity;
    }

    @Override
    public void b(Drawable placeHolderDrawable) {

    }

    @Override
    public void a(Bitmap bitmap, aq loadedFrom) {
        activity.userProfileImage.setImageBitmap(activity.helper.transform(bitmap));
    }

    @Override
    public void a(Drawable o) {
        activity.userProfileImage.setImageBitmap(activity.helper.placeholder());
    }
}
