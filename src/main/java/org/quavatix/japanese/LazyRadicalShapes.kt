/*
 * Flattens Parts' shape lists for each entry of Parts.shapeStrokes, in order, into one indexed
 * list built once on first access.
 */
package org.quavatix.japanese

object LazyRadicalShapes {
    private val list: List<RadicalShape>

    init {
        val strokes = Parts.shapeStrokes
        val temp = ArrayList<RadicalShape>()
        for (stroke in strokes) {
            temp.addAll(Parts.getList(stroke))
        }
        list = temp
    }

    fun size(): Int {
        return list.size
    }

    fun get(index: Int): RadicalShape {
        return list[index]
    }
}
