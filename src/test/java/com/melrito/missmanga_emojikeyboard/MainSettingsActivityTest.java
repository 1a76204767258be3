/*
 * Checks that each checkbox on the settings screen writes its boolean under its own key in the
 * missmanga_emojikeyboard preferences. It covers a fresh screen and one recreated from saved
 * state. Clicks go through the fragment's ListView, as a tap would.
 */
package com.melrito.missmanga_emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

    private static ListView list(MainSettingsActivity activity) {
        // Runs pending main-looper work so the fragment has built its view and list before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
    }

    @Test
    public void tickingACheckBoxStoresItUnderItsKey() {
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        ListView list = list(activity);
        SharedPreferences settings = activity.getSharedPreferences("missmanga_emojikeyboard", Context.MODE_PRIVATE);
        // The keys are in list order: the row at position i must store under keys[i].
        int[] keys = {R.string.pref_spellcheck_key, R.string.pref_ppiping_key, R.string.pref_haptic_key, R.string.pref_autocorrect_key};
        for (int position = 0; position < keys.length; position++) {
            String key = activity.getString(keys[position]);
            // Nothing is stored before the first tick, so the true read that follows comes from
            // the click.
            assertFalse(settings.contains(key));
            // A fresh row view is made for each click, and the position also serves as the row id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            assertEquals(key, true, settings.getBoolean(key, false));
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            // With a default of true here, only a stored false can make this read false.
            assertEquals(key, false, settings.getBoolean(key, true));
        }
    }

    @Test
    public void aRotatedOrRestoredScreenStillStoresUnderTheKeys() {
        Bundle state = new Bundle();
        // State saved from one activity is fed to a new one, as after a rotation, and the restored
        // fragment must still write under the same key.
        Robolectric.buildActivity(MainSettingsActivity.class).setup().saveInstanceState(state);
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).setup(state).get();
        ListView list = list(activity);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(true, activity.getSharedPreferences("missmanga_emojikeyboard", Context.MODE_PRIVATE).getBoolean(activity.getString(R.string.pref_spellcheck_key), false));
    }
}
