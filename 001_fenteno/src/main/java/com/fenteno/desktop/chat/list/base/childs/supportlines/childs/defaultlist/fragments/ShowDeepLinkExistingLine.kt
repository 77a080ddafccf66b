/*
 * Shows the chat for a line already present in the list, then marks its model as selected in the
 * fragment, the callback and the controller.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController

suspend fun DefaultListLinesFragment<*>.showDeepLinkExistingLine(existingLine: ReceivedSupportLineEntity, model: ISupportLineListItem) {
    navigator.showApp()
    navigator.showSupportLineChat(existingLine).join()
    // The selection is set only after the chat job completes.
    selectedItem = model
    selectLineCallback?.invoke(selectedItem)
    (controller as DefaultListLinesController<*, *>?)?.selectItem(model)
}
