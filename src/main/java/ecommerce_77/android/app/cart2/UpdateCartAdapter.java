/*
 * Supplies the rows of the update-cart dialog list. Each row shows the product's weight value in
 * its name view, plus one inflated detail row for each tag string. Rows are recycled through an
 * UpdateCartItemHolder kept in the view's tag.
 */
package ecommerce_77.android.app.cart2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Product;

class UpdateCartAdapter extends BaseAdapter {

    final ShoppingCartFragment fragment;

    private ArrayList<Product> items;

    /**
     * The list is kept as passed, without a copy, and getCount reads its current size.
     */
    public UpdateCartAdapter(ShoppingCartFragment fragment, ArrayList cartResponse) {
        this.fragment = fragment;
        items = cartResponse;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so callers must read
        // rows through getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = fragment.activity.getLayoutInflater();
        UpdateCartItemHolder holder;
        // A new row is inflated and given a holder only when there is no recycled view. Otherwise
        // the stored holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dailog_update_cart_item, null);
            holder = new UpdateCartItemHolder(this);
            holder.productNameView = (TextView) convertView.findViewById(R.id.productname_textview);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.productdetail_linearlayout);
            convertView.setTag(holder);
        } else {
            holder = (UpdateCartItemHolder) convertView.getTag();
        }

        holder.productNameView.setText(items.get(position).getWeight());

        ArrayList<String> list = items.get(position).getTags();
        // Recycled rows still hold the previous product's detail rows. Clearing them here keeps
        // rows from piling up.
        holder.detailLayout.removeAllViews();
        LayoutInflater inflaterDetails = null;
        // A product with a null tag list throws here.
        for (int i = 0; i < list.size(); i++) {
            inflaterDetails = fragment.getActivity().getLayoutInflater();
            View row = inflaterDetails.inflate(R.layout.dialog_update_cart_item_row, null);
            TextView textView = (TextView) row.findViewById(R.id.validate_textview);
            textView.setText(list.get(i));
            holder.detailLayout.addView(row);
        }

        return convertView;
    }

}
