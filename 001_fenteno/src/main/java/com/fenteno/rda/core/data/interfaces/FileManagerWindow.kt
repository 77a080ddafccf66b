/*
 * Receives file manager events in groups: startup and general errors; results of drive listing,
 * directory listing, directory creation and rename; then start, progress, finish and error reports
 * for removal and transfer tasks. Operation and removal callbacks carry a FileTaskSide, which
 * tells the handler which side the event belongs to.
 */
package com.fenteno.rda.core.data.interfaces

import com.fenteno.rda.core.data.enums.filemanager.FileError
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorType
import com.fenteno.rda.core.data.models.Drive
import com.fenteno.rda.core.data.models.File

interface FileManagerWindow {
    // General
    fun onStarted()
    fun onErrorOccurred(error: FileError)

    // Operations
    fun onDriveList(side: FileTaskSide, error: FileError, driveList: List<Drive>)
    fun onFileList(side: FileTaskSide, error: FileError, fileList: List<File>)
    fun onCreateDirectory(side: FileTaskSide, error: FileError)
    fun onRename(side: FileTaskSide, error: FileError)

    // Remove
    fun onFileRemoveStarted()
    fun onFileRemoveFinished(side: FileTaskSide)
    fun onFileRemoveProgress(side: FileTaskSide, filename: String, path: String, percent: Int)
    /**
     * A removal error gives the failing path plus an Int of available actions for the handler to
     * act on.
     */
    fun onFileRemoveError(side: FileTaskSide, path: String, error: FileError, availableActions: Int)

    // Transfer
    fun onTransferTaskStarted(name: String, sourcePath: String, targetPath: String, isDirectory: Boolean)
    fun onTransferTaskFinished()
    fun onFolderTransfer(name: String, sourcePath: String, targetPath: String, size: Long)
    fun onFileTransfer(filename: String, sourcePath: String, targetPath: String)
    /**
     * Progress reports both the running transferred size and a percentage.
     */
    fun onFileTransferProgress(sizeTransferred: Long, percentTransferred: Int)
    fun onFileTransferError(filename: String, errorType: FileTransferErrorType, error: FileError, availableActions: Int)
}
