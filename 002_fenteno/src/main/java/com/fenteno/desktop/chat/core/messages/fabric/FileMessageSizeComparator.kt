package com.fenteno.desktop.chat.core.messages.fabric

/**
 * Orders map entries by the size of their list value, largest first.
 */
class FileMessageSizeComparator<T> : Comparator<Any> {
    /**
     * Arguments are swapped so longer lists come first; non-entry arguments throw
     * ClassCastException.
     */
    override fun compare(a: Any, b: Any): Int = compareValues(
        (b as Map.Entry<*, *>).value.let { (it as List<*>).size },
        (a as Map.Entry<*, *>).value.let { (it as List<*>).size }
    )
}
