package privaza.android.login;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
  final Login1Activity activity;

  FinishClickListener(Login1Activity paramLogin1Activity)
  {
	  activity = paramLogin1Activity;
  }
  public void onClick(View paramView)
  {
	  activity.finish();
  }
}
