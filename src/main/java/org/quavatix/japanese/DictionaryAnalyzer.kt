/*
 * Picks a Lucene analyzer for each dictionary field by the field's name. A name with a dedicated
 * language case gets that language's analyzer, other names in I18n.languageSet get the standard
 * analyzer, the five Japanese string fields get a custom tokenizer chain, and every other field is
 * kept whole as a keyword. DictionaryAnalyzer itself only forwards to dAnalyzer and passes
 * components through unchanged. All analyzers live in the companion, so every instance shares
 * them, and language analyzers are built lazily and cached in a concurrent map.
 */
package org.quavatix.japanese

import java.io.Reader
import org.apache.lucene.analysis.Analyzer
import org.apache.lucene.analysis.AnalyzerWrapper
import org.apache.lucene.analysis.ar.ArabicAnalyzer
import org.apache.lucene.analysis.bg.BulgarianAnalyzer
import org.apache.lucene.analysis.ca.CatalanAnalyzer
import org.apache.lucene.analysis.cjk.CJKWidthFilter
import org.apache.lucene.analysis.core.KeywordAnalyzer
import org.apache.lucene.analysis.cz.CzechAnalyzer
import org.apache.lucene.analysis.da.DanishAnalyzer
import org.apache.lucene.analysis.de.GermanAnalyzer
import org.apache.lucene.analysis.el.GreekAnalyzer
import org.apache.lucene.analysis.en.EnglishAnalyzer
import org.apache.lucene.analysis.es.SpanishAnalyzer
import org.apache.lucene.analysis.eu.BasqueAnalyzer
import org.apache.lucene.analysis.fa.PersianAnalyzer
import org.apache.lucene.analysis.fi.FinnishAnalyzer
import org.apache.lucene.analysis.fr.FrenchAnalyzer
import org.apache.lucene.analysis.ga.IrishAnalyzer
import org.apache.lucene.analysis.gl.GalicianAnalyzer
import org.apache.lucene.analysis.hi.HindiAnalyzer
import org.apache.lucene.analysis.hu.HungarianAnalyzer
import org.apache.lucene.analysis.id.IndonesianAnalyzer
import org.apache.lucene.analysis.it.ItalianAnalyzer
import org.apache.lucene.analysis.ja.JapaneseAnalyzer
import org.apache.lucene.analysis.ja.JapaneseKatakanaStemFilter
import org.apache.lucene.analysis.lv.LatvianAnalyzer
import org.apache.lucene.analysis.nl.DutchAnalyzer
import org.apache.lucene.analysis.no.NorwegianAnalyzer
import org.apache.lucene.analysis.pt.PortugueseAnalyzer
import org.apache.lucene.analysis.ro.RomanianAnalyzer
import org.apache.lucene.analysis.ru.RussianAnalyzer
import org.apache.lucene.analysis.standard.StandardAnalyzer
import org.apache.lucene.analysis.sv.SwedishAnalyzer
import org.apache.lucene.analysis.th.ThaiAnalyzer
import org.apache.lucene.analysis.tr.TurkishAnalyzer
import org.apache.lucene.analysis.util.CharTokenizer
import org.apache.lucene.util.Version
import org.quavatix.i18n.I18n

class DictionaryAnalyzer : AnalyzerWrapper(Analyzer.PER_FIELD_REUSE_STRATEGY) {

