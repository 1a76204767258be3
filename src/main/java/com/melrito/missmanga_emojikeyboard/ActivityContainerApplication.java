/*
 * Finds which installed activities accept a given intent and keeps each match's package name in a
 * ContainerStore. getSampleIntent builds an image/png ACTION_SEND intent for that query.
 */
package com.melrito.missmanga_emojikeyboard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

public class ActivityContainerApplication {
	
	public static ArrayList<ContainerStore> listValidActivities(PackageManager pm, Intent intent){
		ArrayList<ContainerStore> activities = new ArrayList<ContainerStore>();
		// Flags 0 apply no extra match filtering, so an app with several matching activities
		// yields one entry for each.
		for(ResolveInfo info : pm.queryIntentActivities(intent, 0)){
			activities.add(new ContainerStore(info));
		}
		return activities;
	}
	
	public static Intent getSampleIntent(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		return intent;
	}
}
