/*
 * Refreshes the searchable filter list by calling setupSearchableFilterList, returning only after
 * that setup returns.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

internal suspend fun ListLinesSearchableFragment.refreshSearchableFilterList() {
    setupSearchableFilterList()
}
