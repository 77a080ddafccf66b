package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

internal suspend fun ListLinesSearchableFragment.putLineInListSelection(
    model: ReceivedSupportLineModel
) {
    setupSearchableFilterList()

    // The filter list is rebuilt for every model, but only the currently selected line is selected
    // again.
    if (selectedItem?.id != model.id) return

    // Clear the selection while the line's chat is open, then select the line again.
    if (navigator.isShowingChat(model.id)) {
        selectContact(null).join()
    }

    selectContact(model).join()
}
