package org.apache.lucene.analysis.ja.tokenattributes;

import org.apache.lucene.util.Attribute;

/**
 * The project's attribute of a token of JapaneseTokenizer: its entry in the dictionary (wordId)
 * and its left context id (leftId), which the analysis engine's deinflection rules read.
 * PartOfSpeechAttributeImpl carries it, so each token that the tokenizer emits has it set.
 */
public interface IdAttribute extends Attribute {
  int getWordId();

  int getLeftId();
}
