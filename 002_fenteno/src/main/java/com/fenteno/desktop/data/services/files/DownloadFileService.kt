/*
 * Downloads chat message files one at a time, each keyed by its message ID. scheduleWork wraps a
 * request in a DownloadFileWork and hands it to DownloadFileExecutor. The executor keeps pending
 * work in insertion order and starts it on one worker thread, but only while XmppController
 * reports a connection. Each work item fetches the file through ConnectApiService by file ID or
 * URL, either reuses an existing local file or writes the response body to disk, and records the
 * resulting path. Progress goes out through a shared flow and the progressState map; finished and
 * write-failed downloads are reported to subscribed DownloadListeners.
 */
package com.fenteno.desktop.data.services.files

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.BaseResponse
import com.fenteno.desktop.data.services.files.exceptions.ErrorWriteFileException
import com.fenteno.desktop.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.xmpp.XmppController
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.Future
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

object DownloadFileService {
    private var tag = DownloadFileService::class.java.simpleName

    // flow to send progress of downloading messageID->progress(%)
    private var progressListenersFlow: MutableSharedFlow<Pair<String, Int>> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    //messageID->progress(%)
    private var progressState = HashMap<String, Int>()
    /**
     * Every read or write of this set holds a lock on the set itself, so subscribe, unsubscribe
     * and the snapshot below never interleave.
     */
    private var downloadListeners = HashSet<DownloadListener>()
    fun getListenersFlow() = progressListenersFlow

    /**
     * Notifications walk a copy made under the lock, so a listener that subscribes or unsubscribes
     * while being notified cannot cause a ConcurrentModificationException.
     */
    private fun listenersSnapshot() = synchronized(downloadListeners) { downloadListeners.toList() }

    /**
     * Shared by every DownloadFileWork: run() clears its active and currentRunnable fields and
     * writes to failedTasks.
     */
    val downloadExecutor = DownloadFileExecutor()

