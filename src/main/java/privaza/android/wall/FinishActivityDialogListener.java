/*
 * Dialog button handler that finishes the activity held by the given WriteWallAsyncTask, used on
 * the alert shown after a successful post.
 */
package privaza.android.wall;

import android.content.DialogInterface;

class FinishActivityDialogListener implements DialogInterface.OnClickListener {

    final WriteWallAsyncTask task;

    FinishActivityDialogListener(WriteWallAsyncTask task){
        this.task = task;
    }

    public void onClick(DialogInterface dialog,int id) {
        task.activity.finish();
    }
}
