/*
 * Opens the conversation screen for one post, passing along the adapter's app and feature JSON.
 */
package privaza.android.wall.adapter;

import android.content.Intent;
import android.view.View;

import privaza.android.wall.LetsTalkActivity;

class TalkClickListener implements View.OnClickListener {
    final WallAdapter adapter;
    final int position;
    TalkClickListener(WallAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent questionIntent = new Intent(adapter.context , LetsTalkActivity.class);

        questionIntent.putExtra("app_details", adapter.appDetailsJson);
        questionIntent.putExtra("feature_details", adapter.featureDetailsJson);
        // The post is read at click time from the adapter's current list, using the position
        // captured at bind time. Passing it as an extra requires WallQuestion to be Serializable
        // or Parcelable.
        questionIntent.putExtra("wallmodel" , adapter.items.get(position));

        adapter.context.startActivity(questionIntent);
    }
}
