/*
 * Holds a term together with an id and an ord value.
 */
package org.quavatix.i18n.japanese.analysis

class GrammarRequest(val id:Int, val ord:Int,val term:String)
