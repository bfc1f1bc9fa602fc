package privaza.android.login;

import android.app.ProgressDialog;
import android.view.View;

class ShowProgressListener implements View.OnClickListener
{
  final Login1Activity activity;

  ShowProgressListener(Login1Activity activity)
  {
	  this.activity = activity;
  }
  public void onClick(View view)
  {
	  activity.progressShown = true;
	  activity.progressDialog = new ProgressDialog(activity);
	  activity.progressDialog.setCancelable(true);
	  activity.progressDialog.setMessage("Wait...");
	  activity.progressDialog.setProgressStyle(0);
	  activity.progressDialog.setProgress(0);
  }
}
