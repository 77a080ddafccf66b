/*
 * Runs file and image uploads for chat messages one at a time on a single background thread, and
 * reports their progress and outcome. scheduleWork picks an image or binary work object by
 * attachment form and hands it to UploadFileExecutor. The executor keeps waiting works in
 * insertion order, keyed by message ID, and submits the next one whenever its slot is free. Each
 * work checks the XMPP connection and the size limits, hashes the file and asks the server whether
 * that hash is already stored. It uploads only if not, then writes the hash, path, transfer info
 * and LOADED status to the repositories for the chat type. Progress flows through
 * notifyUploadProgress into a shared per-message map and the progress listeners, and every
 * finished run is reported to the upload listeners before the executor slot is released.
 */
package com.fenteno.desktop.data.services.files

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.ProgressListener
import com.fenteno.desktop.data.services.api.requests.ProgressFileRequestBody
import com.fenteno.desktop.data.services.api.responses.v1.UploadBinaryResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadImageResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadResponse
import com.fenteno.desktop.domain.exceptions.FileSizeLimitExceeded
import com.fenteno.desktop.domain.xmpp.XmppController
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.splitSubscriptionID

import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

import javax.inject.Inject

import kotlin.properties.Delegates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.HttpException

object UploadFileService {
    /**
     * 1048576 is 1024 × 1024. run() multiplies the support line limit by it before combining that
     * limit with the tariff limit and comparing the result with the file size.
     */
    private const val mbMultiply = 1048576
    private const val TAG = "UploadFileService"
    /**
     * These are a plain HashSet and HashMap with no locking. The progress writes made in this file
     * reach them from the Dispatchers.Main block in run().
     */
    private val progressListeners = hashSetOf<FileProgressListener>()
    /**
     * Holds the last progress value sent for each message ID. It is used both to skip repeated
     * values and to answer getUploadProgress, and run() removes the entry when a task ends.
     */
    private val progressState = hashMapOf<String, Int>()
    private val uploadListeners = hashSetOf<UploadListener>()
    /**
     * There is one shared executor and all queue and slot state lives on it. run() synchronizes on
     * this same instance when it releases the slot.
     */
    val uploadExecutor = UploadFileExecutor()

    fun scheduleWork(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
        attachForm: AttachedFileForm,
        comment: String,
    ) {
        // A message that is already queued or uploading is not queued twice. If it is queued while
        // nothing is running (currentRunnable is null), the queue is started so the existing entry
        // runs. Either way, the arguments of this call are dropped.
        if (uploadExecutor.taskExist(messageID)) {
            if (uploadExecutor.currentRunnable == null) {
                uploadExecutor.scheduleNext()
            }
            return
        }

        // Because this when is an expression it must cover every AttachedFileForm, so adding a
        // form means adding a work type here.
        val workBuilder = when (attachForm) {
            AttachedFileForm.FILE -> UploadBinaryWork(
                messageID,
                entityID,
                fileUri,
                chatContactType,
                comment
            )
            AttachedFileForm.IMAGE -> UploadImageWork(
                messageID,
                entityID,
                fileUri,
                chatContactType,
                comment
            )
        }

        // execute() queues the work under messageID and starts it at once when no upload is
        // active.
        uploadExecutor.execute(workBuilder)
    }

    fun subscribeToProgress(listener: FileProgressListener) {
        progressListeners.add(listener)
    }

    fun unsubscribeFromProgress(listener: FileProgressListener) {
        progressListeners.remove(listener)
    }

    /**
     * Returns 0 for a message with no recorded progress. That includes a message that has not
     * started and one that has already finished, because run() clears the entry at the end.
     */
    fun getUploadProgress(messageId: String): Int {
        return progressState[messageId] ?: 0
    }

    fun subscribeToUploadUpdates(listener: UploadListener) {
        uploadListeners.add(listener)
    }

    fun unsubscribeFromUploadUpdates(listener: UploadListener) {
        uploadListeners.remove(listener)
    }

    /**
     * Each listener is called only when the value differs from the stored one. For example, stored
     * 40 followed by 40 produces no calls, while 41 produces one call per listener. The map is
     * updated after the loop, so every listener compares against the same old value, and with no
     * listeners the value is still stored.
     */
    fun notifyUploadProgress(messageId: String, progress: Int) {
        progressListeners.forEach { listener ->
            val p = progressState[messageId]
            if (p == null || p != progress) {
                listener.updateProgress(messageId, progress)
            }
        }
        progressState[messageId] = progress
    }

    private fun clearProgressState(messageId: String) {
        progressState.remove(messageId)
    }

