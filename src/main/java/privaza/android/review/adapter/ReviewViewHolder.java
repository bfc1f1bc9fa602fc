/*
 * Caches one review row's child views so the adapter looks them up once per inflated row and
 * reuses them through the row's tag. ReviewAdapter assigns every view field after construction.
 */
package privaza.android.review.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import privaza.android.baselib.customView.CircularImageView;

public class ReviewViewHolder {

    final ReviewAdapter adapter;
    TextView nameText;
    TextView messageText;
    CircularImageView profileImage;
    RatingBar ratingBar;
    TextView timeText;
    ImageView uploadedImage;
    RelativeLayout buttonsLayout;


    public ReviewViewHolder(ReviewAdapter reviewadapter) {
        adapter = reviewadapter;
    }
}
