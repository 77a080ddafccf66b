/*
 * Runs a one-at-a-time queue of ticket file uploads and downloads and reports progress, completion
 * and errors to subscribed listeners. scheduleLoadFile appends a task to an insertion-ordered set
 * whose head is always the running task. Emitting that head into a shared flow hands it to the
 * collector started by checkAndWork, which runs tryLoadFile on one dedicated thread. Each task
 * records its server or local result in the ticket files table under the key ticketId-fileId.
 * onFinishLoadFile then drops the task and emits the next head, while failures are kept per file
 * id for taskFailed queries. checkAndWork must run before tasks are emitted, because the flow has
 * no replay and values emitted while nothing collects are lost.
 */
package com.fenteno.desktop.data.services.files.tickets

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.ProgressListener
import com.fenteno.desktop.data.services.api.requests.ProgressFileRequestBody
import com.fenteno.desktop.data.services.api.responses.BaseResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadTicketFileResponse
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.files.DownloadFileProgressListener
import com.fenteno.desktop.data.services.files.exceptions.ErrorWriteFileException
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileDeleted
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.xmpp.XmppController
import com.fenteno.desktop.utils.FileUtils
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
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
 * Extends DownloadFileProgressListener so the service itself can be passed to the download API as
 * its progress callback, and acts as its own CoroutineScope for the queue.
 */
class UploadTicketFileService : DownloadFileProgressListener(), IUploadTicketFileService, CoroutineScope {

    companion object {
        private const val TAG = "UploadTicketFileService"
    }

    /**
     * A single named thread means tryLoadFile, the emitter coroutines and parseUploadError's
     * cleanup never run in parallel with each other. SupervisorJob keeps one failed child from
     * cancelling the whole scope.
     */
    override val coroutineContext: CoroutineContext = Executors
        .newSingleThreadExecutor { runnable -> Thread(runnable, "UploadTicketFileDispatcher") }
        .asCoroutineDispatcher() + SupervisorJob()

    /**
     * Created with no replay and no buffer, so emit suspends until the collector takes the value.
     * That is why emitNextLoadTask launches the emit instead of calling it inline.
     */
    private val loadFilesFlow = MutableSharedFlow<LoadTicketFileData>()
    private var loadFilesJob: Job? = null
    /**
     * Copy-on-write, so a listener may subscribe or unsubscribe while a notification loop is
     * iterating, and the same listener is never held twice.
     */
    private val progressListeners = CopyOnWriteArraySet<TicketFileProgressListener>()

    /**
     * mutableSetOf keeps insertion order, so firstOrNull is the oldest queued task, which is the
     * one being transferred. Progress, cancellation and emitNextLoadTask all rely on that head.
     */
    private val loadFileTasks = mutableSetOf<LoadTicketFileData>()
    private val failedTasks = HashMap<String, FailedDownloadType>()
    /**
     * The most recent network calls, kept so the cancel helpers can abort the one in flight; each
     * new task replaces them.
     */
    private var uploadCall: Call<UploadTicketFileResponse>? = null
    private var downloadCall: Call<ResponseBody>? = null

    @Inject
    lateinit var api: ConnectApiService

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var dbService: DatabaseService

    @Inject
    lateinit var xmppService: XmppService

    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository

    init {
        // Fills the lateinit services at construction, so they are ready before any task reaches
        // tryLoadFile.
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Handed to ProgressFileRequestBody for uploads; it converts the byte counts to a percentage
     * for the queue head.
     */
    private val progressListener = object : ProgressListener {
        override suspend fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
            // Float division keeps fractions, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25. A zero
            // contentLength yields NaN or infinity, which toInt turns into 0 or Int.MAX_VALUE.
            val progress = (bytesRead / contentLength.toFloat() * 100).toInt()

            for (listener in progressListeners) {
                loadFileTasks.firstOrNull()?.let {
                    listener.updateProgress(it, progress)
                }
            }
        }
    }

    private var exceptionCode: Int? = null

    /**
     * Download progress arrives already as a percentage and is attributed to the queue head, like
     * upload progress.
     */
    override fun notifyDownloadProgress(progress: Int) {
        for (listener in progressListeners) {
            loadFileTasks.firstOrNull()?.let {
                listener.updateProgress(it, progress)
            }
        }
    }

