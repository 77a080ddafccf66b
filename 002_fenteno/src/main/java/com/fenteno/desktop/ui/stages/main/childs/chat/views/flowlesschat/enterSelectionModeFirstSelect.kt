/*
 * Selects the given cell item in the FlowlessView through selectNode with bloom set to true.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView

suspend fun FlowlessView.enterSelectionModeFirstSelect(item: IBaseCellItem) {
    selectNode(item = item, bloom = true)
}
