// Stand-in for Android's spell checker service, which Robolectric lacks: hands out a session that ShadowSpellCheckerSession answers.
package com.melrito.missmanga_emojikeyboard.stubs;

import android.os.Bundle;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextServicesManager;

import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(TextServicesManager.class)
public class ShadowTextServicesManager {
	@RealObject private TextServicesManager realManager;
	
	@Implementation
	protected SpellCheckerSession newSpellCheckerSession(Bundle bundle, Locale locale,
			SpellCheckerSession.SpellCheckerSessionListener listener, boolean referToSpellCheckerLanguageSettings){
		// Always gives a session and ignores the locale, whereas Android gives null when no spell
		// checker is enabled.
		return new SpellCheckerSession(null, realManager, listener, null);
	}
}
