/*
 * Appends a prepared list of file models and headers to the fragment's shared filesList while
 * holding the list's lock.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.BaseSideFileModel

internal suspend fun BaseSideFilesFragment.addAllFilesWithHeaders(listWithHeaders: List<BaseSideFileModel>): Boolean {
    return synchronized(filesList) { filesList.addAll(listWithHeaders) }
}
