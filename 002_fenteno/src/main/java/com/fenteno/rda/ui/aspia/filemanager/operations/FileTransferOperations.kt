/*
 * Tracks file and folder transfers for the file manager view and hands them one at a time to
 * RDFileManager. startTransferFile queues a batch of items and starts one of them only when no
 * other batch is pending. Each fileTransferredFinish marks the item in flight as completed and
 * starts the next item from the first non-empty batch. While an item runs, the setCurrent calls
 * name it, and setProgress, the error handler and the skip handler update its entry in the
 * observable transferList. cancelTransferFile removes an entry from both the list and the queue.
 */
package com.fenteno.rda.ui.aspia.filemanager.operations

import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferErrorAction
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferErrorType
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferState
import com.fenteno.rda.data.enums.aspia.filemanager.FileType
import com.fenteno.rda.data.models.aspia.File
import com.fenteno.rda.data.models.aspia.FileListItemModel
import com.fenteno.rda.data.models.aspia.FileTransferModel
import com.fenteno.rda.data.models.aspia.TransferredFolderModel
import com.fenteno.rda.data.services.aspia.RDFileManager
import com.fenteno.rda.utils.getExtensionFile

import java.util.LinkedList
import java.util.function.Predicate

import javafx.collections.FXCollections

/**
 * When rdFileManager is null, download and upload calls are skipped, but the queue and the list
 * still change.
 */
class FileTransferOperations(var rdFileManager: RDFileManager?) {
    private var currentTransferFile: FileTransferModel? = null
    private var currentTransferFolder: TransferredFolderModel? = null
    /**
     * Bytes of files already finished inside the current folder; setFolderProgress adds each size
     * reported at 100%, and it is reset when the folder finishes or the models are cleared.
     */
    private var tempSize = 0L
    /**
     * Invoked after a finished item's state has been switched to a completed one.
     */
    var updateList: (() -> Unit)? = null

    // The list reports changes of these properties to its listeners
    val transferList = FXCollections.observableArrayList<FileTransferModel> {
        arrayOf(
            it.sizeProperty,
            it.progressProperty,
            it.sizeTransferredProperty,
            it.stateTransferProperty
        )
    }
    // Matches transfers that are still in progress
    private val predicate: Predicate<FileTransferModel> = Predicate {
        it.stateTransfer in setOf(
            FileTransferState.UPLOADING, FileTransferState.DOWNLOADING
        )
    }
    // Batches of pending transfers; the first batch is the one being processed
    private val transferQueue = LinkedList<MutableList<FileTransferModel>>()

    /**
     * Returns true only when the cancelled model is the one in flight, after clearing file and
     * folder tracking; a queued model is removed from whichever batch holds it, and false is
     * returned.
     */
    fun cancelTransferFile(model: FileTransferModel): Boolean {
        transferList.remove(model)

        if (model == currentTransferredFile) {
            clearTransferModels()
            return true
        }

        for (files in transferQueue) {
            val file = files.firstOrNull {
                it == model
            }
            file?.let {
                files.remove(it)
            }
        }
        return false
    }

    fun startTransferFile(from: String, to: String, side: FileTaskSide, items: List<FileListItemModel>) {
        // The LOCAL side means upload and any other side means download; items that are not
        // DOCUMENT, IMAGE or FOLDER are dropped, and an empty result queues nothing.
        val state = if (side == FileTaskSide.LOCAL) FileTransferState.UPLOADING else FileTransferState.DOWNLOADING
        val fileTransferList = items
            .filter {
                it.type in setOf(FileType.DOCUMENT, FileType.IMAGE, FileType.FOLDER)
            }.map {
                convertFileListToFileTransfer(it, state, from, to)
            }.toMutableList()
        if (fileTransferList.isEmpty()) return

        transferQueue.addLast(fileTransferList)
        val transferModels = transferQueue.last
        // New batches go to the top of the list, so entries from older batches sit nearer the end,
        // which is where findLast lookups match first.
        transferList.addAll(0, transferModels)
        // Another batch is still queued, so this one waits until fileTransferredFinish reaches it.
        if (transferQueue.size > 1) return

        // Items are taken from the end of the batch, and the batch stays in the queue until it is
        // empty, which keeps later batches waiting.
        val file = convertFileTransferToFile(transferModels.removeLast())
        if (state == FileTransferState.DOWNLOADING)
            rdFileManager?.download(from, to, listOf(file))
        else
            rdFileManager?.upload(from, to, listOf(file))
    }

    private fun clearTransferModels() {
        currentTransferFile = null
        currentTransferFolder = null
        tempSize = 0L
    }

    /**
     * Cleared whenever a fully started batch is dropped from the queue, so a chosen action lasts
     * at most for the batch in progress.
     */
    var currentFileTransferErrorAction: FileTransferErrorAction? = null

    fun fileTransferredFinish() {
        currentTransferredFile?.let { currentTransferred ->
            when (currentTransferred.stateTransfer) {
                FileTransferState.DOWNLOADING -> currentTransferred.stateTransfer =
                    FileTransferState.DOWNLOAD_COMPLETED

                FileTransferState.UPLOADING -> currentTransferred.stateTransfer =
                    FileTransferState.UPLOAD_COMPLETED

                else -> {}
            }
            updateList?.invoke()

            // A folder clears its own tracking and accumulated size, while a file clears only the
            // file slot.
            if (currentTransferred.fileType == FileType.FOLDER) {
                currentTransferFolder = null
                tempSize = 0L
            } else
                currentTransferFile = null
        }

        if (transferQueue.isEmpty()) {
            clearTransferModels()
            return
        }

        // For example, a one-item batch is emptied when its item starts and is removed here after
        // that item finishes.
        while (transferQueue.isNotEmpty() && transferQueue.first.isEmpty()) {
            transferQueue.remove(transferQueue.first)
            currentFileTransferErrorAction = null
        }

        if (transferQueue.isEmpty()) {
            clearTransferModels()
            return
        }

        // The item carries its own paths and the state chosen when it was queued, and that state
        // decides between download and upload.
        val fileTransferModel = transferQueue.first.removeLast()
        val file = convertFileTransferToFile(fileTransferModel)
        if (fileTransferModel.stateTransfer == FileTransferState.DOWNLOADING)
            rdFileManager?.download(fileTransferModel.pathFrom, fileTransferModel.pathTo, listOf(file))
        else
            rdFileManager?.upload(fileTransferModel.pathFrom, fileTransferModel.pathTo, listOf(file))
    }