    /**
     * One download for one message. It is its own progress listener for the API call and its own
     * cancel target, and it deletes partial files on its own IO coroutine scope.
     */
    class DownloadFileWork internal constructor(
        val entityID: String,
        val chatContactType: ChatContactType,
        val source: String,
        val sourceType: SourceType,
        val fileName: String,
        override val messageId: String,
        val pathToSave: String?
    ) : DownloadFileProgressListener(),
        DownloadFileRunnable, CancelListener, CoroutineScope {

        // The context has no Job, so each coroutine launched by removeFile runs independently on
        // the IO dispatcher.
        override val coroutineContext = Dispatchers.IO

        @Inject
        lateinit var api: ConnectApiService

        @Inject
        lateinit var fileInteractor: IFileInteractor

        @Inject
        lateinit var p2pMessagesRepository: IP2PMessagesRepository

        @Inject
        lateinit var supportLineMessagesRepository: ISupportLineMessageRepository

        @Inject
        lateinit var conferenceMessagesRepository: IConferenceMessageRepository

        @Inject
        lateinit var preferenceInteractor: ILocalPreferenceInteractor

        // The injected fields must be filled here, at construction, because run() and getUriFile
        // use them on the executor thread.
        init {
            ConnectApplication.logicComponent.inject(this)
        }

        // Set in run() before any network I/O, so cancel() and the worker thread's interrupt() can
        // abort the request.
        private var downloadCall: Call<ResponseBody>? = null
        // Empty until getUriFile resolves a name; run() deletes a file after a failure only when
        // this is non-empty.
        private var storageFileName = ""

        // Filled with the HTTP status of a failed response, or with a JSON result of 404;
        // otherwise it stays null and is passed to listeners as null.
        private var exceptionCode: Int? = null

        // Repeated values are dropped. For example, progress 10, 10, 20 emits (id, 10) and (id,
        // 20). With an extra buffer of 1 and DROP_OLDEST, tryEmit never suspends or fails; a slow
        // collector may simply miss intermediate values.
        override fun notifyDownloadProgress(progress: Int) {
            val oldProgress = progressState[messageId]

            if (oldProgress != null && progress == oldProgress) return

            progressListenersFlow.tryEmit(messageId to progress)
            progressState[messageId] = progress
        }

        // Runs on the executor thread. Whatever the outcome, the finally block notifies listeners,
        // clears the progress entry and frees the executor's active slot before the wrapper
        // schedules the next task.
        override fun run() {
            var success = true
            var fileUri = ""
            var successDownloadType = "by URL"
            try {
                // The call is only built here; it is executed later inside getUriFile, and only
                // when no local copy exists.
                downloadCall = when (sourceType) {
                    SourceType.FILE_ID ->
                        api.downloadFileByFileId(source, this)
                            .also { successDownloadType = "by ID" }
                    SourceType.URL -> api.downloadFileByUrl(source, this)
                }

                fileUri = getUriFile()
                // The same path is stored twice: under the message ID and under the last 36
                // characters of the source.
                fileInteractor.updateFileChatPath(messageId, fileUri)
                // the same path is also stored under the last 36 characters of the source
                fileInteractor.updateFileChatPath(source.takeLast(36), fileUri)
            } catch (e: Exception) {
                // A failure after the name was resolved may leave a partial or empty file, so it
                // is removed in the background.
                if (storageFileName.isNotEmpty()) {
                    removeFile(storageFileName)
                }
                success = false
                when (e) {
                    is UnknownHostException,
                    is SocketException,
                    is SSLException,
                    is HttpException,
                    -> {
                        LogUtils.warning(tag, "Load file ($messageId) failed $e")
                    }
                    is FileNotFoundException -> {
                        LogUtils.warning(tag, "Downloading file is failed $e")
                    }
                    is ErrorWriteFileException -> {
                        // Only write errors are recorded as failed here; isFailedWriteToPath
                        // reports them to callers until a later success or clearFailedTasks
                        // removes them.
                        downloadExecutor.failedTasks[messageId] =
                            FailedDownloadType.WRITE_FILE_ERROR
                        LogUtils.warning(tag, "Downloading is failed $e")
                        listenersSnapshot().forEach {
                            it.onErrorFile(messageId)
                        }
                    }
                    else -> {
                        LogUtils.error(tag, e)
                    }
                }
            } finally {
                listenersSnapshot().forEach {
                    it.onDownloadFinished(entityID, messageId, success, exceptionCode)
                }
                clearProgressState(messageId)
                downloadExecutor.currentRunnable = null
                downloadExecutor.active = null
                if (success) {
                    LogUtils.info(tag, "Download file complete $successDownloadType = $fileUri")
                    downloadExecutor.failedTasks.remove(messageId)
                }
            }
        }

        // Guards against cancelling twice. It does nothing when no call has been created yet.
        override fun cancel() {
            if (downloadCall?.isCanceled?.not() == true) downloadCall?.cancel()
        }

        // fileInteractor returns a pair: whether the file is already present, and the name to use
        // in the folder. The chosen name is kept in storageFileName for later cleanup.
        private fun getUriFile(): String {
            val folder = pathToSave ?: preferenceInteractor.getInitialFileSaveDirectory()
            val fileNameFromDb = fileInteractor.getFileNameInPath(messageId, folder, fileName)
            storageFileName = fileNameFromDb.second
            return if (fileNameFromDb.first) {
                // If the file already exists, receive full path of it
                if (folder.last().toString() == Constants.PATH_SEPARATOR) {
                    folder + fileNameFromDb.second
                } else {
                    folder + Constants.PATH_SEPARATOR + fileNameFromDb.second
                }

            } else {
                // File doesn't exist, download it into the folder
                writeFileToStorage(
                    folder,
                    fileNameFromDb.second,
                    downloadCall?.execute()
                )
            }
        }

        /**
         * Function for write file in the given folder
         *@param response response controller got when dowloading file
         * @return [String] uri of downloaded file
         */
        @Throws(FileNotFoundException::class)
        private fun writeFileToStorage(
            folder: String,
            fileName: String,
            response: Response<ResponseBody>?
        ): String {
            // A null response skips this check and falls through to the final throw.
            if (response?.isSuccessful == false) {
                exceptionCode = response.code()
                throw FileNotFoundException("Response code is ${response.code()}")
            }
            if (response != null) {
                with(response) {
                    val body = body()
                    if (body != null) {
                        // peek() reads the JSON error body without consuming it, so the same
                        // source can still be written to disk when the result is not 404.
                        response.raw().headers("content-type").forEach {
                            if (it.contains("application/json")) {
                                val responseModel =
                                    Gson().fromJson(body.source().peek().readUtf8(), BaseResponse::class.java)
                                if (responseModel.result == 404) {
                                    exceptionCode = responseModel.result
                                    throw FileNotFoundException()
                                }
                            }
                        }

                        val fileDownloadedPath = File(folder, fileName)

                        // Canonical paths stop names such as "../x" from writing outside the
                        // target folder. The body is closed before throwing so the connection is
                        // released.
                        if (!isInsideFolder(folder, fileDownloadedPath)) {
                            body.close()
                            throw FileNotFoundException("File name $fileName is outside of the folder")
                        }

                        try {
                            // createNewFile returns false for an existing file, which is then
                            // overwritten by the sink. An IOException here becomes
                            // ErrorWriteFileException, which run() records as WRITE_FILE_ERROR.
                            fileDownloadedPath.createNewFile()
                        } catch (e: IOException) {
                            body.close()
                            throw ErrorWriteFileException(folder, fileName)
                        }

                        val fileSink = fileDownloadedPath.sink().buffer()

                        try {
                            fileSink.writeAll(body.source())
                            fileSink.flush()
                        } catch (e: Exception) {
                            throw Exception(e)
                        } finally {
                            body.close()
                            fileSink.close()
                        }
                        return fileDownloadedPath.absolutePath
                    }
                }
            }
            LogUtils.warning("DownloadFileWork", "Response body must not be null!")
            throw FileNotFoundException("Response body is null")
        }

        // Both paths are resolved to canonical form, which removes ".." and links. Path.startsWith
        // then compares whole name elements, so "/data/dl2/f" is not inside "/data/dl", and
        // "/data/dl/../etc/f" resolves to "/data/etc/f" and is rejected.
        private fun isInsideFolder(folder: String, file: File): Boolean {
            val base = File(folder).canonicalFile.toPath()
            return file.canonicalFile.toPath().startsWith(base)
        }
        // Rebuilds the path from storageFileName, using the same folder choice as getUriFile.
        private fun getFilePath(): File {
            return if (pathToSave != null)
                File(pathToSave, storageFileName)
            else {
                File(preferenceInteractor.getInitialFileSaveDirectory(), storageFileName)
            }
        }

        // The fileName argument only appears in log messages; the file to delete comes from
        // getFilePath. The file is deleted only if it exists and still lies inside the folder.
        private fun removeFile(fileName: String) = launch(coroutineContext) {
            val file = getFilePath()
            val folder = pathToSave ?: preferenceInteractor.getInitialFileSaveDirectory()

            if (!file.exists() || !isInsideFolder(folder, file)) return@launch

            var fileDeleted = false
            var iteration = 0

            // Makes up to 5 attempts. After each failed one, delayOnMain is called with 1000,
            // 2000, … up to 5000 ms.
            while (!fileDeleted && iteration < 5) {
                try {
                    if (file.delete()) {
                        fileDeleted = true
                        LogUtils.info(tag, "File $fileName successfully deleted")
                    } else {
                        throw Exception("file $fileName not removed")
                    }
                } catch (e: Exception) {
                    LogUtils.info(
                        tag,
                        "Error when remove file, iteration = $iteration, e = $e"
                    )
                    iteration++
                    delayOnMain(iteration * 1000L)
                }
            }

            // If every attempt failed, the JVM is asked to delete the file when it exits.
            if (!fileDeleted) {
                getFilePath().also {
                    if (it.exists()) {
                        it.deleteOnExit()
                    }
                }
            }
        }
    }

