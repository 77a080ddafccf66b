/*
 * Queues ticket file uploads and downloads and runs them one at a time, reporting progress,
 * completion and errors to subscribed listeners. scheduleLoadFile appends a task to an ordered
 * set, and the head of that set is emitted into a shared flow. The job started by checkAndWork
 * collects the flow and calls tryLoadFile, which runs the upload or download. onFinishLoadFile
 * then drops the task and emits the new head, so the set's first element is always the transfer in
 * progress. The ids of failed files are kept in a map guarded by the instance lock until a later
 * success or clearFailedTasks.
 */
package com.fenteno.desktop.core.data.services.files.tickets

import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.ProgressListener
import com.fenteno.desktop.core.data.services.api.requests.ProgressFileRequestBody
import com.fenteno.desktop.data.services.api.responses.BaseResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadTicketFileResponse
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.files.DownloadFileProgressListener
import com.fenteno.desktop.core.data.services.files.exceptions.ErrorWriteFileException
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.core.data.services.xmpp.messages.ServiceRequestFileDeleted
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.logger.ILogService
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import okhttp3.internal.http2.StreamResetException
import okio.buffer
import okio.sink
import org.jivesoftware.smack.packet.Message
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/**
 * The instance itself is passed as work to api.downloadTicketFile. Any percentage reaching
 * notifyDownloadProgress is credited to the task at the head of the queue.
 */
