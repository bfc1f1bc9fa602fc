package privaza.android.login;

import com.facebook.Session;

import com.facebook.SessionState;

class SessionCallback implements Session.StatusCallback
{
  final Login1Activity activity;

  SessionCallback(Login1Activity activity)
  {
    this.activity = activity;
  }
  public void call(Session session, SessionState state, Exception exception)
  {
    activity.onSessionStateChange(session, state, exception);
  }
}
