/*
 * Specializes the generic upload work for images. For each of the three chat kinds (peer-to-peer,
 * support line and conference) it supplies three hooks: the Retrofit call that uploads the image,
 * the suspending request that asks the server whether the file is already stored, and the write
 * that saves the server's answer through IFileRepository. Every dependency and per-upload value is
 * handed unchanged to UploadFileWork, which picks the hook to call. This class keeps no state of
 * its own, and Dagger builds it through Factory.
 */
package com.fenteno.desktop.core.data.services.files

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.v1.UploadImageResponse
import com.fenteno.desktop.logger.ILogService
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import okhttp3.MultipartBody
import retrofit2.Call

class UploadImageWork @AssistedInject constructor(
    @Assisted("messageID") messageID: String,
    @Assisted("entityID") entityID: String,
    @Assisted("fileUri") fileUri: String,
    @Assisted chatContactType: ChatContactType,
    @Assisted("comment") comment: String,
    @Assisted uploadCallbacks: UploadCallbacks,
    api: ConnectApiService,
    fileRepository: IFileRepository,
    p2pMessagesRepository: IP2PMessagesRepository,
    supportLineMessagesRepository: ISupportLineMessageRepository,
    conferenceMessagesRepository: IConferenceMessageRepository,
    currentUserRepository: ICurrentUserRepository,
    supportLineRepository: ISupportLineRepository,
    agentRepository: IAgentRepository,
    logService: ILogService
) : UploadFileWork<UploadImageResponse>(
    messageID = messageID,
    entityID = entityID,
    fileUri = fileUri,
    chatContactType = chatContactType,
    comment = comment,
    uploadCallbacks = uploadCallbacks,
    api = api,
    fileRepository = fileRepository,
    p2pMessagesRepository = p2pMessagesRepository,
    supportLineMessagesRepository = supportLineMessagesRepository,
    conferenceMessagesRepository = conferenceMessagesRepository,
    currentUserRepository = currentUserRepository,
    supportLineRepository = supportLineRepository,
    agentRepository = agentRepository,
    logService = logService
) {

    @AssistedFactory
    interface Factory {
        /**
         * Each call yields a new work object bound to one message, one entity and one file URI.
         */
        fun create(
            @Assisted("messageID") messageID: String,
            @Assisted("entityID") entityID: String,
            @Assisted("fileUri") fileUri: String,
            @Assisted chatContactType: ChatContactType,
            @Assisted("comment") comment: String,
            @Assisted uploadCallbacks: UploadCallbacks,
        ): UploadImageWork
    }

    /**
     * Builds the Retrofit Call for a peer-to-peer image upload without sending it; the caller
     * decides when to execute it. A null comment is passed through as is.
     */
    override fun createP2PUploadCall(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadImageResponse> {
        return api.uploadImageToP2P(
            messageID = messageID,
            agentID = agentID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    }

    override fun createSupportLineUploadCall(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadImageResponse> {
        // Unlike the other two kinds, the support-line request carries ownerUserID alongside
        // supportLineID.
        return api.uploadImageToSupportLine(
            messageID = messageID,
            supportLineID = supportLineID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            ownerUserID = ownerUserID,
            comment = comment
        )
    }

    /**
     * Conference variant of the same request, keyed by conferenceID instead of an agent or
     * support-line ID.
     */
    override fun createConferenceUploadCall(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadImageResponse> {
        return api.uploadImageToConference(
            messageID = messageID,
            conferenceID = conferenceID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    }

    /**
     * Suspending check by file name and hash for this message. agentID is sent under the API's
     * recipientID parameter, and the answer has the same UploadImageResponse type as an upload.
     */
    override suspend fun isP2PFileUploaded(messageID: String, agentID: String, fileName: String, fileHash: String, comment: String?): UploadImageResponse {
        return api.isImageFileUploadedToP2P(
            messageID = messageID,
            fileName = fileName,
            fileHash = fileHash,
            recipientID = agentID,
            comment = comment
        )
    }

    override suspend fun isSupportLineFileUploaded(
        messageID: String,
        userID: String,
        supportLineID: String,
        fileName: String,
        fileHash: String,
        comment: String?
    ): UploadImageResponse {
        // Sends both userID and supportLineID, mirroring the two identifiers the support-line
        // upload uses.
        return api.isImageFileUploadedToSupportLine(
            messageID = messageID,
            fileName = fileName,
            fileHash = fileHash,
            userID = userID,
            supportLineID = supportLineID,
            comment = comment
        )
    }

    override suspend fun isConferenceFileUploaded(
        messageID: String,
        conferenceID: String,
        fileName: String,
        fileHash: String,
        comment: String?
    ): UploadImageResponse {
        // Differs from the other checks only in passing conferenceID.
        return api.isImageFileUploadedToConference(
            messageID = messageID,
            fileName = fileName,
            fileHash = fileHash,
            conferenceID = conferenceID,
            comment = comment
        )
    }

    /**
     * Stores the server's answer against the message, using messageID as the file transfer ID:
     * file ID and URL, preview URL, preview hash, high preview URL and preview sizes.
     */
    override fun updateP2PFileTransferInfo(
        messageID: String,
        uploadResponse: UploadImageResponse
    ) {
        fileRepository.writeP2PFileTransferInfo(
            fileTransferId = messageID,
            fileId = uploadResponse.fileID,
            fileUrl = uploadResponse.url,
            filePreview = uploadResponse.previewUrl,
            filePreviewMD5 = uploadResponse.previewHash,
            filePreviewHigh = uploadResponse.previewHighUrl,
            previewSizes = uploadResponse.previewSizes
        )
    }

    /**
     * Same field mapping as the P2P case, written through the support-line repository method.
     */
    override fun updateSupportLineFileTransferInfo(
        messageID: String,
        uploadResponse: UploadImageResponse
    ) {
        fileRepository.writeSupportLineFileTransferInfo(
            fileTransferId = messageID,
            fileId = uploadResponse.fileID,
            fileUrl = uploadResponse.url,
            filePreview = uploadResponse.previewUrl,
            filePreviewMD5 = uploadResponse.previewHash,
            filePreviewHigh = uploadResponse.previewHighUrl,
            previewSizes = uploadResponse.previewSizes
        )
    }

    /**
     * Same mapping again for conferences, so a new UploadImageResponse field has to be added to
     * all three writers.
     */
    override fun updateConferenceFileTransferInfo(
        messageID: String,
        uploadResponse: UploadImageResponse
    ) {
        fileRepository.writeConferenceFileTransferInfo(
            fileTransferId = messageID,
            fileId = uploadResponse.fileID,
            fileUrl = uploadResponse.url,
            filePreview = uploadResponse.previewUrl,
            filePreviewMD5 = uploadResponse.previewHash,
            filePreviewHigh = uploadResponse.previewHighUrl,
            previewSizes = uploadResponse.previewSizes
        )
    }

}
