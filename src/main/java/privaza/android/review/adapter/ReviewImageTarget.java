package privaza.android.review.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.d.b.aq;
import com.d.b.bi;

class ReviewImageTarget implements bi {
    final ReviewAdapter adapter;

    ReviewImageTarget(ReviewAdapter reviewadapter) {
        super();
        adapter = reviewadapter;
    }

    public void a(Drawable drawable) {
        adapter.holder.uploadedImage.setVisibility(View.GONE);
    }

    public void a(Bitmap bitmap, aq from) {
        adapter.holder.uploadedImage.setMinimumHeight(0);
        adapter.holder.uploadedImage.setImageBitmap(bitmap);
    }

    public void b(Drawable drawable) {
        adapter.holder.uploadedImage.setImageBitmap(null);
    }
}
