/*
 * Input method that shows spelling suggestions in a strip and can autocorrect the word before a
 * just-typed space. onCreate builds the package validator, onCreateInputView builds the strip and
 * the SpellCheckerHelper, and onStartInputView reads the settings for each new editor. That order
 * is required, since onStartInputView uses the helper made in onCreateInputView. On each cursor
 * move, onUpdateSelection finds the word at the cursor and asks the helper's session for
 * suggestions.
 */
package com.melrito.missmanga_emojikeyboard;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.inputmethodservice.InputMethodService;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.TextInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class EmojiKeyboardService extends InputMethodService {
	
	private static String TAG = "EmojiKeyboardService";
	private static final int SUGGESTION_LIMIT = 5;
	
	private PackageValidator validator;
	private SpellCheckerHelper spellChecker;
	private boolean suggestions;
	private boolean autocorrect;
	
	@Override
	public void onCreate(){
		super.onCreate();
		// The exclusion, contains and valid lists come from array resources, and the validator
		// decides for each editor package whether suggestions are allowed.
		validator = new PackageValidator(stringList(R.array.exclusions), stringList(R.array.contains), stringList(R.array.valid), this);
	}
	
	private ArrayList<String> stringList(int id){
		return new ArrayList<String>(Arrays.asList(getResources().getStringArray(id)));
	}
	
	@Override
	public View onCreateInputView(){
		FrameLayout keyboard = new FrameLayout(this);
		LinearLayout suggestion_parent = new LinearLayout(this);
		keyboard.addView(suggestion_parent);
		spellChecker = new SpellCheckerHelper(this, suggestion_parent, getCurrentInputConnection());
		return keyboard;
	}
	
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting){
		super.onStartInputView(info, restarting);
		spellChecker.replaceIC(getCurrentInputConnection());
		// The settings file is named after the package name's last segment, so
		// com.melrito.missmanga_emojikeyboard gives missmanga_emojikeyboard.
		SharedPreferences settings = getSharedPreferences(getPackageName().substring(getPackageName().lastIndexOf('.') + 1), MODE_PRIVATE);
		// Suggestions need both the setting and a package the validator accepts. Autocorrect is
		// read on its own, but it acts only while suggestions are on, because onUpdateSelection
		// returns early otherwise.
		suggestions = settings.getBoolean(getString(R.string.pref_spellcheck_key), false) && validator.return_valid(info.packageName, false);
		autocorrect = settings.getBoolean(getString(R.string.pref_autocorrect_key), false);
		Log.i(TAG, "Suggestions: " + suggestions + ", autocorrect: " + autocorrect);
	}
	
	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd){
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		// Returns when suggestions are off or when a range is selected rather than a bare cursor.
		if(!suggestions || newSelStart != newSelEnd){
			return;
		}
		InputConnection connection = getCurrentInputConnection();
		ExtractedText extracted = connection.getExtractedText(new ExtractedTextRequest(), 0);
		if(extracted == null){
			return;
		}
		// The editor may give only a part of its text, starting at startOffset
		String text = extracted.text.toString();
		// Gives the cursor's index within the extracted text: with startOffset 2 and the cursor at
		// 6, it is 4.
		int cursor = newSelStart - extracted.startOffset;
		String before = text.substring(0, cursor);
		String correction = spellChecker.getFirstSuggestion();
		// A space just typed after a word: replace the word with the first suggestion, keeping the space
		if(autocorrect && newSelStart == oldSelStart + 1 && before.matches("(?s).*\\S ") && !correction.isEmpty()){
			// Finds the start (typed.x) of the word before the space, with no text after it given.
			Point typed = spellChecker.extractValidPosition(before.substring(0, before.length() - 1), "");
			// Deletes the word and its space: for "helo " that is 5 - 0 = 5 characters, replaced
			// by the correction and a space.
			connection.deleteSurroundingText(before.length() - typed.x, 0);
			connection.commitText(correction + " ", 1);
			spellChecker.flushParent();
			return;
		}
		// Finds the word around the cursor from the text on both sides; range.x and range.y are
		// indexes into the extracted text.
		Point range = spellChecker.extractValidPosition(before, text.substring(cursor));
		String word = text.substring(range.x, range.y);
		spellChecker.flushParent();
		// An empty word, or a session without sentence-level checking, leaves the strip empty
		// after the flush above.
		if(!word.isEmpty() && spellChecker.isSentenceSpellCheckSupported()){
			spellChecker.setBuffer(word);
			spellChecker.expandParent(false);
			// The answer arrives later through the session's listener rather than as a return
			// value, which is why setBuffer stores the word in the helper first.
			spellChecker.getCheckerSession().getSentenceSuggestions(new TextInfo[]{new TextInfo(word)}, SUGGESTION_LIMIT);
		}
	}
	
	@Override
	public void onDestroy(){
		if(spellChecker != null){
			// Null when no input view was ever created, since the helper is made only in
			// onCreateInputView.
			spellChecker.spellCheckerDestroy();
		}
		super.onDestroy();
	}
}
