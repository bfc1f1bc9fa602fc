package privaza.android.login;

/**
 * Registers a new content account with the sign-up form (Login1Activity.uploadImage posts it,
 * with the photo, to "register"); the reply is handled as a login's.
 */
class SignUpTask extends LoginTask {

    SignUpTask(Login1Activity activity) {
        super(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the background thread, so uploadImage may block on the network.
        return activity.uploadImage();
    }
}
