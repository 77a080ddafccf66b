/*
 * Handles a loaded side-panel file. If the copy at model.filePath exists with the recorded size,
 * filePath is opened, or browsed in its directory when opening fails. Otherwise the entry is set
 * to READY locally, the change is broadcast, and the entry is rebuilt from the interactor as READY
 * and not valid on disk.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.data.services.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.data.services.eventmanager.events.UpdateSource
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.chat.core.utils.FileUtils

import java.io.File
import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment

suspend fun BaseSideFilesFragment.handleLoadedFile(model: SideFileModel, filePath: String) {

    if (model.isFileDeleted && model.isOwn) { // Если файл помечен как удаленный, нечего с ним делать
        return
    }

    // A size mismatch counts as invalid: for example, a fileSize of 2048 with 1000 bytes on disk
    // takes the else branch.
    if (FileUtils.isFileExists(model.filePath) &&
        File(model.filePath).length() == model.fileSize
    ) {
        LogUtils.debug(
            BaseSideFilesFragment.TAG,
            "Try to open file with name = ${model.fileName}, id = ${model.fileId}"
        )
        if (!linkInteractor.openFile(filePath)) {
            LogUtils.debug(BaseSideFilesFragment.TAG, "Failed to open file, browse in directory")
            linkInteractor.browseInDirectory(filePath)
        }
    } else {
        LogUtils.debug(
            BaseSideFilesFragment.TAG,
            "File with name = ${model.fileName} is not valid in directory, change status to ready"
        )
        fileUpdateInList(model.fileId to FileProcessStatus.READY)
        // After the local update, the same id and READY pair is fired with UpdateSource.SIDE so
        // that other subscribers see the change.
        appEventsInteractor.fireEvent(
            FileUpdateEvent(
                chatId,
                listOf(model.fileId to FileProcessStatus.READY),
                UpdateSource.SIDE
            )
        )

        updateFilesInList(
            createSideFilesList(listOf(interactor.getFile(model.fileId))).map {
                it.fileProcessStatus = FileProcessStatus.READY
                it.fileValidOnDisk = false
                it
            })
    }
}
