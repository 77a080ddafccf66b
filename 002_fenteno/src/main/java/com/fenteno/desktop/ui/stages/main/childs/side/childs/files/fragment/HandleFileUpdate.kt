/*
 * Applies every entry of a FileUpdateEvent's update list to the fragment's file list through
 * fileUpdateInList, in list order.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent

import kotlinx.coroutines.coroutineScope
import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment

suspend fun BaseSideFilesFragment.handleFileUpdate(event: FileUpdateEvent) = coroutineScope {
    event.updateList.forEach {
        fileUpdateInList(it)
    }
}
