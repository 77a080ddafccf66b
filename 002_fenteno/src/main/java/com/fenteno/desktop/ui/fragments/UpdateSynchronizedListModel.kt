/*
 * Describes list-change commands as a closed set, each carrying items or a match predicate;
 * subclasses never pass doAfter, so callers set it after construction.
 */
package com.fenteno.desktop.ui.fragments

/**
 * Data-class equals and hashCode ignore doAfter, as it lies outside their constructors.
 */
sealed class UpdateSynchronizedListModel<T>( var doAfter: (suspend () -> Unit)? = null) {
    data class UpdateItems<T>(val updateList: List<T>) : UpdateSynchronizedListModel<T>()
    data class UpdateAll<T>(val updateAllList: List<T>) : UpdateSynchronizedListModel<T>()
    data class RemoveItems<T>(val removeList: List<T>) : UpdateSynchronizedListModel<T>()
    data class RemoveItemsExceptList<T>(val exceptList: List<T>) : UpdateSynchronizedListModel<T>()
    data class RemoveItemsExceptListAndUpdate<T>(val newList: List<T>) : UpdateSynchronizedListModel<T>()
    class RemoveAll<T> : UpdateSynchronizedListModel<T>()
    /**
     * Callbacks cover one match with its Int position, several matches, or none.
     */
    data class FindAndUpdate<T>(
        val predicate: (T) -> Boolean,
        var doIfOneFound: (suspend (T, Int)->Unit)? = null,
        var doIfListFound: (suspend (List<T>)->Unit)? = null,
        var doIfNotFound: (suspend ()->Unit)? = null
    ) : UpdateSynchronizedListModel<T>()
}
