/*
 * Pairs a document id with the list of compound requests made for it.
 */
package org.quavatix.i18n.japanese.analysis

class DocIdCompoundRequests(val docId:Int, val requests:List<CompoundRequest>)
