/*
 * Mirror of BottomPackDeleteTask: hands ScrollDirection.DOWN and the stored index to the optional
 * deletion callback, then re-shows the list at its first visible index.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.core.data.enums.ScrollDirection

@Suppress("UNCHECKED_CAST")
internal class TopPackDeleteTask(
    private val view: FlowlessView,
    private val topPackOldestMessageIndex: Int
) {

    suspend fun execute() {
        view.deleteBadPackCallback?.invoke(ScrollDirection.DOWN, topPackOldestMessageIndex)
        view.flowlessView.show(view.flowlessView.getFirstVisibleIndex())
    }

}