    /**
     * Calls scheduleNext directly, which submits the oldest queued task; scheduleNext itself does
     * not look at active.
     */
    fun checkFilesToUpload() {
        uploadExecutor.scheduleNext()
    }

    fun taskExist(fileTransferId: String): Boolean {
        return uploadExecutor.taskExist(fileTransferId)
    }

    /**
     * Empties the queue and cancels the running Future with interruption. The worker thread's
     * interrupt override then cancels the in-flight HTTP call, and the running task's own finally
     * frees the slot.
     */
    fun cancelUploads() {
        uploadExecutor.clearUploadTasks()
    }

    /**
     * The image variant sends to the image endpoints. It overrides all three transfer info writers
     * so they also store the preview URL, hash, high-resolution URL and sizes from
     * UploadImageResponse.
     */
    class UploadImageWork(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
        comment: String
    ) :
        UploadFileWork<UploadImageResponse>(
            messageID,
            entityID,
            fileUri,
            chatContactType,
            comment
        ) {

        init {
            // Fills the @Inject lateinit fields declared in UploadFileWork. run() reads them, so a
            // work built without this injection fails with UninitializedPropertyAccessException on
            // first access.
            ConnectApplication.logicComponent.inject(this)
        }

        override fun createP2PUploadCall(
            messageID: String,
            agentID: String,
            md5: String,
            fileName: String,
            filePart: MultipartBody.Part,
            comment: String?
        ): Call<UploadImageResponse> =
            api.uploadImageToP2P(messageID, agentID, md5, fileName, filePart, comment)

        override fun createSupportLineUploadCall(
            messageID: String,
            supportLineID: String,
            ownerUserID: String,
            md5: String,
            fileName: String,
            filePart: MultipartBody.Part,
            comment: String?
        ): Call<UploadImageResponse> =
            api.uploadImageToSupportLine(
                messageID,
                supportLineID,
                ownerUserID,
                md5,
                fileName,
                filePart,
                comment
            )

        override fun createConferenceUploadCall(
            messageID: String,
            conferenceID: String,
            md5: String,
            fileName: String,
            filePart: MultipartBody.Part,
            comment: String?
        ): Call<UploadImageResponse> =
            api.uploadImageToConference(messageID, conferenceID, md5, fileName, filePart, comment)

        /**
         * The API method takes the agent ID after the hash, so the arguments are passed in a
         * different order from this method's parameters.
         */
        override suspend fun isP2PFileUploaded(
            messageID: String,
            agentID: String,
            fileName: String,
            fileHash: String,
            comment: String?
        ): UploadImageResponse =
            api.isImageFileUploadedToP2P(messageID, fileName, fileHash, agentID, comment)

        override suspend fun isSupportLineFileUploaded(
            messageID: String,
            userID: String,
            supportLineID: String,
            fileName: String,
            fileHash: String,
            comment: String?
        ): UploadImageResponse =
            api.isImageFileUploadedToSupportLine(
                messageID,
                fileName,
                fileHash,
                userID,
                supportLineID,
                comment
            )

        override suspend fun isConferenceFileUploaded(
            messageID: String,
            conferenceID: String,
            fileName: String,
            fileHash: String,
            comment: String?
        ): UploadImageResponse =
            api.isImageFileUploadedToConference(messageID, fileName, fileHash, conferenceID, comment)

        override fun updateP2PFileTransferInfo(
            messageID: String,
            uploadResponse: UploadImageResponse
        ) {
            fileRepository.writeP2PFileTransferInfo(
                messageID,
                uploadResponse.fileID,
                uploadResponse.url,
                uploadResponse.previewUrl,
                uploadResponse.previewHash,
                uploadResponse.previewHighUrl,
                uploadResponse.previewSizes
            )
        }

        override fun updateSupportLineFileTransferInfo(
            messageID: String,
            uploadResponse: UploadImageResponse
        ) {
            fileRepository.writeSupportLineFileTransferInfo(
                messageID,
                uploadResponse.fileID,
                uploadResponse.url,
                uploadResponse.previewUrl,
                uploadResponse.previewHash,
                uploadResponse.previewHighUrl,
                uploadResponse.previewSizes
            )
        }

        override fun updateConferenceFileTransferInfo(
            messageID: String,
            uploadResponse: UploadImageResponse
        ) {
            fileRepository.writeConferenceFileTransferInfo(
                messageID,
                uploadResponse.fileID,
                uploadResponse.url,
                uploadResponse.previewUrl,
                uploadResponse.previewHash,
                uploadResponse.previewHighUrl,
                uploadResponse.previewSizes
            )
        }
    }

