/*
 * Extends Lucene's StandardQueryParser to turn an Optimizable's string into a Query and, alongside
 * it, a new Optimizable of term ranges. parse tags the root query node with the input and an empty
 * builder. It then runs the optional AnalyzeQueryNodeProcessor, which exists only when a suggester
 * is given, before the standard processors, and returns both results in a Ctx.
 */
package org.quavatix.suggest

import org.apache.lucene.analysis.Analyzer
import org.apache.lucene.queryparser.flexible.standard.StandardQueryParser
import org.apache.lucene.queryparser.flexible.standard.config.NumericConfig
import org.apache.lucene.queryparser.flexible.standard.config.StandardQueryConfigHandler
import org.apache.lucene.search.Query

class Parser(
        analyzer:Analyzer, numericConfigMap:Map<String, NumericConfig>,
        suggester:Suggester? = null
) : StandardQueryParser(analyzer) {

    private val analyzeProcessor = if (suggester == null) null else AnalyzeQueryNodeProcessor(suggester)

    /**
     * Whitespace-only input returns the cleared Optimizable and a null query without parsing.
     * Otherwise the ranges in the result are only those that processing adds to the builder tagged
     * as BUILDER.
     */
    fun parse(parsable:Optimizable, defaultField:String = NONE):Ctx {
        if (parsable.isEmpty()) return Ctx(parsable.clear(), null)
        var qn = syntaxParser.parse(parsable.string, defaultField)
        val builder = Optimizable.builder(parsable.string, parsable.cursor)
        qn?.setTag(PARSABLE, parsable)
        qn?.setTag(BUILDER, builder)
        analyzeProcessor?.process(qn)?.let { qn = it }
        var full:Query? = null
        queryBuilder?.let {
            queryNodeProcessor?.process(qn)?.let { qn = it }
            full = it.build(qn) as Query?
        }
        return Ctx(builder.build(), full)
    }

    /**
     * Leading wildcards are allowed, and AND is the default operator, so terms joined without an
     * operator are all required.
     */
    init {
        allowLeadingWildcard = true
        setNumericConfigMap(numericConfigMap)
        queryConfigHandler?.set(
                StandardQueryConfigHandler.ConfigurationKeys.DEFAULT_OPERATOR,
                StandardQueryConfigHandler.Operator.AND
        )
    }

    companion object {

        val NONE = "none"
        val PARSABLE = "fromParsable"
        val BUILDER = "toParsable"
    }
}
