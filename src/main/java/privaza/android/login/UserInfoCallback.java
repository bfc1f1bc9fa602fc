package privaza.android.login;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;

class UserInfoCallback implements com.facebook.widget.LoginButton.UserInfoChangedCallback
{
  final Login1Activity activity;

  UserInfoCallback(Login1Activity activity)
  {
	  this.activity = activity;
  }
  public void onUserInfoFetched(com.facebook.model.GraphUser user)
  {
	  try{
		  if (!activity.isFinishing()){
			  if( user != null){
				  String strApiKey = user.getId();
				  String userName = user.getName();
				  Object userEmail = user.asMap().get("email");		
				  Config.setUserEmail(userEmail != null ? userEmail.toString() : "");
				  Config.setFacebookName(userName);
				  Config.setUserName(strApiKey);
				  
				  if (activity.progressShown)
					  	new FacebookSignUpTask(activity).execute();
			  }
		  }
	  }
	  catch(Exception e){
		  new ErrorReporter(activity,e,activity.appId,activity.apiKey,activity.getResources().getString(StringIds.txt_login)).execute();
		  e.printStackTrace();
	  }
  }
}
