/*
 * Supplies the binary-file endpoints for the generic upload flow in UploadFileWork. Dagger builds
 * each instance through the assisted Factory, which combines the per-upload values given by the
 * caller with the injected repositories, API service and logger. Every override is a
 * single-expression forward to a ConnectApiService method. There is one upload call and one
 * already-uploaded check for each of three destinations: P2P, support line and conference. No
 * state is kept here beyond what the constructor hands to the superclass, and nothing in this
 * class sets an order among the hooks.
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
import com.fenteno.desktop.data.services.api.responses.v1.UploadBinaryResponse
import com.fenteno.desktop.logger.ILogService
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import okhttp3.MultipartBody
import retrofit2.Call

/**
 * The assisted values come first in this constructor, but mentions is passed last to
 * UploadFileWork. The superclass call is positional, so it must follow the superclass's own
 * parameter order rather than this list. The type argument UploadBinaryResponse ties the generic
 * upload flow to the binary response type.
 */
class UploadBinaryWork @AssistedInject constructor(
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
) : UploadFileWork<UploadBinaryResponse>(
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
        ): UploadBinaryWork
    }

    /**
     * Forwards the multipart file part and its metadata unchanged to the P2P binary endpoint.
     * Comment is nullable here even though the constructor takes a non-null String.
     */
    override fun createP2PUploadCall(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<MentionEntity>
    ) =
        api.uploadBinaryToP2P(
            filePart = filePart,
            messageID = messageID,
            agentID = agentID,
            md5 = md5,
            fileName = fileName,
            comment = comment,
            mentions = mentions
        )

    /**
     * The support-line endpoint is the only upload call here that also takes a user, and
     * ownerUserID is sent under the name userID. The md5 and fileName values travel as given.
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
    ) =
        api.uploadBinaryToSupportLine(
            filePart = filePart,
            messageID = messageID,
            supportLineID = supportLineID,
            md5 = md5,
            userID = ownerUserID,
            fileName = fileName,
            comment = comment,
            mentions = mentions
        )

    override fun createConferenceUploadCall(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<MentionEntity>
    ) =
        api.uploadBinaryToConference(
            filePart = filePart,
            messageID = messageID,
            conferenceID = conferenceID,
            md5 = md5,
            fileName = fileName,
            comment = comment,
            mentions = mentions
        )

    /**
     * Unlike the create hooks, the checks are suspend functions and take no file part. They
     * receive the hash as fileHash and send it as the md5 argument, along with the message,
     * destination, name, comment and mentions.
     */
    override suspend fun isP2PFileUploaded(
        messageID: String,
        agentID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
        mentions: List<MentionEntity>
    ) =
        api.isBinaryFileUploadedToP2P(
            agentID = agentID,
            messageID = messageID,
            fileName = fileName,
            md5 = fileHash,
            comment = comment,
            mentions = mentions
        )

    override suspend fun isSupportLineFileUploaded(
        messageID: String,
        userID: String,
        supportLineID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
        mentions: List<MentionEntity>
    ) =
        api.isBinaryFileUploadedToSupportLine(
            userID = userID,
            supportLineID = supportLineID,
            messageID = messageID,
            fileName = fileName,
            md5 = fileHash,
            comment = comment,
            mentions = mentions
        )

    override suspend fun isConferenceFileUploaded(
        messageID: String,
        conferenceID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
        mentions: List<MentionEntity>
    ) =
        api.isBinaryFileUploadedToConference(
            conferenceID = conferenceID,
            messageID = messageID,
            fileName = fileName,
            md5 = fileHash,
            comment = comment,
            mentions = mentions
        )
}
