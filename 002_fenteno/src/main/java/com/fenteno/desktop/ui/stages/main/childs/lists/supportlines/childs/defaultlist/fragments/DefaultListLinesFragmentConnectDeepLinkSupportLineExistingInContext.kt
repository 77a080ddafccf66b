/*
 * Shows the app, waits for the line's chat to open, then selects the model and notifies the
 * callback and controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

private suspend fun DefaultListLinesFragment<*>.connectDeepLinkSupportLine(
    existingLine: ReceivedSupportLineEntity,
    model: ISupportLineListItem
) {
    // withContext returns only after the whole block, including the joined chat opening, has
    // finished.
    withContext(coroutineContext) {
        navigator.showApp()
        navigator.showSupportLineChat(existingLine).join()
        selectedItem = model
        selectLineCallback?.invoke(selectedItem)
        controller?.selectItem(model)
    }
}