class UploadTicketFileService @Inject constructor(
    val api: ConnectApiService,
    val preferenceRepository: ILocalPreferenceRepository,
    val dbService: DatabaseService,
    val xmppService: IXmppService,
    val currentUserRepository: ICurrentUserRepository,
    val logService: ILogService
) : IUploadTicketFileService, DownloadFileProgressListener() {

    /**
     * Every coroutine of scope runs on this one named thread. The blocking execute calls therefore
     * hold it for the whole transfer, and tasks are processed strictly in sequence.
     */
    private val dispatcher = Executors
        .newSingleThreadExecutor { r -> Thread(r, THREAD_NAME_PROCESS_DISPATCHER) }
        .asCoroutineDispatcher()

    /**
     * SupervisorJob keeps the scope alive when one launched child fails.
     */
    val coroutineContext = dispatcher + SupervisorJob()
    val scope = CoroutineScope(coroutineContext)
    /**
     * This flow has no replay and no buffer. A task emitted while no collector from checkAndWork
     * is running is lost, and an emit waits until the collector takes the value.
     */
    private val loadFilesFlow = MutableSharedFlow<LoadTicketFileData>()
    private var loadFilesJob: Job? = null

    private val progressListeners = CopyOnWriteArraySet<TicketFileProgressListener>()
    /**
     * mutableSetOf keeps insertion order, so firstOrNull is the oldest pending task. A task equal
     * to one already queued is not added twice.
     */
    private val loadFileTasks = mutableSetOf<LoadTicketFileData>()

    private val failedTasks = hashMapOf<String /*id of attachment*/, FailedDownloadType>()

    /**
     * These hold the calls of the current transfer so that the cancel methods and onDestroy can
     * stop them from another thread.
     */
    private var uploadCall: Call<UploadTicketFileResponse>? = null
    private var downloadCall: Call<ResponseBody>? = null

    private var progressListener = object : ProgressListener {
        override suspend fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
            // The float division keeps fractions, so 512 of 2048 bytes gives 0.25 * 100 = 25
            // rather than 0.
            val progress = ((bytesRead / contentLength.toFloat()) * 100).toInt()
            progressListeners.forEach {
                // The request body carries no task, so the progress is credited to the head of the
                // queue.
                val currentTask = loadFileTasks.firstOrNull()
                currentTask?.let { task -> it.updateProgress(task, progress) }
            }
        }
    }

    //region Download File
    private var exceptionCode: Int? = null

    override fun notifyDownloadProgress(progress: Int) {
        progressListeners.forEach {
            val currentTask = loadFileTasks.firstOrNull()
            currentTask?.let { task -> it.updateProgress(task, progress) }
        }
    }
    //endregion

    override fun scheduleLoadFile(fileData: LoadTicketFileData, isConnected: Boolean) {
        // A running task emits the next head when it finishes. The head is emitted here only when
        // the new task is the sole entry, meaning nothing else is running.
        if (isConnected) {
            loadFileTasks.add(fileData)
            if (loadFileTasks.size == 1) {
                emitNextLoadTask()
            }
        } else {
            // When offline, the task is never queued and listeners get an error for it at once.
            scope.launch { fileToError(listOf(fileData)) }
        }
    }

    /**
     * The finally block always runs onFinishLoadFile, so the queue moves on after a failure as
     * well as after a success.
     */
    private suspend fun tryLoadFile(fileData: LoadTicketFileData) {
        var uploadFileResult = true
        try {
            when (fileData) {
                is LoadTicketFileData.SendTicketFileData -> createUploadCall(fileData)
                is LoadTicketFileData.DownloadTicketFileData -> createDownloadCall(fileData)
            }
        } catch (e: Exception) {
            uploadFileResult = false
            // UNKNOWN is set first, and parseUploadError may overwrite it with WRITE_FILE_ERROR.
            synchronized(this) { failedTasks[fileData.fileId] = FailedDownloadType.UNKNOWN }
            parseUploadError(fileData, e)
        } finally {
            onFinishLoadFile(fileData, uploadFileResult)
        }
    }

    @Throws(IllegalStateException::class, HttpException::class)
    private suspend fun createUploadCall(fileData: LoadTicketFileData.SendTicketFileData) {
        val file = FileUtils.getFile(fileData.fileUri)
        if (file == null || !file.exists()) {
            // This plain Exception reaches the else branch of parseUploadError. It is only logged,
            // so listeners receive no error for it.
            throw Exception("File ${file?.absolutePath} not found..")
        }
        // If the server already has the file, only its preview and url are stored. The early
        // return needs the database chain to yield a non-null value, so with a null dataDatabase
        // the file is uploaded anyway.
        isFileUploaded(
            messageID = fileData.fileId,
            fileName = file.name,
            fileHash = fileData.hash,
            recipientID = currentUserRepository.currentUserID,
            ticketID = fileData.ticketId
        )?.let { response ->
            dbService.dataDatabase?.ticketFilesDataQueries?.updatePreviewAndUrl(
                fileTransferId = response.fileTransferID,
                previewSize = response.previewSizes,
                previewUrl = response.previewHighUrl,
                url = response.url,
                key = "${fileData.ticketId}-${response.fileID}"
            )
        }?.let { return }

        // The file is wrapped in ProgressFileRequestBody with progressListener, so the bytes sent
        // are reported while execute runs.
        val requestBody = createMultipartBodyPart(file, progressListener)
        //todo mb to const
        uploadCall = createTicketUploadCall(
            fileId = fileData.fileId,
            md5 = fileData.hash,
            fileName = file.name,
            ticketId = fileData.ticketId,
            filePart = requestBody
        )
        // execute blocks until the upload ends. Cancelling the call from cancelUploadFile makes it
        // throw an IOException, which parseUploadError does not report when the message is
        // "Canceled".
        val response = uploadCall?.execute()
        // Any status other than 200 becomes an HttpException, including other 2xx codes. The 413
        // case is handled by parseUploadError.
        if (response != null && response.code() != 200) {
            throw HttpException(response)
        }

        // The key "ticketId-fileID" has the same form as the keys used for downloads and in
        // removeFileFromStorage.
        response?.body()?.let { body ->
            dbService.dataDatabase?.ticketFilesDataQueries?.updatePreviewAndUrl(
                fileTransferId = body.fileTransferID,
                previewSize = body.previewSizes,
                previewUrl = body.previewHighUrl,
                url = body.url,
                key = "${fileData.ticketId}-${body.fileID}"
            )
        } ?: throw IllegalStateException("Response body is null")
    }

    private suspend fun isFileUploaded(
        messageID: String,
        fileName: String,
        fileHash: String,
        recipientID: String,
        ticketID: String
    ): UploadTicketFileResponse? {
        // A 404 means the file is not on the server yet, so null lets the upload go ahead. Any
        // other HTTP error ends the task as a failure.
        return try {
            api.isTicketFileUploaded(
                messageID = messageID,
                fileName = fileName,
                fileHash = fileHash,
                to = recipientID,
                ticketID = ticketID
            )
        } catch (e: HttpException) {
            if (e.code() == 404)
                null
            else
                throw e
        }
    }

    private fun createDownloadCall(fileData: LoadTicketFileData.DownloadTicketFileData) {
        // The name and folder default to the file's own name and the initial save directory when
        // nameAndPathToSave is absent or partial.
        val newFileName = fileData.nameAndPathToSave?.first
        val downloadsFolder = fileData.nameAndPathToSave?.second
            ?: preferenceRepository.getInitialFileSaveDirectory()

        val newName = newFileName ?: fileData.fileName

        val filePath = FileUtils.getFilePathByNameFromDownloadFolder(
            fileName = newName,
            downloadsFolder = downloadsFolder,
            fileSize = fileData.size,
            md5 = fileData.hash,
            CommonConstants.PATH_SEPARATOR
        )

        // A result with no separator is a bare name, and the file is downloaded under it. A result
        // that contains a separator is stored as the file path without any download.
        val isFilePathOnly = !filePath.contains(CommonConstants.PATH_SEPARATOR)

        val newFileInfo = if (isFilePathOnly) {
            downloadCall = api.downloadTicketFile(
                fileId = fileData.fileId,
                work = this
            )
            // writeFileToStorage returns the absolute path that is then stored under the
            // "ticketId-fileId" key.
            val response = downloadCall?.execute()
            writeFileToStorage(downloadsFolder, filePath, response)
        } else {
            filePath
        }

        dbService.dataDatabase?.ticketFilesDataQueries?.updateFilePath(
            newFileInfo, "${fileData.ticketId}-${fileData.fileId}"
        )
    }

    @Throws(Exception::class)
    private fun writeFileToStorage(
        downloadsFolder: String, fileName: String, response: Response<ResponseBody>?
    ): String {

        if (response != null && !response.isSuccessful) {
            exceptionCode = response.code()
            // FileNotFoundException is an IOException, so parseUploadError reports it. Its message
            // "Response code is 500" is neither of the two silent messages.
            throw FileNotFoundException("Response code is ${response.code()}")
        }

        val body = response?.body()
        if (response == null || body == null) {
            logService.warning(TAG, "Response body must not be null!")
            throw FileNotFoundException("Response body is null")
        }

        // The server may answer with a JSON error body instead of the file content
        response.raw().headers("content-type").forEach {
            // A JSON body reporting result 404 means the file is missing on the server. Reading it
            // through a peek of the source leaves the body unconsumed.
            if (it.contains("application/json")) {
                val bodyMap = Gson().fromJson(body.source().peek().readUtf8(), BaseResponse::class.java)
                if (bodyMap.result == 404) {
                    exceptionCode = bodyMap.result
                    // A null message still differs from "Socket closed" and "Canceled", so this
                    // case is reported as a file error too.
                    throw FileNotFoundException()
                }
            }
        }

        val file = File(downloadsFolder, fileName)
        try {
            // A name that resolves outside the folder, such as "../x", is refused. That
            // IOException, like one from createNewFile, becomes ErrorWriteFileException and is
            // recorded as WRITE_FILE_ERROR.
            if (!isInsideFolder(downloadsFolder, file)) {
                throw IOException("File $fileName is outside of $downloadsFolder")
            }
            // createNewFile only returns false for an existing file. Such a file is kept and then
            // overwritten, because the okio sink opened below does not append.
            file.createNewFile()
        } catch (e: IOException) {
            body.close()
            throw ErrorWriteFileException(downloadsFolder, fileName)
        }

        val sink = file.sink().buffer()
        try {
            sink.writeAll(body.source())
            sink.flush()
            body.close()
        } catch (e: Exception) {
            throw e
        } finally {
            // The sink and the body are always closed.
            sink.close()
            body.close()
        }
        return file.absolutePath
    }

    @Throws(IOException::class)
    private fun isInsideFolder(folder: String, file: File): Boolean {
        // Canonical paths resolve ".." and links. With folder /d, the name "../x" gives /x, which
        // does not start with /d. Path.startsWith compares whole name parts, so /dd/x does not
        // match /d either.
        val base = File(folder, ".").canonicalFile.toPath()
        val target = file.canonicalFile.toPath()
        // A name such as "." resolves to the folder itself and is refused.
        return target != base && target.startsWith(base)
    }

    private suspend fun parseUploadError(fileData: LoadTicketFileData, e: Exception) {
        // Delete the file that may have been created before the exception was thrown
        if (fileData is LoadTicketFileData.DownloadTicketFileData) {
            // The class property coroutineContext is meant here, so the removal runs on the
            // service's own thread and supervisor job. The name and folder are taken from fileData
            // in the same way as in createDownloadCall.
            withContext(coroutineContext) {
                val nameFile = fileData.nameAndPathToSave?.first ?: fileData.fileName
                val pathFile = fileData.nameAndPathToSave?.second ?: preferenceRepository.getInitialFileSaveDirectory()
                FileUtils.removeFile(nameAndPath = Pair(nameFile, pathFile))
            }
        }

        // Branches are tried in order. StreamResetException and SocketTimeoutException are both
        // IOException subclasses and must come before the general IOException branch. A stream
        // reset leaves only the UNKNOWN mark set by tryLoadFile.
        when (e) {
            // skip exception
            is StreamResetException -> return

            is SocketTimeoutException -> {
                logService.error(
                    TAG,
                    "SocketTimeoutException while load file with id = ${fileData.fileId}, " +
                            "error: $e "
                )
                fileToError(listOf(fileData))
                return
            }

            is HttpException -> {
                if (e.code() == 413) {
                    logService.error(
                        TAG, "HttpException with code 413 while load file with id = ${fileData.fileId}, " +
                                "error: $e "
                    )

                    // The error body is read as a flat JSON object whose first field holds the
                    // limit code. For example, {"code":6,"msg":"x"} loses its braces and quotes to
                    // become code:6,msg:x, and the part after the first colon gives 6. A body in
                    // any other shape gives no code, and the files are reported without a limit.
                    val codeRight = runCatching {
                        val errorJson = e.response()?.errorBody()?.string() ?: ""
                        errorJson.drop(1).dropLast(1).replace("\"", "")
                            .split(",").first().split(":")[1].toInt()
                    }.getOrNull()

                    // This includes the current task, which stays queued until onFinishLoadFile
                    // runs. Queued downloads and the uploads of other tickets are kept.
                    val filesToCancelStatus = loadFileTasks.filter {
                        it is LoadTicketFileData.SendTicketFileData &&
                                it.ticketId == fileData.ticketId
                    }
                    // Error 6 - size limit exceeded, error 7 - file count limit exceeded
                    fileToError(
                        filesToCancelStatus,
                        isSizeExceeded = codeRight == 6,
                        isCountExceeded = codeRight == 7
                    )
                    // Removing these lets onFinishLoadFile emit the next task that is still valid.
                    // For example, with queue [A1, A2, B1], where A1 and A2 belong to ticket A, a
                    // 413 on A1 leaves [B1].
                    loadFileTasks.removeAll {
                        filesToCancelStatus.contains(it)
                    }
                    return
                }

                // Common internal error
                fileToError(listOf(fileData))
                return
            }

            is IOException -> {
                // IOExceptions raised when a transfer is cancelled, with the message "Canceled" or
                // "Socket closed", are not reported to listeners. Every other IOException is.
                if (e.message != "Socket closed" && e.message != "Canceled") {
                    logService.error(
                        TAG, "IOException while load file with id = ${fileData.fileId}, " +
                                "error: $e "
                    )
                    fileToError(listOf(fileData))
                }
                return
            }

            is ErrorWriteFileException -> {
                // This overwrites the UNKNOWN mark, so isFailedWriteToPath returns true for this
                // file.
                synchronized(this) { failedTasks[fileData.fileId] = FailedDownloadType.WRITE_FILE_ERROR }
                logService.warning(TAG, "Downloading is failed $e")
                fileToError(listOf(fileData))
            }

            else -> logService.error(TAG, e)
        }
    }


    /**
     * The task is removed before emitNextLoadTask, because the next head is what gets emitted. A
     * failure keeps its failedTasks entry.
     */
    private suspend fun onFinishLoadFile(
        fileData: LoadTicketFileData, isUploadSuccessful: Boolean
    ) {
        loadFileTasks.remove(fileData)
        if (isUploadSuccessful) {
            progressListeners.forEach { it.onUpdateFinished(fileData) }
            synchronized(this) { failedTasks.remove(fileData.fileId) }
        }

        emitNextLoadTask()
    }

    /**
     * Send event to load next file
     */
    private fun emitNextLoadTask() {
        // The emit happens in a coroutine on the service thread, so the caller does not wait for
        // the collector. An empty queue emits nothing, and work resumes when scheduleLoadFile adds
        // a sole task.
        scope.launch {
            loadFileTasks.firstOrNull()?.let { loadFilesFlow.emit(it) }
        }
    }

    /**
     * Only the listeners are told here. The queue and failedTasks are left unchanged.
     */
    private suspend fun fileToError(
        fileListToCancel: List<LoadTicketFileData>,
        isSizeExceeded: Boolean = false,
        isCountExceeded: Boolean = false
    ) {
        progressListeners.forEach {
            it.onErrorFile(
                fileListToCancel = fileListToCancel,
                isSizeExceeded = isSizeExceeded,
                isCountExceeded = isCountExceeded
            )
        }
    }

    /**
     * Cancelling the head only stops its call. The task leaves the queue through tryLoadFile's
     * finally, which then emits the next task. A task that is not the head is simply dropped
     * before it starts.
     */
    override fun cancelLoadFile(fileData: LoadTicketFileData) {
        val currentUploadFile = loadFileTasks.firstOrNull()
        if (currentUploadFile != null) {
            if (currentUploadFile == fileData) {
                when (fileData) {
                    is LoadTicketFileData.SendTicketFileData -> cancelUploadFile()
                    is LoadTicketFileData.DownloadTicketFileData -> cancelDownloadFile()
                }
            } else {
                loadFileTasks.remove(fileData)
            }
        }
    }

    override fun taskFailed(fileId: String): Boolean {
        return isFailed(fileId)
    }

    override fun taskFailedWriteToPath(fileId: String): Boolean {
        return isFailedWriteToPath(fileId)
    }

    @Synchronized
    fun isFailed(fileId: String) = failedTasks.containsKey(fileId)

    @Synchronized
    fun isFailedWriteToPath(fileId: String) =
        failedTasks[fileId] == FailedDownloadType.WRITE_FILE_ERROR

    @Synchronized
    override fun clearFailedTasks() = failedTasks.clear()


    // cancel upload file
    private fun cancelUploadFile() {
        // Cancelling makes the blocked execute on the service thread throw.
        if (uploadCall != null && !uploadCall!!.isCanceled) {
            uploadCall?.cancel()
        }
    }

    private fun createTicketUploadCall(
        fileId: String,
        md5: String,
        fileName: String,
        ticketId: String,
        filePart: MultipartBody.Part
    ): Call<UploadTicketFileResponse> {
        return api.uploadTicketFile(
            fileId = fileId,
            md5 = md5,
            fileName = fileName,
            ticketId = ticketId,
            filePart = filePart
        )
    }

    //todo DRY
    private fun createMultipartBodyPart(file: File, progressListener: ProgressListener): MultipartBody.Part {
        val type = "multipart/form-data".toMediaTypeOrNull()
            ?: throw IllegalArgumentException("Unknown media type")
        val fileLength: Long = file.length()
        // The file's real length is given as the content length used for the progress percentage.
        val asBody = ProgressFileRequestBody(
            file = file,
            mediaType = type,
            contentLength = fileLength,
            listener = progressListener
        )

        // The file is sent as form field "data" under its own name.
        return MultipartBody.Part.createFormData("data", file.name, asBody)
    }


    //todo дублируется код отмены + переименовать во что-нибудь
    private fun cancelDownloadFile() {
        if (downloadCall != null && !downloadCall!!.isCanceled) {
            downloadCall?.cancel()
        }
    }

    override fun subscribeToProgress(listener: TicketFileProgressListener) {
        // CopyOnWriteArraySet lets listeners be added or removed while a notification loop
        // iterates. Adding the same listener twice has no effect.
        progressListeners.add(listener)
    }

    override fun unsubscribeToProgress(listener: TicketFileProgressListener) {
        progressListeners.remove(listener)
    }

    override suspend fun removeFileFromStorage(ticketId: String, fileId: String, fileName: String) {
        // The key "ticketId-fileId" has the same form as the keys written by the upload and
        // download paths.
        val fileFromDb = dbService.dataDatabase?.ticketFilesDataQueries
            ?.getByKey("$ticketId-$fileId")?.executeAsOneOrNull()

        val isFileFromDbValid = fileFromDb != null && FileUtils.checkIsFileValid(
            path = fileFromDb.filePath,
            hashToCheck = fileFromDb.hash,
            sizeToCheck = fileFromDb.size
        )

        // The path stored in the database is trusted only while its hash and size still match.
        // Otherwise a file of the same name in the default folder is removed if it matches the
        // stored hash and size.
        if (isFileFromDbValid) {
            fileFromDb?.let {
                FileUtils.removeFile(filePath = it.filePath)
            }
        } else {
            val downloadPath = preferenceRepository.getInitialFileSaveDirectory()
            val file = File(downloadPath, fileName)
            val isFileExist = FileUtils.isFileExists(file.absolutePath)
            if (isFileExist) {
                val (hash, fileSize) = FileUtils.calcMD5(file) to file.length()
                // Without a database record nothing is removed, even if a file of that name
                // exists. A null hash from calcMD5 also leaves the file in place.
                if (hash != null && fileFromDb != null &&
                    FileUtils.checkIsFileValid(file.absolutePath, fileFromDb.hash, fileFromDb.size)
                ) {
                    FileUtils.removeFile(nameAndPath = Pair(file.name, downloadPath))
                }
            }
        }
    }

    override suspend fun sendDeleteFile(
        fileId: String,
        ticketId: String,
        transactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String,
        xmppJid: String
    ) {
        val message = ServiceRequestFileDeleted(
            fileId = fileId,
            ticketId = ticketId,
            transactionId = transactionId,
            authorId = authorId,
            hash = hash,
            fileName = fileName,
            fileSize = fileSize,
            fileUrl = fileUrl
        )
        // The deletion notice is sent synchronously as a chat message to xmppJid.
        xmppService.sendMessageSync(xmppJid, Message.Type.chat, arrayOf(message))
    }

    /**
     * onEach handles one emitted task at a time. tryLoadFile catches Exception, so a failed
     * transfer does not end the collection.
     */
    private fun createLoadFilesJob() = loadFilesFlow.onEach { fileData ->
        tryLoadFile(fileData)
    }.launchIn(scope)

    override fun checkAndWork() {
        // Repeated calls reuse the running job. A new collector is started only after the old one
        // has ended or been cancelled.
        if (loadFilesJob?.isActive != true) {
            loadFilesJob = createLoadFilesJob()
        }
    }

    override fun onDestroy() {
        // The queue is cleared before the calls are cancelled. When the cancelled transfer
        // finishes, its onFinishLoadFile then finds no head to emit. The scope stays active, so
        // checkAndWork can start collecting again.
        progressListeners.clear()
        loadFileTasks.clear()
        cancelUploadFile()
        cancelDownloadFile()
        uploadCall = null
        downloadCall = null
        loadFilesJob?.cancel()
        loadFilesJob = null
    }

    override fun getFilePathInDefaultFolder(fileName: String, fileSize: Long, fileHash: String): String? {
        var path: String? = null
        val downloadPath = preferenceRepository.getInitialFileSaveDirectory()
        val file = File(downloadPath, fileName)
        val isFileExist = FileUtils.isFileExists(file.absolutePath)
        if (isFileExist) {
            val hash = FileUtils.calcMD5(file)
            // A path is returned only for a file in the default folder whose hash and size match.
            // Otherwise the result is null.
            if (hash != null && FileUtils.checkIsFileValid(file.absolutePath, fileHash, fileSize)) {
                path = file.absolutePath
            }
        }
        return path
    }

    override fun cancelLoadFilesList(list: List<LoadTicketFileData>) {
        // The current task is matched by fileId, but the others are removed by equality. For queue
        // [A, B, C] and list [A, C], C is dropped, A's call is cancelled, and A is removed, which
        // leaves [B]. B is emitted when A's transfer returns.
        val currentLoadFile = list.firstOrNull { it.fileId == loadFileTasks.firstOrNull()?.fileId }
        loadFileTasks.removeIf { list.minus(currentLoadFile).contains(it) }
        currentLoadFile?.let {
            cancelLoadFile(it)
            loadFileTasks.remove(it)
        }
    }

    companion object {
        private const val THREAD_NAME_PROCESS_DISPATCHER = "UploadTicketFileDispatcher"
        private const val TAG = "UploadTicketFileService"
    }

    /**
     * WRITE_FILE_ERROR marks an ErrorWriteFileException. UNKNOWN marks any other failure caught by
     * tryLoadFile.
     */
    enum class FailedDownloadType {
        UNKNOWN, WRITE_FILE_ERROR
    }
}
