/*
 * Queues file and folder transfers in batches, starts them one item at a time on the native file
 * manager, and turns native progress reports into row updates and session-wide percentages sent
 * through callbacks. startTransferFile queues a batch and starts an item only when no other batch
 * is waiting. The native side then calls setCurrentTransferFile or setCurrentTransferFolder,
 * setProgress, and fileTransferredFinish, which starts the next queued item. The transfer queue,
 * the current file or folder slot, tempSize and the session id are shared by all these methods,
 * and cancel, error and skip change the same state.
 */
package com.fenteno.rda.ui.viewer.filemanager.operations

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorAction
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorType
import com.fenteno.rda.core.data.enums.filemanager.FileTransferState
import com.fenteno.rda.core.data.enums.filemanager.FileType
import com.fenteno.rda.core.data.models.File
import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.core.data.models.FileTransferModel
import com.fenteno.rda.core.data.models.TransferredFolderModel
import com.fenteno.rda.core.data.services.jni.RDFileManager
import com.fenteno.rda.utils.getExtensionFile
import java.util.LinkedList
import java.util.function.Predicate
import javafx.collections.FXCollections
import javafx.collections.ObservableList

/**
 * When rdFileManager is null, download and upload calls are skipped, but the item is still taken
 * off the queue.
 */
