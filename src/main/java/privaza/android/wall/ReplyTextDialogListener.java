/*
 * Dialog button handler that copies the message text from a chat row's tvlets_talkRowMe view into
 * the activity's comment input. The copied text replaces whatever was already typed there.
 */
package privaza.android.wall;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * Click listener for replying to a particular text in chat
 */
class ReplyTextDialogListener implements DialogInterface.OnClickListener {

    final LetsTalkActivity activity;
    final View view;

    ReplyTextDialogListener(LetsTalkActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog,int id) {

        TextView tv = (TextView) view.findViewById(ResourceIds.tvlets_talkRowMe);
        activity.commentInput.setText(tv.getText().toString());

    }
}
