/*
 * Combines a WeakHashMap with a cap on how many keys it tracks. Each new key from put goes into an
 * insertion-order queue. Once the queue grows past holdElementCount, the oldest key is evicted
 * through the overridden remove, which keeps the queue and the map in step.
 */
package com.fenteno.desktop.base.utils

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

    // Drops the oldest key once more than holdElementCount keys are tracked.
    private fun addToQueue(element: K) {
        // Putting a key that is already queued does not move it, so its age is not refreshed.
        if (queue.contains(element)) return
        queue.offer(element)
        if (queue.size > holdElementCount) {
            // With holdElementCount 2, putting a third distinct key evicts the first one.
            remove(queue.poll())
        }
    }

    private fun removeFromQueue(element: K) {
        queue.remove(element)
    }
}
