/*
 * Callbacks that report file manager activity to its window. Drive listing, file listing,
 * directory creation and rename results name the side they concern and carry a FileError. Removal
 * and transfer each report a start, progress, an error and a finish, and their errors come with an
 * integer of available actions.
 */
package com.fenteno.rda.interfaces

import com.fenteno.rda.data.enums.aspia.filemanager.FileError
import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferErrorType
import com.fenteno.rda.data.models.aspia.Drive
import com.fenteno.rda.data.models.aspia.File

/**
 * Интерфейс Окна Файлового Менеджера
 */
interface FileManagerWindow {
    fun onStarted()
    fun onErrorOccurred(error: FileError)

    fun onDriveList(sideFile: FileTaskSide, error: FileError, driveList: List<Drive>)

    fun onFileList(sideFile: FileTaskSide, error: FileError, fileList: List<File>)

    fun onCreateDirectory(sideFile: FileTaskSide, error: FileError)

    fun onRename(sideFile: FileTaskSide, error: FileError)

    fun onFileRemoveStarted()
    fun onFileRemoveFinished(sideFile: FileTaskSide)
    fun onFileRemoveProgress(
        sideFile: FileTaskSide,
        item: String,
        path: String,
        percentage: Int
    )

    /**
     * Like onFileTransferError, the available action arrives as a plain Int, not an enum.
     */
    fun onFileRemoveError(
        sideFile: FileTaskSide,
        path: String,
        errorType: FileError,
        availableAction: Int
    )

    fun onTransferTaskStarted(
        itemName: String,
        sourcePath: String,
        targetPath: String,
        isDirect: Boolean
    )

    fun onTransferTaskFinished()
    /**
     * Folder transfers report a Long size, while single-file transfers in onFileTransfer do not.
     */
    fun onFolderTransfer(
        item: String,
        sourcePath: String,
        targetPath: String,
        size: Long
    )

    fun onFileTransfer(item: String, currentPath: String, targetPath: String)
    /**
     * Progress comes both as an absolute Long amount and as an Int percentage.
     */
    fun onFileTransferProgress(sizeTransferred: Long, percentTransferred: Int)
    /**
     * The error type and the FileError code arrive as separate values.
     */
    fun onFileTransferError(
        item: String,
        errorMessage: FileTransferErrorType,
        errorCode: FileError,
        availableAction: Int
    )

}
