package org.apache.lucene.analysis.ja.dict;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.lucene.codecs.CodecUtil;
import org.apache.lucene.store.DataInput;
import org.apache.lucene.store.InputStreamDataInput;

/**
 * The connection costs that the served JapaneseTokenizer reads, in place of the jar's class of
 * this name: once SpartanConnectionCosts.build() has installed the tokenizer pack's matrix,
 * getInstance() answers from it; until then, from the IPADIC costs that the served jar holds.
 */
public final class ConnectionCosts {
  public static final String FILENAME_SUFFIX = ".dat";
  public static final String HEADER = "kuromoji_cc";
  public static final int VERSION = 1;

  private static ConnectionCosts served;
  private static ConnectionCosts installed;

  private final short[][] costs;
  private final SpartanConnectionCosts pack;

  private ConnectionCosts(SpartanConnectionCosts pack) {
    this.costs = null;
    this.pack = pack;
  }

  // the jar's data: a header, the forward and backward sizes, then the costs row by row, each the
  // zig-zag encoded difference from the one before
  private ConnectionCosts() throws IOException {
    this.pack = null;
    try (InputStream is = new BufferedInputStream(BinaryDictionary.getClassResource(ConnectionCosts.class, FILENAME_SUFFIX))) {
      DataInput in = new InputStreamDataInput(is);
      CodecUtil.checkHeader(in, HEADER, VERSION, VERSION);
      int forwardSize = in.readVInt();
      int backwardSize = in.readVInt();
      costs = new short[backwardSize][forwardSize];
      int accum = 0;
      for (short[] row : costs) {
        for (int i = 0; i < row.length; i++) {
          int raw = in.readVInt();
          accum += (raw >>> 1) ^ -(raw & 1);
          row[i] = (short) accum;
        }
      }
    }
  }

  public int get(int forwardId, int backwardId) {
    return pack != null ? pack.get(forwardId, backwardId) : costs[backwardId][forwardId];
  }

  public static synchronized ConnectionCosts getInstance() {
    SpartanConnectionCosts pack = SpartanConnectionCosts.getInstance();
    if (pack != null) {
      if (installed == null || installed.pack != pack) installed = new ConnectionCosts(pack);
      return installed;
    }
    if (served == null) {
      try {
        served = new ConnectionCosts();
      } catch (IOException e) {
        throw new RuntimeException("Cannot load ConnectionCosts.", e);
      }
    }
    return served;
  }
}
