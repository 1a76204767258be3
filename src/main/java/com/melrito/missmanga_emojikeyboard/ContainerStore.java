/*
 * Holds only the package name of the app that owns a resolved activity.
 */
package com.melrito.missmanga_emojikeyboard;

import android.content.pm.ResolveInfo;

public class ContainerStore {
	private String applicationPackage;
	
	ContainerStore(ResolveInfo info){
		this.applicationPackage = info.activityInfo.packageName;
	}
	
	public String getApplicationPackage(){
		return applicationPackage;
	}
}
