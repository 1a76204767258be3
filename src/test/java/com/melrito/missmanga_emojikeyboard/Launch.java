/*
 * Runs the settings screen and the keyboard in Robolectric and prints what they show, with no
 * assertions. It lists each setting's title and checkbox state from the activity's preference
 * fragment. It then starts the keyboard for an editor that reports the com.whatsapp package and
 * prints how many children the suggestion strip holds.
 */
package com.melrito.missmanga_emojikeyboard;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: runs the app in Robolectric as its host would and prints what it shows (no assertions). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // Sends Log output, such as the service's suggestions and autocorrect line, to standard
        // out.
        ShadowLog.stream = System.out;
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).create().start().resume().get();
        PreferenceScreen screen = ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // Assumes every preference on the screen is a CheckBoxPreference; any other type
            // throws ClassCastException.
            CheckBoxPreference preference = (CheckBoxPreference) screen.getPreference(i);
            System.out.println("Setting: " + preference.getTitle() + " [" + (preference.isChecked() ? "x" : " ") + "]");
        }

        EmojiKeyboardService keyboard = Robolectric.setupService(EmojiKeyboardService.class);
        FrameLayout inputView = (FrameLayout) keyboard.onCreateInputView();
        EditorInfo info = new EditorInfo();
        info.packageName = "com.whatsapp";
        InputConnection connection = new EditText(activity).onCreateInputConnection(info);
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(connection, info);
        // Called after startInput so the service reads its settings and checks this package
        // against the validator.
        keyboard.onStartInputView(info, false);
        System.out.println("Keyboard up; suggestion strip children: " + ((ViewGroup) inputView.getChildAt(0)).getChildCount());
    }
}
