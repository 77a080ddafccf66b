/*
 * Reloads the list's data by calling loadListData, giving code in this module an updateListData
 * entry point.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

internal suspend fun ListLinesSearchableFragment.updateListData() {
    loadListData()
}
