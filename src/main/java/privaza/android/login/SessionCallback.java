package privaza.android.login;

import com.facebook.ca;
import com.facebook.cp;
import com.facebook.cu;

class SessionCallback implements cp
{
  final Login1Activity activity;

  SessionCallback(Login1Activity paramLogin1Activity)
  {
    activity = paramLogin1Activity;
  }
  public void a(ca session, cu state, Exception exception)
  {
    activity.onSessionStateChange(session, state, exception);
  }
}
