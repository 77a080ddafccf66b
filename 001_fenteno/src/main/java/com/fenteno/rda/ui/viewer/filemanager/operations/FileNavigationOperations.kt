/*
 * Keeps the listing for one side of a file manager in step with the asynchronous replies of an
 * RDFileManager. Each request goes out through rdFileManager, and the matching reply method
 * updates fileNavigationList. Listings are mapped to FileListItemModel on fileTaskExecutor and
 * applied when the Task succeeds. tempPath holds a requested path until its reply promotes it to
 * currentPath. Deletions run one file per request through removeQueue, which deleteFinish advances
 * after setCurrentRemovedFile, while rename and folder creation remember the pending item so that
 * their reply can undo it or add it.
 */
package com.fenteno.rda.ui.viewer.filemanager.operations

import com.fenteno.rda.core.data.enums.filemanager.DriveType
import com.fenteno.rda.core.data.enums.filemanager.FileError
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.enums.filemanager.FileType
import com.fenteno.rda.core.data.models.Drive
import com.fenteno.rda.core.data.models.File
import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.core.data.models.FileRemovedModel
import com.fenteno.rda.core.data.models.FileTransferModel
import com.fenteno.rda.core.data.services.jni.RDFileManager
import com.fenteno.rda.utils.getFileType
import javafx.application.Platform
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.concurrent.Task
import java.util.LinkedList
import java.util.concurrent.ExecutorService

