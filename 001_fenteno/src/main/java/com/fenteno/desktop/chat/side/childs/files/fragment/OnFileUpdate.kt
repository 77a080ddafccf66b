/*
 * Reacts to a file update event by launching a coroutine on the fragment that applies each update
 * to the list in order.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import kotlinx.coroutines.launch

fun BaseSideFilesFragment.onFileUpdate(event: FileUpdateEvent) {
    launch {
        event.updateList.forEach { update ->
            fileUpdateInList(update)
        }
    }
}
