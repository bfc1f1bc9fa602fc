/*
 * Binds a list of Testimonial records to rows of an AdapterView, reusing recycled rows through a
 * view holder stored in each row's tag. The constructor caches the inflater, the shared time
 * formatter and the helper that supplies the default avatar. setTestimonials swaps the list and
 * asks the view to redraw. getView fills in the message and name, builds a date and location line
 * that is hidden when empty, and resets the avatar before any remote image loads.
 */
package privaza.android.testimonail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import privaza.android.baselib.customView.CircularImageView;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.TimeFormatter;
import privaza.android.testimonail.LayoutRes;
import privaza.android.testimonail.ResourceIds;
import privaza.android.testimonail.model.Testimonial;

public class TestimonialAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Testimonial> testimonials;
    PlobalFunctions settingsManager;
    private LayoutInflater inflater;
    private TimeFormatter dateFormatter;

    public TestimonialAdapter(Context context, ArrayList<Testimonial> testimonials) {
        this.context = context;
        this.testimonials = testimonials;
        this.settingsManager = PlobalFunctions.getInstance(this.context);
        this.inflater = LayoutInflater.from(context);
        this.dateFormatter = TimeFormatter.getInstance();
    }

    /**
     * Only the reference is stored, so later changes to the caller's list show up on the next
     * redraw; notifyDataSetChanged makes the view call getCount and getView again.
     */
    public void setTestimonials(ArrayList<Testimonial> testimonials) {
        this.testimonials = testimonials;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return testimonials.size();
    }

    @Override
    public Object getItem(int position) {
        return this.testimonials.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestimonialViewHolder holder;
        // A new row is inflated only when nothing is recycled; caching the child views in the tag
        // means findViewById runs once per row, not on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.testimonial_listview_item, null);

            holder = new TestimonialViewHolder(this);
            holder.text = (TextView) convertView.findViewById(ResourceIds.testimonial_text_listview_item);
            holder.name = (TextView) convertView.findViewById(ResourceIds.testimonial_name_listview_item);
            holder.time = (TextView) convertView.findViewById(ResourceIds.testimonial_time_listview_item);
            holder.image = (CircularImageView) convertView.findViewById(ResourceIds.testimonial_img_listview_item);

            convertView.setTag(holder);
        } else {
            holder = (TestimonialViewHolder) convertView.getTag();
        }

        Testimonial testimonial = this.testimonials.get(position);

        holder.text.setText(testimonial.getMessage());
        holder.name.setText(testimonial.getName());

        if (!TextUtils.isEmpty(testimonial.getAddedDate())) {
            String dateAgo = this.dateFormatter.formatTimeAgo(testimonial.getAddedDate());
            holder.time.setText(dateAgo);
        } else {
            holder.time.setText("");
        }
        // The location is appended after the date, e.g. "2 days ago | Oslo"; with no date the text
        // starts with " | ".
        if(!(TextUtils.isEmpty(testimonial.getLocation()))) {
            holder.time.setText(holder.time.getText().toString() + " | " + testimonial.getLocation());
        }
        // Visibility is set in both branches because a recycled row may have been left GONE.
        if (TextUtils.isEmpty(holder.time.getText().toString())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
        }

        // Cancelling any pending load stops an earlier row's image from landing on this reused
        // view, and the default avatar stays when there is no URL.
        Picasso.with(this.context).cancelRequest(holder.image);
        holder.image.setImageBitmap(this.settingsManager.getDefaultAvatar());
        // noPlaceholder keeps the default avatar showing until the download finishes.
        if (!TextUtils.isEmpty(testimonial.getImageUrl())) {
            // Load the image asynchronously into the holder's image view
            Picasso.with(this.context)
                    .load(testimonial.getImageUrl())
                    .noPlaceholder()
                    .into(holder.image);
        }

        return convertView;
    }
}
