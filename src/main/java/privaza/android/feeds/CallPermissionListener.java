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
        if (android.support.v4.content.ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.CALL_PHONE") != 0) {
            fragment.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 1);
        } else {
            fragment.makeCall();
        }
        dialogInterface.dismiss();
    }
}
