package com.fenteno.rda.core.utils

import java.util.LinkedList
import java.util.Queue
import java.util.WeakHashMap

/**
 * class [QueueWeakHashMap] extends [WeakHashMap] to maintain the queue
 * of the keys being added to the map so that
 * keys beyond the newest [holdElementCount] would be deleted automatically
 * @param holdElementCount Max elements count for the queue
 */
class QueueWeakHashMap<K, V>(
    private val holdElementCount: Int
) : WeakHashMap<K, V>() {
    private val queue: Queue<K> = LinkedList()

    override fun put(key: K, value: V): V? {
        addToQueue(key)
        return super.put(key, value)
    }

    /**
     * Every removal goes through here, so the queue and the map stay in step.
     */
    override fun remove(key: K): V? {
        removeFromQueue(key)
        return super.remove(key)
    }

    override fun clear() {
        queue.clear()
        super.clear()
    }

    /**
     * A key that is already queued keeps its old position, so re-putting it does not make it
     * newer.
     */
    private fun addToQueue(element: K) {
        if (!queue.contains(element)) {
            queue.offer(element)
            if (queue.size > holdElementCount) {
                // The key has already been polled, so the overridden remove only drops the map
                // entry.
                remove(queue.poll())
            }
        }
    }

    private fun removeFromQueue(element: K) {
        queue.remove(element)
    }
}
