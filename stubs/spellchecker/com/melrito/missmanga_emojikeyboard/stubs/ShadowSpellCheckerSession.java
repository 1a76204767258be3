// Stand-in for Android's spell checker service, which Robolectric lacks: suggests the words of a short list one edit away from each unknown word.
package com.melrito.missmanga_emojikeyboard.stubs;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SpellCheckerSession.class)
public class ShadowSpellCheckerSession {
	private static final List<String> WORDS = Arrays.asList(
			"hello", "help", "world", "word", "the", "you", "and", "send", "share", "emoji", "manga", "keyboard");
	private SpellCheckerSession.SpellCheckerSessionListener listener;
	
	@Implementation
	protected void __constructor__(SpellCheckerInfo info, TextServicesManager manager,
			SpellCheckerSession.SpellCheckerSessionListener listener, Executor executor){
		// Keeps only the listener and ignores the executor, so callbacks never go through it.
		this.listener = listener;
	}
	
	@Implementation
	protected void getSentenceSuggestions(TextInfo[] textInfos, int suggestionsLimit){
		SentenceSuggestionsInfo[] sentences = new SentenceSuggestionsInfo[textInfos.length];
		for(int i=0;i<textInfos.length;i++){
			List<SuggestionsInfo> infos = new ArrayList<SuggestionsInfo>();
			List<Integer> offsets = new ArrayList<Integer>(), lengths = new ArrayList<Integer>();
			Matcher word = Pattern.compile("\\p{L}+").matcher(textInfos[i].getText());
			while(word.find()){
				String typed = word.group().toLowerCase();
				if(WORDS.contains(typed)){
					continue;
				}
				List<String> found = new ArrayList<String>();
				for(String known : WORDS){
					if(found.size()<suggestionsLimit&&oneEditAway(typed, known)){
						found.add(known);
					}
				}
				infos.add(new SuggestionsInfo(SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO, found.toArray(new String[0])));
				offsets.add(word.start());
				lengths.add(word.end()-word.start());
			}
			sentences[i] = new SentenceSuggestionsInfo(infos.toArray(new SuggestionsInfo[0]),
					offsets.stream().mapToInt(Integer::intValue).toArray(), lengths.stream().mapToInt(Integer::intValue).toArray());
		}
		// Calls the listener synchronously, before getSentenceSuggestions returns, whereas
		// Android's session answers asynchronously from the spell checker service.
		listener.onGetSentenceSuggestions(sentences);
	}
	
	/**
	 * Empty here, whereas Android's close ends the session with the service.
	 */
	@Implementation
	protected void close(){
	}
	
	// Insert, delete or replace one letter turns one word into the other
	private static boolean oneEditAway(String a, String b){
		if(a.length()<b.length()){
			return oneEditAway(b, a);
		}
		if(a.length()-b.length()>1){
			return false;
		}
		int i = 0;
		while(i<b.length()&&a.charAt(i)==b.charAt(i)){
			i++;
		}
		return a.substring(i+1).equals(b.substring(a.length()==b.length()?i+1:i));
	}
}