    fun setCurrentTransferFolder(name: String, sourcePath: String, targetPath: String, size: Long) {
        // Only entries still uploading or downloading can match; when name and paths repeat, the
        // one from the oldest batch wins. The folder's total size is stored on the entry and kept
        // for the percentage calculation.
        transferList.filtered(predicate).findLast {
            it.name == name && it.pathFrom == sourcePath && it.pathTo == targetPath
        }?.let {
            it.size = size
            currentTransferFolder = TransferredFolderModel(it, size)
        }
    }

    fun setCurrentTransferFile(fileName: String, from: String, to: String) {
        currentTransferFile = transferList.filtered(predicate).findLast {
            it.name == fileName && it.pathFrom == from && it.pathTo == to
        }
    }

    /**
     * File progress takes precedence when both a file and a folder are set.
     */
    fun setProgress(sizeTransferred: Long, percentTransferred: Int) {
        when {
            currentTransferFile != null -> {
                setFileProgress(sizeTransferred, percentTransferred)
            }

            currentTransferFolder != null -> {
                setFolderProgress(percentTransferred, sizeTransferred)
            }
        }
    }

    fun onFileTransferError(errorType: FileTransferErrorType) {
        val currentTransferredFile = currentTransferredFile
        transferList.filtered(predicate).findLast {
            it.name == currentTransferredFile?.name
                    && it.pathFrom == currentTransferredFile?.pathFrom
                    && it.pathTo == currentTransferredFile?.pathTo
        }?.let {
            it.errorType = errorType
            // Once marked ERROR, the entry fails the predicate, so later progress or error calls
            // for it find nothing.
            it.stateTransfer = FileTransferState.ERROR
        }
    }

    /**
     * Matches by name alone among active entries; after a removal the file and folder tracking is
     * reset, and the queue is left unchanged because the item was already taken from it.
     */
    fun onFileTransferSkip(fileName: String) {
        val model = transferList.filtered(predicate).findLast {
            it.name == fileName
        }

        val result = model?.let { transferList.remove(it) } ?: false
        if (result) clearTransferModels()
    }

    private fun setFolderProgress(
        percentTransferred: Int,
        sizeTransferred: Long
    ) {
        currentTransferFolder?.let { transferredFolder ->
            val (transferFile, sizeFolder) = transferredFolder
            val transferModel = transferList.filtered(predicate).findLast {
                it.name == transferFile.name && it.pathFrom == transferFile.pathFrom && it.pathTo == transferFile.pathTo
            }
            transferModel?.let {
                // A completed file inside the folder adds its size to the accumulated total
                if (percentTransferred == 100) {
                    tempSize += sizeTransferred
                    transferredFolder.progressSize = tempSize
                } else
                    transferredFolder.progressSize = tempSize + sizeTransferred

                // Example: for a 1000-byte folder, a first file finishing at 300 bytes gives
                // tempSize 300 and 30%; a second file reporting 200 bytes midway gives 500 and
                // 50%. A zero-size folder shows 100%.
                transferredFolder.progressPercent = if (sizeFolder == 0L) 100 else
                    (transferredFolder.progressSize.toDouble() / sizeFolder * 100).toInt()

                it.sizeTransferred = transferredFolder.progressSize
                it.progress = transferredFolder.progressPercent
            }

        }

    }

    private fun setFileProgress(
        sizeTransferred: Long,
        percentTransferred: Int
    ) {
        // Compares against currentTransferFile on each call, so an entry that is no longer active
        // or has been renamed gets no update.
        transferList.filtered(predicate).findLast {
            it.name == currentTransferFile?.name
                    && it.pathFrom == currentTransferFile?.pathFrom
                    && it.pathTo == currentTransferFile?.pathTo
        }?.let {
            it.sizeTransferred = sizeTransferred
            it.progress = percentTransferred
        }
    }

    /**
     * A single file in flight takes priority over the folder's entry.
     */
    val currentTransferredFile: FileTransferModel?
        get() = currentTransferFile ?: currentTransferFolder?.transferModel

    /**
     * Builds the one-element payload for download or upload; the last argument flags a folder.
     */
    private fun convertFileTransferToFile(fileTransfer: FileTransferModel): File {
        return File(
            fileTransfer.name,
            fileTransfer.size,
            fileTransfer.modificationTime,
            fileTransfer.fileType == FileType.FOLDER
        )
    }

    private fun convertFileListToFileTransfer(
        fileListItemModel: FileListItemModel,
        state: FileTransferState,
        from: String,
        to: String
    ): FileTransferModel {
        // A missing or negative size becomes 0, a missing change date becomes 0, and the current
        // time is recorded as the start.
        return FileTransferModel(
            fileListItemModel.nameFile,
            null,
            fileListItemModel.size?.coerceAtLeast(0) ?: 0,
            fileListItemModel.dateOfChange ?: 0,
            state,
            System.currentTimeMillis(),
            fileListItemModel.nameFile.getExtensionFile(fileListItemModel.type),
            from = from, to = to, fileType = fileListItemModel.type
        )
    }
}
