/*
 * Once the list is loaded, rebuilds the header predicate first and then calls the fragment's
 * onListLoaded, in that order.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import kotlinx.coroutines.CoroutineScope
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

internal class ListLoadedAction(
    private val fragment: ListLinesSearchableFragment
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.makeHeadersPredicate()
        fragment.onListLoaded()
    }

}
