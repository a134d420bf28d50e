/*
 * Pairs a list of compound requests with a list of document ids.
 */
package org.quavatix.i18n.japanese.analysis

class CompoundRequestDocIds(val requests: List<CompoundRequest>, val docIds:List<Int> )