    /**
     * The binary variant runs the same flow against the binary endpoints. It keeps the base
     * transfer info writers, which store only the file ID and URL and leave the preview fields
     * null.
     */
    class UploadBinaryWork(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
        comment: String
    ) :
        UploadFileWork<UploadBinaryResponse>(
            messageID,
            entityID,
            fileUri,
            chatContactType,
            comment
        ) {

        init {
            // This is the same injection as in UploadImageWork; the base class does not inject
            // itself, so each subclass has to.
            ConnectApplication.logicComponent.inject(this)
        }

        override fun createP2PUploadCall(
            messageID: String,
            agentID: String,
            md5: String,
            fileName: String,
            filePart: MultipartBody.Part,
            comment: String?
        ): Call<UploadBinaryResponse> =
            api.uploadBinaryToP2P(messageID, agentID, md5, fileName, filePart, comment)

        override fun createSupportLineUploadCall(
            messageID: String,
            supportLineID: String,
            ownerUserID: String,
            md5: String,
            fileName: String,
            filePart: MultipartBody.Part,
            comment: String?
        ): Call<UploadBinaryResponse> =
            api.uploadBinaryToSupportLine(
                messageID,
                supportLineID,
                ownerUserID,
                md5,
                fileName,
                filePart,
                comment
            )

        override fun createConferenceUploadCall(
            messageID: String,
            conferenceID: String,
            md5: String,
            fileName: String,
            filePart: MultipartBody.Part,
            comment: String?
        ): Call<UploadBinaryResponse> =
            api.uploadBinaryToConference(messageID, conferenceID, md5, fileName, filePart, comment)

        override suspend fun isP2PFileUploaded(
            messageID: String,
            agentID: String,
            fileName: String,
            fileHash: String,
            comment: String?
        ): UploadBinaryResponse =
            api.isBinaryFileUploadedToP2P(messageID, fileName, fileHash, agentID, comment)

        override suspend fun isSupportLineFileUploaded(
            messageID: String,
            userID: String,
            supportLineID: String,
            fileName: String,
            fileHash: String,
            comment: String?
        ): UploadBinaryResponse =
            api.isBinaryFileUploadedToSupportLine(
                messageID,
                fileName,
                fileHash,
                userID,
                supportLineID,
                comment
            )

        override suspend fun isConferenceFileUploaded(
            messageID: String,
            conferenceID: String,
            fileName: String,
            fileHash: String,
            comment: String?
        ): UploadBinaryResponse =
            api.isBinaryFileUploadedToConference(
                messageID,
                fileName,
                fileHash,
                conferenceID,
                comment
            )
    }

