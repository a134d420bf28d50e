package org.apache.lucene.analysis.ja.dict;

import java.io.IOException;
import java.nio.MappedByteBuffer;

/**
 * The project's dictionary of unknown-word entries for the served JapaneseTokenizer, in place of
 * the jar's class of this name and built on its BinaryDictionary and CharacterDefinition: the
 * served IPADIC data, or the entries that build() is given. Unknown words have no reading and no
 * inflection.
 */
public final class UnknownDictionary extends BinaryDictionary {
  private static UnknownDictionary instance;

  private final CharacterDefinition characterDefinition = CharacterDefinition.getInstance();

  private UnknownDictionary() throws IOException {
  }

  /** Installs the unknown-word entries of buffer; null keeps the served ones. */
  public static synchronized void build(MappedByteBuffer buffer) throws IOException {
    UnknownDictionary dictionary = new UnknownDictionary();
    TokenInfoDictionary.install(dictionary, null, buffer);
    instance = dictionary;
  }

  public static synchronized UnknownDictionary getInstance() {
    if (instance == null) {
      try {
        instance = new UnknownDictionary();
      } catch (IOException e) {
        throw new RuntimeException("Cannot load UnknownDictionary.", e);
      }
    }
    return instance;
  }

  public CharacterDefinition getCharacterDefinition() {
    return characterDefinition;
  }

  @Override
  public String getReading(int wordId, char[] surface, int off, int len) {
    return null;
  }

  @Override
  public String getInflectionType(int wordId) {
    return null;
  }

  @Override
  public String getInflectionForm(int wordId) {
    return null;
  }
}