    /**
     * Pending work is kept in a LinkedHashMap, so tasks start in first-insertion order. Re-adding
     * an existing message ID replaces its wrapper but keeps its place in the queue.
     */
    class DownloadFileExecutor : Executor {
        private val tasks = LinkedHashMap<String, DownloadFileWrapper>()
        val failedTasks = HashMap<String, FailedDownloadType>()

        /**
         * active is the Future of the last submission. oldActive equals it only when other tasks
         * were still queued at that submission; when that submission was the only one, oldActive
         * is null.
         */
        var active: Future<*>? = null
        var oldActive: Future<*>? = null
        var currentRunnable: DownloadFileWrapper? = null
        private val executor = Executors.newSingleThreadExecutor { runnable ->
            object : Thread(runnable, "DownloadFileExecutor") {
                // Future.cancel(true) interrupts this thread, and this override turns that
                // interrupt into cancelling the current HTTP call.
                override fun interrupt() {
                    super.interrupt()
                    currentRunnable?.downloadFileRunnable?.cancel()
                }
            }
        }

        /**
         * Accepts only DownloadFileRunnable and throws IllegalArgumentException for anything else.
         */
        @Synchronized
        override fun execute(command: Runnable) {
            val downloadFileRunnable =
                command as? DownloadFileRunnable ?: throw IllegalArgumentException(
                    "Runnable must be DownloadFileWork"
                )

            val r = object : DownloadFileWrapper {
                override fun getDownloadFileRunnable() = downloadFileRunnable

                // The finally block chains the queue: each finished or failed task tries to start
                // the next one.
                override fun run() {
                    try {
                        command.run()
                    } finally {
                        scheduleNext()
                    }
                }
            }
            tasks[downloadFileRunnable.messageId] = r
            // When active equals oldActive, active is cleared, so scheduleNext is called right
            // away rather than waiting for the running task to finish.
            if (active == oldActive) {
                active = null
            }
            if (active == null) {
                scheduleNext()
            }
        }

