/*
 * Records one pen stroke as parallel x and y lists, where index i of each list forms one point.
 */
package org.quavatix.drawing

class Stroke {

    private val mutableListX = mutableListOf<Float>()
    private val mutableListY = mutableListOf<Float>()

    /**
     * These are read-only views over the backing lists, so they show points added later.
     */
    val listX: List<Float>
        get() = mutableListX

    val listY: List<Float>
        get() = mutableListY

    constructor(x: Float, y: Float) {
        mutableListX.add(x)
        mutableListY.add(y)
    }

    constructor(arrayX: FloatArray, arrayY: FloatArray) {
        mutableListX.addAll(arrayX.asList())
        mutableListY.addAll(arrayY.asList())
    }

    fun add(x: Float, y: Float) {
        mutableListX.add(x)
        mutableListY.add(y)
    }
}