    /**
     * Only queues while XMPP reports a connection; otherwise the single file is reported straight
     * to listeners as an error and never enters the queue.
     */
    override fun scheduleLoadFile(fileData: LoadTicketFileData) {
        if (XmppController.isConnected())
            synchronized(loadFileTasks) {
                loadFileTasks.add(fileData).also {
                    // A size of 1 after adding means the queue was idle, so this call starts it;
                    // with more tasks the running one emits the next when it finishes.
                    if (loadFileTasks.size == 1)
                        emitNextLoadTask()
                }
            }
        else {
            launch {
                fileToError(listOf(fileData))
            }
        }
    }

    /**
     * Runs one task end to end. Any exception becomes a failure and is routed to parseUploadError,
     * and the finally block always advances the queue, so a failing task cannot stall the tasks
     * behind it.
     */
    private suspend fun tryLoadFile(fileData: LoadTicketFileData) {
        var isUploadSuccessful = true

        try {
            when (fileData) {
                is LoadTicketFileData.DownloadTicketFileData -> createDownloadCall(fileData)
                is LoadTicketFileData.SendTicketFileData -> createUploadCall(fileData)
            }
        } catch (e: Exception) {
            isUploadSuccessful = false
            // Every failure, including user cancellation, is first marked UNKNOWN;
            // parseUploadError may upgrade it to WRITE_FILE_ERROR.
            synchronized(this) { failedTasks[fileData.fileId] = FailedDownloadType.UNKNOWN }
            parseUploadError(fileData, e)
        } finally {
            // Runs after parseUploadError, so the failed task is still in loadFileTasks while
            // errors are handled.
            onFinishLoadFile(fileData, isUploadSuccessful)
        }
    }

    /**
     * Uploads a local file unless the server already has it. It returns normally only after a
     * table row was updated and throws on every other outcome.
     */
    private suspend fun createUploadCall(fileData: LoadTicketFileData.SendTicketFileData) {
        val file = FileUtils.getFile(fileData.fileUri)

        if (file == null || !file.exists()) {
            throw Exception("File ${file?.absolutePath} not found..")
        }

        // Asks the server for an existing copy by id, name, hash, user and ticket; a 404 comes
        // back as null, meaning the file must be sent.
        val checkInServer =
            isFileUploaded(
                fileData.fileId,
                file.name,
                fileData.hash,
                currentUserRepository.getCurrentUserID(),
                fileData.ticketId
            )
        if (checkInServer != null) {
            // The key uses the server's fileID, e.g. ticket "T1" and fileID "F9" give "T1-F9".
            val updated = dbService.dataDatabase?.ticketFilesDataQueries?.updatePreviewAndUrl(
                fileTransferId = checkInServer.fileTransferID,
                previewSizes = checkInServer.previewSizes,
                previewHighUrl = checkInServer.previewHighUrl,
                url = checkInServer.url,
                key = fileData.ticketId + "-" + checkInServer.fileID
            )
            // A null result from the database chain does not finish the task; the code falls
            // through and uploads the file anyway.
            if (updated != null) return
        }

        val fileBodyPart = createMultipartBodyPart(file, progressListener)

        uploadCall = createTicketUploadCall(
            fileId = fileData.fileId,
            md5 = fileData.hash,
            fileName = file.name,
            ticketId = fileData.ticketId,
            filePart = fileBodyPart
        )
        // Retrofit's execute blocks the service thread until the response arrives;
        // cancelUploadFile can abort it from another thread.
        val response = uploadCall?.execute()

        // Any status other than 200, including other 2xx codes, is raised as HttpException and
        // handled in parseUploadError.
        if (response != null && response.code() != 200) {
            throw HttpException(response)
        }

        if (response != null) {
            val updated = response.body()?.let {
                dbService.dataDatabase?.ticketFilesDataQueries?.updatePreviewAndUrl(
                    fileTransferId = it.fileTransferID,
                    previewSizes = it.previewSizes,
                    previewHighUrl = it.previewHighUrl,
                    url = it.url,
                    key = fileData.ticketId + "-" + it.fileID
                )
            }
            if (updated != null) return
        }
        // Reached when the body is missing or the table update returned null.
        throw IllegalStateException("Response body is null")
    }

