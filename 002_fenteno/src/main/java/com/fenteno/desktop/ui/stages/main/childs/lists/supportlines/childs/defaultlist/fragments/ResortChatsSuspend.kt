/*
 * Applies a new pin order to the list, where each triple pairs a chat ID with a pin position that
 * setPinPositionToModel stores on matching items.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

suspend fun DefaultListLinesFragment<*>.resortChatsSuspend(sortedList: List<Triple<String, String, Int>>) {
    try {
        sortedList.forEach { entry ->
            // The line ID is the last five dash-separated parts of the chat ID
            val id = entry.first.split("-").takeLast(5).joinToString("-")
            // Only the first and third triple elements are read; the second is ignored.
            val index = entry.third

            // An ID with five or fewer dash-separated parts is used whole.
            this.findAndUpdateItems(
                filter = { it.id == id },
                operation = { model, _ ->
                    this.setPinPositionToModel(model, index)
                },
            )
        }
    } catch (e: Exception) {
        // Any exception ends the loop at the failing entry and is logged, not rethrown.
        LogUtils.error("list", "Error in onResortChats: ${e.message}")
    }
}
