package seeme.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple hyphenation: a word is split between its vowel groups, the last consonant before a
 * vowel group starting the next syllable ("Kommunikation" gives Kom-mu-ni-ka-tion).
 */
public final class EasyHyphernator {
	private static final String VOWELS = "aeiouyäöüAEIOUYÄÖÜ";

	private EasyHyphernator() {
	}

	/** The syllables of the word; their concatenation is the word. */
	public static String[] spellWord(String aWord) {
		List<String> syllables = new ArrayList<String>();
		int start = 0;
		int i = 0;
		int n = aWord.length();
		// skip the consonants before the first vowel
		while (i < n && !isVowel(aWord.charAt(i))) {
			i++;
		}
		while (i < n) {
			while (i < n && isVowel(aWord.charAt(i))) {
				i++;
			}
			int consonants = i;
			while (i < n && !isVowel(aWord.charAt(i))) {
				i++;
			}
			if (i == n) {
				break; // no further vowel: the rest belongs to the last syllable
			}
			// the last consonant starts the next syllable; "sch", "ch", "ck" and "ph" stay together
			int cut = i - 1;
			String cluster = aWord.substring(consonants, i).toLowerCase();
			if (cluster.endsWith("sch")) {
				cut = i - 3;
			} else if (cluster.endsWith("ch") || cluster.endsWith("ck") || cluster.endsWith("ph")) {
				cut = i - 2;
			}
			syllables.add(aWord.substring(start, Math.max(cut, consonants)));
			start = Math.max(cut, consonants);
		}
		syllables.add(aWord.substring(start));
		return syllables.toArray(new String[syllables.size()]);
	}

	private static boolean isVowel(char c) {
		return VOWELS.indexOf(c) >= 0;
	}
}
