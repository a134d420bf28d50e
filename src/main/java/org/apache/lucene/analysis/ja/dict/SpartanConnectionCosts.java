package org.apache.lucene.analysis.ja.dict;

import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.ShortBuffer;

/**
 * The connection costs that the tokenizer pack holds: buffer, mapped from the pack, is the matrix
 * of costs as 2-byte little-endian values, one row per backward (left) id; extra, the zip entry's
 * extra field, is the number of forward (right) ids as 2 bytes, low byte first.
 */
public final class SpartanConnectionCosts {
  private static SpartanConnectionCosts instance;

  private final ShortBuffer costs;
  private final int forwardSize;

  private SpartanConnectionCosts(byte[] extra, MappedByteBuffer buffer) {
    this.forwardSize = (extra[0] & 0xff) | ((extra[1] & 0xff) << 8);
    this.costs = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
  }

  public static synchronized void build(byte[] extra, MappedByteBuffer buffer) {
    instance = new SpartanConnectionCosts(extra, buffer);
  }

  /** The costs installed by build(), or null before. */
  public static synchronized SpartanConnectionCosts getInstance() {
    return instance;
  }

  public int get(int forwardId, int backwardId) {
    return costs.get(backwardId * forwardSize + forwardId);
  }
}