    companion object {

        /**
         * Emits the whole field value as a single token, so such fields match only exactly.
         */
        private val keywordAnalyzer = KeywordAnalyzer()

        /**
         * Serves languages that are in I18n.languageSet but have no dedicated case in
         * langAnalyzer.
         */
        private val standardAnalyzer = StandardAnalyzer(Japanese.version)

        private val japaneseStringAnalyzer = object : Analyzer() {


            // Tokens are runs of code points above 127 or letters and digits, so ASCII spaces and
            // punctuation split them: "食べる (to eat)" yields "食べる", "to" and "eat".
            override fun createComponents(fieldName: String?, reader: Reader?): TokenStreamComponents {
                // get non-western tokens out of dictionary strings
                class Tokenizer(reader: Reader?, version: Version, input: Reader?) : CharTokenizer(version, input) {
                    override fun isTokenChar(codePoint: Int): Boolean =
                            codePoint > 127 || Character.isLetterOrDigit(codePoint)
                }

                // The same reader is given for both constructor parameters, and only the second
                // one is handed on to CharTokenizer.
                val t = Tokenizer(reader, Japanese.version, reader)
                // Width folding runs before katakana stemming, so half-width katakana is
                // normalised before the stemmer sees it.
                val f = JapaneseKatakanaStemFilter(CJKWidthFilter((t)))
                // The tokenizer is the source that receives the reader, and the end of the filter
                // chain is the stream that consumers read.
                return Analyzer.TokenStreamComponents(t, f)
            }

            // Returns the reader as given, so no char filters run before tokenizing.
            override fun initReader(fieldName: String?, reader: Reader?): Reader? = reader

        }

        /**
         * Filled only by langAnalyzer; two threads that miss at the same moment may each build an
         * analyzer, and the later put replaces the earlier one.
         */
        private val languageAnalyzers: MutableMap<String, Analyzer> = java.util.concurrent.ConcurrentHashMap()

        fun dAnalyzer(fieldName: String?): Analyzer {
            // The dedicated-language lookup comes first, so a language with its own case never
            // reaches the standard analyzer even though it may also be in I18n.languageSet.
            return langAnalyzer(fieldName) ?: when {
                fieldName in I18n.languageSet -> DictionaryAnalyzer.standardAnalyzer
                fieldName == Japanese.KEB || fieldName == Japanese.REB
                        || fieldName == Japanese.ON || fieldName == Japanese.KUN
                        || fieldName == Japanese.NAME -> DictionaryAnalyzer.japaneseStringAnalyzer
                else -> DictionaryAnalyzer.keywordAnalyzer
            }
        }

        private fun langAnalyzer(fieldName: String?): Analyzer? {
            // Returns before the map lookup, since a ConcurrentHashMap does not accept null keys.
            if (fieldName == null) return null
            val c = languageAnalyzers[fieldName]
            if (c != null) return c
            // Each analyzer is built with Japanese.version; names without a case give null, are
            // not cached, and are run through this when again on every call.
            val n: Analyzer? = when (fieldName) {
                I18n.ARABIC -> ArabicAnalyzer(Japanese.version)
                I18n.BULGARIAN -> BulgarianAnalyzer(Japanese.version)
                I18n.CATALAN -> CatalanAnalyzer(Japanese.version)
                I18n.CZECH -> CzechAnalyzer(Japanese.version)
                I18n.DANISH -> DanishAnalyzer(Japanese.version)
                I18n.DUTCH -> DutchAnalyzer(Japanese.version)
                I18n.ENGLISH -> EnglishAnalyzer(Japanese.version)
                I18n.FRENCH -> FrenchAnalyzer(Japanese.version)
                I18n.GERMAN -> GermanAnalyzer(Japanese.version)
                I18n.GREEK -> GreekAnalyzer(Japanese.version)
                I18n.BASQUE -> BasqueAnalyzer(Japanese.version)
                I18n.PERSIAN -> PersianAnalyzer(Japanese.version)
                I18n.FINNISH -> FinnishAnalyzer(Japanese.version)
                I18n.IRISH -> IrishAnalyzer(Japanese.version)
                I18n.GALICIAN -> GalicianAnalyzer(Japanese.version)
                I18n.HINDI -> HindiAnalyzer(Japanese.version)
                I18n.HUNGARIAN -> HungarianAnalyzer(Japanese.version)
                I18n.INDONESIAN -> IndonesianAnalyzer(Japanese.version)
                I18n.ITALIAN -> ItalianAnalyzer(Japanese.version)
                I18n.JAPANESE -> JapaneseAnalyzer(Japanese.version)
                I18n.LATVIAN -> LatvianAnalyzer(Japanese.version)
                // Both Norwegian names use the same analyzer class but are cached under separate
                // keys, so two instances exist.
                I18n.NORWEGIAN_BOKMAL -> NorwegianAnalyzer(Japanese.version)
                I18n.NORWEGIAN_NORSK -> NorwegianAnalyzer(Japanese.version)
                I18n.PORTUGUESE -> PortugueseAnalyzer(Japanese.version)
                I18n.ROMANIAN -> RomanianAnalyzer(Japanese.version)
                I18n.RUSSIAN -> RussianAnalyzer(Japanese.version)
                I18n.SPANISH -> SpanishAnalyzer(Japanese.version)
                I18n.SWEDISH -> SwedishAnalyzer(Japanese.version)
                I18n.THAI -> ThaiAnalyzer(Japanese.version)
                I18n.TURKISH -> TurkishAnalyzer(Japanese.version)
                else -> null
            }
            // Only analyzers that were built are stored, which keeps the map free of null values.
            if (n != null) languageAnalyzers[fieldName] = n
            return n
        }

    }

    /**
     * AnalyzerWrapper calls this for each field; with the per-field reuse strategy, components are
     * reused per field name.
     */
    override fun getWrappedAnalyzer(fieldName: String?): Analyzer = DictionaryAnalyzer.dAnalyzer(fieldName)

    /**
     * Adds no filters, so output is exactly that of the analyzer chosen by dAnalyzer.
     */
    override fun wrapComponents(fieldName: String?, components: TokenStreamComponents?): TokenStreamComponents? = components

}
