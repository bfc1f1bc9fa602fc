/*
 * Dialog button handler whose only action is cancelling the dialog the button belongs to, closing
 * it without further work.
 */
package privaza.android.wall;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{

    final LetsTalkActivity activity;

    CancelDialogListener(LetsTalkActivity activity){
        this.activity = activity;


    }

    public void onClick(DialogInterface dialog,int id) {
        dialog.cancel();
    }
}
