/*
 * Rebuilds the fragment's searchable filter list for a received support line, then, if that line
 * is the selected item, selects it again so the view reflects the new model. Any other line only
 * triggers the rebuild.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.baselist.simplelist.fragments.BaseSimpleListFragment
import kotlinx.coroutines.CoroutineScope

internal class PutLineInListContextBlock(private val fragment: ListLinesSearchableFragment,
                                         private val model: ReceivedSupportLineModel) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.setupSearchableFilterList()
        // Only the currently selected line is reselected; its open chat is cleared first
        if (fragment.selectedItem?.id == model.id) {
            if (fragment.navigator.isShowingChat(model.id))
                // join suspends until the deselection has finished, so the reselect that follows
                // cannot overlap it.
                fragment.selectContact(null).join()
        } else return
        fragment.selectContact(model).join()
    }

}