    /**
     * Holds the shared upload flow for one message; subclasses supply only the endpoint calls and,
     * optionally, the transfer info writers. In every dispatch method below, the chat contact type
     * picks one of three repository families: P2P, support line or conference. entityID is read
     * differently per family: as an agent or conference ID, as a support line ID, or as a
     * subscription ID split into user and support line.
     */
    abstract class UploadFileWork<T : UploadResponse>(
        override val messageID: String,
        val entityID: String,
        val fileUri: String,
        val chatContactType: ChatContactType,
        val comment: String,
    ) : UploadFileRunnable, CancelListener {

        @Inject
        lateinit var api: ConnectApiService

        @Inject
        lateinit var fileRepository: IFileRepository

        @Inject
        lateinit var p2pMessagesRepository: IP2PMessagesRepository

        @Inject
        lateinit var supportLineMessagesRepository: ISupportLineMessageRepository

        @Inject
        lateinit var conferenceMessagesRepository: IConferenceMessageRepository

        @Inject
        lateinit var conferenceRepository: IConferenceRepository

        @Inject
        lateinit var currentUserRepository: ICurrentUserRepository

        @Inject
        lateinit var supportLineRepository: ISupportLineRepository

        @Inject
        lateinit var agentRepository: IAgentRepository

        /**
         * Stored so that cancel() can cancel the HTTP call that run() is blocked in. It stays null
         * until the upload call is built, and remains null when the server already has the file.
         */
        private var uploadCall: Call<T>? = null

        /**
         * Every assignment, even of an unchanged value, calls notifyUploadProgress, which does its
         * own deduplication against progressState.
         */
        var uploadProgress: Int by Delegates.observable(0) { metaData, oldValue, newValue ->
            notifyUploadProgress(messageID, newValue)
        }


        override fun run() {
            // runBlocking keeps the executor's only thread busy for the whole upload, including
            // the suspend calls, so the next submitted task cannot start until this one returns.
            runBlocking {
                // Stays true only if the try block completes. Every caught exception sets it to
                // false, including the cancellation cases that leave the message status alone.
                var isUploadSuccessful = true
                try {
                    // Without XMPP the task fails with a ConnectException, an IOException with no
                    // message, so the catch marks the message ERROR. Because each finished task
                    // starts the next one, the 200 ms pause means each queued task fails no sooner
                    // than that.
                    if (!XmppController.isConnected()) {
                        delay(200)
                        throw ConnectException()
                    }

                    // A missing tariff limit becomes 0, and a limit of 0 turns off the size check
                    // below.
                    val tariffFileSizeLimit =
                        currentUserRepository.currentUser.fileSizeLimitForUpload ?: 0L

                    val fileSizeLimit = when (chatContactType) {
                        ChatContactType.SUPPORT_LINE -> {
                            // For a support line, clampMax combines the tariff limit with the
                            // support line's own limit scaled by mbMultiply. A missing support
                            // line value becomes 0 before that.
                            val supportLineFileSizeLimit =
                                (supportLineRepository.getFileSizeLimitForUpload(entityID)
                                    ?.toLong() ?: 0L) * mbMultiply

                            clampMax(tariffFileSizeLimit, supportLineFileSizeLimit)
                        }

                        // Only the non-cloud CLIENT_USER and SUPPORT_LINE types get the support
                        // line limit; the CLOUD variants fall to the else branch and use the
                        // tariff limit alone. Here the support line ID is taken by length, while
                        // the server calls below use splitSubscriptionID.
                        ChatContactType.CLIENT_USER -> {
                            // the support line ID is the trailing 36 characters of the entity ID
                            val supportLineID = entityID.takeLast(36)
                            val supportLineFileSizeLimit =
                                (supportLineRepository.getFileSizeLimitForUpload(supportLineID)
                                    ?.toLong() ?: 0L) * mbMultiply
                            clampMax(tariffFileSizeLimit, supportLineFileSizeLimit)
                        }
                        else -> {
                            tariffFileSizeLimit
                        }
                    }

                    val uploadFileSize = FileUtils.getFileSize(fileUri)

                    // Rejects only a positive limit smaller than the file, since 1..<size runs
                    // from 1 to size − 1. For example, limit 10485760 with a 10485761-byte file
                    // throws, a file of exactly 10485760 bytes passes, and a limit of 0 or below
                    // never throws.
                    if (fileSizeLimit in 1..<uploadFileSize)
                        throw FileSizeLimitExceeded(fileSizeLimit)

                    // A zero limit is only logged, and the upload goes on without a size check.
                    if (fileSizeLimit == 0L) {
                        LogUtils.error(TAG, "fileSizeLimit is zero")
                    }

                    val file = FileUtils.getFile(fileUri)
                    // A null or missing file raises a plain Exception, which the catch logs and
                    // turns into an ERROR message status.
                    if (file == null || !file.exists())
                        throw Exception("File ${file?.absolutePath} not found..")

                    // The MD5 is sent to the existence check and with the upload, and it is stored
                    // on the message after success.
                    val fileHash = FileUtils.calcMD5(file)
                        ?: throw IllegalStateException("File hash cannot be null")

                    // Asks the server whether this hash is already stored for the message. A
                    // non-null answer skips the byte transfer entirely and is treated as the
                    // upload result.
                    val response = isFileUploaded(messageID, file.name, fileHash, chatContactType)

                    if (response == null) {
                        val progressListener = object : ProgressListener {
                            // Float division gives a percentage without integer truncation; for
                            // example, 512 of 2048 bytes gives 25. The assignment runs on
                            // Dispatchers.Main, so the progress listeners are called from there.
                            override suspend fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                                withContext(Dispatchers.Main) {
                                    uploadProgress = ((bytesRead.toFloat() / contentLength) * 100).toInt()
                                }
                            }
                        }
                        val filePart = createMultipartBodyPart(
                            file,
                            progressListener
                        )

                        // The call is stored in the field before execute() so that cancel(), run
                        // from the interrupting thread, can reach it.
                        uploadCall =
                            createUploadCall(chatContactType, entityID, fileHash, file.name, filePart)

                        // The synchronous execute blocks this thread until the server answers. A
                        // cancel during it surfaces as an IOException that the catch handles.
                        val response =
                            uploadCall?.execute()
                        // Only HTTP 200 counts as success; any other code, including other 2xx
                        // codes, becomes an HttpException. A 200 without a body is also a failure.
                        if (response == null || response.code() == 200) {
                            val uploadBody = response?.body()
                                ?: throw IllegalStateException("Response body is null")

                            onSuccessfulUpload(fileHash, uploadBody)

                        } else {
                            // A 413 is also logged as a warning with the file size and URI before
                            // the common failure path.
                            if (response.code() == 413) {
                                LogUtils.warning(
                                    TAG,
                                    "Failure to upload file, HTTP 413. File size: $uploadFileSize, file uri: $fileUri",
                                    null,
                                    true
                                )
                            }
                            throw HttpException(response)
                        }

                    } else {
                        // The server already had the file, so the existence-check response is used
                        // as the upload result.
                        onSuccessfulUpload(fileHash, response)
                    }

                } catch (e: Exception) {
                    isUploadSuccessful = false
                    // Branch order matters. SocketTimeoutException is a subclass of
                    // InterruptedIOException, so it must be tested first or timeouts would be
                    // dropped silently, and InterruptedIOException must come before the general
                    // IOException branch. Interruption and OkHttp's "Canceled" and "Socket closed"
                    // IOExceptions leave the message status unchanged; every other exception marks
                    // it ERROR.
                    when (e) {
                        is SocketTimeoutException -> {
                            fileToError(e)
                        }
                        is FileSizeLimitExceeded -> {
                            fileToError(e)
                        }
                        is InterruptedIOException -> {}
                        is IOException -> when (e.message) {
                            "Socket closed" -> Unit //do nothing
                            "Canceled" -> Unit
                            else -> {
                                LogUtils.error(TAG, e)
                                fileToError(e)
                            }
                        }
                        else -> {
                            LogUtils.error(TAG, e)
                            fileToError(e)
                        }
                    }
                } finally {
                    // Listeners hear the result before the slot is freed. So during
                    // onUploadFinished, taskExist(messageID) is still true and a scheduleWork for
                    // the same message returns without queuing. The returned Job is ignored.
                    uploadListeners.forEach {
                        it.onUploadFinished(messageID, entityID, isUploadSuccessful)
                    }
                    clearProgressState(messageID)
                    // The slot is freed only if it still holds this task. The identity check stops
                    // a task from clearing a slot that scheduleNext has already handed to another
                    // task.
                    synchronized(uploadExecutor) {
                        if (uploadExecutor.currentRunnable?.uploadFileRunnable === this@UploadFileWork) {
                            uploadExecutor.currentRunnable = null
                            uploadExecutor.active = null
                        }
                    }
                    progressState.remove(messageID)
                }
            }
        }

