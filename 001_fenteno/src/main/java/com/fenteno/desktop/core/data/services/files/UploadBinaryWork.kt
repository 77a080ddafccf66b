/*
 * Builds the server requests for uploading a generic binary file, which here means a file sent as
 * an attachment rather than as an image, to one of three chat destinations: a peer-to-peer chat, a
 * support line or a conference. Dagger assisted injection creates each instance. The Factory
 * supplies the per-upload values, and the dependency graph supplies the API service, the
 * repositories and the logger. All of these are forwarded unchanged to UploadFileWork, with its
 * response type fixed to UploadBinaryResponse. The three create methods return Retrofit Calls
 * without executing them, so sending a request is left to whoever receives the Call. The three
 * suspend methods query the server directly about whether a file with a given hash is already
 * uploaded for that message.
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
import com.fenteno.desktop.data.services.api.responses.v1.UploadBinaryResponse
import com.fenteno.desktop.logger.ILogService
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import okhttp3.MultipartBody
import retrofit2.Call

class UploadBinaryWork @AssistedInject constructor(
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
    logService: ILogService,
) : UploadFileWork<UploadBinaryResponse>(
    messageID = messageID,
    entityID = entityID,
    fileUri = fileUri,
    chatContactType = chatContactType,
    comment = comment,
    api = api,
    fileRepository = fileRepository,
    p2pMessagesRepository = p2pMessagesRepository,
    supportLineMessagesRepository = supportLineMessagesRepository,
    conferenceMessagesRepository = conferenceMessagesRepository,
    currentUserRepository = currentUserRepository,
    supportLineRepository = supportLineRepository,
    agentRepository = agentRepository,
    logService = logService,
    uploadCallbacks = uploadCallbacks,
) {
    /**
     * Four assisted parameters share the type String, so Dagger tells them apart only by their
     * qualifier names. Each name here must match the constructor's names exactly, or the generated
     * factory cannot pair the arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("messageID") messageID: String,
            @Assisted("entityID") entityID: String,
            @Assisted("fileUri") fileUri: String,
            @Assisted chatContactType: ChatContactType,
            @Assisted("comment") comment: String,
            @Assisted uploadCallbacks: UploadCallbacks,
        ): UploadBinaryWork
    }

    /**
     * The returned Call is unsent. The comment argument may be null and is passed to the API
     * unchanged.
     */
    override fun createP2PUploadCall(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadBinaryResponse> {
        return api.uploadBinaryToP2P(
            messageID = messageID,
            agentID = agentID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    }

    /**
     * Unlike the other two destinations, a support-line upload also needs the ID of the user who
     * owns the conversation.
     */
    override fun createSupportLineUploadCall(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadBinaryResponse> {
        return api.uploadBinaryToSupportLine(
            messageID = messageID,
            supportLineID = supportLineID,
            ownerUserID = ownerUserID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    }

    /**
     * A conference is addressed only by its own ID, with no recipient user.
     */
    override fun createConferenceUploadCall(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadBinaryResponse> {
        return api.uploadBinaryToConference(
            messageID = messageID,
            conferenceID = conferenceID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    }

    /**
     * Named arguments carry agentID into the API's recipientID parameter. They also make the order
     * of fileHash and fileName irrelevant, since the API lists them in a different order from this
     * signature.
     */
    override suspend fun isP2PFileUploaded(
        messageID: String,
        agentID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
    ): UploadBinaryResponse {
        return api.isBinaryFileUploadedToP2P(
            messageID = messageID,
            fileHash = fileHash,
            fileName = fileName,
            recipientID = agentID,
            comment = comment
        )
    }

    /**
     * Both the user ID and the support-line ID are forwarded, mirroring the support-line upload
     * call.
     */
    override suspend fun isSupportLineFileUploaded(
        messageID: String,
        userID: String,
        supportLineID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
    ): UploadBinaryResponse {
        return api.isBinaryFileUploadedToSupportLine(
            messageID = messageID,
            fileHash = fileHash,
            fileName = fileName,
            userID = userID,
            supportLineID = supportLineID,
            comment = comment
        )
    }

    /**
     * The result is the API's response as returned, with no check or mapping applied here.
     */
    override suspend fun isConferenceFileUploaded(
        messageID: String,
        conferenceID: String,
        fileName: String,
        fileHash: String,
        comment: String?,
    ): UploadBinaryResponse {
        return api.isBinaryFileUploadedToConference(
            messageID = messageID,
            fileHash = fileHash,
            fileName = fileName,
            conferenceID = conferenceID,
            comment = comment
        )
    }
}
