package org.quavatix.dictionary

/**
 * The characters the handwriting classifier answers, in the order of the model's outputs
 * (assets/etlModelCleanedAndEroded768FrozenOptimizedQuantizied.tflite, a placeholder model).
 */
val labels = arrayOf("一", "二", "三", "十", "口", "日", "水")
