/*
 * Binds the activity's filterCategories list to the left-pane category rows of the filter screen,
 * reading both the list and the selected index from the owning activity instead of keeping its own
 * copy. getView styles the row at activity.index as selected and every other row as unselected.
 * Callers move the highlight by changing activity.index and then notifying the adapter, or by
 * rebinding single rows with refreshRow.
 */
package ecommerce_77.android.app.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Section;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Adapter to manage the categories under each section on the left pane of the
 * filter screen
 * 
 */
public class CategoryListAdapter extends BaseAdapter {

    /** Activity that implements this adapter and manages the data */
    final FilterActivity2 activity;

    /**
     * Initializes the parent activity for the adapter
     * 
     * @param activity
     */
    public CategoryListAdapter(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Row count follows the shared list directly, so changes to filterCategories only reach
        // the list after notifyDataSetChanged.
        return activity.filterCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    void refreshRow(int position) {
        try {
            // Converts the adapter position to a child index among the on-screen rows. For
            // example, with first visible position 4, position 6 is child 2. Passing that existing
            // child as convertView makes getView rebind it in place.
            int visiblePosition = activity.categoryListView
                    .getFirstVisiblePosition();
            View convertView = activity.categoryListView
                    .getChildAt(position - visiblePosition);
            activity.categoryListView.getAdapter().getView(position, convertView, activity.categoryListView);
        } catch (Exception e) {
            new ErrorReporter(activity, e, activity
                    .getResources().getString(R.string.app_id), activity
                    .getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        TextViewHolder holder;
        // Rows are recycled: a row is inflated and its three text views cached in a holder tag
        // only once, then reused through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_2_category_item,
                    null);
            holder = new TextViewHolder(this);
            holder.label = (TextView) convertView
                    .findViewById(R.id.filter2_category_item_count_tv);
            holder.value = (TextView) convertView
                    .findViewById(R.id.filter2_category_item_text_tv);
            holder.detail = (TextView) convertView.findViewById(R.id.filter2_category_shadow_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        Section section = activity.filterCategories.get(position);
        // if count is > 0 show the count in the box else dont show
        int i = section.getPosition();
        // A value of 0 or below hides the count badge. INVISIBLE keeps the badge's space, so the
        // row layout does not shift.
        if (i > 0) {
            holder.label.setText(String.valueOf(i));
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.INVISIBLE);
        }
        // set the category title
        if (!TextUtils.isEmpty(section.getTitle()))
            holder.value.setText(Html.fromHtml(section.getTitle()));
        else
            holder.value.setText("");
        // The circle border is loaded on every bind and tinted to match the row state before it
        // becomes the count badge background.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.black_circle_border);
        int grayColor = activity.getResources().getColor(R.color.gray_icon);
        // The selected row gets a white background, green text and badge, and a hidden detail
        // view. Every other row gets the divider gray background, gray text and badge, and a
        // visible detail view. Both branches set each property, so recycled rows never keep the
        // other state.
        if (activity.index == position) {
            drawable.setColorFilter(activity.getResources().getColor(R.color.blackish_green),
                    PorterDuff.Mode.SRC_ATOP);
            convertView.setBackgroundColor(Color.WHITE);
            holder.detail.setVisibility(View.GONE);
            holder.value.setTextColor(activity.getResources().getColor(
                    R.color.blackish_green));
            holder.label.setTextColor(activity.getResources().getColor(
                    R.color.blackish_green));
            holder.label.setBackground(drawable);
        } else {
            holder.detail.setVisibility(View.VISIBLE);
            drawable.setColorFilter(grayColor,
                    PorterDuff.Mode.SRC_ATOP);
            convertView.setBackgroundColor(activity.getResources().getColor(
                    R.color.list_divider_gray_color));
            holder.value.setTextColor(grayColor);
            holder.label.setTextColor(grayColor);
            holder.label.setBackground(drawable);
        }
        return convertView;
    }

}
