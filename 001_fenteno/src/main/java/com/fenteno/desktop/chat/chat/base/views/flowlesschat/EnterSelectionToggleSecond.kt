/*
 * Like EnterSelectionToggle, execute calls the view's toggleMessageSelection with the stored item
 * and true as the second argument.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem

@Suppress("UNCHECKED_CAST")
private class EnterSelectionToggleSecond(
    private val view: FlowlessView,
    private val item: IBaseCellItem
) {

    fun execute() {
        view.toggleMessageSelection(item, true)
    }

}