class FileNavigationOperations(
    val side: FileTaskSide,
    var rdFileManager: RDFileManager?,
    val fileTaskExecutor: ExecutorService
) {

    /**
     * One shared ".." entry with an empty path, put first in every folder listing but never in the
     * drive list.
     */
    private val backDir = FileListItemModel(
        "..",
        null,
        null,
        FileType.BACK_DIR,
        "",
        side,
    )

    /**
     * The extractor makes the list report an update when any of these four properties of an item
     * changes, so renaming an item in place shows in bound views without replacing it.
     */
    private val fileNavigationList: ObservableList<FileListItemModel> =
        FXCollections.observableArrayList { fileItemModel ->
            arrayOf(
                fileItemModel.nameFileProperty,
                fileItemModel.dateOfChangeProperty,
                fileItemModel.sizeProperty,
                fileItemModel.typeProperty
            )
        }

    /**
     * oldName and renameFile hold a single pending rename between rename and renameResult, so a
     * second rename before the reply overwrites them.
     */
    private var oldName = ""
    private var renameFile: FileListItemModel? = null

    /**
     * Path of the listing on show, set only when a drive or file listing reply arrives, and
     * compared by transferredFinish.
     */
    var currentPath = ""
    var tempPath = ""
    var updateSort: ((sort: Boolean) -> Unit)? = null

    /**
     * Each element is one deleteFiles batch, and files are taken from the end of a batch, so they
     * are removed in reverse order.
     */
    private val removeQueue = LinkedList<MutableList<FileRemovedModel>>()
    internal var currentRemovedFile: FileListItemModel? = null
    private var currentRemovedName: String? = null
    private var removeInProgress = false
    private var currentNewFolder: FileListItemModel? = null

    // Выбрать диск
    fun getDriveList() {
        // Clearing tempPath makes the drive-list reply set currentPath to empty, which onStarted
        // reads as no folder opened.
        tempPath = ""
        rdFileManager?.driveList(side)
    }

    // При старте DriveList
    fun onStarted() {
        if (currentPath.isEmpty())
            rdFileManager?.driveList(side)
    }

    fun onDriveList(error: FileError, driveList: List<Drive>) {
        // The pending path is adopted whatever the error value is.
        currentPath = tempPath

        val task = object : Task<List<FileListItemModel>>() {
            override fun call(): List<FileListItemModel> {
                return driveList.map { disc ->
                    val fileType = when (disc.type) {
                        DriveType.HOME_FOLDER -> {
                            FileType.SYSTEM_DIR
                        }
                        DriveType.DESKTOP_FOLDER -> {
                            FileType.SYSTEM_DIR
                        }
                        DriveType.ROOT_DIRECTORY -> {
                            FileType.SYSTEM_DIR
                        }
                        DriveType.REMOVABLE -> {
                            FileType.DISK
                        }
                        DriveType.FIXED -> {
                            FileType.DISK
                        }
                        DriveType.REMOTE -> {
                            FileType.DISK
                        }
                        DriveType.CDROM -> {
                            FileType.DISK
                        }
                        DriveType.RAM -> {
                            FileType.DISK
                        }
                        else -> FileType.FOLDER
                    }
                    // Disk name like name_disk (C:)
                    val name = when (fileType) {
                        FileType.DISK -> {
                            if (disc.name.isEmpty()) {
                                // With no drive name only the path is shown, so "D:\" becomes
                                // "D:".
                                disc.path.replace("\\", "")
                            } else {
                                // For example, name "System" with path "C:\" gives "System (C:)".
                                disc.name + " (${disc.path.replace("\\", "")})"
                            }
                        }

                        FileType.SYSTEM_DIR -> {
                            disc.path.substringAfterLast("\\")
                        }
                        else -> disc.path.replace("\\", "/")
                    }
                    // A drive entry has no date, uses totalSpace as its size, and keeps the raw
                    // path with its backslashes for navigation.
                    FileListItemModel(name, null, disc.totalSpace, fileType, disc.path, side)

                }
            }
        }

        task.setOnSucceeded {
            fileNavigationList.setAll(task.value)
            // The drive list passes true to updateSort, whereas folder listings pass false.
            updateSort?.invoke(true)
        }

        fileTaskExecutor.execute(task)
    }

    // Получить файлы в папке
    fun getFileList(path: String) {
        // Linux type replace
        tempPath = path.replace("\\", "/")
        rdFileManager?.fileList(side, tempPath)
    }

    fun onFileList(error: FileError, fileList: List<File>) {
        // The task below reads currentPath when it runs on the executor, not when it is created.
        currentPath = tempPath

        val task = object : Task<List<FileListItemModel>>() {
            override fun call(): List<FileListItemModel> {
                return fileList.map { file ->
                    val fileType = file.getFileType()
                    FileListItemModel(
                        file.name,
                        file.modificationTime,
                        file.size,
                        fileType,
                        currentPath,
                        side
                    )
                }
            }
        }

        task.setOnSucceeded {
            Platform.runLater {
                fileNavigationList.setAll(task.value)
                // backDir is added after setAll so that it sits at index 0.
                fileNavigationList.add(0, backDir)
                updateSort?.invoke(false)
            }
        }
        fileTaskExecutor.execute(task)
    }

    // delete item
    fun deleteFiles(from: String, items: List<FileListItemModel>) {
        val listFileRemoved = items.map {
            convertFileItemToFileRemovedModel(it, from)
        }.toMutableList()

        // An empty selection queues nothing and starts nothing.
        if (listFileRemoved.isEmpty()) return

        // This drops a head batch that deleteFinish has already emptied.
        if (removeQueue.isNotEmpty() && removeQueue.first().isEmpty()) {
            removeQueue.remove(removeQueue.first())
        }

        removeQueue.addLast(listFileRemoved)
        // Only a batch queued while no removal is in flight starts one here. Later batches wait
        // for deleteFinish to reach them one file per callback.
        if (removeQueue.size > 1 || removeInProgress) return

        // With an empty source path no request is sent and removeInProgress stays false.
        if(from.isNotEmpty()) {
            removeInProgress = true
            // Here the queue holds only this batch, so for items [a, b, c] the file c is requested
            // first and a and b remain for deleteFinish.
            removeQueue.last().removeLast().run {
                rdFileManager?.removeItems(side, from.checkPath(), file)
            }
        }
    }

    fun onRemoveFromList() {
        // Matching is by name, and nothing happens when no entry or no current file matches.
        val itemFound = fileNavigationList.firstOrNull {
            it.nameFile == currentRemovedFile?.nameFile
        } ?: return
        fileNavigationList.remove(
            itemFound
        )
    }

    // устанавливаем текущее значение удаляемого файла
    fun setCurrentRemovedFile(fileName: String?) {
        // The name is kept even when no visible item matches, so deleteFinish still advances the
        // queue for files not in the list.
        currentRemovedName = fileName
        currentRemovedFile = if (fileName != null)
            fileNavigationList.firstOrNull {
                it.nameFile == fileName
            }
        else
            null
    }

    /**
     * A failed deletion leaves the list alone but still moves on to the next queued file.
     */
    fun deleteFinish(successDeleted: Boolean = true) {
        if(successDeleted) {
            // Only a call after a progress report advances; the item may be gone from the list.
            currentRemovedName ?: return
            currentRemovedFile?.let { fileNavigationList.remove(it) }
        }

        // This drops every emptied batch at the head.
        while (removeQueue.isNotEmpty() && removeQueue.first().isEmpty()) {
            removeQueue.remove(removeQueue.first())
        }

        if (removeQueue.isEmpty()) {
            removeInProgress = false
            return
        }

        // Each file carries its own pathFrom, because queued batches can come from different
        // folders.
        removeQueue.first().removeLast().run {
            // An emptied batch is removed before sending. With [[a]] left, a is sent and the queue
            // becomes empty, so the next call clears removeInProgress.
            if (removeQueue.first().isEmpty()) {
                removeQueue.remove(removeQueue.first())
            }
            rdFileManager?.removeItems(side, pathFrom.checkPath(), file)
        }
    }
    // END Delete files

    // Create new folder
    fun createFolder(path: String, file: FileListItemModel) {
        // The name is made unique against the current listing before the request, and the pending
        // folder is remembered for the success reply.
        file.nameFile = newNameChecker(file.nameFile)
        currentNewFolder = file
        rdFileManager?.createDirectory(side, path.checkPath(), file.nameFile)
    }

    fun onCreateDirectorySuccess() : FileListItemModel? {
        // The folder is added to the list only on success, and null is returned when no folder is
        // pending.
        currentNewFolder?.let { fileNavigationList.add(it) }
        return currentNewFolder
    }

    /**
     * This recurses until the name is unused: with "New" and "New (1)" both present, "New" becomes
     * "New (1)" and then "New (2)".
     */
    private fun newNameChecker(oldName: String): String {
        var resultName = oldName
        if (fileNavigationList.firstOrNull { it.nameFile == resultName } != null) {
            resultName = incrementNumberInFileName(resultName)
            resultName = newNameChecker(resultName)
        }
        return resultName
    }

    private fun incrementNumberInFileName(input: String): String {
        // Паттерн для поиска числа в скобках
        val regex = """\((\d+)\)""".toRegex()

        // Ищем число в скобках
        val matchResult = regex.find(input)

        if (matchResult != null) {
            // Если число найдено, извлекаем его
            val currentNumber = matchResult.groupValues[1].toInt()

            // Увеличиваем число на 1
            val incrementedNumber = currentNumber + 1

            // Заменяем старое число на новое в строке
            return regex.replace(input, "($incrementedNumber)")
        } else {
            // Если число не найдено, добавляем (1) к строке
            return "$input (1)"
        }
    }
    // END Create new folder

    // Rename item
    fun rename(from: String, file: FileListItemModel, newName: String) {
        // The item is matched by equality and renamed at once in the list, while the request still
        // sends the previous name.
        fileNavigationList.firstOrNull { it == file }?.let {
            oldName = file.nameFile
            it.nameFile = newName
            renameFile = it
        }
        rdFileManager?.rename(side, from.checkPath(), oldName, newName)
    }

    fun renameResult(error: FileError) {
        // Any result other than SUCCESS restores the name that was saved.
        if(error != FileError.SUCCESS) {
            fileNavigationList.firstOrNull { it == renameFile }?.let {
                it.nameFile = oldName
            }
        }
        renameFile = null
        oldName = ""
    }


    /**
     * This returns the live list itself, so callers can bind to it and see every later change.
     */
    fun getListFiles(): ObservableList<FileListItemModel> {
        return fileNavigationList
    }

    fun transferredFinish(
        transferredFile: FileTransferModel,
        pathTo: String,
    ) {
        // Transfers into any folder other than the one shown are ignored.
        if (pathTo != currentPath) return
        val file = convertFileTransferToFileItem(
            transferredFile
        )

        // An entry with the same name is overwritten in place through assign, and otherwise the
        // file is appended.
        fileNavigationList.firstOrNull { it.nameFile == file.nameFile }
            ?.let {
                it.assign(file)
            } ?: fileNavigationList.add(file)

    }

    private fun clearList() {
        fileNavigationList.clear()
        fileNavigationList.add(backDir)
    }

    private fun convertFileItemToFileRemovedModel(
        fileListItemModel: FileListItemModel,
        pathFrom: String,
    ): FileRemovedModel = with(fileListItemModel) {
        // A missing size becomes -1 and a missing date 0, and both FOLDER and DISK count as
        // directories.
        return FileRemovedModel(
            File(
                nameFile,
                size ?: -1,
                dateOfChange ?: 0,
                type == FileType.FOLDER || type == FileType.DISK
            ),
            pathFrom
        )
    }

    private fun convertFileTransferToFileItem(fileTransferModel: FileTransferModel): FileListItemModel =
        with(fileTransferModel) {
            return FileListItemModel(
                name,
                (System.currentTimeMillis() / 1000),
                size,
                fileType,
                pathTo,
                side
            )
        }

    // Delete / in the end this path
    private fun String.checkPath(): String {
        // Only one trailing slash is dropped: "/home/user/" becomes "/home/user", and "/" becomes
        // empty.
        return if (this.endsWith("/")) {
            this.dropLast(1)
        } else {
            this // Вернуть строку без изменений, если она не оканчивается на /
        }
    }
}
