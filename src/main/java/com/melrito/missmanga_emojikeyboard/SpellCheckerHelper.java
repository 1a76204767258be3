/*
 * Drives the keyboard's suggestion strip from the platform spell checker. It opens a session with
 * itself as listener, turns sentence suggestions into clickable TextViews in a LinearLayout, and
 * rewrites the editor text through an InputConnection when one is tapped. The caller must store
 * the current word with setBuffer before results arrive, since its first and last characters carry
 * punctuation onto each suggestion. A tapped suggestion replaces the word at the cursor; the strip
 * is then cleared and widened to hold one share element, which appends the share string to the
 * whole text. Context and the share holder are static, so the static share element uses the last
 * constructed helper's values.
 */
package com.melrito.missmanga_emojikeyboard;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

public class SpellCheckerHelper implements SpellCheckerSession.SpellCheckerSessionListener{
	
	private static String TAG = SpellCheckerHelper.class.getSimpleName();
	
	private SpellCheckerSession mScs;
	private LinearLayout suggestion_parent;
	/**
	 * Static so the static getGenericShareElement can build views; each new helper overwrites it.
	 */
	private static Context self;
	private InputConnection connection; 
	/**
	 * Replaced on every construction with a fresh holder set to default_share, so earlier
	 * setShareString values do not carry over to a new helper.
	 */
	private static ShareStringHolder share_string;
	private String buffer;
	
	public SpellCheckerHelper(Context self,LinearLayout suggestion_parent,InputConnection connection){
		this.suggestion_parent = suggestion_parent;
		this.connection = connection;
		SpellCheckerHelper.self = self;
		SpellCheckerHelper.share_string = new ShareStringHolder(self.getResources().getString(R.string.default_share));
		this.buffer = "";
		spellCheckerCreate();
	}
	
	public void setShareString(String share_string){
		SpellCheckerHelper.share_string.set_string(share_string);
	}
	
	/**
	 * Keeps the current connection while it still returns extracted text; only a null or
	 * unresponsive connection is swapped for the new one.
	 */
	public void replaceIC(InputConnection connection){
		if(this.connection!=null&&this.connection.getExtractedText(new ExtractedTextRequest(),0)!=null){
			Log.i(TAG,"Has Connection");
		}else{
			Log.i(TAG,"No Connection");
			this.connection = connection;
		}
	}
	
