/*
 * Shows a save dialog for a file and writes the file to the chosen path. The dialog opens in the
 * file's current folder, or in the preferred save directory when filePath is empty, with a filter
 * for the file's extension. Without a local copy the file is downloaded and the model's filePath
 * is set; otherwise the existing copy is duplicated and the stored chat path is updated.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.files.FileErrorHandler
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.chat.core.utils.FileUtils

import java.io.File
import java.util.Locale

import javafx.stage.FileChooser
import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment

suspend fun BaseSideFilesFragment.saveAsFile(model: SideFileModel) {
    val existFilePath = model.filePath
    val dirFilePath =
        if (existFilePath.isEmpty())
            File(preferenceInteractor.initialFileSaveDirectory)
        else
            File(existFilePath).parentFile
    val chooser = FileChooser().apply {
        title = tr("chat.dir_chooser_title")
        val ext = FileUtils.splitFileName(model.fileName, false).second
        initialFileName = model.fileName
        initialDirectory = dirFilePath

        extensionFilters.add(
            FileChooser.ExtensionFilter("${ext.toUpperCase(Locale.ROOT)} (*.$ext)", "*.$ext")
        )
    }
    // showSaveDialog returns null on cancel, so nothing is saved then, but processed error
    // messages are still cleared below.
    chooser.showSaveDialog(navigator.stage)?.also {
        // A non-empty path whose file no longer exists is treated like a file that was never
        // downloaded.
        if(existFilePath.isEmpty() || !File(existFilePath).exists()){
            LogUtils.debug(BaseSideFilesFragment.TAG, "Save as click, file not download! Download file with name ${it.name} to ${it.parentFile.absolutePath}")
            downloadFileToPath(
                model,
                it.absolutePath,
                it.name,
                it.parentFile.absolutePath
            )
            model.filePath = it.absolutePath
        }
        else{
            LogUtils.debug(BaseSideFilesFragment.TAG, "Save as click, copy file to ${it.absolutePath}")
            copyFileToChosenDirectory(
                model,
                it.absolutePath
            )
            fileInteractor.updateFileChatPath(model.fileId, it.absolutePath)
        }
    }
    FileErrorHandler.clearProcessedMessages()
}