class FileTransferOperations(
    var rdFileManager: RDFileManager?,
    private val localeService: ILocale,
) {

    // Список для передачи файлов
    private val fileTransfersList = FXCollections.observableArrayList<FileTransferModel> { observable -> arrayOf(
        observable.sizeProperty, observable.progressProperty, observable.sizeTransferredProperty, observable.stateTransferProperty
    )}

    fun getTransferList(): ObservableList<FileTransferModel> = fileTransfersList

    // Обрабочики событий ошибки загрузки\закачки файлов
    var currentFileTransferErrorAction: FileTransferErrorAction? = null
    /**
     * At most one of the two slots is read at a time, and getCurrentTransferredFile prefers the
     * file slot over the folder slot.
     */
    private var currentTransferFile: FileTransferModel? = null
    private var currentTransferFolder: TransferredFolderModel? = null
    /**
     * Bytes of files already finished inside the current folder, used as the base for folder
     * progress.
     */
    private var tempSize = 0L

    // Очередь файлов на загрузку\закачку
    private val transferQueue = LinkedList<MutableList<FileTransferModel>>()
    /**
     * Zero means no open session. A session id is assigned on the first start after a session
     * ends, and the finish methods reset it to zero.
     */
    var currentIdTransferSession: Int = 0
    /**
     * Matches rows still in progress. Lookups by name and paths use it so that completed or failed
     * rows with the same name are ignored.
     */
    private val predicate = Predicate<FileTransferModel> { value -> arrayOf(
        FileTransferState.UPLOADING, FileTransferState.DOWNLOADING).any { it == value.stateTransfer }
    }

    var updateList: (() -> Unit)? = null
    var updateDownloadProgress: ((Int) -> Unit)? = null
    var updateUploadProgress: ((Int) -> Unit)? = null
    var downloadedCompleted: ((Int) -> Unit)? = null
    var uploadedCompleted: ((Int) -> Unit)? = null
    var setErrorState: ((FileTransferState) -> Unit)? = null

    /**
     * Removes the row from the visible list. If it is the current item, tracking is cleared, an
     * emptied head batch is dropped, and the finish callbacks run when nothing is left; it then
     * returns true. The next item is not started here.
     */
    fun cancelTransferFile(model: FileTransferModel): Boolean {
        fileTransfersList.remove(model)
        if (model == getCurrentTransferredFile()) {
            clearTransferModels()
            if (transferQueue.first.isEmpty())
                transferQueue.remove(transferQueue.first)
            if (isTransferQueueIsEmpty()) {
                if (model.stateTransfer == FileTransferState.DOWNLOADING)
                    sessionDownloadedFinish()
                if (model.stateTransfer == FileTransferState.UPLOADING)
                    sessionUploadedFinish()
            }
            return true
        }
        // For a row that is not current, removes its first equal entry from each queued batch. A
        // batch left empty stays queued until fileTransferredFinish drops it.
        transferQueue.forEach { f -> f.firstOrNull { it == model }?.let { f.remove(it) } }
        return false
    }

    fun isTransferQueueIsEmpty() = transferQueue.isEmpty()

    fun startTransferFile(
        from: String, to: String, side: FileTaskSide, items: List<FileListItemModel>
    ) {
        // A LOCAL side means the items are sent out, so the request is an upload.
        val state = if (side == FileTaskSide.LOCAL)
            FileTransferState.UPLOADING else FileTransferState.DOWNLOADING
        if (currentIdTransferSession == 0)
            // Example: if the list already holds rows from sessions 1 and 3, the new session id is
            // 4.
            currentIdTransferSession = if (fileTransfersList.isEmpty()) 1 else fileTransfersList.maxOf { it.idTransferSession } + 1
        // Back, disk and system directory entries are never queued.
        val list = items.filter { !arrayOf(FileType.BACK_DIR, FileType.DISK, FileType.SYSTEM_DIR).contains(it.type) }
            .map { convertFileListToFileTransfer(it, currentIdTransferSession, state, from, to) }.toMutableList()
        if (list.isEmpty())
            return
        transferQueue.addLast(list)
        val transferredList = transferQueue.last
        // Inserted at index 0 so the newest batch shows at the top of the table.
        fileTransfersList.addAll(0, transferredList)
        // Another batch is already running, so this one waits until fileTransferredFinish reaches
        // it.
        if (transferQueue.size > 1)
            return
        // Only one file goes to the native side per call, which is the last item of the new batch.
        val transferredFile = convertFileTransferToFile(transferredList.removeLast())
        if (state == FileTransferState.DOWNLOADING)
            rdFileManager?.download(from, to, listOf(transferredFile))
        else
            rdFileManager?.upload(from, to, listOf(transferredFile))
    }

    private fun clearTransferModels() {
        currentTransferFile = null
        currentTransferFolder = null
        tempSize = 0L
    }

    /**
     * Runs after each item ends. It marks the current row completed, clears the matching slot,
     * drops exhausted batches at the head, and then either ends the session or starts the next
     * item of the head batch.
     */
    fun fileTransferredFinish() {
        val currentTransferModel = getCurrentTransferredFile()
        currentTransferModel?.let {
            when (currentTransferModel.stateTransfer) {
                FileTransferState.DOWNLOADING ->
                    it.stateTransfer = FileTransferState.DOWNLOAD_COMPLETED
                FileTransferState.UPLOADING ->
                    it.stateTransfer = FileTransferState.UPLOAD_COMPLETED
                else -> {}
            }
            updateList?.invoke()
            // A finished folder also resets tempSize so the next folder starts counting from zero.
            if (currentTransferModel.fileType == FileType.FOLDER) {
                currentTransferFolder = null
                tempSize = 0L
            } else
                currentTransferFile = null
        }
        if (transferQueue.isEmpty()) {
            clearTransferModels()
            // Both finish methods run because the direction is not tracked here. Each one fires
            // its callback only when no row is still in its in-progress state.
            sessionDownloadedFinish()
            sessionUploadedFinish()
            return
        }
        while (transferQueue.isNotEmpty() && transferQueue.first.isEmpty()) {
            transferQueue.remove(transferQueue.first)
            // The user's chosen error action applies for the rest of a batch and is cleared once
            // that batch is used up.
            currentFileTransferErrorAction = null
        }
        if (transferQueue.isEmpty()) {
            clearTransferModels()
            sessionDownloadedFinish()
            sessionUploadedFinish()
            return
        }
        val fileTransferModel = transferQueue.first.removeLast()
        val transferredFile = convertFileTransferToFile(fileTransferModel)
        // The direction comes from the item's own state, so queued upload and download batches can
        // follow each other.
        if (fileTransferModel.stateTransfer == FileTransferState.DOWNLOADING)
            rdFileManager?.download(
                fileTransferModel.pathFrom,
                fileTransferModel.pathTo,
                listOf(transferredFile)
            )
        else
            rdFileManager?.upload(
                fileTransferModel.pathFrom,
                fileTransferModel.pathTo,
                listOf(transferredFile)
            )
    }

    /**
     * Resets the session id so the next start opens a new session. Counts cover the whole list,
     * including rows from earlier sessions, and the callback fires only when no row is still
     * downloading.
     */
    fun sessionDownloadedFinish() {
        currentIdTransferSession = 0
        val countDownloadingFiles = getTransferList().filtered {
            it.stateTransfer == FileTransferState.DOWNLOADING }.size
        val countDownloadedFiles = getTransferList().filtered {
            it.stateTransfer == FileTransferState.DOWNLOAD_COMPLETED }.size
        if (countDownloadingFiles == 0) {
            downloadedCompleted?.invoke(countDownloadedFiles)
        }
    }

    /**
     * Same as the download variant but for upload states and the upload callback.
     */
    fun sessionUploadedFinish() {
        currentIdTransferSession = 0
        val countUploadingFiles = getTransferList().filtered {
            it.stateTransfer == FileTransferState.UPLOADING }.size
        val countUploadedFiles = getTransferList().filtered {
            it.stateTransfer == FileTransferState.UPLOAD_COMPLETED }.size
        if (countUploadingFiles == 0) {
            uploadedCompleted?.invoke(countUploadedFiles)
        }
    }

    /**
     * Called when the native side starts a folder. Its reported total size overwrites the row
     * size, and folder progress starts at zero.
     */
    fun setCurrentTransferFolder(name: String, sourcePath: String, targetPath: String, size: Long) {
        val model = fileTransfersList.filtered(predicate).findLast { it.name == name
                && it.pathFrom == sourcePath && it.pathTo == targetPath }
        model?.let {
            model.size = size
            currentTransferFolder = TransferredFolderModel(model, size, 0L, 0)
        }
    }

    /**
     * Leaves the slot null when no in-progress row matches.
     */
    fun setCurrentTransferFile (fileName: String, from: String, to: String) {
        currentTransferFile = fileTransfersList.filtered(predicate).findLast { it.name == fileName
                    && it.pathFrom == from && it.pathTo == to }
    }

    /**
     * Updates the current row, then reports a session percentage. Example: a session with a
     * 100-byte completed row, a 300-byte row in progress and sizeTransferred 150 gives (100 + 150)
     * / 400 = 62%.
     */
    fun setProgress(sizeTransferred: Long, percentTransferred: Int) {
        var currentState: FileTransferState? = null
        if (currentTransferFile != null) {
            currentState = currentTransferFile?.stateTransfer
            setFileProgress(sizeTransferred, percentTransferred)
        }
        else if (currentTransferFolder != null) {
            currentState = currentTransferFolder?.transferModel?.stateTransfer
            setFolderProgress(percentTransferred, sizeTransferred)
        }
        if (currentState == FileTransferState.DOWNLOADING) {
            // The total also includes queued rows of this session, because they already carry the
            // in-progress state.
            val list = fileTransfersList.filtered {
                it.idTransferSession == currentIdTransferSession && it.stateTransfer in arrayOf(
                    FileTransferState.DOWNLOADING, FileTransferState.DOWNLOAD_COMPLETED, FileTransferState.DOWNLOAD_ERROR
                )
            }
            val totalDownloadSize = list.sumOf { it.size }
            // Guards against a zero total, for example when every row in the session has size 0.
            if (totalDownloadSize > 0L) {
                val list = fileTransfersList.filtered {
                    it.idTransferSession == currentIdTransferSession && it.stateTransfer in arrayOf(
                        FileTransferState.DOWNLOAD_COMPLETED, FileTransferState.DOWNLOAD_ERROR
                    )
                }
                // Completed and failed rows count as fully done, and the current item adds its
                // partial bytes.
                val totalBytesDownloaded = list.sumOf { it.size } + sizeTransferred
                val totalProgress = (totalBytesDownloaded / totalDownloadSize.toDouble()) * 100
                updateDownloadProgress?.invoke(totalProgress.toInt())
            }
        }
        if (currentState == FileTransferState.UPLOADING) {
            val list = fileTransfersList.filtered {
                it.idTransferSession == currentIdTransferSession && it.stateTransfer in arrayOf(
                    FileTransferState.UPLOADING, FileTransferState.UPLOAD_COMPLETED, FileTransferState.UPLOAD_ERROR
                )
            }
            val totalUploadSize = list.sumOf { it.size }
            if (totalUploadSize > 0L) {
                val list = fileTransfersList.filtered {
                    it.idTransferSession == currentIdTransferSession && it.stateTransfer in arrayOf(
                        FileTransferState.UPLOAD_COMPLETED, FileTransferState.UPLOAD_ERROR
                    )
                }
                val totalBytesUploaded = list.sumOf { it.size } + sizeTransferred
                val totalProgress = (totalBytesUploaded / totalUploadSize.toDouble()) * 100
                updateUploadProgress?.invoke(totalProgress.toInt())
            }
        }
    }

    /**
     * Marks the in-progress row that matches the current item as failed and records the error
     * type. It does not clear tracking or advance the queue.
     */
    fun onFileTransferError(errorType: FileTransferErrorType) {
        val currentTransferModel = getCurrentTransferredFile()
        val model = fileTransfersList.filtered(predicate).findLast {
            it.name == currentTransferModel?.name
                    && it.pathFrom == currentTransferModel?.pathFrom
                    && it.pathTo == currentTransferModel?.pathTo
        }
        model?.let { fileModel ->
            fileModel.errorType = errorType
            if (fileModel.stateTransfer == FileTransferState.DOWNLOADING)
                fileModel.stateTransfer = FileTransferState.DOWNLOAD_ERROR
            if (fileModel.stateTransfer == FileTransferState.UPLOADING)
                fileModel.stateTransfer = FileTransferState.UPLOAD_ERROR
            setErrorState?.invoke(fileModel.stateTransfer)
        }
    }

    /**
     * Matches by name only, taking the last in-progress row. Tracking is cleared whenever a row
     * was removed, whether or not it was the current one.
     */
    fun onFileTransferSkip(
        fileName: String,
    ) {
        val model = fileTransfersList.filtered(predicate).findLast { it.name == fileName }
        if (model != null) {
            if (fileTransfersList.remove(model))
                clearTransferModels()
        }
    }

    fun getCurrentTransferredFile() = if (currentTransferFile != null) currentTransferFile else currentTransferFolder?.transferModel

    /**
     * Builds the native file descriptor, with FOLDER rows flagged as directories.
     */
    private fun convertFileTransferToFile(fileTransfer: FileTransferModel): File {
        val isDirectory = fileTransfer.fileType == FileType.FOLDER
        return File(
            fileTransfer.name,
            fileTransfer.size,
            fileTransfer.modificationTime,
            isDirectory
        )
    }

    /**
     * Missing or negative sizes become 0, a missing date becomes 0, and the transfer time is the
     * current clock value.
     */
    private fun convertFileListToFileTransfer(
        fileListItemModel: FileListItemModel,
        idTransferSession: Int,
        state: FileTransferState,
        from: String,
        to: String,
    ) = FileTransferModel(
        fileListItemModel.nameFile,
        null,
        size = fileListItemModel.size?.coerceAtLeast(0L) ?: 0L,
        modificationTime = fileListItemModel.dateOfChange ?: 0L,
        idTransferSession = idTransferSession,
        stateTransfer = state,
        timeTransfer = System.currentTimeMillis(),
        extension = when (fileListItemModel.type) {
            // Folders and disks show localized text in the extension column, and other types
            // derive it from the file name.
            FileType.FOLDER -> localeService.tr("rda.file_transfer.table.extension.folder")
            FileType.DISK -> localeService.tr("rda.file_transfer.table.extension.disk")
            else -> {
                getExtensionFile(fileListItemModel.nameFile, fileListItemModel.type)
            }
        },
        0,
        0L,
        pathFrom = from,
        pathTo = to,
        fileType = fileListItemModel.type,
        null
    )

    /**
     * The sizes it receives are for one file inside the folder. A file at 100% is added to
     * tempSize for good, while a partial file is added only for this update. Example: with a
     * 1000-byte folder, a finished 300-byte file gives 30%, and 50 bytes of the next file gives
     * 35%.
     */
    private fun setFolderProgress(percentTransferred: Int, sizeTransferred: Long) {
        currentTransferFolder?.let {
            val (transferFile, sizeFolder) = it
            val model = fileTransfersList.filtered(predicate).findLast {
                it.name == transferFile.name && it.pathFrom == transferFile.pathFrom &&
                        it.pathTo == transferFile.pathTo
            }
            model?.let { fileModel ->
                if (percentTransferred == 100) {
                    tempSize += sizeTransferred
                    it.progressSize = tempSize
                } else
                    it.progressSize = tempSize + sizeTransferred
                // An empty folder (size 0) is shown as 100% to avoid dividing by zero.
                it.progressPercent = if (sizeFolder == 0L) 100 else ((it.progressSize / sizeFolder.toDouble()) * 100).toInt()
                fileModel.sizeTransferred = it.progressSize
                fileModel.progress = it.progressPercent
            }
        }
    }

    /**
     * Copies the native byte count and percentage straight onto the matching in-progress row.
     */
    private fun setFileProgress(sizeTransferred: Long, percentTransferred: Int) {
        val model = fileTransfersList.filtered(predicate).findLast {
            it.name == currentTransferFile?.name && it.pathFrom == currentTransferFile?.pathFrom &&
                    it.pathTo == currentTransferFile?.pathTo
        }
        model?.let {
            model.sizeTransferred = sizeTransferred
            model.progress = percentTransferred
        }
    }

}
