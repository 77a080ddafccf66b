/*
 * Opens a loaded file when its cached copy is complete, and shows its folder if opening fails. If
 * the copy is missing or incomplete, the file is reset to READY in the list and announced through
 * a FileUpdateEvent. Its row is then replaced by a fresh model.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateSource
import java.io.File

internal suspend fun BaseSideFilesFragment.onLoadedFile(
  model: SideFileModel,
  filePath: String,
) {
  // Deleted own files are ignored.
  if (model.isFileDeleted && model.isOwn) {
    return
  }

  // The size must match exactly, so a partly written file counts as invalid.
  if (FileUtils.isFileExists(model.filePath) && File(model.filePath).length() == model.fileSize) {

    logService.debug(BaseSideFilesFragment.TAG, "Try to open file with name = ${model.fileName}, id = ${model.fileId}")

    if (!linkInteractor.openFile(filePath)) {
      logService.debug(BaseSideFilesFragment.TAG, "Failed to open file, browse in directory")

      linkInteractor.browseInDirectory(filePath)
    }

  } else {
    /* update state */
    logService.debug(BaseSideFilesFragment.TAG, "File with name = ${model.fileName} is not valid in directory, change status to ready")

    fileUpdateInList(model.fileId to FileProcessStatus.READY)

    appEventService.fireEvent(
      FileUpdateEvent(
        chatId,
        listOf(model.fileId to FileProcessStatus.READY),
        UpdateSource.SIDE,
      )
    )

    // The model is rebuilt from the interactor's current record and flagged as not valid on disk.
    val files = createSideFilesList(listOf(interactor.getFile(model.fileId)))
      .map { model ->
        model.apply {
          fileProcessStatus = FileProcessStatus.READY
          isFileValidOnDisk = false
        }
      }

    updateFilesInList(files)
  }
}
