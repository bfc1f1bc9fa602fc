/*
 * Minimal RecyclerView view holder that keeps a reference to the owning ProductAdapter2 alongside
 * its item view.
 */
package ecommerce_77.android.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseProductViewHolder extends RecyclerView.ViewHolder {

	final ProductAdapter2 adapter;

	public BaseProductViewHolder(ProductAdapter2 adapter, View itemView) {

		super(itemView);
		this.adapter = adapter;
	}

}
