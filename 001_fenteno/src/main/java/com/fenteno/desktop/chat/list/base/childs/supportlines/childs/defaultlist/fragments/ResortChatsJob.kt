/*
 * Writes pin positions from a sorted list of triples onto the fragment's items, matching items by
 * the line id taken from each triple's first value. An exception skips the remaining triples and
 * is logged under "list", not rethrown.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import kotlin.Triple

internal class ResortChatsJob(
    private val sortedList: List<Triple<String, String, Int>>,
    private val fragment: DefaultListLinesFragment<*>
) {
    suspend fun run() {
        try {
            for (supportLine in sortedList) {
                // The line id is the last five dash-separated parts of the chat id
                val supportLineId = supportLine.first.split("-").takeLast(5).joinToString("-")
                // The second triple value is never read; the third is the pin position.
                val position = supportLine.third
                fragment.findAndUpdateItems(
                    { it.id == supportLineId },
                    ResortChatsPinUpdate(fragment, position)::update
                )
            }
        } catch (e: Exception) {
            fragment.logService.error("list", "Error in onResortChats: ${e.message}")
        }
    }
}
