/*
 * Robolectric tests of the keyboard's suggestion and autocorrect flow, driven through a real
 * EditText's input connection. start writes both settings, creates the service and its input view,
 * wraps the editor's connection and starts input. type commits text and reports the cursor move as
 * the system would, which triggers the lookup. ShadowSpellCheckerSession answers at once, so
 * suggestions can be asserted right after type.
 */
package com.melrito.missmanga_emojikeyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private EmojiKeyboardService keyboard;
    private LinearLayout strip;
    private EditText editText;
    /** Where the editor's extracted text starts; -1: the editor gives none. */
    private int extractFrom;

    private void start(String packageName, boolean spellcheck, boolean autocorrect) {
        // The settings are written before the service starts because onStartInputView reads them,
        // and this file name matches the one the service derives from its package.
        app.getSharedPreferences("missmanga_emojikeyboard", Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.pref_spellcheck_key), spellcheck)
                .putBoolean(app.getString(R.string.pref_autocorrect_key), autocorrect).commit();
        keyboard = Robolectric.setupService(EmojiKeyboardService.class);
        // The strip is the FrameLayout's first child, as onCreateInputView adds it.
        strip = (LinearLayout) ((FrameLayout) keyboard.onCreateInputView()).getChildAt(0);
        editText = new EditText(app);
        EditorInfo info = new EditorInfo();
        info.packageName = packageName;
        extractFrom = 0;
        // The wrapper lets a test make the editor give no extracted text (extractFrom -1), or only
        // the text from extractFrom on, with startOffset set to match.
        InputConnection connection = new InputConnectionWrapper(editText.onCreateInputConnection(info), false) {
            @Override
            public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                ExtractedText extracted = super.getExtractedText(request, flags);
                if (extractFrom < 0) {
                    return null;
                }
                extracted.text = extracted.text.subSequence(extractFrom, extracted.text.length());
                extracted.startOffset = extractFrom;
                return extracted;
            }
        };
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(connection, info);
        // Called after startInput, so getCurrentInputConnection returns the wrapper when the
        // settings are read and the helper is rebound.
        keyboard.onStartInputView(info, false);
    }

    private void type(String text) {
        int start = editText.getSelectionStart();
        keyboard.getCurrentInputConnection().commitText(text, 1);
        // The old cursor is read before the commit, so typing one character gives new = old + 1,
        // the step autocorrect checks for. A candidate range of -1 means no composing region.
        keyboard.onUpdateSelection(start, start, editText.getSelectionStart(), editText.getSelectionEnd(), -1, -1);
    }

    private String suggestion(int index) {
        return ((TextView) strip.getChildAt(index)).getText().toString();
    }

    @Test
    public void pickingASuggestionReplacesTheWordThenShareAppendsTheShareString() {
        start("com.example.notes", true, false);
        type("I helo");
        // "hello" and "help" are each one edit from "helo", and "hello" is first because it comes
        // first in the shadow's word list.
        assertEquals("hello", suggestion(0));
        strip.getChildAt(0).performClick();
        assertEquals("I hello ", editText.getText().toString());
        assertEquals(8, editText.getSelectionStart());
        // Once a suggestion has been picked, the strip holds only the share entry, and clicking it
        // appends the default share text.
        assertEquals(1, strip.getChildCount());
        assertEquals(app.getString(R.string.auto_correct_share_string), suggestion(0));
        strip.getChildAt(0).performClick();
        assertEquals("I hello " + app.getString(R.string.default_share), editText.getText().toString());
    }

    @Test
    public void punctuationIsPutBackAroundSuggestions() {
        start("com.example.notes", true, false);
        type("(helo,");
        // The shadow checks letters only, so "helo" is matched while "(" and "," are kept around
        // "hello".
        assertEquals("(hello,", suggestion(0));
    }

    @Test
    public void autocorrectReplacesTheWordWhenASpaceIsTyped() {
        start("com.example.notes", true, true);
        type("helo");
        // The first type fetches suggestions for "helo"; this space then meets the autocorrect
        // condition and replaces the word.
        type(" ");
        assertEquals("hello ", editText.getText().toString());
        assertEquals(0, strip.getChildCount());
    }

    @Test
    public void noSuggestionsWithSpellCheckClearedOrInAnExcludedEditor() {
        start("com.example.notes", false, false);
        type("helo");
        assertEquals(0, strip.getChildCount());
        // Expects the resource lists to reject com.android.settings, so nothing shows even with
        // the setting on.
        start("com.android.settings", true, false);
        type("helo");
        assertEquals(0, strip.getChildCount());
    }

    @Test
    public void editorsThatGiveNoOrOnlyPartOfTheirTextDoNotCrashTheKeyboard() {
        start("com.example.notes", true, false);
        type("I helo");
        // With no extracted text, clicking a suggestion must leave the editor unchanged rather
        // than crash.
        extractFrom = -1;
        strip.getChildAt(0).performClick();
        assertEquals("I helo", editText.getText().toString());
        type(" ");
        // From here only the text from index 2 on is given, so the service must subtract
        // startOffset to place the cursor.
        extractFrom = 2;
        type("helo");
        assertEquals("hello", suggestion(0));
    }
}