        /**
         * LOADED is written last, after the hash, pending-upload removal, local path and transfer
         * info. If any earlier step throws, the catch marks the message ERROR and LOADED is never
         * set.
         */
        private fun onSuccessfulUpload(fileHash: String, uploadedFileResponse: T) {
            updateFileMessageHash(messageID, fileHash, chatContactType)
            fileRepository.deleteFileToUpload(messageID)

            fileRepository.writeChatFilePath(messageID, fileUri)

            setFileTransferInfo(chatContactType, uploadedFileResponse)

            setFileStatus(messageID, ChatFileStatus.LOADED, chatContactType)
        }

        /**
         * Called from the executor thread's interrupt(). Cancelling the Retrofit call makes the
         * blocked execute() throw; while uploadCall is still null, this does nothing.
         */
        override fun cancel() {
            if (uploadCall?.isCanceled == false) {
                uploadCall?.cancel()
            }
        }

        /**
         * Logs only the cause's message, then marks the message ERROR in the repository for its
         * chat type.
         */
        private fun fileToError(e: Exception) {
            LogUtils.info(TAG, "Setting file to error, reason: ${e.cause?.message}")

            setMessageStatusToError(messageID, chatContactType)
        }

        /**
         * NONE throws here. Because it is
         * called from the catch block, that throw leaves run() after its finally has run, and the
         * executor's Future holds it.
         */
        private fun setMessageStatusToError(messageId: String, chatContactType: ChatContactType) {
            when (chatContactType) {
                ChatContactType.COLLEAGUE,
                ChatContactType.COLLEAGUE_CLOUD,
                ChatContactType.BUSINESS_CLOUD,
                ChatContactType.BUSINESS -> {
                    p2pMessagesRepository.updateMessageStatus(messageId, MessageStatus.ERROR)
                }

                ChatContactType.CLIENT_USER,
                ChatContactType.CLIENT_USER_CLOUD,
                ChatContactType.SUPPORT_LINE_CLOUD,
                ChatContactType.SUPPORT_LINE -> {
                    supportLineMessagesRepository.updateMessageStatus(
                        messageId,
                        MessageStatus.ERROR
                    )
                }

                ChatContactType.CONFERENCE -> conferenceMessagesRepository.updateMessageStatus(
                    messageId,
                    MessageStatus.ERROR
                )

                else -> {
                    throw IllegalArgumentException("Contact type is not supported")
                }
            }
        }

