// Stand-in for Mixpanel's Android client (an AAR Maven cannot compile against, its server out of reach): track() only logs the event.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class MixpanelAPI {
	private static final String TAG = "MixpanelAPI";
	private final String token;
	
	private MixpanelAPI(String token){
		this.token = token;
	}
	
	public static MixpanelAPI getInstance(Context context, String token){
		return new MixpanelAPI(token);
	}
	
	/**
	 * Only logs here; the real Mixpanel client queues the event for upload.
	 */
	public void track(String eventName, JSONObject properties){
		Log.i(TAG, "track " + eventName + " " + properties + " (token " + token + ")");
	}
}
