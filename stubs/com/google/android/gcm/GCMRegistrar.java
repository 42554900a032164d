/*
 * Stand-in for GCM's client library registrar and GCM's answer to it: it makes a registration ID
 * and starts the app's GCMIntentService with it, as GCM's REGISTRATION intent would.
 */
package com.google.android.gcm;

import java.util.Arrays;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class GCMRegistrar
{
	public static void register(Context context, String... senderIds)
	{
		String registrationId = UUID.randomUUID().toString();
		Log.d("GCMRegistrar", "register " + Arrays.toString(senderIds) + " : " + registrationId);
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra("registration_id", registrationId);
		context.startService(intent);
	}
}
