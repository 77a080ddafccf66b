/*
 * Splits a file update event into (file id, new status) pairs. For each pair, it asks the fragment
 * to find list items whose id equals that file id, and runs an OnFileUpdateItemAction on the match
 * with its position.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent

class OnFileUpdateAction(
    private val event: FileUpdateEvent,
    private val fragment: PinnedMessageDialogFragment
) {

    suspend fun invoke() {
        event.updateList.forEach { updateFile ->
            val fileId = updateFile.first
            val newFileProcessStatus = updateFile.second
            val action = OnFileUpdateItemAction(newFileProcessStatus, fragment, fileId)

            fragment.findAndUpdateItems(
                predicate = { it.id == fileId },
                doIfOneFound = { message, itemPosition -> action(message, itemPosition) }
            )
        }
    }
}
