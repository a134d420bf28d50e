/*
 * Classifies packed int tokens by comparing them against fixed thresholds and exact values, then
 * extracts their payload or renders them as text. getIntValue and toString both go through getType
 * first, so any unrecognised token makes them throw too.
 */
package org.quavatix.compress;

public final class Token {

	public static int getType(int token) {
		// The checks run from the highest threshold down, so every non-negative token falls in
		// this first class. Its payload is the token itself, so token 65 prints as "65".
		if (token >= -2143289344) {
			return -2143289344;
		}
		if (token >= -2145386496) {
			return -2145386496;
		}
		if (token >= -2146435072) {
			return -2146435072;
		}
		if (token == -2147483646) {
			return -2147483646;
		}
		if (token == -2147483647) {
			return -2147483647;
		}
		if (token == Integer.MIN_VALUE) { 
			return Integer.MIN_VALUE;
		}
		// Values below the third threshold that match none of the three exact values end up here.
		throw new RuntimeException("Bad type" + token + " = " + String.format("%X",token));
	}

	public static String toString(final int token) {
		int unicodeShort = getIntValue(token);
		int type = getType(token);

		switch (type) {
		case -2143289344:
			return String.valueOf(unicodeShort);
		case -2145386496:
			return new StringBuilder().append(Character.toChars(unicodeShort)).toString();
		case -2146435072:
			return ( "#" + unicodeShort); 
		case -2147483646:
			return "Backoff";
		case -2147483647:
			return "Rare";
		// Only Integer.MIN_VALUE reaches this branch, because getType has already thrown for every
		// other unmatched value.
		default:
			return "Null";
		}		
	}

	public static int getIntValue(int token) {
		switch (getType(token)) {
		case -2143289344:
			return token;
		case -2145386496:
			// lower 21 bits hold a code point
			return token & 2097151;
		case -2146435072:
			// lower 20 bits hold the value
			return token & 1048575;
		case -2147483646:
			return -2147483646;
		case -2147483647:
			return -2147483647;
		default:
			return Integer.MIN_VALUE;
		}		
	}
}
