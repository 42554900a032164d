package com.simp.Activity;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the GCM registration ID to the Unity object of the same name.
 */
public class GCMManager
{
	private static final String LOGTAG = "GCMManager";
	/**
	 * Created on the first getInstance call and then shared by every caller.
	 */
	private static GCMManager _instance = null;

	public static GCMManager getInstance()
	{
		if (_instance == null)
		{
			_instance = new GCMManager();
		}
		return _instance;
	}

	public void GCMRegisteration(String regId)
	{
		Log.d(LOGTAG, "GCMRegisteration : " + regId);
		UnityPlayer.UnitySendMessage("GCMManager", "GCMRegisteration", regId);
	}
}
