/*
 * Turns a query string into a Lucene Query through one shared Parser built with the Japanese
 * analyzer and numeric config map.
 */
package org.quavatix.android

import org.apache.lucene.search.Query
import org.quavatix.japanese.Japanese
import org.quavatix.suggest.Parser
import org.quavatix.throwables.safeGet

object DumbJapaneseParser {
    private val dumbParser = Parser(Japanese.analyzer, Japanese.numericConfigMap)
    private var DEFAULT_FIELD = "defaultnotused"


    fun toDumbQuery(queryString: String, defaultField: String = DEFAULT_FIELD):Query?
    {
        // An empty string yields null without calling the parser.
        if (queryString == "")
            return null
        return  dumbParser.parse(queryString, defaultField)
    }

    /**
     * Same as toDumbQuery, with the parse run inside safeGet.
     */
    fun toSafeDumbQuery(queryString: String, defaultField:String = DEFAULT_FIELD):Query?{
        return safeGet { toDumbQuery(queryString, defaultField) }
    }
}
