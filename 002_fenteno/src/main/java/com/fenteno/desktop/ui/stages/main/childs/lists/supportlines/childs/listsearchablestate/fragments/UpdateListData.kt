package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

/**
 * Loads the list data anew instead of just rebuilding the filter list.
 */
internal suspend fun ListLinesSearchableFragment.updateListData() {
    loadListData()
}