	public static TextView getGenericShareElement(final InputConnection connection){
		final TextView generic_text = new TextView(self);
		generic_text.setBackground(self.getResources().getDrawable(R.drawable.suggestion_border));
		generic_text.setTextColor(self.getResources().getColor(R.color.spell_suggestion_color));
        generic_text.setGravity(Gravity.CENTER);
        generic_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        generic_text.setLayoutParams(textLayoutParams);
        generic_text.setPadding(20,0,20,0);   
        generic_text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Log.i(TAG,"Clicked Textview: "+generic_text.getText().toString());
				ExtractedText et = connection.getExtractedText(new ExtractedTextRequest(), 0);
				if(et!=null){
					String new_string = et.text.toString()+ share_string.get_string();
					Log.i(TAG,"New String: "+new_string);
					// Deleting the full text length on both sides of the cursor clears the field;
					// commitText then puts back the old text with the share string appended.
					connection.deleteSurroundingText(et.text.toString().length(), et.text.toString().length());
					connection.commitText(new_string, 0);
				}
			}
        	
        });
        generic_text.setText(self.getResources().getString(R.string.auto_correct_share_string));
        return generic_text;
	}
	
	/**
	 * Finds the word under the cursor as [x, y) offsets into before+after: x is just past the last
	 * space in before, and y is the first space in after shifted by before's length. For example,
	 * before "hi wor" and after "ld now" give x=3, y=8, covering "world"; with no spaces the range
	 * spans the whole text.
	 */
	public Point extractValidPosition(String before, String after){
		Point selected = new Point(0, before.length()+after.length());
		
		for(int x=before.length()-1;x>=0;x--){
			if(before.charAt(x)==' '){
				selected.x=x+1;
				break;
			}
		}
		
		for(int x=0;x<after.length();x++){
			if(after.charAt(x)==' '){
				selected.y=before.length()+x;
				break;
			}
		}

		Log.i(TAG, "Cursor on word: "+selected.x+"-"+selected.y);
		
		return selected;
	}
	
	private TextView getGenericTextViewElement(){
		final TextView generic_text = new TextView(self);
		generic_text.setBackground(self.getResources().getDrawable(R.drawable.suggestion_border));
		generic_text.setTextColor(self.getResources().getColor(R.color.spell_suggestion_color));
        generic_text.setGravity(Gravity.CENTER);
        generic_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        generic_text.setLayoutParams(textLayoutParams);
        generic_text.setPadding(20,0,20,0);   
        generic_text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				ExtractedText et = connection.getExtractedText(new ExtractedTextRequest(), 0);
				if(et==null){
					return;
				}
				// Reads up to the full text length on each side so the offsets from
				// extractValidPosition line up with et.text.
				Point word_range = extractValidPosition(connection.getTextBeforeCursor(et.text.toString().length(), 0).toString()
							, connection.getTextAfterCursor(et.text.toString().length(), 0).toString());	
				// Puts the suggestion plus a space in place of the word; the cursor lands after
				// that space, so x=3 with "world" gives selection 3+5+1=9.
				String new_string = et.text.toString().substring(0, word_range.x)+
						generic_text.getText().toString()+" "+et.text.toString().substring(word_range.y, et.text.toString().length());
				int new_selection = word_range.x+generic_text.getText().toString().length()+1;
				connection.deleteSurroundingText(et.text.toString().length(), et.text.toString().length());
				connection.commitText(new_string, 0);
				connection.setSelection(new_selection,new_selection);
				
				// After a pick, the suggestions give way to the share element, and the strip is
				// widened to fill its parent and centre it.
				flushParent();
				
				suggestion_parent.addView(getGenericShareElement(connection));
				expandParent(true);
			}
        	
        });
        return generic_text;
	}
	
	private void spellCheckerCreate(){
		TextServicesManager tsm = (TextServicesManager) self.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
        // Get a spell checker session for the default locale, falling back to English
        mScs = tsm.newSpellCheckerSession(null, null, this, true);
		// When no session can be made this is null; the English retry can also be null, and
		// getCheckerSession tries again on later calls.
		if(mScs==null){
			mScs = tsm.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
		}
	}
	
	/**
	 * Retries creation while the session is null; the result can still be null.
	 */
	public SpellCheckerSession getCheckerSession(){
		if(mScs!=null){
			return mScs;
		}else{
			spellCheckerCreate();
		}
		return mScs;
	}
	
	public void spellCheckerDestroy() {
		if (mScs != null) {
			mScs.close();
		}
	}
	
	public boolean isSentenceSpellCheckSupported(){
		// Sentence suggestions need API 16 and a live session; onGetSentenceSuggestions returns
		// early otherwise.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getCheckerSession() != null;
	}
	
	/**
	 * Formats one SuggestionsInfo on a new line as "a, b, c (3)", adding length and offset unless
	 * length is -1.
	 */
	private void dumpSuggestionsInfoInternal(
			final StringBuilder sb, final SuggestionsInfo si, 
			final int length, final int offset) {
		// Returned suggestions are contained in SuggestionsInfo
		final int len = si.getSuggestionsCount();
		sb.append('\n');
		for (int j = 0; j < len; ++j) {
			if (j != 0)
				sb.append(", ");
			sb.append(si.getSuggestionAt(j));
		}
		sb.append(" (" + len + ")");
		if(length!=-1){
			sb.append(" length = "+length+", offset = "+offset);
		}
	}
	
	@Override
	public void onGetSuggestions(SuggestionsInfo[] suggestionsInfos) {
		Log.d(TAG, "onGetSuggestions");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < suggestionsInfos.length; ++i) {
			dumpSuggestionsInfoInternal(
					sb, suggestionsInfos[i], 0, -1);
		}
	}
	
	public void setBuffer(String buffer){
		this.buffer = buffer;
		Log.i(TAG,"Buffer: "+buffer);
	}
	
	/**
	 * true fills the parent and centres the content, as used for the single share element; false
	 * wraps the width and aligns left for a row of suggestions.
	 */
	public void expandParent(boolean expand){
		FrameLayout.LayoutParams parentLayoutParams;
		if(expand){
			parentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			parentLayoutParams.gravity = Gravity.CENTER;
			} else {
			parentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT);
					parentLayoutParams.gravity = Gravity.LEFT;
			}
		suggestion_parent.setLayoutParams(parentLayoutParams);
	}
	
	public LinearLayout getSuggestionParent(){
		return suggestion_parent;
	}
	
	/**
	 * Returns the leftmost entry's text, or "" when the strip is empty or starts with the share
	 * element, which is recognised by its label. Every child is cast to TextView.
	 */
	public String getFirstSuggestion(){
		if(suggestion_parent.getChildCount()>0){
			TextView view = (TextView) suggestion_parent.getChildAt(0);
			if(self.getResources().getString(R.string.auto_correct_share_string).equals(view.getText().toString())){
				return "";
			}else{
				return view.getText().toString();
			}
		}else{
			return "";
		}
	}
	
	public void flushParent(){
		if(suggestion_parent!=null){
			suggestion_parent.removeAllViews();
		}
	}
	
	public boolean hasPunctuation(String string){
		// Pattern.matches needs the whole input to match, so only a single ASCII punctuation
		// character returns true; "a." and "" give false.
		return Pattern.matches("\\p{Punct}", string);
	}
	
	@Override
	public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] sentenceSuggestionsInfos) {
		if (!isSentenceSpellCheckSupported()){
			Log.e(TAG, "Sentence spell check is not supported on this platform, but accidentially called.");
			return;
		}
		
		Log.d(TAG, "onGetSentenceSuggestions");
		//clear old suggestions
		flushParent();
		for (int i = 0; i < sentenceSuggestionsInfos.length; ++i) {
			final SentenceSuggestionsInfo ssi = sentenceSuggestionsInfos[i];
	    	if (ssi == null){
	    		continue;
	    	}
	    	// Each suggestion of each checked chunk gets its own view, in order.
	    	for(int j=0;j<ssi.getSuggestionsCount();j++){
	    		for(int x=0;x<ssi.getSuggestionsInfoAt(j).getSuggestionsCount();x++){
	    			Log.i(TAG,"Found: "+ssi.getSuggestionsInfoAt(j).getSuggestionAt(x));
	    			TextView temp_view = getGenericTextViewElement();
        			Log.i(TAG,"Check Buffer Start: "+buffer.charAt(0));
        			Log.i(TAG,"Check Buffer End: "+buffer.charAt(buffer.length()-1));
        			if(hasPunctuation(String.valueOf(buffer.charAt(0)))){
        				Log.i(TAG,"Has Punctuation Before!");
        			}
        			if(hasPunctuation(String.valueOf(buffer.charAt(buffer.length()-1)))){
        				Log.i(TAG,"Has Punctuation After!");
        			}
	    			// A punctuation character at either end of buffer is carried onto the
	    			// suggestion: buffer "helo," with suggestion "hello" reads "hello,". Both ends
	    			// are read with charAt, so buffer must be non-empty here.
	    			temp_view.setText((hasPunctuation(String.valueOf(buffer.charAt(0)))?String.valueOf(buffer.charAt(0)):"")+
	    					ssi.getSuggestionsInfoAt(j).getSuggestionAt(x)+(hasPunctuation(String.valueOf(buffer.charAt(buffer.length()-1)))?String.valueOf(buffer.charAt(buffer.length()-1)):""));
	    			suggestion_parent.addView(temp_view);
	    		}
	    	}
	    	
		}
        
	}
	
	/**
	 * Mutable box for the share text, so click handlers read the value current at click time, not
	 * when the view was built.
	 */
	public static final class ShareStringHolder{
		private String share_string;
		
		ShareStringHolder(String default_string){
			this.share_string = default_string;
		}
		
		public void set_string(String share_string){
			this.share_string = share_string;
		}
		
		public String get_string(){
			return this.share_string;
		}
	}
}
