package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import kotlinx.coroutines.CoroutineScope

internal class ListLoadedAction(
    private val fragment: ListLinesSearchableFragment
) {

    /**
     * Headers are built before onListLoaded is called.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.makeHeadersPredicate()
        fragment.onListLoaded()
    }

}
