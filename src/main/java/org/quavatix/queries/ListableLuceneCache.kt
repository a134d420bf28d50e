/*
 * Caches ListableLucene results by docId; each add first drops expired entries, then stamps the
 * new ones with the current sweep counter.
 */
package org.quavatix.queries

class ListableLuceneCache {
    private var lastSweep=0
    companion object {
        private var lifeSpan=8
    }
    private val map=HashMap<Int, ExpiringReference<ListableLucene>>()
    fun get(docId:Int):ListableLucene?{return map[docId]?.get()}
    fun add(listables:List<Listable>){
        val removeKeys= mutableListOf<Int>()
        // The counter advances once per existing key, and a missing reference counts as expired;
        // keys are collected first because removing while iterating the key set would throw.
        for(k in map.keys)if(map[k]?.hasExpired(lifeSpan, ++lastSweep)?:true)removeKeys.add(k)
        for(k in removeKeys)map.remove(k)
        for(l in listables.filterIsInstance<ListableLucene>()){
            map[l.docId()] = ExpiringReference(l, lastSweep)
        }
        if(lastSweep>=lifeSpan)lastSweep=0
    }
}
