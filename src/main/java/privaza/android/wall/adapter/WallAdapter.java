/*
 * Feeds a RecyclerView with wall questions followed by one footer row. getItemCount adds a slot
 * after a non-empty list, and getItemViewType maps that slot to type 2 and every other slot to
 * type 1. onCreateViewHolder wraps the supplied footerView for type 2 and inflates a question row
 * for type 1. onBindViewHolder fills each question row with a time/details line, avatar, optional
 * first photo and click listeners. setItems swaps in a new list and rebinds all rows.
 */
package privaza.android.wall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;

import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.TimeFormatter;
import privaza.android.wall.Layouts;
import privaza.android.wall.model.WallQuestion;

public class WallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int itemViewType = 1;
    /**
     * Static, so every adapter instance shares these; each bind that shows a photo overwrites them
     * with the screen's pixel size.
     */
    protected static int imageWidth = 1000, imageHeight = 1000;
    Context context;

    ArrayList<WallQuestion> items;
    private LayoutInflater inflater;
    PlobalFunctions imageHelper;
    private TimeFormatter formatter;
    String appDetailsJson;
    String featureDetailsJson;
    private View footerView;

    /**
     * The list reference is stored as given, and the image and time helpers are obtained through
     * their getInstance methods.
     */
    public WallAdapter(Context context, ArrayList<WallQuestion> items, String featureDetailsJson, String appDetailsJson, View footerView) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.footerView = footerView;
        imageHelper = PlobalFunctions.getInstance(this.context);
        formatter = TimeFormatter.getInstance();
        this.appDetailsJson = appDetailsJson;
        this.featureDetailsJson = featureDetailsJson;
    }

    public void setItems(ArrayList<WallQuestion> items) {
        this.items = items;
        // No per-item change info is available, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 is a question row and type 2 the footer; any other type leaves the holder null.
        switch (viewType) {
            case 1:

                View itemView = LayoutInflater.
                        from(parent.getContext()).
                        inflate(Layouts.wall_1_list_item, null);
                viewHolder = new ItemViewHolder(this, itemView);
                break;
            case 2:
                // Every footer holder wraps the same footerView passed to the constructor.
                viewHolder = new EmptyViewHolder(this, footerView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (viewHolder.getItemViewType()) {
            case 1:
                final ItemViewHolder holder = (ItemViewHolder) viewHolder;
                final WallQuestion wallQuestion = items.get(position);
                // Holders are recycled, so the text and visibility are reset here; otherwise a
                // previous row's time text or GONE state would carry over.
                holder.timeText.setText("");
                holder.timeText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(wallQuestion.getCreatedAt())) {
                    String dateString = formatter.formatTimeAgo(wallQuestion.getCreatedAt());
                    holder.timeText.setText(dateString);
                }

                // If formatTimeAgo returns "2 hours ago" and details are "Paris", the line reads
                // "2 hours ago | Paris"; with no createdAt it reads " | Paris".
                if (!TextUtils.isEmpty(wallQuestion.getDetails())) {
                    holder.timeText.setText(holder.timeText.getText().toString() + " | " + wallQuestion.getDetails());
                }
                // The line is hidden only when both createdAt and details are empty.
                if (TextUtils.isEmpty(holder.timeText.getText().toString())) {
                    holder.timeText.setVisibility(View.GONE);
                }

                holder.nameText.setText(wallQuestion.getName());
                holder.messageText.setText(wallQuestion.getMessage());

                // Cancelling first stops a load started for this view's earlier row from landing
                // here; the default avatar stays until the new URL loads, since noPlaceholder
                // keeps it.
                Picasso.with(context).cancelRequest(holder.avatar);
                holder.avatar.setImageBitmap(imageHelper.getDefaultAvatar());
                if (!TextUtils.isEmpty(wallQuestion.getAvatarUrl())) {
                    Picasso
                            .with(context)
                            .load(wallQuestion.getAvatarUrl())
                            .noPlaceholder()
                            .into(holder.avatar);
                }

                String photoURL = "";

                // images holds a JSON array string, and only the first object's "url" is used; a
                // parse error is printed and leaves photoURL empty, so the photo is hidden.
                if (!TextUtils.isEmpty(wallQuestion.getImages())) {
                    try {
                        JSONArray imageArray = new JSONArray(wallQuestion.getImages());
                        if (imageArray.length() > 0) {
                            photoURL = imageArray.getJSONObject(0).getString("url");
                        }
                    }catch (Exception e){e.printStackTrace();}
                }

                if (!TextUtils.isEmpty(photoURL) ) {

                    holder.photoImage.setMinimumHeight(imageHelper.getScreenWidth());

                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // The screen size is the resize target; onlyScaleDown leaves smaller images
                    // alone and centerInside keeps the aspect ratio, so a 3000x2000 image on a
                    // 1080x1920 screen becomes 1080x720.
                    WallAdapter.imageWidth = metrics.widthPixels;
                    WallAdapter.imageHeight = metrics.heightPixels;

                    holder.photoImage.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(photoURL)
                            .resize(WallAdapter.imageWidth, WallAdapter.imageHeight)
                            .onlyScaleDown()
                            .centerInside()
                            .into(holder.photoImage);

                } else {
                    holder.photoImage.setVisibility(View.GONE);
                }

                //set click listeners
                holder.shareButton.setOnClickListener(new ShareClickListener(this, wallQuestion));
                // New listeners are made on each bind so they hold this row's question; the talk
                // listener gets the adapter position instead.
                holder.photoImage.setOnClickListener(new ImageClickListener(this, wallQuestion));
                holder.talkLayout.setOnClickListener(new TalkClickListener(this, position));
                break;
            case 2:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Five questions give six rows with the footer at index 5; an empty list gives zero rows
        // and no footer.
        return items.size() > 0 ? items.size() + 1 : items.size();
    }

    /**
     * For a null or empty list, position 1 counts as the footer.
     */
    public boolean isFooterPosition(int position) {
        boolean isFooter = false;

        if (items != null && items.size() > 0) {
            if (position == items.size()) {
                isFooter = true;
            }
        } else if (position == 1) {
            isFooter = true;
        }

        return isFooter;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? 2 : 1;
    }
}
