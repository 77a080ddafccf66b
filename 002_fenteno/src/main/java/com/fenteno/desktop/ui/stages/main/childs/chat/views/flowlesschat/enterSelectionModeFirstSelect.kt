package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem

suspend fun FlowlessView.enterSelectionModeFirstSelect(item: IBaseCellItem) {
    // Selection-mode entry selects with bloom, unlike the context-menu selects.
    selectNode(item = item, bloom = true)
}
