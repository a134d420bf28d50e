package org.quavatix.throwables

/**
 * Reorders [startIndex, finalLimit) as third, middle, first block, e.g. 0..5 with 0, 2, 4, 6
 * becomes 4, 5, 2, 3, 0, 1.
 */
fun <T> MutableList<T>.swapRanges(startIndex: Int, midIndex: Int, endLimitIndex: Int, finalLimit: Int) {
    // Concatenation copies into a new list first, so the writes below never read sublist views
    // they have overwritten.
    val newList = subList(endLimitIndex, finalLimit) + subList(midIndex, endLimitIndex) + subList(startIndex, midIndex)
    for ((i, elem) in newList.withIndex()) {
        this[i + startIndex] = elem
    }
}

/**
 * Returns the first index of [list] (sorted by [ord]) whose value is >= [threshold],
 * or the size of [list] if there is none.
 */
fun <T> binaryFloor(list: List<T>, threshold: Int, ord: (T) -> Int): Int {
    if (list.isEmpty()){
        return 0
    }
    if (ord(list.get(0)) >= threshold) {
        return 0
    }
    if (ord(list.get(list.size-1)) < threshold ){
        return list.size
    }
    var start = 0;
    var end = list.size - 1;
    // Keeps ord(list[start]) < threshold <= ord(list[end]); e.g. ords 1, 3, 5, 7 with threshold 4
    // gives 2.
    while (start + 1 < end) {
        val mid = (start + end).shr( 1);
        if (ord(list.get(mid))  < threshold) {
            start = mid;
        } else {
            end = mid;
        }
    }

    return end
}
