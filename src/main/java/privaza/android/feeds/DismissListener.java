/*
 * Dialog click handler that closes the clicked dialog, whatever button index arrives, and does
 * nothing else.
 */
package privaza.android.feeds;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final FeedsFragment fragment;

    DismissListener(FeedsFragment feedsFragment) {
        fragment = feedsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
