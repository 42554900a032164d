package com.simp.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;

/**
 * The activity Android launches and the notification opens. It hosts Unity's player, which makes it
 * UnityPlayer.currentActivity, and asks GCM for a registration ID.
 */
public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new UnityPlayer(this));
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	}
}
