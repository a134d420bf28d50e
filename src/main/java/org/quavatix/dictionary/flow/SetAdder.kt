/*
 * Adds each given codepoint to the shared set; repeats leave it unchanged.
 */
package org.quavatix.dictionary.flow

private class SetAdder(private val set: HashSet<Int>) : (Int) -> Unit {
    override fun invoke(codepoint: Int)  {
        set.add(codepoint)
    }
}
