/*
 * Removes from the fragment's synchronized list each item whose id is missing from newLines, then
 * rebuilds headers in the fragment's coroutine context. When items are removed, headers are
 * rebuilt in the removal callback, after it finishes.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import kotlinx.coroutines.withContext

context(fragment: ListLinesSearchableFragment)
internal suspend fun findCloudLinesAndShowRemoval(newLines: ArrayList<ISupportLineListItem>) {
    val deleteLines = ArrayList<ISupportLineListItem>()

    fragment.synchronizedItemsList.forEach { supportLine ->
        val find = newLines.firstOrNull { it.id == supportLine.id }
        if (find == null) {
            deleteLines.add(supportLine)
        }
    }

    if (deleteLines.isNotEmpty()) {
        fragment.removeItems(deleteLines) {
            withContext(fragment.coroutineContext) {
                fragment.makeHeadersPredicate()
            }
        }
    } else {
        withContext(fragment.coroutineContext) {
            fragment.makeHeadersPredicate()
        }
    }
}
