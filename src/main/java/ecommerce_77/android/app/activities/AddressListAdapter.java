/*
 * Turns a list of ProductInfo records into address rows for MyAddressesActivity. getView inflates
 * or reuses a row, caches its child views in an AddressViewHolder, fills them, and shows or hides
 * the edit and remove controls from the owner's editAvailable and removeAvailable flags.
 * selectedPosition is shared state: AddressItemClickListener writes it on tap, getView reads it to
 * draw the selected icon, and ContinueAddressClickListener reads it to pick the address to submit.
 * Each bind attaches new EditAddressItemClickListener and RemoveAddressClickListener instances
 * that point back to this adapter.
 */
package ecommerce_77.android.app.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.tasks.ErrorReporter;

class AddressListAdapter extends BaseAdapter {
    /**
     * activity and owner are both MyAddressesActivity. activity only supplies the LayoutInflater.
     * owner supplies resources, strings, the two flags and the context the row listeners start
     * screens from.
     */
    MyAddressesActivity activity;
    ArrayList<ProductInfo> addresses;
    final MyAddressesActivity owner;
    /**
     * Index of the chosen row, or -1 when nothing is chosen. At -1 no row shows the selected icon.
     */
    int selectedPosition = -1;

    public AddressListAdapter(MyAddressesActivity myAddressesActivity, MyAddressesActivity myAddressesActivity2, ArrayList arrayList) {
        this.owner = myAddressesActivity;
        this.activity = myAddressesActivity2;
        this.addresses = arrayList;
    }

    @Override
    public int getCount() {
        return this.addresses.size();
    }

    /**
     * Replaces the backing list and triggers a redraw. selectedPosition is kept, so after a swap
     * the same index now refers to whatever record sits there in the new list.
     */
    public void setAddresses(ArrayList<ProductInfo> arrayList) {
        this.addresses = arrayList;
        notifyDataSetChanged();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        AddressViewHolder addressViewHolder;
        View row = view;
        try {
            LayoutInflater layoutInflater = this.activity.getLayoutInflater();
            // A null view means a new row: inflate it, look up each child once, and store the
            // holder as the row's tag. Recycled rows take the holder back from the tag.
            if (row == null) {
                row = layoutInflater.inflate(R.layout.activity_myaddresses_item, null);
                addressViewHolder = new AddressViewHolder(this);
                addressViewHolder.bottomView = (TextView) row.findViewById(R.id.myaddresses_item_row_bottom_view);
                addressViewHolder.borderView = row.findViewById(R.id.myaddresses_border_view);
                addressViewHolder.editView = (LinearLayout) row.findViewById(R.id.myaddresses_item_row_edit_view);
                addressViewHolder.removeView = (LinearLayout) row.findViewById(R.id.myaddresses_item_row_remove_view);
                addressViewHolder.name = (TextView) row.findViewById(R.id.myaddresses_item_row_name);
                addressViewHolder.mobile = (TextView) row.findViewById(R.id.myaddresses_item_row_mobile);
                addressViewHolder.address = (TextView) row.findViewById(R.id.myaddresses_item_row_address);
                addressViewHolder.city = (TextView) row.findViewById(R.id.myaddresses_item_row_city);
                addressViewHolder.state = (TextView) row.findViewById(R.id.myaddresses_item_row_state);
                addressViewHolder.country = (TextView) row.findViewById(R.id.myaddresses_item_row_country);
                addressViewHolder.selectedIcon = (ImageView) row.findViewById(R.id.myaddresses_item_row_address_selected);
                row.setTag(addressViewHolder);
            } else {
                addressViewHolder = (AddressViewHolder) row.getTag();
            }
            // Every row other than the selected one gets a bordered circle tinted divider gray,
            // and the selected row gets the selected icon with a fixed accent tint. Both branches
            // set the image and the tint, so a recycled row never keeps its previous look.
            if (this.selectedPosition == -1 || this.selectedPosition != position) {
                addressViewHolder.selectedIcon.setImageResource(R.drawable.circle_with_border_drawable);
                addressViewHolder.selectedIcon.setColorFilter(this.owner.getResources().getColor(R.color.divider_gray_color));
            } else {
                addressViewHolder.selectedIcon.setImageResource(R.drawable.icon_address_selected);
                addressViewHolder.selectedIcon.setColorFilter(Color.parseColor("#27ddce"));
            }
            // ProductInfo getters fill the address views: name to name, brand into the formatted
            // mobile text, price to address, size and origin to city, material to state, and
            // description to country.
            ProductInfo productInfo = this.addresses.get(position);
            addressViewHolder.name.setText(productInfo.getName());
            addressViewHolder.mobile.setText(String.format(this.owner.getString(R.string.myaddresses_item_mobile_number), productInfo.getBrand()));
            addressViewHolder.address.setText(productInfo.getPrice());
            // Joins size and origin with a dash, e.g. size "Pune" and origin "411001" give "Pune -
            // 411001".
            addressViewHolder.city.setText(String.format("%s - %s", new Object[]{productInfo.getSize(), productInfo.getOrigin()}));
            addressViewHolder.state.setText(productInfo.getMaterial());
            addressViewHolder.country.setText(productInfo.getDescription());
            // The two flag blocks run in order and both write bottomView, so the remove block
            // decides its value. For example, editAvailable true and removeAvailable false leaves
            // bottomView GONE while editView stays VISIBLE.
            if (this.owner.editAvailable) {
                addressViewHolder.bottomView.setVisibility(View.VISIBLE);
                addressViewHolder.editView.setVisibility(View.VISIBLE);
            } else {
                addressViewHolder.bottomView.setVisibility(View.GONE);
                addressViewHolder.editView.setVisibility(View.GONE);
            }
            if (this.owner.removeAvailable) {
                addressViewHolder.bottomView.setVisibility(View.VISIBLE);
                addressViewHolder.removeView.setVisibility(View.VISIBLE);
            } else {
                addressViewHolder.bottomView.setVisibility(View.GONE);
                addressViewHolder.removeView.setVisibility(View.GONE);
            }
            // The border shows when either action is available. With neither, bottomView and the
            // border are both hidden.
            if (this.owner.editAvailable || this.owner.removeAvailable) {
                addressViewHolder.borderView.setVisibility(View.VISIBLE);
            } else {
                addressViewHolder.bottomView.setVisibility(View.GONE);
                addressViewHolder.borderView.setVisibility(View.GONE);
            }
            // Listeners are rebuilt on every bind so the edit button carries this row's current
            // position, even when the row view was recycled from another index.
            addressViewHolder.editView.setOnClickListener(new EditAddressItemClickListener(this, position));
            addressViewHolder.removeView.setOnClickListener(new RemoveAddressClickListener(this));
        } catch (Exception e) {
            new ErrorReporter(this.owner, e, this.owner.getResources().getString(R.string.app_id), this.owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        return row;
    }
}
