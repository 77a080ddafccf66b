/*
 * Extends WeakHashMap with a first-in, first-out cap. Each key is queued on its first put, and
 * once more than holdElementCount distinct keys are queued, the oldest is removed from both the
 * queue and the map. The remove and clear overrides keep the queue in step with the map. The
 * LinkedList holds strong references, so a key stays in the map while it is queued.
 */
package com.fenteno.desktop.commonutils

import java.util.LinkedList
import java.util.Queue
import java.util.WeakHashMap

class QueueWeakHashMap<K, V>(private val holdElementCount: Int) : WeakHashMap<K, V>() {

    private val queue: Queue<K> = LinkedList()

    override fun put(key: K, value: V): V? {
        addToQueue(key)
        return super.put(key, value)
    }

    override fun remove(key: K): V? {
        removeFromQueue(key)
        return super.remove(key)
    }

    override fun clear() {
        queue.clear()
        super.clear()
    }

    override val size: Int
        get() = super.size

    override val values: MutableCollection<V>
        get() = super.values

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = super.entries

    override val keys: MutableSet<K>
        get() = super.keys

    // Keeps at most holdElementCount keys; the oldest one is dropped first
    private fun addToQueue(element: K) {
        // Putting an existing key again does not move it back in the queue, so the order is by
        // first insertion.
        if (!queue.contains(element)) {
            queue.offer(element)
            if (queue.size > holdElementCount) {
                // This goes through the overridden remove, which takes the key out of the map as
                // well as the queue.
                remove(queue.poll())
            }
        }
    }

    private fun removeFromQueue(element: K) {
        queue.remove(element)
    }

}