        private suspend fun isFileUploaded(
            messageID: String,
            fileName: String,
            fileHash: String,
            chatContactType: ChatContactType
        ): T? {
            return try {
                loadFileIfUploaded(messageID, fileName, fileHash, chatContactType)
            } catch (e: HttpException) {
                // A 404 from the existence check means "not uploaded yet" and yields null. Any
                // other HTTP error propagates to run()'s catch and fails the task.
                when (e.code()) {
                    404 -> null
                    else -> throw e
                }
            }
        }

        private suspend fun loadFileIfUploaded(
            messageID: String,
            fileName: String,
            fileHash: String,
            chatContactType: ChatContactType
        ): T? {
            // Each family is queried with its own identifiers. P2P passes entityID as the agent,
            // SUPPORT_LINE passes the current user with entityID as the support line, and
            // CLIENT_USER splits entityID into user and support line.
            return when (chatContactType) {
                ChatContactType.COLLEAGUE,
                ChatContactType.COLLEAGUE_CLOUD,
                ChatContactType.BUSINESS_CLOUD,
                ChatContactType.BUSINESS -> {
                    isP2PFileUploaded(messageID, entityID, fileName, fileHash, comment)
                }

                ChatContactType.SUPPORT_LINE_CLOUD,
                ChatContactType.SUPPORT_LINE -> {
                    isSupportLineFileUploaded(
                        messageID,
                        currentUserRepository.currentUserID,
                        entityID,
                        fileName,
                        fileHash,
                        comment
                    )
                }

                ChatContactType.CLIENT_USER_CLOUD,
                ChatContactType.CLIENT_USER -> {
                    // splitSubscriptionID yields the user ID, then the support line ID, in this
                    // destructuring order; createUploadCall uses the same split.
                    val (userID, supportLineID) = splitSubscriptionID(entityID)

                    isSupportLineFileUploaded(
                        messageID,
                        userID,
                        supportLineID,
                        fileName,
                        fileHash,
                        comment
                    )
                }

                ChatContactType.CONFERENCE -> isConferenceFileUploaded(
                    messageID,
                    entityID,
                    fileName,
                    fileHash,
                    comment
                )
                ChatContactType.NONE -> throw IllegalArgumentException("Contact type is not supported")
            }
        }

        private fun createUploadCall(
            chatContactType: ChatContactType,
            entityID: String,
            fileHash: String,
            fileName: String,
            filePart: MultipartBody.Part
        ): Call<T> {
            // Uses the same routing as loadFileIfUploaded, so the bytes go to the same endpoint
            // family that was asked about the hash.
            return when (chatContactType) {
                ChatContactType.COLLEAGUE,
                ChatContactType.COLLEAGUE_CLOUD,
                ChatContactType.BUSINESS_CLOUD,
                ChatContactType.BUSINESS -> {
                    createP2PUploadCall(messageID, entityID, fileHash, fileName, filePart, comment)
                }

                ChatContactType.SUPPORT_LINE_CLOUD,
                ChatContactType.SUPPORT_LINE -> {
                    // For a support line chat, entityID is the support line and the current user
                    // is passed as the owner.
                    createSupportLineUploadCall(
                        messageID,
                        entityID,
                        currentUserRepository.currentUserID,
                        fileHash,
                        fileName,
                        filePart,
                        comment
                    )
                }

                ChatContactType.CLIENT_USER_CLOUD,
                ChatContactType.CLIENT_USER -> {

                    val (userID, supportLineID) = splitSubscriptionID(entityID)

                    createSupportLineUploadCall(
                        messageID,
                        supportLineID,
                        userID,
                        fileHash,
                        fileName,
                        filePart,
                        comment
                    )
                }

                ChatContactType.CONFERENCE -> createConferenceUploadCall(
                    messageID,
                    entityID,
                    fileHash,
                    fileName,
                    filePart,
                    comment
                )

                ChatContactType.NONE -> throw IllegalArgumentException("Contact type is not supported")
            }
        }

        /**
         * NONE is not handled. It throws after the transfer info is already written, and the
         * task then goes to the failure branch.
         */
        private fun setFileStatus(
            fileTransferId: String,
            status: ChatFileStatus,
            chatContactType: ChatContactType
        ) {
            when (chatContactType) {
                ChatContactType.COLLEAGUE,
                ChatContactType.COLLEAGUE_CLOUD,
                ChatContactType.BUSINESS_CLOUD,
                ChatContactType.BUSINESS -> {
                    fileRepository.setP2PFileTransferStatus(fileTransferId, status.value)
                }
                ChatContactType.CLIENT_USER,
                ChatContactType.CLIENT_USER_CLOUD,
                ChatContactType.SUPPORT_LINE_CLOUD,
                ChatContactType.SUPPORT_LINE -> {
                    fileRepository.setSupportLineFileTransferStatus(fileTransferId, status.value)
                }
                ChatContactType.CONFERENCE -> {
                    fileRepository.setConferenceFileTransferStatus(fileTransferId, status.value)
                }
                else -> {
                    throw IllegalArgumentException("Contact type is not supported")
                }
            }
        }

