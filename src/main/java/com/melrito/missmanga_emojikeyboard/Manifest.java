/*
 * Exposes one custom permission name as a constant for this package.
 */
package com.melrito.missmanga_emojikeyboard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.melrito.missmanga_emojikeyboard.permission.C2D_MESSAGE";
    }
}