    /**
     * Turns only HTTP 404 into null; every other HTTP error propagates to tryLoadFile's catch.
     */
    private suspend fun isFileUploaded(
        messageID: String,
        fileName: String,
        fileHash: String,
        recipientID: String,
        ticketID: String
    ): UploadTicketFileResponse? {
        return try {
            api.isTicketFileUploaded(messageID, fileName, fileHash, recipientID, ticketID)
        } catch (e: HttpException) {
            if (e.code() == 404) {
                null
            } else {
                throw e
            }
        }
    }


    /**
     * Resolves the target name and folder, downloads only when no usable path is returned, then
     * stores the final path in the ticket files row.
     */
    private fun createDownloadCall(fileData: LoadTicketFileData.DownloadTicketFileData) {
        val newFileName = fileData.nameAndPathToSave?.first
        // A caller-chosen folder takes precedence over the default save directory from
        // preferences; the same pair is rebuilt in parseUploadError to delete the file.
        val downloadsFolder = fileData.nameAndPathToSave?.second ?: preferenceInteractor.getInitialFileSaveDirectory()

        val newFilePath = FileUtils.getFilePathByNameFromDownloadFolder(
            fileName = newFileName ?: fileData.fileName,
            downloadFolderPath = downloadsFolder,
            fileSize = fileData.size,
            fileHash = fileData.hash,
            postfix = Constants.PATH_SEPARATOR
        )

        // A result containing the separator is used directly as the stored path with no request
        // made; otherwise it is treated as the file name to create inside downloadsFolder.
        val filePath =
            if (newFilePath.contains(Constants.PATH_SEPARATOR)) {
                newFilePath
            } else {
                // Passing this service as the listener links the download to
                // notifyDownloadProgress.
                downloadCall = api.downloadTicketFile(fileData.fileId, this)
                val response = downloadCall?.execute()
                writeFileToStorage(downloadsFolder, newFilePath, response)
            }

        dbService.dataDatabase?.ticketFilesDataQueries?.updateFilePath(
            path = filePath,
            key = fileData.ticketId + "-" + fileData.fileId
        )
    }

