package privaza.android.feeds;

import android.content.DialogInterface;

class CallPermissionListener implements DialogInterface.OnClickListener {
    final FeedsFragment fragment;

    CallPermissionListener(FeedsFragment feedsFragment) {
        fragment = feedsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Ask for the call permission first if it has not been granted yet
        if (android.support.v4.b.a_2.a(fragment.i(), "android.permission.CALL_PHONE") != 0) {
            fragment.a(new String[]{"android.permission.CALL_PHONE"}, 1);
        } else {
            fragment.placeCall();
        }
        dialogInterface.dismiss();
    }
}
