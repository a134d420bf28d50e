/*
 * Exposes the lazily created, resettable holder of the classifier provider.
 */
package org.quavatix.drawing

interface ProvideLazyCloseableSubscoper {
  fun lazyCloseableSubScoper(): LazyCloseableSubScoper<ProvideClassifierAndContext>
}
