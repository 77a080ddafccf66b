package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem

suspend fun FlowlessView.enterSelectionModeSecondSelect(item: IBaseCellItem) {
    // Selection-mode entry selects with bloom, unlike the context-menu selects.
    selectNode(item = item, bloom = true)
}
