package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel

internal suspend fun ListLinesNormalFragment.refreshSelectedReceivedLine(item: ReceivedSupportLineModel) {
    // A local copy, so the check and the reselection use one selectedItem value.
    val selectedItem = selectedItem

    //проверка того, что данный чат выбран
    // or open as the line's cloud card (a public link opens it so): the card is rebuilt as the connected line's chat
    if (selectedItem?.id == item.id || chatNavigator.isShowingChat(item.id)) {
        if (chatNavigator.isShowingChat(item.id)) {
            // Deselect and join first, so reselecting only starts after the close has finished.
            selectContact(null).join()
        }

        selectContact(item).join()
    }
}
