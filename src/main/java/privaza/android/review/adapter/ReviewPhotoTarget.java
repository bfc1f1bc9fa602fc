package privaza.android.review.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.d.b.aq;
import com.d.b.bi;

class ReviewPhotoTarget implements bi {
    final ReviewAdapter adapter;

    ReviewPhotoTarget(ReviewAdapter reviewadapter) {
        super();
        adapter = reviewadapter;
    }

    public void a(Drawable drawable) {
    }

    public void a(Bitmap bitmap, aq from) {
        adapter.holder.profileImage.setImageBitmap(bitmap);
    }

    public void b(Drawable drawable) {
        adapter.holder.profileImage.setImageBitmap(adapter.imageLoader.getDefaultAvatar());
    }
}