    /**
     * Validates the response, refuses names that escape the folder, writes the body to a new file
     * and returns its absolute path. FileNotFoundException signals a server-side miss,
     * ErrorWriteFileException a local write failure.
     */
    private fun writeFileToStorage(
        downloadsFolder: String,
        fileName: String,
        response: Response<ResponseBody>?
    ): String {
        if (response != null && !response.isSuccessful) {
            exceptionCode = response.code()
            throw FileNotFoundException("Response code is ${response.code()}")
        }

        if (response?.body() == null) {
            LogUtils.warning(TAG, "Response body must not be null!")
            throw FileNotFoundException("Response body is null")
        }

        // A JSON content type may carry an error envelope instead of file bytes. peek reads ahead
        // without consuming the source, so a non-404 body is still written to disk in full.
        response.raw().headers("content-type").forEach {
            if (it.contains("application/json")) {
                val parsedResult = Gson().fromJson(response.body()!!.source().peek().readUtf8(), BaseResponse::class.java)

                if (parsedResult.result == 404) {
                    exceptionCode = parsedResult.result
                    throw FileNotFoundException()
                }
            }
        }

        val downloadingFile = File(downloadsFolder, fileName)

        // Checked before creating anything on disk, so a name like "../x" cannot write outside
        // downloadsFolder.
        if (!isInsideFolder(downloadsFolder, downloadingFile)) {
            response.body()?.close()
            throw ErrorWriteFileException(downloadsFolder, fileName)
        }

        try {
            // createNewFile does not fail when the file already exists; the sink then overwrites
            // its contents.
            downloadingFile.createNewFile()
        } catch (exception: IOException) {
            response.body()?.close()
            throw ErrorWriteFileException(downloadsFolder, fileName)
        }

        val sink = downloadingFile.sink().buffer()

        try {
            sink.writeAll(response.body()!!.source())
            sink.flush()
            response.body()?.close()
        } catch (e: Exception) {
            response.body()?.close()
            throw e
        } finally {
            // The sink is closed on every path. The body is closed after the write or on failure.
            sink.close()
        }
        return downloadingFile.absolutePath
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. For folder /d, "a.txt"
     * gives /d/a.txt and passes, "../x" gives /x and fails, and "." equals the folder itself and
     * fails. Path.startsWith matches whole name elements, so /d2/x is not inside /d.
     */
    private fun isInsideFolder(folder: String, file: File): Boolean {
        val base = File(folder, ".").canonicalFile.toPath()
        val target = file.canonicalFile.toPath()
        return target != base && target.startsWith(base)
    }

    /**
     * Maps a failure to listener notifications. For downloads it first deletes the file at the
     * requested name and folder, whatever the error type, including cancellation.
     */
    private suspend fun parseUploadError(fileData: LoadTicketFileData, e: Exception) {
        if (fileData is LoadTicketFileData.DownloadTicketFileData) {
            withContext(coroutineContext) {
                val nameFile = fileData.nameAndPathToSave?.first ?: fileData.fileName
                val pathFile = fileData.nameAndPathToSave?.second ?: preferenceInteractor.getInitialFileSaveDirectory()
                FileUtils.removeFile(nameAndPathToSave = nameFile to pathFile)
            }
        }
        // StreamResetException and SocketTimeoutException are IOException subclasses, so they must
        // stay ahead of the IOException branch or they would be handled there.
        when (e) {
            is StreamResetException -> {
                // A reset stream is ignored: no log and no listener call, though the task stays
                // marked UNKNOWN in failedTasks.
                return
            }

            is SocketTimeoutException -> {
                LogUtils.error(
                    TAG,
                    "SocketTimeoutException while load file with id = ${fileData.fileId}, error: $e "
                )
                fileToError(listOf(fileData))
            }

            is HttpException -> {
                when (e.code()) {
                    413 -> {    //Размер или кол-во файлов превышает допустимое значение
                        LogUtils.error(
                            TAG,
                            "HttpException with code 413 while load file with id = ${fileData.fileId}, error: $e "
                        )
                        // The first comma-separated field must contain a colon. For example,
                        // {"k":6,"m":"x"} loses its braces and quotes, giving "k:6", and the
                        // result is 6. A body without that shape gives a null code.
                        val body = e.response()?.errorBody()?.string() ?: ""
                        val errorCode = body.drop(1)
                            .dropLast(1)
                            .replace("\"", "").split(",").first()
                            .split(":").getOrNull(1)?.toIntOrNull()

                        // The failing upload is still at the head of loadFileTasks here, so it is
                        // included alongside every queued upload for the same ticket.
                        val filesToCancel = loadFileTasks.filter {
                            it is LoadTicketFileData.SendTicketFileData &&
                                    it.ticketId == fileData.ticketId
                        }
                        // Codes 6 and 7 set the size and count flags; any other or missing code
                        // reports the batch with both flags false.
                        fileToError(
                            fileListToCancel = filesToCancel,
                            isSizeExceeded = errorCode == 6,
                            isCountExceeded = errorCode == 7
                        )
                        // Drops the cancelled uploads from the queue, so they never run;
                        // onFinishLoadFile then removes the head a second time, which is harmless
                        // for a set.
                        loadFileTasks.removeAll(filesToCancel)
                    }

                    else -> fileToError(listOf(fileData))
                }
            }

            is IOException -> {
                // These messages come from cancelled calls, so listeners get no error for a
                // cancel, yet failedTasks still holds UNKNOWN for the file.
                when (e.message) {
                    "Socket closed", "Canceled" -> {
                        //cancelled by cancelLoadFile
                    }

                    else -> {
                        LogUtils.error(
                            TAG,
                            "IOException while load file with id = ${fileData.fileId}, error: $e "
                        )
                        fileToError(listOf(fileData))
                    }
                }
            }

            is ErrorWriteFileException -> {
                // Overrides the UNKNOWN mark so isFailedWriteToPath can tell local write problems
                // apart from other failures.
                synchronized(this) { failedTasks[fileData.fileId] = FailedDownloadType.WRITE_FILE_ERROR }
                LogUtils.warning(TAG, "Downloading is failed $e")
                fileToError(listOf(fileData))
            }
            else -> {
                // Exceptions of any other type, such as the missing-file or null-body errors from
                // createUploadCall, are only logged; listeners are not told, but taskFailed still
                // reports the file.
                LogUtils.error(TAG, e)
            }
        }
    }

    /**
     * Success notifies listeners and clears any earlier failure for the id; failures keep their
     * mark. Either way the next head is emitted.
     */
    private suspend fun onFinishLoadFile(fileData: LoadTicketFileData, isUploadSuccessful: Boolean) {
        synchronized(loadFileTasks) { loadFileTasks.remove(fileData) }
        if (isUploadSuccessful) {
            for (listener in progressListeners) {
                listener.onUpdateFinished(fileData)
            }
            synchronized(this) { failedTasks.remove(fileData.fileId) }
        }
        emitNextLoadTask()
    }

    /**
     * Launching decouples the emit from the caller. Called from inside the collector via
     * onFinishLoadFile, an inline emit would wait for a collector that is itself waiting, and the
     * queue would hang. The head is read under the lock, but emit runs outside it.
     */
    private fun emitNextLoadTask() = launch {
        synchronized(loadFileTasks) { loadFileTasks.firstOrNull() }?.let {
            loadFilesFlow.emit(it)
        }
    }

    /**
     * The flags are forwarded unchanged; only the 413 branch ever sets them to true.
     */
    private suspend fun fileToError(
        fileListToCancel: List<LoadTicketFileData>,
        isSizeExceeded: Boolean = false,
        isCountExceeded: Boolean = false
    ) {
        for (listener in progressListeners) {
            listener.onErrorFile(fileListToCancel, isSizeExceeded, isCountExceeded)
        }
    }

    /**
     * Cancelling the running head aborts its network call, and the resulting exception removes it
     * through tryLoadFile. A queued task is simply removed; with an empty queue nothing happens.
     */
    override fun cancelLoadFile(fileData: LoadTicketFileData) {
        loadFileTasks.firstOrNull()?.let { currentUploadFile ->
            if (currentUploadFile == fileData) {
                when (fileData) {
                    is LoadTicketFileData.DownloadTicketFileData -> cancelDownloadFile()
                    is LoadTicketFileData.SendTicketFileData -> cancelUploadFile()
                }
            } else {
                loadFileTasks.remove(fileData)
            }
        }
    }

    override fun taskFailed(fileId: String) = isFailed(fileId)
    override fun taskFailedWriteToPath(fileId: String) = isFailedWriteToPath(fileId)

    @Synchronized
    fun isFailed(fileId: String) = failedTasks.containsKey(fileId)

    @Synchronized
    fun isFailedWriteToPath(fileId: String) =
        failedTasks[fileId] == FailedDownloadType.WRITE_FILE_ERROR

    @Synchronized
    override fun clearFailedTasks() {
        failedTasks.clear()
    }

    private fun cancelUploadFile() {
        // A null or already cancelled call is left alone, so repeated cancels are no-ops.
        if (uploadCall?.isCanceled == false) uploadCall?.cancel()
    }

    private fun createTicketUploadCall(
        fileId: String,
        md5: String,
        fileName: String,
        ticketId: String,
        filePart: MultipartBody.Part
    ): Call<UploadTicketFileResponse> =
        api.uploadTicketFile(
            messageID = fileId,
            fileHash = md5,
            fileName = fileName,
            ticketId = ticketId,
            file = filePart
        )

    /**
     * Wraps the file in a progress-reporting body sent as the "data" form field under the file's
     * own name.
     */
    private fun createMultipartBodyPart(
        file: File,
        progressListener: ProgressListener
    ): MultipartBody.Part {
        val mediaType = "multipart/form-data".toMediaTypeOrNull()
            ?: throw IllegalArgumentException("Unknown media type")
        val requestFile = ProgressFileRequestBody(file, mediaType, file.length(), progressListener)

        return MultipartBody.Part.createFormData("data", file.name, requestFile)
    }

    private fun cancelDownloadFile() {
        if (downloadCall?.isCanceled == false) downloadCall?.cancel()
    }

    /**
     * Adding a listener that is already subscribed has no effect.
     */
    override fun subscribeToProgress(listener: TicketFileProgressListener) {
        progressListeners.add(listener)
    }

    override fun unsubscribeToProgress(listener: TicketFileProgressListener) {
        progressListeners.remove(listener)
    }

    /**
     * UNKNOWN is set for every failure; WRITE_FILE_ERROR only for ErrorWriteFileException.
     */
    enum class FailedDownloadType {
        UNKNOWN,
        WRITE_FILE_ERROR
    }

    /**
     * Deletes the local copy of a ticket file. The path stored in the table is preferred when its
     * hash and size still check out; otherwise a file of that name in the default save folder is
     * considered.
     */
    override suspend fun removeFileFromStorage(
        ticketId: String,
        fileId: String,
        fileName: String,
    ) {
        val fileFromDb =
            dbService.dataDatabase?.ticketFilesDataQueries?.getByKey("$ticketId-$fileId")
                ?.executeAsOneOrNull()

        val isFileFromDbValid =
            fileFromDb != null && FileUtils.checkIsFileValid(
                fileFromDb.filePath,
                fileFromDb.hash,
                fileFromDb.size
            )

        if (isFileFromDbValid) {
            fileFromDb?.let { file ->
                FileUtils.removeFile(path = file.filePath)
            }
        } else {
            // The fallback only deletes a name that stays inside the default folder, exists and
            // yields an MD5 accepted by checkIsFileValid.
            val downloadPath = preferenceInteractor.getInitialFileSaveDirectory()
            File(downloadPath, fileName).apply {
                if (isInsideFolder(downloadPath, this) && FileUtils.isFileExists(absolutePath)) {
                    val (existsFileHash, existsFileSize) = FileUtils.calcMD5(this) to length()
                    existsFileHash?.let {
                        if (FileUtils.checkIsFileValid(absolutePath, it, existsFileSize)) {
                            FileUtils.removeFile(
                                nameAndPathToSave = name to downloadPath
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Announces a deletion over XMPP as a chat message with one ServiceRequestFileDeleted
     * extension; fileUrl is sent in its previewUrl field.
     */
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
        xmppService.sendMessageSync(
            xmppJid, Message.Type.chat,
            arrayOf<FentenoXmppExt>(
                ServiceRequestFileDeleted(
                    fileId = fileId,
                    ticketId = ticketId,
                    transactionId = transactionId,
                    authorId = authorId,
                    hash = hash,
                    fileName = fileName,
                    fileSize = fileSize,
                    previewUrl = fileUrl
                )
            )
        )

    }

    /**
     * Returns the absolute path of fileName in the default save folder when it stays inside that
     * folder, exists and passes checkIsFileValid with its own MD5 and length; otherwise null.
     */
    override fun getFilePathInDefaultFolder(
        fileName: String,
        fileSize: Long,
        fileHash: String,
    ): String? {
        val downloadPath = preferenceInteractor.getInitialFileSaveDirectory()
        return File(downloadPath, fileName).run {
            if (isInsideFolder(downloadPath, this) && FileUtils.isFileExists(absolutePath)) {
                val (existsFileHash, existsFileSize) = FileUtils.calcMD5(this) to length()
                existsFileHash?.let { hash ->
                    if (FileUtils.checkIsFileValid(absolutePath, hash, existsFileSize)) {
                        absolutePath
                    } else null
                }
            } else null
        }
    }

    /**
     * Splits the list by file id: items not matching the running head are removed from the queue,
     * and the one matching it is cancelled and removed. E.g. list [A, B] with B running removes A
     * and cancels B.
     */
    override fun cancelLoadFilesList(list: List<LoadTicketFileData>) {
        val currentLoadFile = list.firstOrNull {
            it.fileId == loadFileTasks.firstOrNull()?.fileId
        }
        // With no running match, currentLoadFile is null and minus(null) leaves the list whole, so
        // every listed task is removed.
        loadFileTasks.removeIf { list.minus(currentLoadFile).contains(it) }
        currentLoadFile?.let { file ->
            cancelLoadFile(file)
            loadFileTasks.remove(file)
        }
    }

    /**
     * Tasks are handled strictly in sequence, since onEach waits for each tryLoadFile before
     * taking the next value.
     */
    private fun createLoadFilesJob() = loadFilesFlow.onEach(::tryLoadFile).launchIn(this)

    /**
     * Starts the collector once; a later call starts a new one only after the previous job has
     * ended or been cancelled, as onDestroy does.
     */
    override fun checkAndWork() {
        if (loadFilesJob?.isActive == true) return
        loadFilesJob = createLoadFilesJob()
    }

    /**
     * Clears the queue before cancelling, so the aborted task's finish finds nothing to emit. The
     * scope's SupervisorJob stays active, so checkAndWork can start the queue again afterwards.
     */
    override fun onDestroy() {
        progressListeners.clear()
        loadFileTasks.clear()
        cancelUploadFile()
        cancelDownloadFile()
        uploadCall = null
        downloadCall = null
        loadFilesJob?.cancel()
        loadFilesJob = null
    }

}
