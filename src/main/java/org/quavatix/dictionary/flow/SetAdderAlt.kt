/*
 * Same set collector as SetAdder: inserts each codepoint, ignoring repeats.
 */
package org.quavatix.dictionary.flow

private class SetAdderAlt(private val set: HashSet<Int>) : (Int) -> Unit {
    override fun invoke(codepoint: Int)  {
        set.add(codepoint)
    }
}
