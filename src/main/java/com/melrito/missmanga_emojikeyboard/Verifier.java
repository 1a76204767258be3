/*
 * Thin wrapper over VerifyHelper for bundle flags and unlock state; the helper is static, so each
 * new Verifier replaces it for all instances.
 */
package com.melrito.missmanga_emojikeyboard;

import android.content.Context;

import org.json.JSONObject;

public class Verifier {
	private static String PATH;
	private static String BASE_LINE = "{\"all\":\"false\",\"bundles\":[]}";
	private static JSONObject pref;
	private static VerifyHelper helper;
	
	Verifier(Context context){
		helper = new VerifyHelper(context);
	}
	
	public boolean checkBundle(String bundle){
		return helper.checkBundle(bundle);
	}
	
	public boolean insertBundle(String bundle){
		return helper.insertBundle(bundle);
	}
	
	public boolean checkUnlock(){
		return helper.checkUnlock();
	}
	
	/**
	 * Stored as 1 or 0, matching checkUnlock's test for 1.
	 */
	public boolean insertUnlock(boolean unlock){
		int int_in = unlock?1:0;
		return helper.insertUnlock(int_in);
	}
}
