/*
 * Walks a token list from a start index and groups tokens into Inflectable spans. next resets all
 * state, seeds set from baseCompounds and runs the scanner registered for the token's leftId.
 * Scanners advance through push, the compound lookups, deInflect and part. toSplitMatch later
 * applies the gathered checkers.
 */
package org.quavatix.i18n.japanese.ipadic

import org.quavatix.L
import org.quavatix.pagination.Token
import org.quavatix.patterns.Value

class Window( private val debug: Boolean = false ) {
    var limit = 0
        private set
    var position = 0
        private set
    private var tokens = listOf<Token>()
    private val list = mutableListOf<Inflectable>()
    val set = HashSet<Checker>()
    /**
     * Reads the token at position, not at limit.
     */
    fun endswith( string: String ): Boolean = tokens[position].dictionaryForm.endsWith( string )
    fun next( tokens: List<Token>, position: Int ): Inflectables? {
        this.tokens = tokens
        this.position = position
        this.limit = position + 1
        list.clear()
        set.clear()
        val token = tokens[position]
        set.addAll( baseCompounds[token.dictionaryForm]?.map { it( position ) } ?: listOf() )
        scanners[token.leftId]?.invoke( this )
        // Null means no scanner recorded a span, even if set gained checkers.
        return if ( list.isEmpty() ) {
            null
        } else {
            Inflectables( tokens, list.toList() )
        }
    }
    /**
     * Matches values against consecutive tokens starting at limit and moves limit only when all
     * match, e.g. limit 3 with two matching values gives 5.
     */
    fun push( values: Array<Value>, action: (Int) -> Unit = {} ): Boolean {
        if ( debug ) { L.info( "token(${tokens[limit].charTerm} (${tokens[limit].charTerm}) [${tokens[limit].leftId} < ${tokens[limit].wordId}])  : ${values.map{ it.toString() }.joinToString( "-")}" ) }
        for ( i in values.indices ) {
            if ( same( values[i], tokens[limit + i] )) {
                continue
            } else {
                return false
            }
        }
        limit += values.size
        if ( debug ) { L.info( "ok -> token(${tokens[limit].charTerm} (${tokens[limit].charTerm}) [${tokens[limit].leftId} < ${tokens[limit].wordId}])" ) }
        action( limit )
        return true
    }
    fun garuCompound(): Boolean = result( garuCompounds )
    fun iCompound(): Boolean = result( iCompounds )
    fun naCompound(): Boolean = result( naCompounds )
    fun teCompound(): Boolean = result( teCompounds )
    /**
     * Looks up the token at limit, adding one checker per factory built with that limit; an empty
     * list still returns true.
     */
    private fun result(  map: Map<String, List<(Int) -> Checker>> ): Boolean {
        val token = tokens[limit]
        val keys = map[token.dictionaryForm]
        if ( debug ) {
            L.info( """keys = $keys
${ map } = map
${token.charTerm} (${token.baseForm})""" )
        }
        if ( keys != null ) {
            set.addAll(keys.map { it(limit) })
        }
        return ( keys != null )
    }
    /**
     * Records the span from position to limit, e.g. 2 to 4, then moves to 4 and 5 and runs that
     * token's scanner, so scans chain.
     */
    fun deInflect(value: Int) {
        if (debug) {
            L.info( "deinflect $value token(${tokens[limit].charTerm} (${tokens[limit].baseForm}) [${tokens[limit].leftId} < ${tokens[limit].wordId}])" )
        }
        list.add( Inflectable( this.position, this.limit, value ))
        this.position = this.limit
        limit = this.position + 1
        scanners[tokens[position].leftId]?.invoke(this)
    }
    /**
     * With position 2, limit 5 and offset 1, records 2 to 4 and sets position 4; limit stays 5.
     */
    fun part( value: Int, offset: Int = 0, action: (Int) -> Unit = {} ) {
        val node = Inflectable( this.position, this.limit - offset, value )
        list.add( node )
        this.position = node.limit
        action( this.limit )
    }
    /**
     * Checkers returning null are dropped; order follows HashSet iteration.
     */
    fun toSplitMatch(part: Inflectables): List<SplitMatch> {
        return this.set.map { it.check(part) }.filterNotNull()
    }

}
