/*
 * Removes one file from the shared filesList under its lock and returns the list's remove result.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel

internal suspend fun BaseSideFilesFragment.removeFile(file: SideFileModel): Boolean {
    return synchronized(filesList) { filesList.remove(file) }
}
