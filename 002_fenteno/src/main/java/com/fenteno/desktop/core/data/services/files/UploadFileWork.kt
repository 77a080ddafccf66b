/*
 * Uploads the local file behind one chat message and records the result for P2P, support line and
 * conference chats, failing early when the file is over the size limit. run works out the size
 * limit, hashes the file and asks the server whether a file with that hash is already there. If it
 * is not, run uploads the file while passing progress to the callbacks. On success it writes the
 * hash, path, server info and LOADED status to the repositories; on failure it marks the message
 * as ERROR, and it reports onFinish in both cases. Subclasses supply the concrete server calls,
 * and cancel works through the uploadCall that run stores.
 */
package com.fenteno.desktop.core.data.services.files

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.core.data.exceptions.FileSizeLimitExceeded
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.ProgressListener
import com.fenteno.desktop.core.data.services.api.requests.ProgressFileRequestBody
import com.fenteno.desktop.data.services.api.responses.v1.UploadResponse
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.logger.ILogService
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.HttpException
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import kotlin.properties.Delegates

/**
 * T is the server's upload response type; it is used both when the server already holds the file
 * and for a fresh upload. Each instance handles one messageID, and entityID is read per contact
 * type: an agent, a support line, a conference, or a subscription ID that is split into owner user
 * and support line.
 */
