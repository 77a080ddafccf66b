/*
 * Runs a save-as dialog for a side-panel file and saves the file to the chosen location. A file
 * not yet on disk is downloaded straight to that path. A cached file is copied there and its chat
 * path record is updated. Processed error messages are cleared afterwards, even when the dialog is
 * cancelled.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.core.utils.FileUtils
import java.io.File
import java.util.Locale
import javafx.stage.FileChooser

internal suspend fun BaseSideFilesFragment.saveAsFileClick(model: SideFileModel) {
  // Without a local path, the dialog starts in the configured save directory.
  val dirFilePath = if (model.filePath.isEmpty()) {
    File(preferenceInteractor.getInitialFileSaveDirectory())
  } else {
    File(model.filePath).parentFile
  }

  val fileChooser = FileChooser().apply {
    title = localeService.tr("chat.dir_chooser_title")
  }

  val (_, ext) = FileUtils.splitFileName(model.fileName, false)

  fileChooser.initialFileName = model.fileName
  fileChooser.initialDirectory = dirFilePath

  // The filter offers only the file's own extension, so "pdf" gives "PDF (*.pdf)".
  fileChooser.extensionFilters.add(
    FileChooser.ExtensionFilter(
      "${ext.uppercase(Locale.ROOT)} (*.$ext)",
      "*.$ext"
    )
  )

  // A null result means the dialog was cancelled.
  val result = fileChooser.showSaveDialog(navigator.stage)

  if (result != null) {
    if (model.filePath.isEmpty() || !File(model.filePath).exists()) {
      logService.debug(BaseSideFilesFragment.TAG, "Save as click, file not download! "
          + "Download file with name ${result.name} to ${result.parentFile.absolutePath}")

      downloadFileToPath(
        model,
        result.absolutePath,
        result.name,
        result.parentFile.absolutePath
      )

      model.filePath = result.absolutePath

    } else {
      logService.debug(BaseSideFilesFragment.TAG, "Save as click, copy file to ${result.absolutePath}")
      /* file exists in cache */
      copyFileToChosenDirectory(model, result.absolutePath)

      fileInteractor.updateFileChatPath(model.fileId, result.absolutePath)
    }
  }

  fileErrorHandler.clearProcessedMessages()
}
