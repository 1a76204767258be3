/*
 * Shows the app's settings screen by placing a preference fragment built from an XML resource into
 * the activity's content view. It also copies four checkbox toggles into a private
 * SharedPreferences file. onCreate commits the fragment transaction and sets the static
 * PREFS_NAME, which the fragment's listeners later use to open that file. Each listener writes the
 * new Boolean under its own string-resource key and returns true so the checkbox accepts the
 * change.
 */
package com.melrito.missmanga_emojikeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;

public class MainSettingsActivity extends PreferenceActivity {
    
    private Context context;

    private ListView listView;

    private static String TAG = "MainSettingsActivity";

    /**
     * Static so the static nested fragment can reach it; it is set in onCreate before the
     * fragment's listeners open the file.
     */
    private static String PREFS_NAME;

    private ArrayList<String> keyboardIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG,"OnCreate");

        // commit() only schedules the transaction, so the fragment's onCreate runs after this
        // method has set PREFS_NAME below.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new CustomPreferenceFragment()).commit();

        context = getApplicationContext();

        // Keeps the text after the last dot, so this package gives "missmanga_emojikeyboard"; a
        // name with no dot gives -1 + 1 = 0, the whole name.
        PREFS_NAME = getPackageName().substring(getPackageName().lastIndexOf('.') + 1);
    }
    
    private void createDeleteDialog(final int keyboard){
        
    }
    
    /**
     * Static nested class, so the system can re-create it through its no-argument constructor; it
     * shares only the static TAG and PREFS_NAME with the activity.
     */
    public static class CustomPreferenceFragment extends PreferenceFragment {
    	
    	

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each key looked up below must exist in this resource, since findPreference returns
            // null for unknown keys and the casts and listener calls assume a result.
            addPreferencesFromResource(R.xml.preferences);
            
            createDataPreference();
        }

		private void createDataPreference(){
        	
        	final SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
            
            // The checkbox is found by one string resource but its value is stored under a
            // separate *_key resource, so the named file holds its own copy apart from the
            // preference's default storage.
            CheckBoxPreference setSpellCheck = (CheckBoxPreference) findPreference(getString(R.string.pref_spellcheck));
            
            setSpellCheck.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					Log.i(TAG,"Autocorrect: "+newValue);
					// Values that are not Boolean are not written, but true is still returned, so
					// the checkbox updates either way.
					if(newValue instanceof Boolean){
		    			SharedPreferences.Editor editor = settings.edit();
		        		editor.putBoolean(getResources().getString(R.string.pref_spellcheck_key),(Boolean)newValue);
		        		// commit() writes synchronously, so the value is on disk before the
		        		// listener returns.
		        		editor.commit();
		    		}
					return true;
				}
            	
            });
            
            // Same pattern as above, with the pref_ppiping lookup key and pref_ppiping_key storage
            // key.
            CheckBoxPreference setPPiping = (CheckBoxPreference) findPreference(getString(R.string.pref_ppiping));
            
            setPPiping.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					Log.i(TAG,"PPiping: "+newValue);
					if(newValue instanceof Boolean){
		    			SharedPreferences.Editor editor = settings.edit();
		        		editor.putBoolean(getResources().getString(R.string.pref_ppiping_key),(Boolean)newValue);
		        		editor.commit();
		    		}
					return true;
				}
            	
            });
            
            // Same pattern, storing the haptic toggle under pref_haptic_key.
            CheckBoxPreference setHaptic = (CheckBoxPreference) findPreference(getString(R.string.pref_haptic));
            
            setHaptic.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					Log.i(TAG,"Haptic: "+newValue);
					if(newValue instanceof Boolean){
		    			SharedPreferences.Editor editor = settings.edit();
		        		editor.putBoolean(getResources().getString(R.string.pref_haptic_key),(Boolean)newValue);
		        		editor.commit();
		    		}
					return true;
				}
            	
            });
            
            // Same pattern, storing the autocorrect toggle under pref_autocorrect_key.
            CheckBoxPreference setAutocorrect = (CheckBoxPreference) findPreference(getString(R.string.pref_autocorrect));
       
            setAutocorrect.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					Log.i(TAG,"Autocorrect: "+newValue);
					if(newValue instanceof Boolean){
		    			SharedPreferences.Editor editor = settings.edit();
		        		editor.putBoolean(getResources().getString(R.string.pref_autocorrect_key),(Boolean)newValue);
		        		editor.commit();
		    		}
					return true;
				}
            	
            });
        }
    }
}
