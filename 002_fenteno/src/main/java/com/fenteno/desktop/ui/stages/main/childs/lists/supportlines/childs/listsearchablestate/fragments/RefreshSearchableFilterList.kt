package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

/**
 * Rebuilds the filter list without selecting any line again, unlike putLineInListSelection.
 */
internal suspend fun ListLinesSearchableFragment.refreshSearchableFilterList() {
    setupSearchableFilterList()
}
