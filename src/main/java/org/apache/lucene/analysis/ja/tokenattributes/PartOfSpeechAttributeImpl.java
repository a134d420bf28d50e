package org.apache.lucene.analysis.ja.tokenattributes;

import java.lang.reflect.Field;

import org.apache.lucene.analysis.ja.Token;
import org.apache.lucene.analysis.ja.dict.Dictionary;
import org.apache.lucene.util.AttributeImpl;
import org.apache.lucene.util.AttributeReflector;

/**
 * The project's part-of-speech attribute for the served JapaneseTokenizer (lucene-analyzers-kuromoji
 * 4.7.2), in place of the jar's class of this name: the tokenizer hands each token to it, and it
 * also sets the token's IdAttribute. The served Token keeps its word id and dictionary private, so
 * they are read by reflection.
 */
public class PartOfSpeechAttributeImpl extends AttributeImpl implements PartOfSpeechAttribute, IdAttribute, Cloneable {
  private static final Field WORD_ID = field("wordId");
  private static final Field DICTIONARY = field("dictionary");

  private Token token;
  private int wordId;
  private int leftId;

  private static Field field(String name) {
    try {
      Field field = Token.class.getDeclaredField(name);
      field.setAccessible(true);
      return field;
    } catch (NoSuchFieldException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String getPartOfSpeech() {
    return token == null ? null : token.getPartOfSpeech();
  }

  @Override
  public void setToken(Token token) {
    this.token = token;
    if (token == null) {
      wordId = 0;
      leftId = 0;
      return;
    }
    try {
      wordId = WORD_ID.getInt(token);
      leftId = ((Dictionary) DICTIONARY.get(token)).getLeftId(wordId);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public int getWordId() {
    return wordId;
  }

  @Override
  public int getLeftId() {
    return leftId;
  }

  @Override
  public void clear() {
    setToken(null);
  }

  @Override
  public void copyTo(AttributeImpl target) {
    ((PartOfSpeechAttribute) target).setToken(token);
  }

  @Override
  public void reflectWith(AttributeReflector reflector) {
    reflector.reflect(PartOfSpeechAttribute.class, "partOfSpeech", getPartOfSpeech());
    reflector.reflect(IdAttribute.class, "wordId", wordId);
    reflector.reflect(IdAttribute.class, "leftId", leftId);
  }
}
