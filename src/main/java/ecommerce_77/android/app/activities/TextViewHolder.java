/*
 * Holds the label, detail and value text views of one CategoryListAdapter row so the row can be
 * reused.
 */
package ecommerce_77.android.app.activities;

import android.widget.TextView;

class TextViewHolder {

    TextView label;
    TextView detail;
    TextView value;

    final CategoryListAdapter adapter;

    TextViewHolder(CategoryListAdapter adapter) {

        this.adapter = adapter;
    }
}
