/*
 * Feeds an expandable list with a two-level category tree. Each top-level Category is a group, and
 * its getChildren() list supplies that group's rows. Both levels show the category slug rendered
 * as HTML. Groups that have children get an arrow bitmap rotated according to whether they are
 * expanded. Ids are simply the positions.
 */
package ecommerce_77.android.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;

public class FeatureListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private ArrayList<Category> groups;


    public FeatureListAdapter(Context context, ArrayList<Category> category) {
        this.context = context;
        this.groups = category;
    }

    @Override
    public int getGroupCount() {

        // A null list counts as empty, so the list shows no groups instead of failing.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null children list gives 0; the size check adds nothing, since an empty list already
        // has size 0.
        ArrayList<Category> chList = groups.get(groupPosition).getChildren();

        return chList != null && chList.size() > 0 ? chList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        // Position-based ids; the group at index 2 always has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Child ids restart at 0 in every group, so they are unique only together with the group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Category category = (Category) getGroup(groupPosition);
        String headerTitle = category.getSlug();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call and convertView is ignored, so an arrow from a
        // recycled row can't carry over to a group without children.
        convertView = inflater.inflate(R.layout.list_group, null);


        ArrayList<Category> chList = category.getChildren();
        if (chList != null && chList.size() > 0) {
            ImageView image = (ImageView) convertView.findViewById(R.id.list_group_imageView);
            // Bitmap to rotate
            Bitmap srcBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);

            // Create a matrix for the manipulation
            Matrix matrix = new Matrix();
            // Rotate the bitmap
            if (isExpanded) {
                // An expanded group turns the arrow 270 degrees and a collapsed one 90 degrees;
                // with filter set to true the rotated copy is smoothed.
                matrix.postRotate(270);
            } else {
                matrix.postRotate(90);
            }

            // Create the rotated bitmap
            Bitmap rotatedBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);

            // Set the ImageView
            image.setImageBitmap(rotatedBmp);
        }


        TextView lblListHeader = (TextView) convertView.findViewById(R.id.txtListHeader);
        lblListHeader.setText(Html.fromHtml(headerTitle));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = ((Category) getChild(groupPosition, childPosition)).getSlug();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Child rows reuse convertView when one is given, because the text set below is their only
        // content.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.txtListItem);

        // HTML in the slug is rendered, so "a&amp;b" shows as "a&b".
        txtListChild.setText(Html.fromHtml(childText));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

}
