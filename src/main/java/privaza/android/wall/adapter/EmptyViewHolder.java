/*
 * Holder for the adapter's single footer row, which wraps the footer view supplied by the
 * fragment.
 */
package privaza.android.wall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
	final WallAdapter adapter;

    public EmptyViewHolder(WallAdapter adapter , View view){
        super(view);
		this.adapter = adapter;
    }
}
