/*
 * Keeps the observable listing for one side of the file manager in step with an RDFileManager.
 * Request methods (drives, files, delete, create folder, rename) call the manager, and the
 * matching callbacks update fileNavigationList. Drive and file results are mapped to
 * FileListItemModel on a background Task and written to the list when it succeeds, and then
 * updateSort runs with true for drives and false for files. Folder creation, deletion and rename
 * keep pending state in fields between request and callback, so each callback expects its request
 * to have come first. A file listing always starts with the ".." entry; a drive listing has none.
 */
package com.fenteno.rda.ui.aspia.filemanager.operations

import com.fenteno.rda.data.enums.aspia.filemanager.DriveType
import com.fenteno.rda.data.enums.aspia.filemanager.FileError
import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.rda.data.enums.aspia.filemanager.FileType
import com.fenteno.rda.data.models.aspia.Drive
import com.fenteno.rda.data.models.aspia.File
import com.fenteno.rda.data.models.aspia.FileListItemModel
import com.fenteno.rda.data.models.aspia.FileTransferModel
import com.fenteno.rda.data.services.aspia.RDFileManager
import com.fenteno.rda.utils.isImageExtension
import javafx.application.Platform
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.concurrent.Task
import java.net.URLConnection

class FileNavigationOperations constructor(
    val side: FileTaskSide,
    var rdFileManager: RDFileManager?
) {
    /**
     * One ".." instance, re-inserted at index 0 after every file listing.
     */
    private val backDir =
        FileListItemModel("..", null, null, FileType.BACK_DIR, "", side)

    /**
     * The extractor makes the list report an update when an item's name, date, size or type
     * property changes, so in-place renames and assign() refresh bound views without replacing
     * items.
     */
    private val fileNavigationList: ObservableList<FileListItemModel> =
        FXCollections.observableArrayList<FileListItemModel> {
            arrayOf<Observable>(
                it.nameFileProperty,
                it.dateOfChangeProperty,
                it.sizeProperty,
                it.typeProperty
            )
        }

    /**
     * Holds the pre-rename name between rename() and renameResult() so that a failed rename can be
     * rolled back.
     */
    private var oldName = ""
    private var renameFile: FileListItemModel? = null
    /**
     * Path of the last requested listing, stamped on new items and compared in transferredFinish;
     * while it is empty, onStarted treats the side as showing drives.
     */
    private var currentPath: String = ""

    /**
     * The flag is true after a drive list and false after a file list.
     */
    var updateSort: ((disksSortChange: Boolean) -> Unit)? = null

    /**
     * Set by setCurrentRemovedFile and read by onRemoveFromList and deleteFinish().
     */
    private var currentRemovedFile: FileListItemModel? = null
    /**
     * Last folder passed to createFolder; it is added to the list on success.
     */
    private var currentNewFolder: FileListItemModel? = null

    fun getDriveList() {
        rdFileManager?.driveList(side)
    }

    fun onStarted() {
        // Drives are requested only before any folder has been opened, so a restart inside a
        // folder keeps its listing.
        if (currentPath.isEmpty()) {
            rdFileManager?.driveList(side)
        }
    }

    fun onDriveList(error: FileError, driveList: List<Drive>) {
        // The mapping runs on a new thread; JavaFX runs setOnSucceeded handlers on the application
        // thread.
        val task = object : Task<List<FileListItemModel>>() {
            override fun call(): List<FileListItemModel> {
                return driveList.map {
                    // Physical and network drives become DISK, the desktop, home and root entries
                    // become SYSTEM_DIR, and any other drive type becomes FOLDER.
                    val type = when (it.type) {
                        DriveType.FIXED,
                        DriveType.CDROM,
                        DriveType.RAM,
                        DriveType.REMOVABLE,
                        DriveType.REMOTE -> {
                            FileType.DISK
                        }

                        DriveType.DESKTOP_FOLDER,
                        DriveType.HOME_FOLDER,
                        DriveType.ROOT_DIRECTORY -> {
                            FileType.SYSTEM_DIR
                        }

                        else -> {
                            FileType.FOLDER
                        }
                    }

                    // Disk names lose every backslash, e.g. "C:\" becomes "C:"; for other entries
                    // backslashes become slashes.
                    val name = if (type == FileType.DISK) {
                        it.name.replace("\\", "")
                    } else {
                        it.name.replace("\\", "/")
                    }

                    FileListItemModel(
                        name,
                        null,
                        it.totalSpace,
                        type,
                        currentPath,
                        side
                    )
                }
            }
        }

        // Replaces the whole list without the ".." entry, since drives are the top level.
        task.setOnSucceeded {
            val result = task.value
            fileNavigationList.setAll(result)
            updateSort?.invoke(true)
        }

        Thread(task).start()
    }

    fun getFileList(path: String) {
        // Stored before the request so that onFileList stamps its items with this path.
        currentPath = path
        rdFileManager?.fileList(side, path)
    }

    fun onFileList(error: FileError, fileList: List<File>) {
        val task = object : Task<List<FileListItemModel>>() {
            override fun call(): List<FileListItemModel> {
                return fileList.map {
                    // A directory is a FOLDER whatever its name; other entries are typed by the
                    // MIME type guessed from the name.
                    val extensionFile = URLConnection.guessContentTypeFromName(it.name)
                    val type = if (it.isDirectory) {
                        FileType.FOLDER
                    } else if (extensionFile.isNullOrEmpty().not() && extensionFile.isImageExtension()) {
                        FileType.IMAGE
                    } else {
                        FileType.DOCUMENT
                    }

                    FileListItemModel(
                        it.name,
                        it.modificationTime,
                        it.size,
                        type,
                        currentPath,
                        side
                    )
                }
            }
        }

        // setAll followed by add(0) puts ".." first, ahead of the mapped entries.
        task.setOnSucceeded {
            Platform.runLater {
                val result = task.value
                fileNavigationList.setAll(result)
                fileNavigationList.add(0, backDir)
                updateSort?.invoke(false)
            }
        }

        Thread(task).start()
    }

    fun deleteFiles(from: String, items: List<FileListItemModel>) {
        val list = items.map { convertFileItemToFile(it) }
        // With an empty source path nothing is sent; a trailing slash is trimmed, e.g. "/home/"
        // becomes "/home".
        if (from.isNotEmpty()) {
            rdFileManager?.removeItems(side, from.checkPath(), list)
        }
    }

    /**
     * Вызывается когда запрос на удаление получен
     * и в случае если список не содержит нужный элемент
     */
    fun onRemoveFromList() {
        // Matches by name, so it still finds the entry after the list has been reloaded; when no
        // file is pending, nothing matches and the list is unchanged.
        val fileInCurrentList = fileNavigationList.find { it.nameFile == currentRemovedFile?.nameFile }
            ?: return
        fileNavigationList.remove(fileInCurrentList)
    }

    /**
     * Вызывается когда запрос на удаление завершен
     */
    fun deleteFinish() {
        // Removes by equality with the stored item; the pending file stays set.
        val remove = currentRemovedFile ?: return
        fileNavigationList.remove(remove)
    }

    /**
     * Вызывается когда запрос на удаление завершен
     */
    fun deleteFinish(removedFileName: String) {
        // Only the first entry with that name is removed.
        val remove = fileNavigationList.find { it.nameFile == removedFileName } ?: return
        fileNavigationList.remove(remove)
    }

    fun setCurrentRemovedFile(fileName: String?) {
        // Stores the item found in the current list, or null when the name is not there.
        currentRemovedFile = if (fileName != null) {
            fileNavigationList.find { it.nameFile == fileName }
        } else {
            null
        }
    }

    fun createFolder(path: String, file: FileListItemModel) {
        // The name is de-duplicated against the current list before the request, e.g. an existing
        // "New folder" gives "New folder (1)".
        file.nameFile = newNameChecker(file.nameFile)
        currentNewFolder = file
        rdFileManager?.createDirectory(side, path.checkPath(), file.nameFile)
    }

    fun onCreateDirectorySuccess(): FileListItemModel? {
        // The folder is appended without re-sorting; the result is null if createFolder was never
        // called.
        currentNewFolder?.let {
            fileNavigationList.add(it)
        }
        return currentNewFolder
    }

    private fun newNameChecker(oldName: String): String {
        // Recurses until the name is free: "a" is taken, so it tries "a (1)"; if that is taken
        // too, the "(1)" is bumped to "a (2)".
        return if (fileNavigationList.find { it.nameFile == oldName } != null) {
            newNameChecker(oldName.incrementNumberInFileName())
        } else {
            oldName
        }
    }

    /**
     * function to increase the number in fileName in parentheses by 1
     *  * or add it if parentheses don't exist
     */
    private fun String.incrementNumberInFileName(): String {
        // replace swaps every "(n)" match for the first number plus one, e.g. "x (2) (5)" becomes
        // "x (3) (3)".
        val regex = Regex("\\((\\d+)\\)")
        val matchResult = regex.find(this)

        return if (matchResult != null) {
            val currentNumber = matchResult.groupValues[1].toInt()
            val replacement = "(${currentNumber + 1})"
            this.replace(regex, replacement)
        } else {
            "$this (1)"
        }
    }

    fun rename(from: String, file: FileListItemModel, newName: String) {
        // The item is renamed in the list before the manager answers, so the view changes at once,
        // and renameResult restores the old name on failure.
        val fileFromList = fileNavigationList.find { it == file }
        if (fileFromList != null) {
            oldName = file.nameFile
            fileFromList.nameFile = newName
            renameFile = fileFromList
        }

        // The request is sent even when the item was not found in the list.
        rdFileManager?.rename(
            side,
            from.checkPath(),
            oldName,
            newName
        )
    }

    fun renameResult(error: FileError) {
        // Any error other than SUCCESS reverts the new name; the pending rename state is cleared
        // in either case.
        if (error != FileError.SUCCESS) {
            val fileResult = fileNavigationList.find { it == renameFile }
            if (fileResult != null) {
                fileResult.nameFile = oldName
            }
        }

        renameFile = null
        oldName = ""
    }

    fun getListFiles(): ObservableList<FileListItemModel> = fileNavigationList

    fun transferredFinish(transferredFile: FileTransferModel, pathTo: String) {
        // Transfers into a folder other than the one shown are ignored.
        if (pathTo != currentPath) return

        val fileToList = convertFileTransferToFileItem(transferredFile)
        // An entry with the same name is overwritten in place through assign; otherwise the entry
        // is appended unsorted.
        val fileFromList =
            fileNavigationList.find { it.nameFile == fileToList.nameFile }
        if (fileFromList != null) {
            fileFromList.assign(fileToList)
        } else {
            fileNavigationList.add(fileToList)
        }
    }

    private fun clearList() {
        fileNavigationList.clear()
        fileNavigationList.add(backDir)
    }

    private fun convertFileItemToFile(fileListItemModel: FileListItemModel): File {
        // A missing size becomes -1 and a missing date 0; DISK entries count as directories along
        // with folders.
        return File(
            name = fileListItemModel.nameFile,
            size = fileListItemModel.size?.toLong() ?: -1,
            modificationTime = fileListItemModel.dateOfChange?.toLong() ?: 0L,
            isDirectory =
            fileListItemModel.type == FileType.FOLDER ||
                    fileListItemModel.type == FileType.DISK
        )
    }

    private fun convertFileTransferToFileItem(fileTransferModel: FileTransferModel): FileListItemModel {
        // The date is the current time in whole seconds since the epoch, not the transferred
        // file's own time.
        return FileListItemModel(
            name = fileTransferModel.name,
            dateOfChange = System.currentTimeMillis() / 1000L,
            size = fileTransferModel.size.toLong(),
            type = fileTransferModel.fileType,
            path = fileTransferModel.pathTo,
            side = side
        )
    }

    private fun String.checkPath(): String {
        return if (endsWith("/")) {
            dropLast(1)
        } else {
            this
        }
    }
}
