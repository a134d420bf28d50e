/*
 * Declares what exposes a document id and a document type.
 */
package org.quavatix.queries

interface DocIdable {
    fun docId(): Int
    fun docType(): Int
}
