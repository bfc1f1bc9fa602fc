/*
 * Turns an incoming push payload into a system notification. handleNotification reads optional
 * fields from the JSON, puts any title in front of the message, and posts nothing when the
 * "notification" preference is false. Before building, it reloads user or client details through
 * the shared helper if any of them is empty. Tapping opens HandleNotificationActivity with the
 * whole JSON. On SDK levels above 15 the notification also gets big-text style and optional CALL
 * and SHARE buttons, which broadcast to NotificationPlobalReciever. Failures while parsing or
 * posting go to ErrorReporter and are not thrown.
 */
package ecommerce_77.android.app.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.HandleNotificationActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.gcm.BaseGcmIntentService;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.ErrorReporter;

public class GCMIntentService extends BaseGcmIntentService {

	private NotificationManager notificationManager;
	private SharedPreferences preferences;
	private Map<String, String> extras = new HashMap<String, String>();
	private PlobalFunctions notificationHelper;

	@Override
	protected void handleNotification(JSONObject data , String callNumber , String shareText) {
		String pageName = "";
		String message = "";
		String message_title = "";
		String notification_id	= "";
		String title = getResources().getString(R.string.app_name);

		// Each key is read only when present. If a read throws, fields already read keep their
		// values and processing goes on with the rest left empty.
		try {
			if(data.has("app_feature_id"))
				pageName 			= data.getString("app_feature_id");
			if(data.has("notification_id"))
				notification_id 	= data.getString("notification_id");
			if(data.has("message"))
				message 			=data.getString("message");
			if(data.has("trigger_id"))
				data.getString("trigger_id");
			if(data.has("title"))
				message_title 			=data.getString("title");
			else
				message_title 			="";
			if(data.has("feature_id"))
				data.getString("feature_id");
		} catch (Exception e) {
			new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName());
		}

		// Example: title "Sale" and message "50% off" become "Sale\n50% off". An empty title
		// leaves the message unchanged.
		if (!TextUtils.isEmpty(message_title)) {
			message = message_title + "\n" + message;
		}

		Log.d("GCMBaseIntentService", "Preparing to send notification...: " + pageName + "msg " + message);
		preferences = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
		// The preference defaults to true, so notifications show until the user turns them off.
		if (preferences.getBoolean("notification", true)) {

			notificationHelper = PlobalFunctions.getInstance(this);
			// User details are reloaded when either the user id or the access token is empty.
			// Client details are reloaded when any of the three client values is empty. Both
			// happen before the notification is built.
			if(TextUtils.isEmpty(Config.getUserId()) || TextUtils.isEmpty(Config.getAccessToken()))
				notificationHelper.loadUserDetails();
			if( TextUtils.isEmpty(AppGlobals.settings.getClientId()) || TextUtils.isEmpty(AppGlobals.settings.getClientSecret()) || TextUtils.isEmpty(AppGlobals.settings.getClientKey()))
				notificationHelper.loadClientDetails();

			try {
				Intent goToPageIntent = new Intent(this, HandleNotificationActivity.class);
				goToPageIntent.putExtra("json", data.toString());
				goToPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				goToPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				goToPageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);


				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// The cast applies before the mask, so the result is the low 28 bits of the
				// current time. This is always non-negative and differs between notifications,
				// which keeps their PendingIntents apart; Android does not compare extras when
				// matching PendingIntents.
				int intentID =(int) System.currentTimeMillis()&0xfffffff;

				// FLAG_ONE_SHOT means this tap intent can fire only once.
				PendingIntent addActionIntent = PendingIntent.getActivity(this, intentID, goToPageIntent, PendingIntent.FLAG_ONE_SHOT);


				if(Build.VERSION.SDK_INT>15) {
					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.push_notification_icon)
							.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
							.setContentTitle(title)
							.setContentText(message).setAutoCancel(true)
							.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
							.setContentIntent(addActionIntent);


					if(!TextUtils.isEmpty(callNumber))
					{
						Intent callActionIntent = new Intent(this, NotificationPlobalReciever.class);
						callActionIntent.putExtra("notification_value", callNumber);
						callActionIntent.putExtra("notification_event", "CALL");
						// The CALL action's intent carries the number as notification_value, and
						// the receiver dispatches on notification_event.
						PendingIntent callIntent = PendingIntent.getBroadcast(this, intentID, callActionIntent, 0);
						notificationBuilder.addAction(R.drawable.call_new, "CALL", callIntent);
					}
					if(!TextUtils.isEmpty(shareText)) {
						Intent shareActionIntent = new Intent(this, NotificationPlobalReciever.class);
						shareActionIntent.putExtra("notification_value", shareText);
						shareActionIntent.putExtra("notification_event", "SHARE");
						// This uses intentID + 1 because both actions target the same receiver
						// class with flag 0. With the same request code, Android would hand back
						// the CALL PendingIntent, and SHARE would fire with CALL extras.
						PendingIntent shareIntent1 = PendingIntent.getBroadcast(this, intentID + 1, shareActionIntent, 0);
						notificationBuilder.addAction(R.drawable.call_new, "SHARE", shareIntent1);
					}

					// Flags are ORed in after build() so they add to whatever the builder already
					// set.
					Notification note = notificationBuilder.build();
					// to hide the notification when user click to notification
					note.flags |= Notification.FLAG_AUTO_CANCEL;
					// alert only once
					note.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
					// The sound preference also defaults to true, so sound plays unless it is
					// turned off.
					if (preferences.getBoolean("notificationSound", true))
						note.defaults |= Notification.DEFAULT_SOUND;


					// The helper's next id is used unless notification_id parses as an int. For
					// example, "42" posts under id 42 and replaces any notification already
					// showing with that id. "abc" fails to parse silently and keeps the helper's
					// id.
					int notification_id_int = notificationHelper.nextNoteId();
					if( !TextUtils.isEmpty(notification_id))
					{
						try{
							notification_id_int = Integer.parseInt(notification_id);
						}catch(Exception ex){}
					}

					notificationManager.notify(notification_id_int, note);
				}
				else // API 15 and below, without the big text style
				{
					// This branch adds no action buttons, so callNumber and shareText have no
					// effect here.
					Notification note = new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.push_notification_icon)
							.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
							.setContentTitle(title)
							.setContentText(message)
							.setAutoCancel(true)
							.setContentIntent(addActionIntent)
							.build();
					// to hide the notification when user click to notification
					note.flags |= Notification.FLAG_AUTO_CANCEL;
					// alert only once
					note.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

					if (preferences.getBoolean("notificationSound", true))
						note.defaults |= Notification.DEFAULT_SOUND;

					int notification_id_int = notificationHelper.nextNoteId();
					if( !TextUtils.isEmpty(notification_id))
					{
						try{
							notification_id_int = Integer.parseInt(notification_id);
						}catch(Exception ex){}
					}

					notificationManager.notify(notification_id_int, note);
				}



			} catch (Exception e) {
				// Any failure while building or posting is reported, and no notification appears.
				new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName());
			}

		}
	}

}
