/*
 * Passes ScrollDirection.UP and the stored index to the view's optional pack-deletion callback,
 * then re-shows the inner list at its last visible index; if the callback is null, only the
 * re-show runs.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.core.data.enums.ScrollDirection

@Suppress("UNCHECKED_CAST")
internal class BottomPackDeleteTask(
    private val view: FlowlessView,
    private val bottomPackNewestMessageIndex: Int
) {

    suspend fun execute() {
        view.deleteBadPackCallback?.invoke(ScrollDirection.UP, bottomPackNewestMessageIndex)
        view.flowlessView.show(view.flowlessView.getLastVisibleIndex())
    }

}
