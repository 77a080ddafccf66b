/*
 * Sets a side file's processing status to FAILED, which selects the failed branch of the context
 * menu.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus

internal suspend fun setFileFailed(file: SideFileModel) {
    file.fileProcessStatus = FileProcessStatus.FAILED
}
