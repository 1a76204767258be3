/*
 * Tests both modes of return_valid and the validator's one-time analytics record, with a fake app
 * registered for the sample share intent. The validator gets fixed lists instead of resources:
 * com.android.settings is excluded, "bank" is the contains entry and com.mybank.chat is valid.
 */
package com.melrito.missmanga_emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PackageValidatorTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void addAnAppThatTakesTheSampleIntent() {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        // Makes com.example.gallery appear among the activities that accept the image/png share
        // intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(ActivityContainerApplication.getSampleIntent(), gallery);
    }

    private PackageValidator create() {
        return new PackageValidator(new ArrayList<String>(Arrays.asList("com.android.settings")),
                new ArrayList<String>(Arrays.asList("bank")), new ArrayList<String>(Arrays.asList("com.mybank.chat")), app);
    }

    @Test
    public void returnValidFollowsTheValidExclusionAndContainsLists() {
        PackageValidator validator = create();
        // With true, a package is expected to pass if it is in the valid list or takes the share
        // intent, and to fail otherwise.
        assertTrue(validator.return_valid("com.mybank.chat", true));
        assertTrue(validator.return_valid("com.example.gallery", true));
        assertFalse(validator.return_valid("com.example.notes", true));

        // With false, packages pass unless they are excluded, are the app itself or contain
        // "bank". The valid list overrides the contains rule, so com.mybank.chat passes.
        assertTrue(validator.return_valid("com.example.notes", false));
        assertFalse(validator.return_valid("com.android.settings", false));
        assertFalse(validator.return_valid(app.getPackageName(), false));
        assertFalse(validator.return_valid("com.otherbank.app", false));
        assertTrue(validator.return_valid("com.mybank.chat", false));
    }

    @Test
    public void sharingToIsRecordedOnFirstCreationOnly() {
        // Two creations must produce one logged track event, whose properties name
        // com.example.gallery followed by a comma.
        create();
        create();
        assertEquals(1, ShadowLog.getLogsForTag("MixpanelAPI").size());
        assertTrue(ShadowLog.getLogsForTag("MixpanelAPI").get(0).msg.contains("com.example.gallery,"));
    }
}
