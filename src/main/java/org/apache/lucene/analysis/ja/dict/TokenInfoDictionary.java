package org.apache.lucene.analysis.ja.dict;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

import org.apache.lucene.store.InputStreamDataInput;
import org.apache.lucene.util.fst.FST;
import org.apache.lucene.util.fst.PositiveIntOutputs;

/**
 * The project's dictionary of known words for the served JapaneseTokenizer, in place of the jar's
 * class of this name and built on its BinaryDictionary: build() installs the FST of surface forms
 * and the word entries that the tokenizer pack holds. Until then, the IPADIC data that the served
 * jar holds is used.
 */
public final class TokenInfoDictionary extends BinaryDictionary {
  public static final String FST_FILENAME_SUFFIX = "$fst.dat";

  private static TokenInfoDictionary instance;

  private final TokenInfoFST fst;

  private TokenInfoDictionary(InputStream fst) throws IOException {
    this.fst = new TokenInfoFST(new FST<Long>(new InputStreamDataInput(fst), PositiveIntOutputs.getSingleton()), true);
  }

  /**
   * Installs the dictionary that the tokenizer pack holds: fst, the FST of surface forms; buffer,
   * the word entries, mapped from the pack; extra, the zip entry's extra field, the length of the
   * entries in buffer as 4 bytes, high byte first (empty: all of buffer).
   */
  public static synchronized void build(InputStream fst, byte[] extra, MappedByteBuffer buffer) throws IOException {
    TokenInfoDictionary dictionary = new TokenInfoDictionary(fst);
    install(dictionary, extra, buffer);
    instance = dictionary;
  }

  /** Puts the entries of buffer in place of those that BinaryDictionary read. */
  static void install(BinaryDictionary dictionary, byte[] extra, ByteBuffer buffer) throws IOException {
    if (buffer == null) return;
    ByteBuffer entries = buffer.duplicate();
    if (extra != null && extra.length >= 4) {
      entries.limit(((extra[0] & 0xff) << 24) | ((extra[1] & 0xff) << 16) | ((extra[2] & 0xff) << 8) | (extra[3] & 0xff));
    }
    try {
      Field field = BinaryDictionary.class.getDeclaredField("buffer");
      field.setAccessible(true);
      field.set(dictionary, entries.slice());
    } catch (ReflectiveOperationException e) {
      throw new IOException("can't install the word entries", e);
    }
  }

  public static synchronized TokenInfoDictionary getInstance() {
    if (instance == null) {
      try (InputStream fst = getClassResource(TokenInfoDictionary.class, FST_FILENAME_SUFFIX)) {
        instance = new TokenInfoDictionary(fst);
      } catch (IOException e) {
        throw new RuntimeException("Cannot load TokenInfoDictionary.", e);
      }
    }
    return instance;
  }

  public TokenInfoFST getFST() {
    return fst;
  }
}
