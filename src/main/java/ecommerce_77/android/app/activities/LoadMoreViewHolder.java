/*
 * Wraps the adapter's footer view, shown after the last product or alone when there are no
 * products.
 */
package ecommerce_77.android.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

	final ProductAdapter adapter;

	public LoadMoreViewHolder(ProductAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
	}
}
