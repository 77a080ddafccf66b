/*
 * Unpins a line: findAndUpdateItems gets an id-equality predicate and UnpinChatUpdate's update as
 * the action, and any exception is logged rather than rethrown.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

internal class UnpinChatJob(
    private val fragment: DefaultListLinesFragment<*>,
    private val lineId: String
) {
    suspend fun run() {
        try {
            fragment.findAndUpdateItems(
                { it.id == lineId },
                UnpinChatUpdate(fragment)::update
            )
        } catch (e: Exception) {
            fragment.logService.error("list", "Error in onUnpinChat: ${e.message}")
        }
    }
}
