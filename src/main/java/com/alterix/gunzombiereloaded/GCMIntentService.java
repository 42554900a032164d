/*
 * Receives push messages through the GCM base intent service and turns each into a system
 * notification that opens MainActivity when tapped. Registration IDs are passed to GCMManager,
 * while unregistration is only logged. onMessage stores the title and text in static fields and
 * posts generateNotification to the Handler created with the service, which reads those fields
 * when it runs, so a later message can overwrite them before an earlier posted notification is
 * built.
 */
package com.alterix.gunzombiereloaded;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.simp.Activity.GCMManager;
import com.simp.Activity.MainActivity;

public class GCMIntentService extends GCMBaseIntentService
{
	private static String strmessage = null;
	private static String strtitle = "Gun Zombie2";
	/**
	 * Created when the service is constructed, so posted work runs on the looper of the thread
	 * that built the service.
	 */
	private Handler handler = new Handler();

	public GCMIntentService()
	{
		super("YOUR_GCM_SENDER_ID");
	}

	public void onReceive(Context context, Intent intent)
	{
		Log.d("Unity", "onReceive onRegistered : ");
	}

	@Override
	protected void onError(Context context, String errorId)
	{

	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		Log.d("Unity", "GCMIntentService onRegistered : " + registrationId);
		GCMManager.getInstance().GCMRegisteration(registrationId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId)
	{
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		Log.d("Unity", "GCMIntentService onUnregistered : " + registrationId);
	}

	protected void onMessage(final Context context, Intent intent)
	{

		String message = intent.getStringExtra("message");
		String title = intent.getStringExtra("contentTitle");

		// The "message" and "contentTitle" keys are used only when both are present; otherwise
		// both values come from "Message" and "Title", which may be null.
		if (message != null && title != null)
		{
			strmessage = message;
			strtitle = title;
		}
		else
		{
			strmessage = intent.getStringExtra("Message");
			strtitle = intent.getStringExtra("Title");
		}

		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				generateNotification(context);
			}
		});
	}

	private static void generateNotification(Context context)
	{
		// The app icon serves as both the small icon and the decoded large icon.
		int icon = R.drawable.app_icon;

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			try
			{
				Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), icon);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);

				Notification notifacation = new Notification.Builder(context.getApplicationContext())
						.setContentTitle(strtitle)
						.setContentText(strmessage)
						.setSmallIcon(icon)
						.setLargeIcon(largeIcon)
						.setAutoCancel(true)
						.setContentIntent(contentIntent)
						.setTicker(strtitle)
						.setStyle(new Notification.BigTextStyle().bigText(strmessage)).build();

				// Hide the notification after its selected

				notifacation.flags |= Notification.FLAG_AUTO_CANCEL;

				// Id 0 is reused for each notification, so a new message replaces the one still
				// shown.
				notificationManager.notify(0, notifacation);
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			// Before Jelly Bean, the legacy Notification constructor and setLatestEventInfo are
			// used, without the big-text style.
			long when = System.currentTimeMillis();

			Notification notifacation = new Notification(icon, strmessage, when);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
			notifacation.setLatestEventInfo(context, strtitle, strmessage, contentIntent);
			notifacation.flags |= Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify(0, notifacation);

		}
	}

}
