package privaza.android.login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import privaza.android.baselib.model.Config;

/**
 * Signs in with the Facebook user that UserInfoCallback put in Config (id in userName until the reply
 * replaces it with the name, email in userEmail, name in facebookName); the reply is handled as a login's.
 */
class FacebookSignUpTask extends LoginTask {

    FacebookSignUpTask(Login1Activity activity) {
        super(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Must run before any login reply is stored, because the success path overwrites Config's
        // user name, which holds the Facebook id until then.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("facebook_id", Config.getUserName()));
        nameValuePairs.add(new BasicNameValuePair("email", Config.getUserEmail()));
        nameValuePairs.add(new BasicNameValuePair("name", Config.getFacebookName()));
        return post("facebook-signup", nameValuePairs);
    }
}
