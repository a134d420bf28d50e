/*
 * Orders by ascending score, then by sense; pos is ignored, so entries that differ only in pos
 * compare equal.
 */
package org.quavatix.i18n.japanese.analysis

class SenseScorePos(var sense : Int, var score : Int, var pos : Int) : Comparable<SenseScorePos>{
    override fun compareTo(other: SenseScorePos): Int {
        val byScore = score.compareTo(other.score)
        if(byScore==0) {
            return sense.compareTo(other.sense)
        }
        return byScore;
    }

}
