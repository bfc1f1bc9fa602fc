package privaza.android.login;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
  final Login1Activity activity;

  FinishClickListener(Login1Activity activity)
  {
	  this.activity = activity;
  }
  public void onClick(View view)
  {
	  activity.finish();
  }
}
