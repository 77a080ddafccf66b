package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

/**
 * Deselects the currently selected item if its ID matches the given support line ID.
 *
 * @param chatID The identifier of the support line to deselect.
 */
suspend fun DefaultListLinesFragment<*>.selectIfCurrentSuspend(chatID: String) {
    if (selectedItem?.id == chatID) {
        // join keeps this function suspended until the deselection has finished.
        selectContact(null).join()
    }
}
