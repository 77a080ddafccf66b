/*
 * Runs one file download for a chat message and reports its outcome through DownloadCallbacks and
 * the shared DownloadFileExecutor. run() builds a Retrofit call for the source type, then
 * getUriFile() resolves the storage name and either returns a path for it directly or executes the
 * call and streams the body to disk through writeFileToStorage(). The resulting path is stored in
 * the file repository under two keys. On any exception the resolved file is deleted in the
 * background by removeFile(), and the error type decides the logging and failure bookkeeping. The
 * finally block always reports finish, clears progress and resets the executor's current and
 * active slots.
 */
package com.fenteno.desktop.core.data.services.files

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.core.data.enums.FailedDownloadType
import com.fenteno.desktop.core.data.enums.SourceType
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.BaseResponse
import com.fenteno.desktop.core.data.services.files.exceptions.ErrorWriteFileException
import com.fenteno.desktop.logger.ILogService
import com.google.gson.Gson
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

class DownloadFileWork @AssistedInject constructor(
    @Assisted("entityID") val entityID: String,
    @Assisted val chatContactType: ChatContactType,
    @Assisted("source") val source: String,
    @Assisted val sourceType: SourceType,
    @Assisted("fileName") val fileName: String,
    @Assisted("messageId") override val messageId: String,
    @Assisted("pathToSave") val pathToSave: String?,
    @Assisted val downloadCallbacks: DownloadCallbacks,
    val api: ConnectApiService,
    val fileRepository: IFileRepository,
    val preferenceRepository: ILocalPreferenceRepository,
    val downloadExecutor: DownloadFileExecutor,
    val logService: ILogService
) : DownloadFileProgressListener(), DownloadFileRunnable, CancelListener {

    val coroutineContext: CoroutineDispatcher = Dispatchers.IO
    /**
     * Used only by removeFile(), so deletion retries run on the IO dispatcher without blocking
     * run().
     */
    val scope = CoroutineScope(coroutineContext)
    /**
     * Null until run() assigns it, so cancel() does nothing before then; getUriFile() executes
     * this same call.
     */
    private var downloadCall: Call<ResponseBody>? = null
    /**
     * Stays empty until getFileNameInPath() returns, so a failure before that point skips the file
     * cleanup in run().
     */
    private var storageFileName: String = ""
    /**
     * Set from a non-successful HTTP status or a JSON result of 404, and passed to onFinish;
     * otherwise it stays null.
     */
    private var exceptionCode: Int? = null

    override fun notifyDownloadProgress(progress: Int) {
        downloadCallbacks.onProgress(progress, messageId)
    }

    /**
     * Synchronous: the network request and the disk write both happen on the thread that calls
     * run().
     */
    override fun run() {
        var fileUri = ""
        var isDownloadSuccessful = true
        var downloadMethod = "by URL"

        try {
            // Only creates the call, passing this instance, which is also the progress and cancel
            // listener type; nothing is sent until execute() in getUriFile().
            downloadCall = when (sourceType) {
                SourceType.FILE_ID -> {
                    downloadMethod = "by ID"
                    api.downloadFileByFileId(source, this)
                }

                SourceType.URL -> api.downloadFileByUrl(source, this)
            }
            fileUri = getUriFile()
            fileRepository.writeChatFilePath(messageId, fileUri)
            // Also keyed by the last 36 characters of source, so a lookup by that suffix finds the
            // same path; a source shorter than 36 characters is used whole.
            fileRepository.writeChatFilePath(source.takeLast(36), fileUri)
        } catch (e: Exception) {
            // removeFile returns immediately with a Job, so deletion may still be retrying after
            // run() has finished.
            if (storageFileName.isNotEmpty()) {
                removeFile(storageFileName)
            }
            isDownloadSuccessful = false
            // Only ErrorWriteFileException records a failure type and calls onError; network, HTTP
            // and FileNotFoundException errors are only logged, and anything else, including
            // streaming failures wrapped by writeFileToStorage, is logged as an error.
            when (e) {
                is SocketException, is SSLException,
                is UnknownHostException, is HttpException -> {
                    logService.warning(TAG, "Load file ($messageId) failed $e")
                }

                is FileNotFoundException -> logService.warning(
                    TAG, "Downloading file is failed $e"
                )

                is ErrorWriteFileException -> {
                    downloadExecutor.failedTasks[messageId] =
                        FailedDownloadType.WRITE_FILE_ERROR
                    logService.warning(TAG, "Downloading is failed $e")
                    downloadCallbacks.onError(messageId)
                }

                else -> logService.error(TAG, e)
            }
        } finally {
            // Runs on both success and failure; exceptionCode is non-null only when
            // writeFileToStorage set it before throwing.
            downloadCallbacks.onFinish(
                entityID, messageId, isDownloadSuccessful, exceptionCode
            )
            downloadCallbacks.onClearProgress(messageId)
            downloadExecutor.currentRunnable = null
            downloadExecutor.active = null
            if (isDownloadSuccessful) {
                logService.info(
                    TAG, "Download file complete $downloadMethod = $fileUri"
                )
                // A successful retry removes any failure recorded for this message by an earlier
                // attempt.
                downloadExecutor.failedTasks.remove(messageId)
            }
        }
    }

    override fun cancel() {
        // Skips calls that are already cancelled and the case where run() has not yet built a
        // call.
        if (downloadCall != null && downloadCall?.isCanceled == false) {
            downloadCall?.cancel()
        }
    }

    private fun getUriFile(): String {
        // An explicit pathToSave takes priority over the preference directory.
        val downloadsFolder = pathToSave ?: preferenceRepository.getInitialFileSaveDirectory()
        var uri: String
        val fileNameWithParameter = fileRepository.getFileNameInPath(
            messageId, downloadsFolder, fileName
        )
        storageFileName = fileNameWithParameter.second
        // When the first flag is true no request is executed; the folder and name are only joined,
        // e.g. with PATH_SEPARATOR "/", "a/b" and "x.pdf" give "a/b/x.pdf", and "a/b/" is not
        // given a second separator.
        if (fileNameWithParameter.first) {
            uri =
                if (downloadsFolder.last()
                        .toString() == CommonConstants.PATH_SEPARATOR
                ) {
                    downloadsFolder + fileNameWithParameter.second
                } else {
                    downloadsFolder + CommonConstants.PATH_SEPARATOR + fileNameWithParameter.second
                }
        } else {
            // execute() performs the request synchronously; if downloadCall is null the response
            // passed on is null.
            uri = writeFileToStorage(
                downloadsFolder, fileNameWithParameter.second,
                downloadCall?.execute()
            )
        }
        return uri
    }

    @Throws(FileNotFoundException::class)
    private fun writeFileToStorage(
        downloadsFolder: String, fileName: String,
        response: Response<ResponseBody>?
    ): String {
        // A null response passes this check and is rejected by the body check below; a 404 status
        // sets exceptionCode to 404.
        if (response?.isSuccessful == false) {
            exceptionCode = response.code()
            throw FileNotFoundException("Response code is ${response.code()}")
        }

        val body = response?.body()
        if (body == null) {
            logService.warning(TAG, "Response body must not be null!")
            throw FileNotFoundException("Response body is null")
        }

        // A JSON content type can mean an error envelope instead of file bytes; peek() reads it
        // without consuming the source, so a non-404 JSON body is still written to the file
        // unchanged.
        response.raw().headers("content-type")
            .forEach { header ->
                if (header.contains("application/json")) {
                    val gson = Gson()
                    val responseBody = gson.fromJson(
                        body.source().peek().readUtf8(),
                        BaseResponse::class.java
                    )
                    if (responseBody.result == 404) {
                        exceptionCode = responseBody.result
                        throw FileNotFoundException()
                    }
                }
            }
            
        // If the file already exists createNewFile() does not fail, and the sink below overwrites
        // its contents.
        val file = File(downloadsFolder, fileName)
        try {
            file.createNewFile()
        } catch (e: IOException) {
            body.close()
            throw ErrorWriteFileException(downloadsFolder, fileName)
        }
        var uri: String
        val sink = file.sink().buffer()
        try {
            sink.writeAll(body.source())
            sink.flush()
            uri = file.absolutePath
        } catch (e: Exception) {
            // Wrapping turns even a SocketException during streaming into a plain Exception, so
            // run() handles it in its generic error branch.
            throw Exception(e)
        }
        finally {
            // Closes both the response body and the file sink whether or not the write succeeded.
            body.close()
            sink.close()
        }
        return uri
    }

    /**
     * Uses the resolved storageFileName in pathToSave, or in the preference directory when
     * pathToSave is null.
     */
    private fun getFilePath(): File {
        // Uses the same directory choice as getUriFile(), so removeFile() targets the file that
        // was resolved there.
        return if (pathToSave != null) {
            File(pathToSave, storageFileName)
        } else {
            File(preferenceRepository.getInitialFileSaveDirectory(), storageFileName)
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("entityID") entityID: String,
            @Assisted chatContactType: ChatContactType,
            @Assisted("source") source: String,
            @Assisted sourceType: SourceType,
            @Assisted("fileName") fileName: String,
            @Assisted("messageId") messageId: String,
            @Assisted("pathToSave") pathToSave: String?,
            @Assisted downloadCallbacks: DownloadCallbacks
        ): DownloadFileWork
    }

    /**
     * The fileName argument appears only in log messages; the file to delete always comes from
     * getFilePath().
     */
    private fun removeFile(fileName: String): Job = scope.launch(coroutineContext) {
        var iteration = 0
        var isDeleted = false
        val file = getFilePath()
        if (file.exists()) {
            // Up to five attempts: after the n-th failure it waits n seconds, so five failures
            // wait 1+2+3+4+5 = 15 seconds before giving up.
            while (!isDeleted && iteration < 5) {
                try {
                    if (file.delete()) {
                        isDeleted = true
                        logService.info(TAG, "File $fileName successfully deleted")
                    } else {
                        throw Exception("file $fileName not removed")
                    }
                } catch (e: Exception) {
                    logService.info(TAG, "Error when remove file, iteration = $iteration, e = $e")
                    iteration++
                    delay((iteration * 1000).toLong())
                }
            }
        } else {
            // A file that was never created needs no cleanup.
            return@launch
        }
        // If every attempt fails, deletion is left to the JVM at exit.
        if (!isDeleted) {
            val oldFile = getFilePath()
            if (oldFile.exists()) {
                oldFile.deleteOnExit()
            }
        }
    }

    companion object {
        const val TAG = "DownloadFileWork"
    }
}
