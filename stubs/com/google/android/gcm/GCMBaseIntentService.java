/*
 * Stand-in for GCM's client library base service: it hands each intent from GCM to the app's
 * callbacks. onHandleIntent is public so that a host (the example, the tests) can deliver intents
 * as Android's worker thread would.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds)
	{
		super("GCMIntentService");
	}

	@Override
	public void onHandleIntent(Intent intent)
	{
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action))
		{
			if (intent.hasExtra("registration_id"))
			{
				onRegistered(this, intent.getStringExtra("registration_id"));
			}
			else if (intent.hasExtra("unregistered"))
			{
				onUnregistered(this, intent.getStringExtra("unregistered"));
			}
			else if (intent.hasExtra("error"))
			{
				onError(this, intent.getStringExtra("error"));
			}
		}
		else if (ACTION_RECEIVE.equals(action))
		{
			onMessage(this, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	protected boolean onRecoverableError(Context context, String errorId)
	{
		return true;
	}
}
