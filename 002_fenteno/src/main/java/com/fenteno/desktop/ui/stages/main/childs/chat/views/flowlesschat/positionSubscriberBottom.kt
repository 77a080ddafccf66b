package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.core.data.enums.ScrollDirection
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView

// Drops the stale pack above the newest message, then keeps the last visible row in view
suspend fun FlowlessView.positionSubscriberBottom(bottomPackNewestMessageIndex: Int) {
        // If no callback is set, nothing is dropped, but the view is still re-shown.
        deleteBadPackCallback?.invoke(ScrollDirection.UP, bottomPackNewestMessageIndex)
        // The index is read only after the callback returns, not before it.
        flowlessView.show(flowlessView.lastVisibleIndex)
    }