abstract class UploadFileWork<T : UploadResponse>(
    override val messageID: String,
    val entityID: String,
    val fileUri: String,
    val chatContactType: ChatContactType,
    val comment: String,
    val uploadCallbacks: UploadCallbacks,
    val api: ConnectApiService,
    val fileRepository: IFileRepository,
    val p2pMessagesRepository: IP2PMessagesRepository,
    val supportLineMessagesRepository: ISupportLineMessageRepository,
    val conferenceMessagesRepository: IConferenceMessageRepository,
    val currentUserRepository: ICurrentUserRepository,
    val supportLineRepository: ISupportLineRepository,
    val agentRepository: IAgentRepository,
    val logService: ILogService,
    val mentions: List<MentionEntity>
) : UploadFileRunnable, CancelListener {

    /**
     * Delegates.observable calls the handler on every assignment, even when the value does not
     * change, so each progress report from the request body reaches the callbacks. The initial 0
     * is never reported.
     */
    var uploadProgress: Int by Delegates.observable(0) { _, _, newValue ->
        uploadCallbacks.onProgress(entityID, messageID, newValue)
    }
    /**
     * Set only once run has built the upload call, so a cancel before that point does nothing and
     * the upload still starts.
     */
    private var uploadCall: Call<T>? = null

    /**
     * runBlocking blocks the calling thread so that the suspend lookup in isFileUploaded can run
     * from this plain run method; the upload itself is also synchronous through execute.
     */
    override fun run() = runBlocking {
        // Reported to the callbacks once the work is over
        var isSuccess = true
        try {
            // A user with no tariff limit gets 0, which later turns off the size check.
            val tariffFileSizeLimit = currentUserRepository.getCurrentUser().fileSizeLimitForUpload ?: 0L
            val fileSizeLimit = when(this@UploadFileWork.chatContactType) {
                ChatContactType.CLIENT_USER -> {
                    // The support line ID is the trailing part of the subscription ID
                    val supportLineID = this@UploadFileWork.entityID.takeLast(36)
                    // Support line limit is given in megabytes
                    val supportLineFileSizeLimit = (supportLineRepository.getFileSizeLimitForUpload(supportLineID)?.toLong() ?: 0L) * 1048576L
                    // Support line limits are stored in megabytes, so a value of 10 becomes 10 *
                    // 1048576 = 10485760 bytes before clampMax merges it with the tariff limit.
                    // Only CLIENT_USER and SUPPORT_LINE look up a support line limit; their CLOUD
                    // variants take the else branch and use the tariff limit alone.
                    tariffFileSizeLimit.clampMax(supportLineFileSizeLimit)
                }
                ChatContactType.SUPPORT_LINE -> {
                    val supportLineFileSizeLimit = (supportLineRepository.getFileSizeLimitForUpload(this@UploadFileWork.entityID)?.toLong() ?: 0L) * 1048576L
                    tariffFileSizeLimit.clampMax(supportLineFileSizeLimit)
                }
                else -> tariffFileSizeLimit
            }
            val totalFileSize = FileUtils.getFileSize(this@UploadFileWork.fileUri)
            // The range holds when the limit is positive and smaller than the file. With a limit
            // of 10485760 and a file of 12000000 bytes, the range is 1..11999999 and the limit
            // falls inside it, so the upload is refused. A file of exactly the limit passes, and a
            // limit of 0 never matches.
            if (fileSizeLimit in 1..(totalFileSize - 1)) {
                throw FileSizeLimitExceeded(fileSizeLimit)
            }
            // A zero limit only gets logged; the upload goes on with no size check.
            if (fileSizeLimit == 0L)
                this@UploadFileWork.logService.error(TAG, "fileSizeLimit is zero")
            val file = FileUtils.getFile(this@UploadFileWork.fileUri)
            if (file == null || !file.exists()) {
                throw Exception("File ${file?.absolutePath} not found..")
            }

            // The MD5 is used twice: first to ask the server whether it already holds the file,
            // then to be stored on the message after success.
            val fileHash = FileUtils.calcMD5(file) ?: error("File hash cannot be null")

            // A non-null result means the server already holds this file, so the upload is skipped
            // and that response is used.
            val uploadedFileResponse = this@UploadFileWork.isFileUploaded(
                messageID = this@UploadFileWork.messageID,
                fileName = file.name,
                fileHash = fileHash,
                chatContactType = this@UploadFileWork.chatContactType,
                mentions = this@UploadFileWork.mentions
            )

            if (uploadedFileResponse == null) {
                val listener = object : ProgressListener {
                    override fun onProgress(percentage: Int) {
                        this@UploadFileWork.uploadProgress = percentage
                    }
                }
                val filePart = this@UploadFileWork.createMultipartBodyPart(file, listener)
                this@UploadFileWork.uploadCall = this@UploadFileWork.createUploadCall(
                    chatContactType = this@UploadFileWork.chatContactType,
                    entityID = this@UploadFileWork.entityID,
                    fileHash = fileHash,
                    fileName = file.name,
                    filePart = filePart,
                    mentions = this@UploadFileWork.mentions
                )
                // execute blocks until the whole body is sent. If cancel runs during this call, it
                // throws an IOException, which the catch block below ignores.
                val response = this@UploadFileWork.uploadCall?.execute()
                // Any code other than 200, including other 2xx codes, fails the upload. A 413 also
                // logs a warning the user can see, with the size and URI.
                if (response != null && response.code() != 200) {
                    if (response.code() == 413) {
                        this@UploadFileWork.logService.warning(
                            tag = TAG,
                            message = "Failure to upload file, HTTP 413. File size: $totalFileSize, file uri: $fileUri",
                            isUserMessage = true
                        )
                    }
                    throw HttpException(response)
                }
                // A 200 with an empty body fails through checkNotNull, which throws
                // IllegalStateException; this reaches the else branch of the handler.
                this@UploadFileWork.onSuccessfulUpload(fileHash, checkNotNull(response?.body()) { "Response body is null" })
            } else {
                this@UploadFileWork.onSuccessfulUpload(fileHash, uploadedFileResponse)
            }
        } catch (exception: Exception) {
            // Every exception counts as a failure, including cancellation, so onFinish gets false
            // in those cases too.
            isSuccess = false
            when {
                // SocketTimeoutException is a subclass of InterruptedIOException, so it must be
                // tested here, before the branch that ignores interruptions; otherwise timeouts
                // would never mark the message as failed.
                exception is SocketTimeoutException ||
                        exception is FileSizeLimitExceeded -> this@UploadFileWork.fileToError(exception)
                // Because && binds tighter than ||, every InterruptedIOException counts as a
                // cancellation, as well as IOExceptions with these two messages. Such cases leave
                // the message status as it is and log nothing.
                exception is IOException && (exception.message == "Socket closed" || exception.message == "Canceled") ||
                        exception is InterruptedIOException -> Unit
                else -> {
                    this@UploadFileWork.logService.error(TAG, exception)
                    this@UploadFileWork.fileToError(exception)
                }
            }
        } finally {
            // Runs on success, on failure and on cancellation, and also when a method called from
            // the catch block throws.
            this@UploadFileWork.uploadCallbacks.onFinish(this@UploadFileWork.entityID, this@UploadFileWork.messageID, isSuccess)
        }
    }

    /**
     * Runs the same way whether the file was just uploaded or was already on the server. The
     * LOADED status is written last, after the hash, path and server info are stored.
     */
    private fun onSuccessfulUpload(fileHash: String, uploadedFileResponse: T) {
        this@UploadFileWork.updateFileMessageHash(this@UploadFileWork.messageID, fileHash, this@UploadFileWork.chatContactType)
        this@UploadFileWork.fileRepository.deleteFileToUpload(this@UploadFileWork.messageID)
        this@UploadFileWork.fileRepository.writeChatFilePath(this@UploadFileWork.messageID, this@UploadFileWork.fileUri)
        this@UploadFileWork.setFileTransferInfo(this@UploadFileWork.chatContactType, uploadedFileResponse)
        this@UploadFileWork.setFileStatus(this@UploadFileWork.messageID, ChatFileStatus.LOADED, this@UploadFileWork.chatContactType)
    }

    /**
     * The check on isCanceled keeps a repeated cancel from calling cancel twice on the same call.
     */
    override fun cancel() {
        uploadCall?.let {
            if (!it.isCanceled) {
                it.cancel()
            }
        }
    }

    private fun fileToError(e: Exception) {
        val cause = e.cause
        // This logs the message of the exception's cause, not the message of the exception itself,
        // so an exception with no cause logs null.
        this@UploadFileWork.logService.info(TAG, "Setting file to error, reason: ${cause?.message}")
        // If the contact type is not supported, the IllegalArgumentException thrown here escapes
        // the catch block in run; onFinish still runs, and the error then leaves run.
        this@UploadFileWork.setMessageStatusToError(this@UploadFileWork.messageID, this@UploadFileWork.chatContactType)
    }

    /**
     * Only the contact types listed here are accepted; any other type throws
     * IllegalArgumentException.
     */
    private fun setMessageStatusToError(messageId: String, chatContactType: ChatContactType) {
        when (chatContactType) {
            ChatContactType.COLLEAGUE,
            ChatContactType.COLLEAGUE_CLOUD,
            ChatContactType.BUSINESS_CLOUD,
            ChatContactType.BUSINESS -> this@UploadFileWork.p2pMessagesRepository.updateMessageStatus(messageId, MessageStatus.ERROR)

            ChatContactType.CLIENT_USER,
            ChatContactType.CLIENT_USER_CLOUD,
            ChatContactType.SUPPORT_LINE_CLOUD,
            ChatContactType.SUPPORT_LINE -> this@UploadFileWork.supportLineMessagesRepository.updateMessageStatus(messageId, MessageStatus.ERROR)

            ChatContactType.CONFERENCE -> this@UploadFileWork.conferenceMessagesRepository.updateMessageStatus(messageId, MessageStatus.ERROR)

            else -> throw IllegalArgumentException("Contact type is not supported")
        }
    }

    /**
     * Routes the "already uploaded?" question to the subclass hook for the chat type. For
     * SUPPORT_LINE the current user is the owner, while for CLIENT_USER the owner and support line
     * both come from entityID.
     */
    private suspend fun loadFileIfUploaded(
        messageID: String,
        fileName: String,
        fileHash: String,
        chatContactType: ChatContactType,
        mentions: List<MentionEntity>
    ) = when (chatContactType) {
        ChatContactType.COLLEAGUE,
        ChatContactType.COLLEAGUE_CLOUD,
        ChatContactType.BUSINESS_CLOUD,
        ChatContactType.BUSINESS -> isP2PFileUploaded(
            messageID = messageID,
            agentID = this@UploadFileWork.entityID,
            fileName = fileName,
            fileHash = fileHash,
            comment = this@UploadFileWork.comment,
            mentions = mentions
        )

        ChatContactType.SUPPORT_LINE_CLOUD,
        ChatContactType.SUPPORT_LINE -> isSupportLineFileUploaded(
            messageID = messageID,
            userID = this@UploadFileWork.currentUserRepository.getCurrentUserId(),
            supportLineID = this@UploadFileWork.entityID,
            fileName = fileName,
            fileHash = fileHash,
            comment = this@UploadFileWork.comment,
            mentions = mentions
        )

        ChatContactType.CLIENT_USER_CLOUD,
        ChatContactType.CLIENT_USER -> {
            // The subscription ID is destructured into the owner user ID and the support line ID,
            // in that order.
            val (ownerUserID, supportLineID) = this@UploadFileWork.entityID.splitSubscriptionID()
            isSupportLineFileUploaded(
                messageID = messageID,
                userID = ownerUserID,
                supportLineID = supportLineID,
                fileName = fileName,
                fileHash = fileHash,
                comment = this@UploadFileWork.comment,
                mentions = mentions
            )
        }

        ChatContactType.CONFERENCE -> isConferenceFileUploaded(
            messageID = messageID,
            conferenceID = this@UploadFileWork.entityID,
            fileName = fileName,
            fileHash = fileHash,
            comment = this@UploadFileWork.comment,
            mentions = mentions
        )

        // This IllegalArgumentException is not an HttpException, so isFileUploaded passes it on
        // and run's else branch logs it and marks the message failed.
        ChatContactType.NONE -> throw IllegalArgumentException("Contact type is not supported")
    }

    /**
     * Uses the same routing as loadFileIfUploaded, so the upload goes to the same owner and
     * support line that were checked for an existing copy. entityID comes in as a parameter, while
     * messageID and comment are read from the fields.
     */
    private fun createUploadCall(
        chatContactType: ChatContactType,
        entityID: String,
        fileHash: String,
        fileName: String,
        filePart: MultipartBody.Part,
        mentions: List<MentionEntity>
    ) = when (chatContactType) {
        ChatContactType.COLLEAGUE,
        ChatContactType.COLLEAGUE_CLOUD,
        ChatContactType.BUSINESS_CLOUD,
        ChatContactType.BUSINESS -> createP2PUploadCall(this@UploadFileWork.messageID, entityID, fileHash, fileName, filePart, this@UploadFileWork.comment, mentions)

        ChatContactType.SUPPORT_LINE_CLOUD,
        ChatContactType.SUPPORT_LINE -> createSupportLineUploadCall(
            messageID = this@UploadFileWork.messageID,
            supportLineID = entityID,
            ownerUserID = this@UploadFileWork.currentUserRepository.getCurrentUserId(),
            md5 = fileHash,
            fileName = fileName,
            filePart = filePart,
            comment = this@UploadFileWork.comment,
            mentions = mentions
        )

        ChatContactType.CLIENT_USER_CLOUD,
        ChatContactType.CLIENT_USER -> {
            val (ownerUserID, supportLineID) = entityID.splitSubscriptionID()
            createSupportLineUploadCall(this@UploadFileWork.messageID, supportLineID, ownerUserID, fileHash, fileName, filePart, this@UploadFileWork.comment, mentions)
        }

        ChatContactType.CONFERENCE -> createConferenceUploadCall(this@UploadFileWork.messageID, entityID, fileHash, fileName, filePart, this@UploadFileWork.comment, mentions)

        ChatContactType.NONE -> throw IllegalArgumentException("Contact type is not supported")
    }

    /**
     * Accepts the same contact types as setMessageStatusToError; any other type throws.
     */
    private fun setFileStatus(fileTransferId: String, status: ChatFileStatus, chatContactType: ChatContactType) {
        // Stores the enum's value, not the enum itself, in the file transfer record for the
        // matching chat type.
        when (chatContactType) {
            ChatContactType.COLLEAGUE,
            ChatContactType.COLLEAGUE_CLOUD,
            ChatContactType.BUSINESS_CLOUD,
            ChatContactType.BUSINESS ->
                this@UploadFileWork.fileRepository.setP2PFileTransferStatus(fileTransferId, status.value)

            ChatContactType.CLIENT_USER,
            ChatContactType.CLIENT_USER_CLOUD,
            ChatContactType.SUPPORT_LINE_CLOUD,
            ChatContactType.SUPPORT_LINE ->
                this@UploadFileWork.fileRepository.setSupportLineFileTransferStatus(fileTransferId, status.value)

            ChatContactType.CONFERENCE ->
                this@UploadFileWork.fileRepository.setConferenceFileTransferStatus(fileTransferId, status.value)

            else -> throw IllegalArgumentException("Contact type is not supported")
        }
    }

    private fun setFileTransferInfo(chatContactType: ChatContactType, uploadResponse: T) {
        // Unlike setFileStatus, an unsupported type is silently skipped here, so this step cannot
        // throw on a NONE contact type.
        when (chatContactType) {
            ChatContactType.COLLEAGUE,
            ChatContactType.COLLEAGUE_CLOUD,
            ChatContactType.BUSINESS_CLOUD,
            ChatContactType.BUSINESS -> this@UploadFileWork.updateP2PFileTransferInfo(this@UploadFileWork.messageID, uploadResponse)
            ChatContactType.SUPPORT_LINE_CLOUD,
            ChatContactType.SUPPORT_LINE,
            ChatContactType.CLIENT_USER_CLOUD,
            ChatContactType.CLIENT_USER -> this@UploadFileWork.updateSupportLineFileTransferInfo(this@UploadFileWork.messageID, uploadResponse)
            ChatContactType.CONFERENCE -> this@UploadFileWork.updateConferenceFileTransferInfo(this@UploadFileWork.messageID, uploadResponse)
            else -> Unit
        }
    }

    private fun updateFileMessageHash(messageId: String, fileMD5: String, chatContactType: ChatContactType) {
        // Stores the MD5 on the message for its chat type; as in setFileTransferInfo, other types
        // are skipped without an error.
        when (chatContactType) {
            ChatContactType.COLLEAGUE,
            ChatContactType.COLLEAGUE_CLOUD,
            ChatContactType.BUSINESS_CLOUD,
            ChatContactType.BUSINESS -> this@UploadFileWork.fileRepository.updateP2PFileMessageHash(messageId, fileMD5)
            ChatContactType.SUPPORT_LINE_CLOUD,
            ChatContactType.SUPPORT_LINE,
            ChatContactType.CLIENT_USER_CLOUD,
            ChatContactType.CLIENT_USER -> this@UploadFileWork.fileRepository.updateSupportLineFileMessageHash(messageId, fileMD5)
            ChatContactType.CONFERENCE -> this@UploadFileWork.fileRepository.updateConferenceFileMessageHash(messageId, fileMD5)
            else -> Unit
        }
    }

    private suspend fun isFileUploaded(
        messageID: String,
        fileName: String,
        fileHash: String,
        chatContactType: ChatContactType,
        mentions: List<MentionEntity>
    ): T? {
        // An HTTP 404 from the lookup means the server does not have the file, so null is returned
        // and run uploads it. Any other HTTP error goes on to run and fails the work.
        return try {
            this@UploadFileWork.loadFileIfUploaded(
                messageID = messageID,
                fileName = fileName,
                fileHash = fileHash,
                chatContactType = chatContactType,
                mentions = mentions,
            )
        } catch (e: HttpException) {
            if (e.code() == 404)
                null
            else
                throw e
        }
    }

    /**
     * The file goes in the form field named data. Its request body is given the file length and
     * reports progress to the listener while it is written. Subclasses may override this to build
     * the part in another way.
     */
    open fun createMultipartBodyPart(file: File, progressListener: ProgressListener): MultipartBody.Part {
        val mediaType: MediaType = "multipart/form-data".toMediaTypeOrNull() ?: throw IllegalArgumentException("Unknown media type")
        val requestFile = ProgressFileRequestBody(file, mediaType, file.length(), progressListener)
        return MultipartBody.Part.createFormData("data", file.name, requestFile)
    }

    /**
     * The base version stores only the server file ID and URL from the response. Subclasses can
     * override this to store more of T.
     */
    open protected fun updateP2PFileTransferInfo(messageID: String, uploadResponse: T) {
        this@UploadFileWork.fileRepository.writeP2PFileTransferInfo(
            messageId = messageID,
            serverFileId = uploadResponse.fileID,
            serverFileUrl = uploadResponse.url,
            localFilePath = null,
            fileSize = null,
            md5 = null,
            filename = null
        )
    }

    /**
     * Does the same for support line chats, whether reached directly or through a client user
     * subscription.
     */
    open protected fun updateSupportLineFileTransferInfo(messageID: String, uploadResponse: T) {
        this@UploadFileWork.fileRepository.writeSupportLineFileTransferInfo(
            messageId = messageID,
            serverFileId = uploadResponse.fileID,
            serverFileUrl = uploadResponse.url,
            localFilePath = null,
            fileSize = null,
            md5 = null,
            filename = null
        )
    }

    /**
     * Does the same for conference chats.
     */
    open protected fun updateConferenceFileTransferInfo(messageID: String, uploadResponse: T) {
        this@UploadFileWork.fileRepository.writeConferenceFileTransferInfo(
            messageId = messageID,
            serverFileId = uploadResponse.fileID,
            serverFileUrl = uploadResponse.url,
            localFilePath = null,
            fileSize = null,
            md5 = null,
            filename = null
        )
    }

    /**
     * The returned call must not have been executed yet: run executes it synchronously and keeps
     * it so that cancel can stop it.
     */
    protected abstract fun createP2PUploadCall(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<MentionEntity>
    ): Call<T>

    protected abstract fun createSupportLineUploadCall(
        messageID: String, supportLineID: String, ownerUserID: String,
        md5: String, fileName: String, filePart: MultipartBody.Part,
        comment: String?, mentions: List<MentionEntity>
    ): Call<T>

    protected abstract fun createConferenceUploadCall(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<MentionEntity>
    ): Call<T>

    /**
     * This hook and the support line and conference hooks below return the server's response when
     * it already holds a file with this hash. They return null, or throw an HTTP 404, when it does
     * not; any other exception fails the whole upload.
     */
    protected abstract suspend fun isP2PFileUploaded(
        messageID: String,
        agentID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
        mentions: List<MentionEntity>
    ): T?

    protected abstract suspend fun isSupportLineFileUploaded(
        messageID: String,
        userID: String,
        supportLineID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
        mentions: List<MentionEntity>
    ): T?

    protected abstract suspend fun isConferenceFileUploaded(
        messageID: String,
        conferenceID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
        mentions: List<MentionEntity>
    ): T?

    companion object {
        // Log tag used for all messages this class writes to the log service.
        const val TAG = "UploadFileWork"
    }
}
