/*
 * Supplies thumbnail cells for the gallery grid. Each cell is loaded by Picasso from a PhotoInfo
 * title and opens the full-screen viewer on tap. Cells are squares a third of the screen width
 * after a margin, and each cell's progress bar is hidden once its image loads.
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

public class ImageAdapter extends BaseAdapter {
    final GalleryFragment fragment;
    private Context context;
    /**
     * Shared with ImageClickListener, which passes the whole list to the viewer so it can page
     * through every image.
     */
    ArrayList<PhotoInfo> images;
    View currentView;
    public ImageAdapter(GalleryFragment fragment, Context context, ArrayList images) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.images=images;
    }


    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on each call; convertView is not reused.
        currentView= fragment.inflater.inflate(LayoutIds.gallery_image,null);
        ImageView imageView = (ImageView) currentView.findViewById(ViewIds.gallery_image_imageView);

        final ProgressBar progressBar = (ProgressBar)currentView.findViewById(ViewIds.gallery_image_progressBar);
        RelativeLayout linearLayout = (RelativeLayout)currentView.findViewById(ViewIds.gallery_image_rel);

        Display display = fragment.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float density  = fragment.appConfig.getDensity() ;
        // Example: a 1080 px wide screen at density 3 gives (1080 - 120) / 3 = 320 px per side.
        float imageSize=(outMetrics.widthPixels-40f*density)/3f;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams imgLayoutParams =new RelativeLayout.LayoutParams((int)imageSize,(int) imageSize);
        imageView.setLayoutParams(imgLayoutParams);

        // resize and centerCrop decode the image at the cell size and fill the square without
        // distortion.
        Picasso.with(fragment.activity)
                .load(images.get(position).getTitle())
                .resize((int)imageSize,(int)imageSize)
                .centerCrop()
                .into(imageView, new ImageLoadCallback(this, progressBar));
        imageView.setOnClickListener(new ImageClickListener(this,position,imageView));

        return currentView;
    }


}
