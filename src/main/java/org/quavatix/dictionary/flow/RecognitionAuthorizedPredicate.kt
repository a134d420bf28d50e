/*
 * Tests only the string's first code point, so an empty string makes codePointAt throw.
 */
package org.quavatix.dictionary.flow

import org.quavatix.drawing.isRecognitionAuthorized

internal val RecognitionAuthorizedPredicate = { s : String -> isRecognitionAuthorized(s.codePointAt(0)) }
