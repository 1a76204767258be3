/*
 * Sends one named analytics event with its JSON properties to Mixpanel, using the token from
 * string resources.
 */
package com.melrito.missmanga_emojikeyboard;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class Services {
	
	public static void saveRecord(Context context, String name, JSONObject record){
		MixpanelAPI.getInstance(context, context.getResources().getString(R.string.mixpanel_token)).track(name, record);
	}
}
