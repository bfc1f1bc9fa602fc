/*
 * Feeds an ExpandableListView with locations as groups and each location's option strings, its
 * contact numbers, as children. Groups show the Setting's default value, and children show the
 * option text, each in its own inflated row. Ids are plain positions and are declared unstable.
 */
package privaza.android.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.model.Setting;

// Locations as groups, each with its contact numbers as children
public class ContactAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final ArrayList<Setting> locations;

    public ContactAdapter(Context context, ArrayList<Setting> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public int getGroupCount() {
        return locations.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A location with null options has no children, so expanding it shows nothing.
        ArrayList<String> options = locations.get(groupPosition).getOptions();
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return locations.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a valid child position, which holds for positions counted by getChildrenCount.
        return locations.get(groupPosition).getOptions().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Rows are inflated only when the list passes no recycled view; recycled rows just get
        // their text reset.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.feeds_1_contact_list_group_item, parent, false);
        }
        TextView nameView = (TextView) view.findViewById(ViewIds.feeds_1_contact_list_group_item_TextView);
        nameView.setText(locations.get(groupPosition).getDefaultValue());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.feeds_1_contact_list_child_item, parent, false);
        }
        TextView numberView = (TextView) view.findViewById(ViewIds.feeds_1_contact_list_child_item_TextView);
        numberView.setText((String) getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list's child click listener, such as
        // ContactClickListener, to receive taps.
        return true;
    }
}
