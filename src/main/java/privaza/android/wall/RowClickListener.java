package privaza.android.wall;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener for clicking on a text to put into the message editing area
 */
class RowClickListener implements View.OnClickListener {

    final LetsTalkActivity activity;

    RowClickListener(LetsTalkActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Replaces the typed input with the tapped row's text; the row must contain a
        // tvlets_talkRowMe view.
        TextView tv = (TextView) view.findViewById(ResourceIds.tvlets_talkRowMe);
        activity.commentInput.setText(tv.getText().toString());
    }
}
