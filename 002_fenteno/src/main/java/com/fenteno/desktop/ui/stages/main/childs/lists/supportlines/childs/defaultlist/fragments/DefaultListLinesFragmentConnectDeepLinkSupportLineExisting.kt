/*
 * Opens the chat of an already known support line, then selects its list model.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

private suspend fun DefaultListLinesFragment<*>.connectDeepLinkSupportLine(
    existingLine: ReceivedSupportLineEntity,
    model: ISupportLineListItem
) {
    navigator.showApp()
    // join suspends until the chat is shown, so selection, callback and controller update happen
    // only after it.
    navigator.showSupportLineChat(existingLine).join()
    selectedItem = model
    selectLineCallback?.invoke(selectedItem)
    controller?.selectItem(model)
}
