/*
 * Clears a chat's pin by calling setPinPositionToModel with no position on each item whose id
 * matches.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

suspend fun DefaultListLinesFragment<*>.unpinChatSuspend(id: String) {
    try {
        this.findAndUpdateItems(
            filter = { it.id == id },
            operation = { model, _ ->
                this.setPinPositionToModel(model)
            }
        )
    } catch (e: Exception) {
        // Failures are only logged, so callers cannot tell an unpin failed.
        LogUtils.error("list", "Error in onUnpinChat: ${e.message}")
    }
}