        private fun setFileTransferInfo(
            chatContactType: ChatContactType,
            result: T
        ) {
            // NONE writes nothing here. Which fields are stored for the other types is decided by
            // the three overridable update methods.
            when (chatContactType) {
                ChatContactType.COLLEAGUE,
                ChatContactType.COLLEAGUE_CLOUD,
                ChatContactType.BUSINESS_CLOUD,
                ChatContactType.BUSINESS -> {
                    updateP2PFileTransferInfo(messageID, result)
                }

                ChatContactType.SUPPORT_LINE_CLOUD,
                ChatContactType.SUPPORT_LINE,
                ChatContactType.CLIENT_USER_CLOUD,
                ChatContactType.CLIENT_USER -> {
                    updateSupportLineFileTransferInfo(messageID, result)
                }

                ChatContactType.CONFERENCE -> {
                    updateConferenceFileTransferInfo(messageID, result)
                }

                ChatContactType.NONE -> {
                }
            }
        }

        private fun updateFileMessageHash(
            messageId: String,
            fileMD5: String,
            chatContactType: ChatContactType
        ) {
            // Stores the MD5 on the file message in the repository for the chat type; NONE writes
            // nothing.
            when (chatContactType) {
                ChatContactType.COLLEAGUE,
                ChatContactType.COLLEAGUE_CLOUD,
                ChatContactType.BUSINESS_CLOUD,
                ChatContactType.BUSINESS -> {
                    fileRepository.updateP2PFileMessageHash(messageId, fileMD5)
                }

                ChatContactType.SUPPORT_LINE_CLOUD,
                ChatContactType.SUPPORT_LINE,
                ChatContactType.CLIENT_USER_CLOUD,
                ChatContactType.CLIENT_USER -> {
                    fileRepository.updateSupportLineFileMessageHash(messageId, fileMD5)
                }

                ChatContactType.CONFERENCE -> {
                    fileRepository.updateConferenceFileMessageHash(messageId, fileMD5)
                }
                ChatContactType.NONE -> {
                }
            }
        }

        open fun createMultipartBodyPart(
            file: File,
            progressListener: ProgressListener
        ): MultipartBody.Part {
            // Wraps the file in ProgressFileRequestBody with its length so progress can be
            // reported while bytes are written. The part is sent as form field "data" under the
            // file's own name.
            val requestFile = ProgressFileRequestBody(
                file,
                "multipart/form-data".toMediaTypeOrNull() ?: throw IllegalArgumentException(
                    "Unknown media type"
                ),
                file.length(),
                progressListener
            )
            return MultipartBody.Part.createFormData("data", file.name, requestFile)
        }

        /**
         * The three create methods return Retrofit calls that have not yet run. run() stores and
         * executes them itself so that cancel() can reach them.
         */
        protected abstract fun createP2PUploadCall(
            messageID: String,
            agentID: String,
            md5: String,
            fileName: String,
            filePart: MultipartBody.Part,
            comment: String?
        ): Call<T>

        protected abstract fun createSupportLineUploadCall(
            messageID: String,
            supportLineID: String,
            ownerUserID: String,
            md5: String,
            fileName: String,
            filePart: MultipartBody.Part,
            comment: String?,
        ): Call<T>

        protected abstract fun createConferenceUploadCall(
            messageID: String,
            conferenceID: String,
            md5: String,
            fileName: String,
            filePart: MultipartBody.Part,
            comment: String?
        ): Call<T>

        /**
         * The three check methods return the stored file's response or throw HttpException;
         * isFileUploaded reads a 404 as "not uploaded".
         */
        protected abstract suspend fun isP2PFileUploaded(
            messageID: String,
            agentID: String,
            fileName: String,
            fileHash: String,
            comment: String?
        ): T

        protected abstract suspend fun isSupportLineFileUploaded(
            messageID: String,
            userID: String,
            supportLineID: String,
            fileName: String,
            fileHash: String,
            comment: String?
        ): T

        protected abstract suspend fun isConferenceFileUploaded(
            messageID: String,
            conferenceID: String,
            fileName: String,
            fileHash: String,
            comment: String?
        ): T

