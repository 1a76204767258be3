/*
 * Tests Verifier's stored records: a named bundle is found only once inserted, and the unlock flag
 * reads false until set, then follows each insertUnlock.
 */
package com.melrito.missmanga_emojikeyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifierTest {

    @Test
    public void bundleIsFoundOnlyAfterItIsInserted() {
        Verifier verify = new Verifier(RuntimeEnvironment.getApplication());
        assertFalse(verify.checkBundle("SharingTo"));
        verify.insertBundle("SharingTo");
        assertTrue(verify.checkBundle("SharingTo"));
        // Inserting one name does not make other names found.
        assertFalse(verify.checkBundle("Other"));
    }

    @Test
    public void unlockFlagIsInsertedThenUpdated() {
        Verifier verify = new Verifier(RuntimeEnvironment.getApplication());
        assertFalse(verify.checkUnlock());
        verify.insertUnlock(true);
        assertTrue(verify.checkUnlock());
        // A second insert overwrites the flag rather than keeping the first value.
        verify.insertUnlock(false);
        assertFalse(verify.checkUnlock());
    }
}
