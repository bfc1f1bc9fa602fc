package privaza.android.testimonail.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.d.b.aq;
import com.d.b.bi;

class TestimonialImageTarget implements bi {

    final TestimonialAdapter adapter;
    final TestimonialViewHolder holder;

    TestimonialImageTarget(TestimonialAdapter adapter, TestimonialViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    // Loading failed: show the default image
    @Override
    public void b(Drawable errorDrawable) {
        holder.image.setImageBitmap(adapter.settingsManager.getDefaultUserImage());
    }

    // Loading succeeded: show the loaded bitmap
    @Override
    public void a(Bitmap bitmap, aq loadedFrom) {
        holder.image.setImageBitmap(bitmap);
    }

    @Override
    public void a(Drawable placeholderDrawable) {

    }
}
