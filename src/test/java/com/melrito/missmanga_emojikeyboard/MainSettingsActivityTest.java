package com.melrito.missmanga_emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

    @Test
    public void tickingACheckBoxStoresItUnderItsKey() {
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        SharedPreferences settings = activity.getSharedPreferences("missmanga_emojikeyboard", 0);
        int[] keys = {R.string.pref_spellcheck_key, R.string.pref_ppiping_key, R.string.pref_haptic_key, R.string.pref_autocorrect_key};
        for (int position = 0; position < keys.length; position++) {
            String key = activity.getString(keys[position]);
            assertFalse(settings.contains(key));
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            assertEquals(key, true, settings.getBoolean(key, false));
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            assertEquals(key, false, settings.getBoolean(key, true));
        }
    }
}
