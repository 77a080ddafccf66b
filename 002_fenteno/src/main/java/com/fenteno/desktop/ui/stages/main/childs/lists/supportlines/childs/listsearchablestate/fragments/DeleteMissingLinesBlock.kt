/*
 * Drops lines no longer present in newLines from the fragment's synchronized list, then rebuilds
 * the header predicate either way.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

internal class DeleteMissingLinesBlock(
    private val fragment: ListLinesSearchableFragment,
    private val newLines: ArrayList<ISupportLineListItem>
) {

    suspend operator fun invoke() {
        val deleteLines = arrayListOf<ISupportLineListItem>()
        fragment.synchronizedItemsList.forEach { line ->
            if (!newLines.any { it.id == line.id }) {
                deleteLines.add(line)
            }
        }
        // The header rebuild goes to removeItems as its callback when lines are removed; otherwise
        // it runs directly in the fragment's context.
        if (deleteLines.isNotEmpty()) {
            fragment.removeItems(deleteLines) {
                HeadersPredicateBlock(fragment).invoke()
            }
        } else {
            withContext(fragment.coroutineContext) {
                HeadersPredicateContextAction(fragment)(this)
            }

        }
    }

}
