/*
 * Picasso target that puts a post author's avatar into a row's circular image view. It shows the
 * shared default avatar while the image loads.
 */
package privaza.android.wall.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ImageLoadTarget implements Target {

    final ItemViewHolder holder;
    final WallAdapter adapter;

    ImageLoadTarget(WallAdapter adapter, ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.holder = itemViewHolder;
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        //show default avatar
        holder.avatar.setImageBitmap(adapter.imageHelper.getDefaultAvatar());
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        holder.avatar.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
    }

}
