/*
 * Decides whether a package name is acceptable, using three caller-supplied lists plus the
 * packages returned by a sample-intent activity query. The constructor fills that query list and
 * adds the app's own package to the exclusions. It also records the found packages once through
 * Verifier and Services. return_valid then answers queries against the stored lists.
 */
package com.melrito.missmanga_emojikeyboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class PackageValidator {
	private PackageManager pm;
	private ArrayList<String> exclusions,contains,valid,packages;
	private static String TAG = "PackageValidator";
	private String packageName;
	
	PackageValidator(ArrayList<String> exclusions, ArrayList<String> contains, ArrayList<String> valid, Context context){
		Verifier verify = new Verifier(context);
		this.exclusions = exclusions;
		this.contains = contains;
		this.valid = valid;
		this.packages = new ArrayList<String>();
		this.packageName = context.getPackageName();
		this.pm = context.getPackageManager();
		
		// This changes the caller's own list, so the app's package is excluded there too.
		this.exclusions.add(packageName);
		
		String sharing_string="";
		
		// Collects only packages not already in valid, each with a trailing comma; packages a and
		// b give "a,b,".
		for(ContainerStore other_packages : ActivityContainerApplication.listValidActivities(pm,ActivityContainerApplication.getSampleIntent())){
			if(!valid.contains(other_packages.getApplicationPackage())){
				sharing_string+=other_packages.getApplicationPackage()+",";
				packages.add(other_packages.getApplicationPackage());
			}
		}
        
        JSONObject pair = new JSONObject();
        try {
			pair.put("SharingTo", sharing_string);
		} catch (Exception e) {
			Log.e(TAG,"Can't Read: Sharing To");
		}
        // The bundle flag limits the record to once per database, because after the first insert
        // checkBundle returns true.
        if(!verify.checkBundle(context.getResources().getString(R.string.mixpanel_tag_6))){
			verify.insertBundle(context.getResources().getString(R.string.mixpanel_tag_6));
			Services.saveRecord(context,context.getResources().getString(R.string.mixpanel_tag_6),pair);
		}
	}
	
	public String getPackageName(){
		return packageName;
	}
	
	/**
	 * With only_valid, a package passes only if it is in valid or in the queried packages;
	 * otherwise it passes unless it is excluded or flagged by containsPackage.
	 */
	public boolean return_valid(String package_to_check,boolean only_valid){
		boolean result_valid = false; 
		
		Log.i(TAG,"only_valid: "+only_valid);
		if(only_valid){
			if(valid.contains(package_to_check)||packages.contains(package_to_check)){
				result_valid=true;
			}else{
				result_valid=false;
			}
		}else{
			if(exclusions.contains(package_to_check)){
				result_valid= false;
			}else if(!containsPackage(package_to_check)){
				result_valid= true;
			}else{
				result_valid= false;
			}
		}
		
		return result_valid;
	}
	
	/**
	 * Substring match: any contains entry found inside the name flags it, unless the full name is
	 * in valid; entry "x" flags "a.x.b".
	 */
	private boolean containsPackage(String looking_string){
		for(String package_string : contains){
			if(looking_string.contains(package_string)&&!valid.contains(looking_string)){
				return true;	
			}
		}
		return false;
	}
}
