/*
 * Specializes the generic upload worker for images by filling in the image-specific hooks for the
 * three chat kinds: peer-to-peer, support line and conference. Each kind gets a hook that builds
 * the multipart upload call and a suspend hook that asks the server whether the same image is
 * already uploaded. Each kind also gets a hook that stores the server's answer against the
 * message. The base class is parameterized with UploadImageResponse, so every hook returns or
 * consumes that type. The base class receives all constructor arguments, and the hooks reach the
 * API and file repository through the fields it provides.
 */
package com.fenteno.desktop.core.data.services.files

import com.fenteno.desktop.app.entities.MentionEntity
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

/**
 * Воркер загрузки изображения.
 */
class UploadImageWork @AssistedInject constructor(
    @Assisted("messageID") messageID: String,
    @Assisted("entityID") entityID: String,
    @Assisted("fileUri") fileUri: String,
    @Assisted chatContactType: ChatContactType,
    @Assisted("comment") comment: String,
    @Assisted uploadCallbacks: UploadCallbacks,
    @Assisted mentions: List<MentionEntity>,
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
    messageID,
    entityID,
    fileUri,
    chatContactType,
    comment,
    uploadCallbacks,
    api,
    fileRepository,
    p2pMessagesRepository,
    supportLineMessagesRepository,
    conferenceMessagesRepository,
    currentUserRepository,
    supportLineRepository,
    agentRepository,
    logService,
    mentions
) {

    /**
     * Builds, but does not run, the Retrofit call that sends the image part to a peer chat; the
     * caller decides when to execute or enqueue it.
     */
    override fun createP2PUploadCall(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<MentionEntity>
    ): Call<UploadImageResponse> {
        return api.uploadImageToP2P(messageID, agentID, md5, fileName, filePart, comment, mentions)
    }

    /**
     * Support-line uploads need both the line ID and the owner user ID in addition to the fields
     * the other chat kinds send.
     */
    override fun createSupportLineUploadCall(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<MentionEntity>
    ): Call<UploadImageResponse> {
        return api.uploadImageToSupportLine(messageID, supportLineID, ownerUserID, md5, fileName, filePart, comment, mentions)
    }

    override fun createConferenceUploadCall(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<MentionEntity>
    ): Call<UploadImageResponse> {
        return api.uploadImageToConference(messageID, conferenceID, md5, fileName, filePart, comment, mentions)
    }

    /**
     * The API takes the agent ID after the hash, so argument order here differs from this method's
     * parameter order; keep them aligned when editing.
     */
    override suspend fun isP2PFileUploaded(
        messageID: String,
        agentID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
        mentions: List<MentionEntity>
    ): UploadImageResponse {
        return api.isImageFileUploadedToP2P(messageID, fileName, fileHash, agentID, comment, mentions)
    }

    /**
     * Same check for a support line; the API expects the user ID before the support line ID, the
     * reverse of this method's parameters.
     */
    override suspend fun isSupportLineFileUploaded(
        messageID: String,
        userID: String,
        supportLineID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
        mentions: List<MentionEntity>
    ): UploadImageResponse {
        return api.isImageFileUploadedToSupportLine(messageID, fileName, fileHash, userID, supportLineID, comment, mentions)
    }

    /**
     * The conference ID is likewise passed after the hash.
     */
    override suspend fun isConferenceFileUploaded(
        messageID: String,
        conferenceID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
        mentions: List<MentionEntity>
    ): UploadImageResponse {
        return api.isImageFileUploadedToConference(messageID, fileName, fileHash, conferenceID, comment, mentions)
    }

    /**
     * Copies the image-specific result into the peer message's transfer record keyed by messageID:
     * file ID, full URL, preview URL and hash, high-resolution preview URL and preview sizes.
     */
    override fun updateP2PFileTransferInfo(messageID: String, uploadResponse: UploadImageResponse) {
        fileRepository.writeP2PFileTransferInfo(messageID, uploadResponse.fileID, uploadResponse.url, uploadResponse.previewUrl, uploadResponse.previewHash, uploadResponse.previewHighUrl, uploadResponse.previewSizes)
    }

    /**
     * Stores the same set of response fields, but in the support-line message store.
     */
    override fun updateSupportLineFileTransferInfo(messageID: String, uploadResponse: UploadImageResponse) {
        fileRepository.writeSupportLineFileTransferInfo(messageID, uploadResponse.fileID, uploadResponse.url, uploadResponse.previewUrl, uploadResponse.previewHash, uploadResponse.previewHighUrl, uploadResponse.previewSizes)
    }

    /**
     * Stores the same set of response fields, but in the conference message store.
     */
    override fun updateConferenceFileTransferInfo(messageID: String, uploadResponse: UploadImageResponse) {
        fileRepository.writeConferenceFileTransferInfo(messageID, uploadResponse.fileID, uploadResponse.url, uploadResponse.previewUrl, uploadResponse.previewHash, uploadResponse.previewHighUrl, uploadResponse.previewSizes)
    }
    
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("messageID") messageID: String,
            @Assisted("entityID") entityID: String,
            @Assisted("fileUri") fileUri: String,
            @Assisted chatContactType: ChatContactType,
            @Assisted("comment") comment: String,
            @Assisted uploadCallbacks: UploadCallbacks,
            @Assisted mentions: List<MentionEntity>
        ): UploadImageWork
    }
}
