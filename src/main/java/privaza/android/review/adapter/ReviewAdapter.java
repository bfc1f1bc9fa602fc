/*
 * Binds a list of ReviewInfo records to recycled review rows in an Android list, caching each
 * row's child views in a holder stored as the row's tag. getCount follows whichever list
 * updateReviews last installed. Each getView call resets and refills the row's time and location
 * text, name, rating, message, avatar and first uploaded photo, then attaches share and image
 * click listeners built from this adapter and that row's review. Both images load asynchronously
 * through Picasso.
 */
package privaza.android.review.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.customView.CircularImageView;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.TimeFormatter;
import privaza.android.review.IdResources;
import privaza.android.review.LayoutResources;
import privaza.android.review.model.ReviewInfo;

public class ReviewAdapter extends BaseAdapter {
    Context context;
    ReviewViewHolder holder;
    PlobalFunctions imageLoader;
    private ArrayList<ReviewInfo> reviews;
    private LayoutInflater inflater;
    private TimeFormatter formatter;

    public ReviewAdapter(Context context,
                         ArrayList<ReviewInfo> reviews) {
        this.context = context;
        this.reviews = reviews;
        imageLoader = PlobalFunctions.getInstance(context);
        inflater = (LayoutInflater) context
                .getSystemService("layout_inflater");
        formatter = TimeFormatter.getInstance();
    }

    //Updates the view on new review list
    public void updateReviews(ArrayList<ReviewInfo> reviews) {
        // The list is replaced by reference rather than copied, so notifyDataSetChanged makes the
        // list redraw from the new list.
        this.reviews = reviews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return reviews.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View row = view;

        // A null view means the list has no row to recycle, so a new one is inflated and its child
        // views are looked up once; recycled rows reuse the holder from their tag instead.
        if (row == null) {
            row = inflater.inflate(LayoutResources.review_1_list_item, null);
            holder = new ReviewViewHolder(this);
            holder.nameText = (TextView) row
                    .findViewById(IdResources.review_1_list_item_client_details_name_TextView);

            holder.messageText = (TextView) row
                    .findViewById(IdResources.review_1_list_item_UpdateMessage_TextView);
            holder.profileImage = (CircularImageView) row
                    .findViewById(IdResources.review_1_list_item_client_details_ImageView);
            holder.ratingBar = (RatingBar) row.findViewById(IdResources.review_1_list_item_rating_layout);
            holder.buttonsLayout = (RelativeLayout) row.findViewById(IdResources.review_1_list_item_buttons_RelativeLayout);
            holder.timeText = (TextView) row.findViewById(IdResources.review_1_list_item_client_details_time_TextView);
            holder.uploadedImage = (ImageView) row.findViewById(IdResources.review_1_list_item_uploaded_ImageView);
            row.setTag(holder);
        } else {

            holder = (ReviewViewHolder) row.getTag();
        }

        ReviewInfo review = reviews.get(i);

        // Recycled rows still show the previous review's text, so the time field is cleared before
        // date and location are appended. For example, if formatTimeAgo returns T and the location
        // is Lobby, the text becomes "T | Lobby".
        holder.timeText.setText("");
        if (!TextUtils.isEmpty(review.getAddedDate())) {
            String timeAgo = formatter.formatTimeAgo(review.getAddedDate());
            holder.timeText.setText(timeAgo);
        }
        if (!TextUtils.isEmpty(review.getLocationName())) {
            holder.timeText.setText(holder.timeText.getText().toString() + " | " + review.getLocationName());
        }
        // The field is hidden only when neither a date nor a location produced any text.
        if (TextUtils.isEmpty(holder.timeText.getText().toString())) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(review.getName());
        if (!TextUtils.isEmpty(review.getRating())) {
            try {
                // The rating is stored as a string and parsed here; an indicator RatingBar
                // displays the value but does not take touch input.
                holder.ratingBar.setRating(Float.parseFloat(review.getRating()));
                holder.ratingBar.setIsIndicator(true);
            } catch (Exception e) {

            }
        }
        holder.messageText.setText(review.getMessage());
        // Cancelling any pending load for this recycled view keeps an earlier review's avatar from
        // arriving late, and the default avatar shows until the new load finishes; noPlaceholder
        // keeps that default in place meanwhile.
        Picasso.with(context).cancelRequest(holder.profileImage);
        holder.profileImage.setImageBitmap(imageLoader.getDefaultAvatar());
        if (!TextUtils.isEmpty(review.getProfilePicture())) {
            Picasso.with(context)
                    .load(review.getProfilePicture())
                    .noPlaceholder()
                    .into(holder.profileImage);
        }
        if (!TextUtils.isEmpty(review.getImages())) {
            try {
                // The images field holds a JSON array, and only the "url" of its first object is
                // shown; the view's minimum height is set to the screen width.
                JSONArray jsonarray = new JSONArray(review.getImages());
                if (jsonarray.length() > 0) {
                    JSONObject photo = jsonarray.getJSONObject(0);
                    holder.uploadedImage.setVisibility(View.VISIBLE);
                    holder.uploadedImage.setMinimumHeight(imageLoader.getScreenWidth());
                    Picasso.with(context).load(photo.getString("url"))
                            .into(holder.uploadedImage);
                } else {
                    holder.uploadedImage.setVisibility(View.GONE);
                }

            } catch (Exception e) {

            }
        } else {
            holder.uploadedImage.setVisibility(View.GONE);
        }

        // New listeners are attached on every bind so that clicks on a recycled row act on the
        // review it currently shows.
        holder.buttonsLayout
                .setOnClickListener(new ShareClickListener(this, review));
        holder.uploadedImage.setOnClickListener(new ReviewImageClickListener(this, review));
        return row;
    }

}
