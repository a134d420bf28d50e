/*
 * Builds a Model by reading a fixed sequence of fields from a Lucene DataInput. The order is the
 * header counts, the char and int pools, the link pairs, the trunk triples, then 256 ctx ints.
 * Every read depends on the counts read before it, so reordering any step misreads the rest of the
 * stream.
 */
package org.quavatix.compress;

import java.io.IOException;

import org.apache.lucene.store.DataInput;

public class ModelIO extends Model{

	public static Model from(final DataInput input) throws IOException {
		ModelIO model = new ModelIO();
		model.load(input);
		return model;
	}


	private void load(final DataInput input) throws IOException {
		nChar = input.readVInt();
		nShort = input.readVInt();
		nCtx = input.readVInt();
		nChars = input.readVInt();
		nInt = input.readVInt();

		// The char pool holds nChar single chars followed by nChars pairs. For example, nChar=3
		// and nChars=2 give a length of 7, and slots 3 to 6 are filled by the later loop.
		chars = new char[nChar + (nChars << 1)];
		ints = new int[nShort + nCtx + nInt];


		short s;
		int i;
		int j;

		for (j = 0; j < nChar; j++) {
			s = input.readShort();
			chars[j] = (char) s;
		}
		for (j = 0; j < nShort + nCtx; j++) {
			// readShort values are sign-extended when widened to int, so a stored 0xFFFF becomes
			// -1 in ints.
			i = input.readShort();
			ints[j] = (int) i;
		}
		for (j = nChar; j < nChar + nChars * 2; j++) {
			s = input.readShort();
			chars[j] = (char) s;
		}
		for (j = nShort + nCtx; j < nShort + nCtx + nInt; j++) {
			i = input.readInt();
			ints[j] = (int) i;
		}

		int nLinks = input.readVInt();
		accumulated = new int[nLinks];
		links = new int[nLinks];

		for (int ii = 0; ii < nLinks; ii++) {
			accumulated[ii] = input.readInt();
			links[ii] = input.readInt();
		}

		int nTrunks = input.readVInt();
		offsets = new int[nTrunks + 1];
		tokens = new int[nTrunks];
		totals = new int[nTrunks];

		for (int ii = 0; ii < nTrunks; ii++) {
			offsets[ii] = input.readInt();
			tokens[ii] = input.readInt();
			totals[ii] = input.readInt();
		}
		// This extra sentinel equals the link count, so the branch range of the last trunk ends at
		// the end of accumulated.
		offsets[nTrunks] = accumulated.length;

		ctxArray = new int[256];
		for (int ii = 0; ii < 256; ii++) {
			ctxArray[ii] = input.readInt();
		}
	}
}
