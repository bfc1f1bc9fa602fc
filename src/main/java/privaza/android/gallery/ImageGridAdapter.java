/*
 * Feeds the image grid of FolderBrowserFragment. Each cell is a square ImageView sized from the
 * screen width and loaded with Picasso from the PhotoInfo title. Each cell has a spinner that
 * ImageLoadCallback2 hides once loading succeeds, and a tap handler from ImageClickListener2 that
 * carries the cell's position. The inflater, activity and display density come from the owning
 * fragment, and the images list held here is what the tap handler forwards.
 */
package privaza.android.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import privaza.android.gallery.data.PhotoInfo;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with ImageClickListener2; getCount treats null as empty.
     */
    ArrayList<PhotoInfo> images;
    View itemView;
    final FolderBrowserFragment owner;

    public ImageGridAdapter(FolderBrowserFragment folderBrowserFragment, Context c, ArrayList images) {
        owner = folderBrowserFragment;
        context = c;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh cell is inflated on every call and the recycled view is ignored, so itemView
        // only ever holds the latest cell.
        itemView = owner.inflater.inflate(LayoutIds.gallery_image, null);
        ImageView imageView = (ImageView) itemView.findViewById(ViewIds.gallery_image_imageView);

        ProgressBar progressBar = (ProgressBar) itemView.findViewById(ViewIds.gallery_image_progressBar);
        RelativeLayout relative = (RelativeLayout) itemView.findViewById(ViewIds.gallery_image_rel);
        Display display = owner.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = owner.appConfig.getDensity();
        // square cell: a third of the screen width after the spacing is taken off
        float size = (outMetrics.widthPixels - 40.0F * density) / 3.0F;

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The cast truncates: a 1080 px wide screen at density 2.0 gives (1080 - 80) / 3 = 333.33,
        // so the square is 333 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) size, (int) size);
        imageView.setLayoutParams(layoutParams);

        PhotoInfo image = images.get(i);
        // getTitle holds the src address set by showContent or FolderClickListener2. fit and
        // centerCrop scale the image to the measured square.
        Picasso.with(owner.activity).load(image.getTitle()).fit().centerCrop().into(imageView, new ImageLoadCallback2(this, progressBar));

        // i is the index into images, which FullImagesShowActivity receives as position.
        imageView.setOnClickListener(new ImageClickListener2(this, i));

        return itemView;
    }

}
