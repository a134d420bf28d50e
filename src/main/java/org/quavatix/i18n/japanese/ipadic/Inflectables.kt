/*
 * Wraps a run of tokens split into parts, each an Inflectable holding a half-open start/limit
 * index range into tokens, and derives surface, reading and dictionary strings for the whole
 * conjugation or for one part. The span comes from the first part's first token and the last
 * part's last token. The whole-run strings are computed once at construction, so the list must not
 * be empty.
 */
package org.quavatix.i18n.japanese.ipadic

import org.quavatix.i18n.japanese.ipadic.grammar.Ordable
import org.quavatix.i18n.japanese.ipadic.grammar.iOrds
import org.quavatix.pagination.Token
import org.quavatix.patterns.Value

/** 

A sequence of inflected parts that in combination form a single
conjugation.

*/

class Inflectables(
  val tokens: List<Token>,
  val list: List<Inflectable>)
  : Value,Ordable
{
   // Looked up once from the first part's base form; -1 when iOrds has no entry.
   private val cachedOrd : Int = iOrds[baseForm(0)]?.ord ?: -1
   override /*Ordable*/fun ord(normal : Boolean) =
      if(normal) -1 else cachedOrd

   val first: Inflectable get() = list[0]
   val last /*last of same*/: Inflectable get() = list[list.size-1]
   val flags /*last of same*/: Int get() = last.flags

   override /*Ordable*/ val position get() = tokens[list[0].start].position
   override /*Ordable*/ val limit get() = tokens[last.limit-1].limit
   override /*Ordable*/ val bord get() = tokens[last.limit-1].bord
   override /*Value*/ val value: Int get() = -1
   val tokensLimit: Int get() = last.limit
   val tokensPosition: Int get() = first.start

   // An empty baseForm means the surface text is used as the dictionary form.
   val hasDictionaryForm get() = tokens[last.start].baseForm == ""
   fun hasDictionaryForm(i:Int) = tokens[list[i].start].baseForm == ""
   val inflectedString = (tokensPosition until tokensLimit).map{tokens[it].charTerm}.joinToString("")
   fun inflectedString(i:Int) = (list[i].start until list[i].limit).map{tokens[it].charTerm}.joinToString("")
   val inflectedReadingString = (tokensPosition until tokensLimit).map{tokens[it].reading}.joinToString("")
   fun inflectedReadingString(i:Int) = (list[i].start until list[i].limit).map{tokens[it].reading}.joinToString("")
   // If parts cover tokens 0..3 and the last part starts at 2, this joins the surface text of
   // tokens 0 and 1 with token 2's baseForm; token 3 is dropped.
   val dictionaryString = if(hasDictionaryForm) inflectedString else "${(tokensPosition until last.start).map{tokens[it].charTerm}.joinToString("")}${tokens[last.start].baseForm}"
   // Unlike the whole-run version, a part with a baseForm yields only that baseForm, with no
   // preceding surface text.
   fun dictionaryString(i:Int) = if(hasDictionaryForm(i)) inflectedString(i) else tokens[list[i].start].baseForm
   val dictionaryReadingString = if(hasDictionaryForm) inflectedReadingString else "${(tokensPosition until last.start).map{tokens[it].reading}.joinToString("")}${tokens[last.start].dictionaryReadingForm}"
   fun dictionaryReadingString(i:Int) = if(hasDictionaryForm(i)) inflectedReadingString(i) else tokens[list[i].start].dictionaryReadingForm
   fun token(i:Int, t:Int) : Token = tokens[list[i].start + t]
   fun baseForm(i:Int) : String {
   	val jt = tokens[list[i].start]
        if (jt.baseForm != "") return jt.baseForm
       return jt.charTerm.toString()
   }
   // Each part prints its tokens separated by spaces and its flags as hex padded to width 6.
   override fun toString() = list.map{ "${ord(false)} : "+((it.start until it.limit).map{tokens[it].charTerm}.joinToString(" "))+" : "+(String.format("%6X",it.flags))}.joinToString(",", "Inflectables[", "]")
}