        @Synchronized
        fun remove(messageId: String) {
            // A queued entry is just dropped. Only when nothing was queued under this ID and it is
            // the one running is the running Future cancelled with interruption.
            if (tasks.remove(messageId) == null && currentRunnable?.downloadFileRunnable?.messageId == messageId) {
                // A queued task is just dropped from the queue; otherwise the active download is cancelled when it is this message.
                active?.cancel(true)
            }
        }

        @Synchronized
        fun taskExist(messageId: String): Boolean {
            // Returns true when the ID is queued or is the one currently running. Both sides of
            // "and" are always evaluated.
            if (!tasks.containsKey(messageId)
                and (currentRunnable?.downloadFileRunnable?.messageId != messageId)
            ) return false
            return true
        }

        @Synchronized
        fun isFailed(messageId: String): Boolean = failedTasks.containsKey(messageId)

        @Synchronized
        fun isFailedWriteToPath(messageId: String): Boolean {
            return failedTasks[messageId] == FailedDownloadType.WRITE_FILE_ERROR
        }

        @Synchronized
        fun clearFailedTasks() {
            failedTasks.clear()
        }

        @Synchronized
        fun scheduleNext() {
            // While disconnected, nothing is dequeued, and tasks wait until checkFilesToDownload
            // or another execute call arrives.
            if (!XmppController.isConnected()) return
            val r = tasks.values.firstOrNull()
            if (r != null) {
                // The size is read before removal, so isFirst means this was the only queued task.
                val isFirst = tasks.size == 1
                currentRunnable = r
                tasks.remove(r.downloadFileRunnable.messageId)
                active = executor.submit(r)
                oldActive = if (isFirst) {
                    null
                } else {
                    active
                }
            }
        }

        /**
         * Drops all queued work and interrupts the running download, which cancels its call
         * through the thread's interrupt override.
         */
        @Synchronized
        fun clearDownloadTasks() {
            tasks.clear()
            active?.cancel(true)
        }
    }

    interface DownloadListener {
        /**
         * Called once per finished work item with the outcome. It is also called when scheduleWork
         * rejects a request for lack of a connection; exceptionCode is null then.
         */
        fun onDownloadFinished(
            entityId: String,
            messageId: String,
            isSuccessful: Boolean,
            exceptionCode: Int?,
        ): Job

        /**
         * Called only for write errors, before onDownloadFinished for the same message.
         */
        fun onErrorFile(messageId: String): Job
    }

    enum class SourceType {
        FILE_ID,
        URL
    }

    enum class FailedDownloadType {
        UNKNOWN,
        WRITE_FILE_ERROR
    }

    fun scheduleWork(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: SourceType,
        messageId: String,
        fileName: String,
        pathToSave: String?,
    ) {
        // Without a connection the request is not queued; listeners immediately get a failure with
        // no code.
        if (!XmppController.isConnected()) {
            listenersSnapshot().forEach {
                it.onDownloadFinished(
                    entityID,
                    messageId,
                    false,
                    null
                )
            }
            return
        }

        // A message that is already queued or downloading is ignored, so the same message is never
        // downloaded by two tasks at once.
        if (downloadExecutor.taskExist(messageId)) {
            return
        }

        downloadExecutor.execute(
            DownloadFileWork(
                entityID,
                chatContactType,
                source,
                sourceType,
                fileName,
                messageId,
                pathToSave
            )
        )
    }

    fun taskExist(messageId: String) = downloadExecutor.taskExist(messageId)
    fun taskFailed(messageId: String) = downloadExecutor.isFailed(messageId)
    fun taskFailedWriteToPath(messageId: String) = downloadExecutor.isFailedWriteToPath(messageId)
    fun clearFailedTasks() {
        downloadExecutor.clearFailedTasks()
    }

    /**
     * Returns 0 for messages with no recorded progress, including finished ones, because run()
     * clears the entry.
     */
    fun getDownloadProgress(messageId: String) = (progressState[messageId] ?: 0)

    fun subscribeToDownloadUpdates(listener: DownloadListener) {
        synchronized(downloadListeners) { downloadListeners.add(listener) }
    }

    fun unsubscribeFromDownloadUpdates(listener: DownloadListener) {
        synchronized(downloadListeners) { downloadListeners.remove(listener) }
    }
    private fun clearProgressState(messageId: String) {
        progressState.remove(messageId)
    }

    /**
     * Tries to start the next queued task; scheduleNext does nothing while disconnected.
     */
    fun checkFilesToDownload() {
        downloadExecutor.scheduleNext()
    }

    /**
     * Only the queue and the running task are affected; failedTasks entries remain.
     */
    fun cancelDownloads() {
        downloadExecutor.clearDownloadTasks()
    }
}
