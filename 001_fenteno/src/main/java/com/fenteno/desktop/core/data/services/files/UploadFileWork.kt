/*
 * Uploads one chat file attachment as a blocking job and records the outcome against the chat
 * message it belongs to. run() first enforces a file size limit, hashes the file with MD5 and asks
 * the server whether a file with that hash is already stored. Only when that check yields nothing
 * does it build a progress-reporting multipart body and execute the upload call. Either way, a
 * successful result goes through onSuccessfulUpload, which writes the hash, path, transfer info
 * and LOADED status. Failures mark the message as ERROR, except for cancellations. The caller
 * always gets onFinish at the end. Subclasses supply the concrete upload and lookup calls for
 * peer-to-peer, support line and conference chats.
 */
package com.fenteno.desktop.core.data.services.files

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
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.HttpException

/**
 * Base for upload jobs whose server reply type T carries fileID and url. The entityID is read
 * according to chatContactType: an agent ID for peer-to-peer, a support line ID for support line
 * chats, a conference ID, or a subscription ID that splitSubscriptionID splits into user and
 * support line IDs for client users. The cancel() method is meant to be called from another thread
 * while run() blocks on the network.
 */
abstract class UploadFileWork<T : UploadResponse> (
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
) : UploadFileRunnable, CancelListener {

    companion object {
        const val TAG = "UploadFileWork"
    }

    /**
     * Delegates.observable invokes the handler on every assignment, so each progress update
     * reaches uploadCallbacks.onProgress together with this job's messageID.
     */
    var uploadProgress by Delegates.observable(0) { _, _, newValue ->
        uploadCallbacks.onProgress(newValue, messageID)
    }
    /**
     * Kept in a field so that cancel() can reach the in-flight call; it stays null until the
     * upload call has been created, so an earlier cancel() has no effect.
     */
    private var uploadCall: Call<T>?=null

    /**
     * Blocks the calling thread until the whole upload finishes. The order is fixed: size check,
     * file existence check, hash, duplicate lookup, then the upload itself.
     */
    override fun run(){
        runBlocking {
            // Starts as true and is cleared only in the catch block, so the value passed to
            // onFinish reflects whether any step threw.
            var uploadSucceeded = true
            try {

                // A missing tariff limit becomes 0, which later disables the size check rather
                // than blocking every file.
                val tariffFileSizeLimit = currentUserRepository.getCurrentUser().fileSizeLimitForUpload ?: 0L

                val fileSizeLimit = when(chatContactType) {
                    ChatContactType.SUPPORT_LINE -> {
                        // The support line limit is multiplied by 1,048,576 (megabytes to bytes),
                        // so a limit of 5 becomes 5,242,880 bytes. It is combined with the tariff
                        // limit through clampMax.
                        val supportLineFileSizeLimit = supportLineRepository.getFileSizeLimitForUpload(entityID)?.toLong()?.times(1_048_576L) ?: 0L
                        tariffFileSizeLimit.clampMax(supportLineFileSizeLimit)
                    }

                    ChatContactType.CLIENT_USER -> {
                        // For client users, the support line ID is taken as the last 36 characters
                        // of entityID. Only CLIENT_USER and SUPPORT_LINE consult a support line
                        // limit; the cloud variants fall through to the tariff limit alone.
                        val supportLineID = entityID.takeLast(36)
                        val supportLineFileSizeLimit = supportLineRepository.getFileSizeLimitForUpload(supportLineID)?.toLong()?.times(1_048_576L) ?: 0L
                        tariffFileSizeLimit.clampMax(supportLineFileSizeLimit)
                    }

                    else -> tariffFileSizeLimit
                }

                val uploadFileSize = FileUtils.getFileSize(fileUri)
                // Throws only when the limit is at least 1 and strictly below the file size. With
                // a limit of 10 bytes, an 11-byte file fails and a 10-byte file passes. A limit of
                // 0 skips the check entirely and is only logged below.
                if (fileSizeLimit in 1L..<uploadFileSize) {
                    throw FileSizeLimitExceeded(fileSizeLimit)
                }

                if (fileSizeLimit == 0L) {
                    logService.error(TAG, "fileSizeLimit is zero")
                }

                val file = FileUtils.getFile(fileUri)

                if (file == null || !file.exists()) {
                    throw Exception("File ${file?.absolutePath} not found..")
                }
                // The MD5 serves two purposes: it identifies the file in the duplicate lookup, and
                // it is sent as md5 with the upload.
                val fileHash = FileUtils.calcMD5(file)
                    ?: throw IllegalStateException("File hash cannot be null")

                // A non-null result means the server already holds this file, so the transfer is
                // skipped and that stored response is treated as the upload result.
                val uploadedFileResponse = isFileUploaded(messageID, file.name, fileHash, chatContactType)

                if (uploadedFileResponse == null) {
                    val fileBodyPart = createMultipartBodyPart(file, object: ProgressListener {
                        override suspend fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                            withContext(Dispatchers.Main) {
                                // Progress is converted to a whole percentage on the Main
                                // dispatcher. For example, 512 of 2048 bytes gives 25.
                                uploadProgress = (bytesRead.toFloat() / contentLength * 100).toInt()
                            }
                        }
                    })
                    uploadCall = createUploadCall(chatContactType, entityID, fileHash, file.name, fileBodyPart)
                    // execute() is synchronous. A concurrent cancel() makes it throw an
                    // IOException, which the catch block below treats as a cancellation.
                    val response = uploadCall?.execute()
                    // Any code other than 200 fails the upload through HttpException. A 413
                    // response is additionally logged with the file size and URI first.
                    if (response != null && response.code() != 200) {
                        if (response.code() == 413) {
                            logService.warning(TAG, "Failure to upload file, HTTP 413. File size: $uploadFileSize, file uri: $fileUri", sendToSentry = true)
                        }
                        throw HttpException(response)
                    }

                    // A 200 response with an empty body is still treated as a failure.
                    val body = response?.body() ?: throw IllegalStateException("Response body is null")

                    onSuccessfulUpload(fileHash, body)

                } else {
                    onSuccessfulUpload(fileHash, uploadedFileResponse)
                }
            } catch (e: Exception) {
                uploadSucceeded = false
                // Branch order matters here. SocketTimeoutException is a subclass of
                // InterruptedIOException, so it must be matched first or a timeout would be
                // silently treated as a cancellation.
                when (e) {
                    is SocketTimeoutException, is FileSizeLimitExceeded -> {
                        fileToError(e)
                    }

                    is IOException, is InterruptedIOException -> {
                        // An IOException counts as a cancellation only when its message is exactly
                        // "Socket closed" or "Canceled", or when it is an InterruptedIOException.
                        // In those cases the message is left untouched and nothing is logged.
                        if ((e is IOException && (e.message == "Socket closed" || e.message == "Canceled")) || e is InterruptedIOException) {
                            // The upload was cancelled, nothing to report
                        } else {
                            logService.error(TAG, e)
                            fileToError(e)
                        }
                    }

                    else -> {
                        logService.error(TAG, e)
                        fileToError(e)
                    }
                }
            } finally {
                // Runs on every path, including cancellation, so the caller always learns that
                // this job has ended.
                uploadCallbacks.onFinish(entityID, messageID, uploadSucceeded)
            }
        }
    }

    /**
     * Records the completed upload in a set order. The hash is written first, the pending upload
     * record is removed and the local path stored, then the server transfer info is written. The
     * status is set to LOADED last, only after everything else has succeeded.
     */
    private fun onSuccessfulUpload(
        fileHash: String,
        uploadedFileResponse: T
    ) {

        updateFileMessageHash(messageID, fileHash, chatContactType)

        fileRepository.deleteFileToUpload(messageID)
        fileRepository.writeChatFilePath(messageID, fileUri)
        setFileTransferInfo(chatContactType, uploadedFileResponse)
        setFileStatus(messageID, ChatFileStatus.LOADED, chatContactType)
    }

    /**
     * Cancels only a call that exists and is not already cancelled. The running execute() then
     * fails, and run() handles that as a cancellation.
     */
    override fun cancel() {
        if (uploadCall?.isCanceled() == false) {
            uploadCall?.cancel()
        }
    }

    /**
     * The log line reports the message of the exception's cause, not of the exception itself, so
     * it may print null.
     */
    private fun fileToError(e : Exception) {
        val cause = e.cause
        logService.info(TAG, "Setting file to error, reason: ${cause?.message}")
        setMessageStatusToError(messageID, chatContactType)
    }

    /**
     * Routes the ERROR status to the message repository for the chat kind. Client user and support
     * line chats share one repository, and colleague and business chats share another.
     */
    private fun setMessageStatusToError(messageId: String, chatContactType: ChatContactType) {
        when (chatContactType) {
            ChatContactType.CLIENT_USER,
            ChatContactType.CLIENT_USER_CLOUD,
            ChatContactType.SUPPORT_LINE_CLOUD,
            ChatContactType.SUPPORT_LINE ->
                supportLineMessagesRepository.updateMessageStatus(messageId, MessageStatus.ERROR)

            ChatContactType.COLLEAGUE,
            ChatContactType.COLLEAGUE_CLOUD,
            ChatContactType.BUSINESS_CLOUD,
            ChatContactType.BUSINESS ->
                p2pMessagesRepository.updateMessageStatus(messageId, MessageStatus.ERROR)

            ChatContactType.CONFERENCE -> {
                conferenceMessagesRepository.updateMessageStatus(messageId, MessageStatus.ERROR)
            }

            else -> throw IllegalArgumentException("Contact type is not supported")
        }
    }

    /**
     * Implemented by subclasses to build, without executing, the upload request for a peer-to-peer
     * chat. run() executes the returned call and keeps it in uploadCall for cancellation.
     */
    protected abstract fun createP2PUploadCall(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
    ): Call<T>

    /**
     * ownerUserID is the current user for support line chats, and the user part of the
     * subscription ID for client user chats.
     */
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
        comment: String?,
    ): Call<T>

    /**
     * Duplicate-lookup hooks. A null result or an HTTP 404 from these means the file is not yet
     * stored, and either one leads to a real upload.
     */
    protected abstract suspend fun isP2PFileUploaded(messageID: String, agentID: String, fileName: String, fileHash: String, comment: String?) : T?

    protected abstract suspend fun isSupportLineFileUploaded(messageID: String, userID: String, supportLineID: String, fileName: String, fileHash: String, comment: String?) : T?

    protected abstract suspend fun isConferenceFileUploaded(messageID: String, conferenceID: String, fileName: String, fileHash: String, comment: String?) : T?

    private suspend fun loadFileIfUploaded(
        messageID: String,
        fileName: String,
        fileHash: String,
        chatContactType: ChatContactType
    ) = when (chatContactType) {
        // Chooses the lookup with the same grouping as createUploadCall, so the duplicate check
        // and the upload address the same target. NONE is rejected in both.
        ChatContactType.COLLEAGUE,
        ChatContactType.COLLEAGUE_CLOUD,
        ChatContactType.BUSINESS_CLOUD,
        ChatContactType.BUSINESS -> isP2PFileUploaded(messageID, entityID, fileName, fileHash, comment)

        ChatContactType.SUPPORT_LINE_CLOUD,
        ChatContactType.SUPPORT_LINE -> isSupportLineFileUploaded(messageID, currentUserRepository.currentUserID, entityID, fileName, fileHash, comment)

        ChatContactType.CLIENT_USER_CLOUD,
        ChatContactType.CLIENT_USER -> {
            // The subscription ID carries both the user and the support line, and both are passed
            // on to the lookup.
            val (userID, supportLineID) = splitSubscriptionID(entityID)
            isSupportLineFileUploaded(messageID, userID, supportLineID, fileName, fileHash, comment)
        }

        ChatContactType.CONFERENCE -> isConferenceFileUploaded(messageID, entityID, fileName, fileHash, comment)

        ChatContactType.NONE -> throw IllegalArgumentException("Contact type is not supported")
    }

    /**
     * Maps the chat kind to one of the three abstract call builders. For client users, the IDs
     * passed on come from splitting entityID, not from entityID itself.
     */
    private fun createUploadCall(
        chatContactType: ChatContactType,
        entityID: String,
        fileHash: String,
        fileName: String,
        filePart: MultipartBody.Part
    ) = when (chatContactType) {
        ChatContactType.COLLEAGUE,
        ChatContactType.COLLEAGUE_CLOUD,
        ChatContactType.BUSINESS_CLOUD,
        ChatContactType.BUSINESS -> createP2PUploadCall(
            messageID = messageID,
            agentID = entityID,
            md5 = fileHash,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )

        ChatContactType.SUPPORT_LINE_CLOUD,
        ChatContactType.SUPPORT_LINE -> createSupportLineUploadCall(
            messageID = messageID,
            supportLineID = entityID,
            ownerUserID = currentUserRepository.currentUserID,
            md5 = fileHash,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )

        ChatContactType.CLIENT_USER_CLOUD,
        ChatContactType.CLIENT_USER -> {
            val (userID, supportLineID) = splitSubscriptionID(entityID)
                createSupportLineUploadCall(
                    messageID = messageID,
                    supportLineID = supportLineID,
                    ownerUserID = userID,
                    md5 = fileHash,
                    fileName = fileName,
                    filePart = filePart,
                    comment = comment
                )
        }

        ChatContactType.CONFERENCE -> createConferenceUploadCall(
            messageID = messageID,
            conferenceID = entityID,
            md5 = fileHash,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )

        ChatContactType.NONE -> throw IllegalArgumentException("Contact type is not supported")
    }

    /**
     * Writes the transfer status value keyed by the message ID to the table for the chat kind.
     * NONE throws.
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
            ChatContactType.BUSINESS -> fileRepository.setP2PFileTransferStatus(fileTransferId, status.value)

            ChatContactType.CLIENT_USER,
            ChatContactType.CLIENT_USER_CLOUD,
            ChatContactType.SUPPORT_LINE_CLOUD,
            ChatContactType.SUPPORT_LINE -> fileRepository.setSupportLineFileTransferStatus(fileTransferId, status.value)

            ChatContactType.CONFERENCE -> fileRepository.setConferenceFileTransferStatus(fileTransferId, status.value)

            else -> throw IllegalArgumentException("Contact type is not supported")
        }
    }

    /**
     * Unlike setFileStatus, an unknown chat kind here writes nothing instead of throwing.
     */
    private fun setFileTransferInfo(chatContactType: ChatContactType, uploadResponse: T) {
        when (chatContactType) {
            ChatContactType.COLLEAGUE,
            ChatContactType.COLLEAGUE_CLOUD,
            ChatContactType.BUSINESS_CLOUD,
            ChatContactType.BUSINESS -> updateP2PFileTransferInfo(messageID, uploadResponse)

            ChatContactType.SUPPORT_LINE_CLOUD,
            ChatContactType.SUPPORT_LINE,
            ChatContactType.CLIENT_USER_CLOUD,
            ChatContactType.CLIENT_USER -> updateSupportLineFileTransferInfo(messageID, uploadResponse)

            ChatContactType.CONFERENCE -> updateConferenceFileTransferInfo(messageID, uploadResponse)

            else -> {}
        }
    }

    /**
     * The MD5 is stored on the file message for the chat kind. Unknown kinds are ignored.
     */
    private fun updateFileMessageHash(messageId: String, fileMD5: String, chatContactType: ChatContactType) {
        when (chatContactType) {
            ChatContactType.COLLEAGUE,
            ChatContactType.COLLEAGUE_CLOUD,
            ChatContactType.BUSINESS_CLOUD,
            ChatContactType.BUSINESS -> fileRepository.updateP2PFileMessageHash(messageId, fileMD5)

            ChatContactType.SUPPORT_LINE_CLOUD,
            ChatContactType.SUPPORT_LINE,
            ChatContactType.CLIENT_USER_CLOUD,
            ChatContactType.CLIENT_USER -> fileRepository.updateSupportLineFileMessageHash(messageId, fileMD5)

            ChatContactType.CONFERENCE -> fileRepository.updateConferenceFileMessageHash(messageId, fileMD5)

            else -> {}
        }
    }

    /**
     * Converts a 404 from the lookup into null, meaning "upload it". Every other HTTP error, and
     * every non-HTTP exception, reaches run()'s catch block and fails the job before any upload is
     * attempted.
     */
    private suspend fun isFileUploaded(
        messageID: String,
        fileName: String,
        fileHash: String,
        chatContactType: ChatContactType
    ) : T? {
        try {
            return loadFileIfUploaded(
                messageID = messageID,
                fileName = fileName,
                fileHash = fileHash,
                chatContactType = chatContactType
            )
        } catch (e: HttpException) {
            if (e.code() != 404) {
                throw e
            }
        }
        return null
    }

    /**
     * Wraps the file so that progressListener receives byte counts as the body is written. The
     * file length is passed as the content length used for the percentage. The part is sent in the
     * form field "data" under the file's own name.
     */
    fun createMultipartBodyPart(
        file: File,
        progressListener: ProgressListener
    ): MultipartBody.Part {
        val contentType = "multipart/form-data".toMediaTypeOrNull()
            ?:throw IllegalArgumentException("Unknown media type")

        val requestFile = ProgressFileRequestBody(
            file,
            contentType,
            file.length(),
            progressListener
        )
        return MultipartBody.Part.createFormData(
            "data",
            file.name,
            requestFile
        )
    }

    /**
     * Default implementation that stores only the server fileID and url, passing null for the four
     * remaining fields. Subclasses may override it to fill more.
     */
    protected open fun updateP2PFileTransferInfo(messageID: String, uploadResponse: T) {
        fileRepository.writeP2PFileTransferInfo(messageID,
            uploadResponse.fileID,
            uploadResponse.url,
            null,
            null,
            null,
            null)
    }

    /**
     * Same default as the peer-to-peer variant, but written to the support line transfer records.
     * It is used for all four support line and client user chat kinds.
     */
    protected open fun updateSupportLineFileTransferInfo(
        messageID: String,
        uploadResponse: T
    ) {
        fileRepository.writeSupportLineFileTransferInfo(messageID,
            uploadResponse.fileID,
            uploadResponse.url,
            null,
            null,
            null,
            null)
    }

    /**
     * Same default again, written to the conference transfer records with only fileID and url set.
     */
    protected open fun updateConferenceFileTransferInfo(
        messageID: String,
        uploadResponse: T
    ) {
        fileRepository.writeConferenceFileTransferInfo(messageID,
            uploadResponse.fileID,
            uploadResponse.url,
            null,
            null,
            null,
            null)
    }

}
