/*
 * Holds one suggested field value with its frequency and two flags; distinct() in Suggester relies
 * on equals and hashCode, which compare all five properties.
 */
package org.quavatix.suggest

class Suggestion(
        val field: String,
        val value: String,
        val freq: Long,
        val isCategory: Boolean,
        val acceptExactResult: Boolean = true) : Comparable<Suggestion> {

    companion object {
        val FIELDS = "fields"

        /**
         * Builds a category entry with an empty value, isCategory true and acceptExactResult left
         * at its default of true.
         */
        fun categoryFrom(category: String, freq: Long): Suggestion {
            return Suggestion(category, "", freq, true)
        }
    }

    /**
     * Orders by field, then value, ignoring freq and both flags, so ("a","x",freq 3) and
     * ("a","x",freq 5) compare as 0 yet are not equal.
     */
    override fun compareTo(other: Suggestion): Int {
        var result = field.compareTo(other.field)
        if (result == 0) {
            result = value.compareTo(other.value)
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Suggestion) return false

        if (field != other.field) return false
        if (value != other.value) return false
        if (freq != other.freq) return false
        if (isCategory != other.isCategory) return false
        if (acceptExactResult != other.acceptExactResult) return false

        return true
    }

    /**
     * Mixes the same five properties that equals checks, with multiplier 31, so equal suggestions
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = field.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + freq.hashCode()
        result = 31 * result + (if (isCategory) 1 else 0)
        result = 31 * result + (if (acceptExactResult) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Suggestion(field=$field, value=$value, freq=$freq, isCategory=$isCategory, acceptExactResult=$acceptExactResult)"
    }


}
