/*
 * Builds, on the first init that finds terms, a shared list of radical shapes from the terms of
 * the Japanese.PART field of a Lucene index. Each shape gets the stroke count of the group that
 * its position in a fixed radical order falls in, and the term's document frequency. After
 * sorting, getList returns the slice for one stroke count, and it throws until init has filled the
 * list.
 */
package org.quavatix.japanese

import org.apache.lucene.index.IndexReader
import org.apache.lucene.index.MultiFields
import org.apache.lucene.util.BytesRef

object Parts {

    /**
     * getList returns subList views into this list; init adds to it only while it is empty.
     */
    private val parts: MutableList<RadicalShape> = ArrayList()
    private val kanji2Radical: MutableMap<String, String> = HashMap()

    /**
     * Stroke count of each group, by group index. 15 and 16 are absent, so getList(15) always
     * throws.
     */
    val shapeStrokes =
            intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 17)

    /**
     * Index in init's radical order of each group's last radical; empty until init runs.
     */
    var shapeBounds = intArrayOf()
        private set


    /**
     * Takes the first and one-past-last positions whose strokes match, which is a correct slice
     * only because sorting put equal counts together. For strokes [1,1,2,2,2,3], getList(2) gives
     * start 2 and end 5.
     */
    fun getList(strokes: Int): List<RadicalShape> {
        var start = -1
        var x = 0
        var end = 0
        for (p in parts) {
            if (p.strokes == strokes) {
                if (start < 0) {
                    start = x
                }
                end = x + 1
            }
            x += 1
        }
        if (start < 0) {
            throw Exception("bad stroke$strokes")
        }
        return parts.subList(start, end)
    }

    fun init(reader: IndexReader) {
        // A filled list means init already ran; if the field had no terms, the list stays empty
        // and a later call scans again.
        if (parts.size > 0) {
            return
        }
        val radicals = listOf(
                "\u4e00", "\u4e28", "\u4e36", "\u30ce", "\u4e59", "\u4e85",
                "\u4e8c", "\u4ea0", "\u4eba", "\u2e85", "\ud840\udda2", "\u513f",
                "\u5165", "\u30cf", "\u4e37", "\u5182", "\u5196", "\u51ab",
                "\u51e0", "\u51f5", "\u5200", "\u5202", "\u529b", "\u52f9",
                "\u5315", "\u531a", "\u5341", "\u535c", "\u5369", "\u5382",
                "\u53b6", "\u53c8", "\u30de", "\u4e5d", "\u30e6", "\u4e43",
                "\ufa66", "\u53e3", "\u56d7", "\u571f", "\u58eb", "\u5902",
                "\u5915", "\u5927", "\u5973", "\u5b50", "\u5b80", "\u5bf8",
                "\u5c0f", "\u2e8c", "\u5c22", "\u5c38", "\u5c6e", "\u5c71",
                "\u5ddd", "\u5ddb", "\u5de5", "\u5df2", "\u5dfe", "\u5e72",
                "\u5e7a", "\u5e7f", "\u5ef4", "\u5efe", "\u5f0b", "\u5f13",
                "\u30e8", "\u5f51", "\u5f61", "\u5f73", "\u5fc4", "\u624c",
                "\u6c35", "\u72ad", "\u2ebe", "\u2ed6", "\u2ecf", "\u4e5f",
                "\u4ea1", "\u53ca", "\u4e45", "\u2eb9", "\u5fc3", "\u6208",
                "\u2f3e", "\u624b", "\u652f", "\u6535", "\u6587", "\u6597",
                "\u65a4", "\u65b9", "\u65e0", "\u65e5", "\u66f0", "\u6708",
                "\u6728", "\u6b20", "\u6b62", "\u6b79", "\u6bb3", "\u6bd4",
                "\u6bdb", "\u6c0f", "\u6c14", "\u6c34", "\u706b", "\u706c",
                "\u722a", "\u7236", "\u723b", "\u723f", "\u7247", "\u725b",
                "\u72ac", "\u793b", "\u738b", "\u5143", "\u4e95", "\u52ff",
                "\u5c24", "\u4e94", "\u5c6f", "\u5df4", "\u6bcb", "\u7384",
                "\u74e6", "\u7518", "\u751f", "\u7528", "\u7530", "\u758b",
                "\u7592", "\u7676", "\u767d", "\u76ae", "\u76bf", "\u76ee",
                "\u77db", "\u77e2", "\u77f3", "\u793a", "\u79b8", "\u79be",
                "\u7a74", "\u7acb", "\u8864", "\u4e16", "\u5de8", "\u518a",
                "\u6bcd", "\u7f52", "\u7259", "\u74dc", "\u7af9", "\u7c73",
                "\u7cf8", "\u7f36", "\u7f8a", "\u7fbd", "\u800c", "\u8012",
                "\u8033", "\u807f", "\u8089", "\u81ea", "\u81f3", "\u81fc",
                "\u820c", "\u821f", "\u826e", "\u8272", "\u864d", "\u866b",
                "\u8840", "\u884c", "\u8863", "\u897f", "\u81e3", "\u898b",
                "\u89d2", "\u8a00", "\u8c37", "\u8c46", "\u8c55", "\u8c78",
                "\u8c9d", "\u8d64", "\u8d70", "\u8db3", "\u8eab", "\u8eca",
                "\u8f9b", "\u8fb0", "\u9149", "\u91c6", "\u91cc", "\u821b",
                "\u9ea6", "\u91d1", "\u9577", "\u9580", "\u96b6", "\u96b9",
                "\u96e8", "\u9752", "\u975e", "\u5944", "\u5ca1", "\u514d",
                "\u9091", "\u6589", "\u9762", "\u9769", "\u97ed", "\u97f3",
                "\u9801", "\u98a8", "\u98db", "\u98df", "\u9996", "\u9999",
                "\u54c1", "\u99ac", "\u9aa8", "\u9ad8", "\u9adf", "\u9b25",
                "\u9b2f", "\u9b32", "\u9b3c", "\u2eef", "\u97cb", "\u9b5a",
                "\u9ce5", "\u9e75", "\u9e7f", "\u9ebb", "\u4e80", "\u6ef4",
                "\u9ec4", "\u9ed2", "\u9ecd", "\u9ef9", "\u7121", "\u6b6f",
                "\u9efd", "\u9f0e", "\u9f13", "\u9f20", "\u9f3b", "\u9f4a",
                "\u9fa0")

        // last radical of each stroke count group
        val endRadicals =
                arrayOf("\u4e85", "\u4e43", "\u4e45", "\u6bcb", "\u7259", "\u897f", "\u9ea6", "\u6589", "\u54c1",
                        "\u97cb", "\u9ed2", "\u6b6f", "\u9f20", "\u9f4a", "\u9fa0")

        // fence[x] is the radicals index of group x's last radical, so fence[0] is 5 and fence[1]
        // is 35.
        val fence: MutableList<Int> = ArrayList(15)
        for (x in 0 until 15) {
            fence.add(radicals.indexOf(endRadicals[x]))
        }
        shapeBounds = IntArray(fence.size) { i -> fence[i] }
        // A missing field yields null terms, so there is no iterator and no parts.
        val partTerms = MultiFields.getTerms(reader, Japanese.PART)
        val chIterator = partTerms?.iterator(null)
        var br: BytesRef
        var s: String
        var pos: Int
        if (chIterator != null) {
            while (true) {
                br = chIterator.next() ?: break
                s = br.utf8ToString()
                pos = radicals.indexOf(s)
                if (pos < 0) {
                    throw Exception("bad string for radicals ->$s<-${s.codePointAt(0)}")
                }
                // Picks the first group whose last index is at or past pos: index 10 fails
                // fence[0]=5, passes fence[1]=35 and gets shapeStrokes[1]=2. The last fence is the
                // list's final radical, so every found term lands in a group.
                for (x in fence.indices) {
                    if (pos <= fence[x]) {
                        // docFreq is the number of documents holding this term.
                        parts.add(RadicalShape(s, shapeStrokes[x], chIterator.docFreq()))
                        break
                    }
                }
            }
        }
        // RadicalShape orders by strokes first, which the contiguous scan in getList relies on.
        parts.sort()
        for (r in radicals) {
            kanji2Radical[r] = r
        }
    }

}