        /**
         * Default writer for responses without preview data: it stores the file ID and URL and
         * leaves all four preview fields null. UploadImageWork overrides all three writers.
         */
        protected open fun updateP2PFileTransferInfo(
            messageID: String,
            uploadResponse: T
        ) {
            fileRepository.writeP2PFileTransferInfo(
                messageID,
                uploadResponse.fileID,
                uploadResponse.url,
                null,
                null,
                null,
                null
            )
        }

        protected open fun updateSupportLineFileTransferInfo(
            messageID: String,
            uploadResponse: T
        ) {
            fileRepository.writeSupportLineFileTransferInfo(
                messageID,
                uploadResponse.fileID,
                uploadResponse.url,
                null,
                null,
                null,
                null
            )

        }

        protected open fun updateConferenceFileTransferInfo(
            messageID: String,
            uploadResponse: T
        ) {
            fileRepository.writeConferenceFileTransferInfo(
                messageID,
                uploadResponse.fileID,
                uploadResponse.url,
                null,
                null,
                null,
                null
            )

        }
    }

    class UploadFileExecutor : Executor {
        /**
         * mutableMapOf keeps insertion order, so scheduleNext picks the oldest waiting message.
         * Putting an existing waiting ID again replaces its wrapper but keeps its place.
         */
        private val tasks = mutableMapOf<String, UploadFileWrapper>()
        private val executor: ExecutorService =
            Executors.newSingleThreadExecutor { runnable ->
                object : Thread(runnable, "UploadFileExecutor") {
                    // Future.cancel(true) interrupts this thread. The override passes that on to
                    // the current work's cancel(), which cancels its HTTP call.
                    override fun interrupt() {
                        super.interrupt()
                        currentRunnable.let {
                            if (it?.uploadFileRunnable != null) {
                                it.uploadFileRunnable.cancel()
                            } else {
                                LogUtils.info(TAG, "Work not canceled")
                            }
                        }
                    }
                }
            }

        /**
         * Future of the submitted wrapper. When it is null the slot counts as free, and execute()
         * or a finishing wrapper may start the next task.
         */
        var active: Future<*>? = null
        var currentRunnable: UploadFileWrapper? = null

        @Synchronized
        override fun execute(command: Runnable) {
            // Only UploadFileRunnable is accepted, because the queue is keyed by its messageID and
            // cancellation reaches it through uploadFileRunnable.
            if (command !is UploadFileRunnable) {
                throw IllegalArgumentException("Runnable must be UploadFileWork")
            }

            val task = object : UploadFileWrapper {
                override val uploadFileRunnable: UploadFileRunnable
                    get() = command

                // After the work returns, whether normally or by exception, the next queued task
                // starts if the work's own finally freed the slot.
                override fun run() {
                    try {
                        command.run()
                    } finally {
                        synchronized(this@UploadFileExecutor) {
                            if (active == null) {
                                scheduleNext()
                            }
                        }
                    }
                }
            }

            // A second execute for a waiting message ID replaces that wrapper. A running message
            // is no longer in tasks, so execute alone would queue it again; scheduleWork checks
            // taskExist first.
            tasks[command.messageID] = task

            if (active == null) {
                scheduleNext()
            }
        }

        @Synchronized
        fun remove(messageId: String) {
            // The cancel branch runs when messageId is not queued. It then interrupts the active
            // upload only when that upload belongs to messageId.
            if (tasks.remove(messageId) == null &&
                currentRunnable?.uploadFileRunnable?.messageID == messageId
            ) {
                active?.cancel(true)
            }
        }

        @Synchronized
        fun taskExist(messageID: String): Boolean {
            // True for a waiting task or for the one in the slot. A task still counts until its
            // run() releases the slot.
            return tasks.containsKey(messageID) || currentRunnable?.uploadFileRunnable?.messageID == messageID
        }

        @Synchronized
        fun scheduleNext() {
            // Takes the oldest waiting wrapper, makes it current, removes it from the queue and
            // submits it; with an empty queue nothing changes. It does not check active:
            // execute(), the wrapper and scheduleWork call it only when the slot looks free, while
            // checkFilesToUpload calls it directly.
            tasks.values.firstOrNull()?.apply {
                currentRunnable = this
                tasks.remove(uploadFileRunnable.messageID)
                active = executor.submit(this)
            }
        }

        @Synchronized
        fun clearUploadTasks() {
            // currentRunnable and active stay set here. The interrupted task's run() clears them
            // in its finally, and the wrapper then finds the queue empty.
            tasks.clear()
            active?.cancel(true)
        }

    }

    /**
     * Called once per finished run with its success flag. A false flag also covers cancellation,
     * the size limit and a missing XMPP connection.
     */
    interface UploadListener {
        fun onUploadFinished(messageID: String, entityId: String, isSuccessful: Boolean): Job
    }
}
