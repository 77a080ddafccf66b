package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.core.data.enums.ScrollDirection
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView

// Drops the stale pack below the oldest message, then keeps the first visible row in view
suspend fun FlowlessView.positionSubscriberTop(topPackOldestMessageIndex: Int) {
        // If no callback is set, nothing is dropped, but the view is still re-shown.
        deleteBadPackCallback?.invoke(ScrollDirection.DOWN, topPackOldestMessageIndex)
        // The index is read only after the callback returns, not before it.
        flowlessView.show(flowlessView.firstVisibleIndex)
    }
