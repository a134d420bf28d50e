/*
 * Holds the tables that a decoder walks: char and int pools, plus trunks whose branch ranges index
 * into parallel accumulated and links arrays. ModelIO fills these fields from a stream. read hands
 * the model to a decoder, and the toString methods dump each trunk's branches.
 */
package org.quavatix.compress;

public class Model {
	int nChar = 0;
	int nShort = 0;
	int nCtx = 0;

	int nChars = 0;
	int nInt = 0;


	char[] chars;
	int[] ints;

	int[] accumulated;
	int[] totals;
	/**
	 * Within trunks Index at which branches start
	 */
	int[] offsets;
	int[] tokens;
	
	int[] links;
	int[] ctxArray;


	public Model() {
	}

	/**
	 * Copies only array references, so both models share the same tables and a write through one
	 * is seen by the other.
	 */
	public Model(Model copy) {
		chars = copy.chars;
		ints = copy.ints;

		nChar = copy.nChar;
		nShort = copy.nShort;
		nCtx = copy.nCtx;

		nChars = copy.nChars;
		nInt = copy.nInt;


		accumulated = copy.accumulated;
		totals = copy.totals;
		offsets = copy.offsets;
		tokens = copy.tokens;
		links = copy.links;
		ctxArray = copy.ctxArray;
	}
	
	/**
	 * Decodes one record of deflatedBytes into inflatable; a decoder subclass holds the state.
	 */
	public void read(Inflatable inflatable, byte[] deflatedBytes, int position, int length) {
		// A new decoder is built over this model on every call.
		new BetterModelDecoder(this).read(inflatable, deflatedBytes, position, length);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// Needs totals, offsets, tokens, links and accumulated to be loaded, because an empty
		// Model leaves them null.
		for (int i = 0; i < totals.length; i++) {
			b.append(toTrunkString(i));
		}
		return b.toString();
	}


	public String toTrunkString(final int trunk) {
		// The sign bit of totals marks the trunk kind. A non-negative total means links holds
		// tokens directly, and a negative one means links holds trunk indexes that are looked up
		// in tokens.
		boolean isUni = totals[trunk] >= 0;

		StringBuilder b = new StringBuilder();
		b.append("trunks[").append(trunk).append("]").append(isUni ? "" : " " + Token.toString(tokens[trunk])).append("\n");
				
		b.append(" at ")
		.append(offsets[trunk]&0x7FFFFFFF)
		.append(" for ").append(totals[trunk]&0x7FFFFFFF)
		.append(offsets[trunk] < 0 ? " Link":" Links ")
		.append(" ")
		.append(totals[trunk] < 0 ? "Bi+" : "Uni")
		.append("\n");

		// The sign bit of offsets is a flag, so it is masked off on both ends. The range
		// [offsets[trunk], offsets[trunk + 1]) needs the sentinel entry at offsets[totals.length].
		for (int j = offsets[trunk] & 0x7FFFFFFF; j < (offsets[trunk + 1] & 0x7FFFFFFF); j++) {
			b.append(accumulated[j])
			.append(" (").append(Token.toString(isUni ? links[j] : tokens[links[j]])).append(")")
			.append(" => ")
			.append(links[j])
			.append("\n");
		}
		return b.toString();
	}
}
