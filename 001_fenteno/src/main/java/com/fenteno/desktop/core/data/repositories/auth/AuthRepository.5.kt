package com.fenteno.desktop.core.data.repositories.auth

import com.fenteno.db.data.ConferenceFileTransferData
import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.SupportLineFileTransferData
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.PinnedEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.mappers.ConferenceMessageResponseMapper
import com.fenteno.desktop.core.data.mappers.P2PMessageResponseMapper
import com.fenteno.desktop.core.data.mappers.SupportLineMessageResponseMapper
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.services.api.exceptions.AuthException
import com.fenteno.desktop.data.services.api.responses.v1.AuthSessionResponse
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.logger.ILogService

class AuthRepository(
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val fileRepository: IFileRepository,
    private val linkedMessageInfoFactory: LinkedMessageInfoFactory,
    private val logService: ILogService,
) : IAuthRepository {

    /**
     * Transfers the local account data when the session belongs to a different agent,
     * then saves the new session and invokes [restartCallback].
     * Returns true if a transfer was performed.
     */
    private suspend fun checkForAccountTransfer(authResponse: AuthSessionResponse, restartCallback: () -> Unit): Boolean {
        // An AuthException here means no current user can be read. Then there is nothing to
        // transfer, and the new session is not saved by this method.
        val userId: String = try {
            currentUserRepository.getCurrentUserID()
        } catch (e: AuthException) {
            return false
        }

        val newUserId = authResponse.user.agent.id
        // The same agent signing in again needs no transfer, and the caller gets false.
        if (newUserId == userId) {
            return false
        }

        logService.info(
            "AuthInteractor",
            "Different agent ID detected. Old=$userId, New=$newUserId. Go transfer account and restart!")

        // The order matters. Data moves from the old id to the new one first, then the new session
        // is stored. The restart runs last, so it starts with both in place.
        transferAccount(
            userId,
            newUserId,
            authResponse.user.agent.login)
        saveSessionData(authResponse)
        restartCallback()
        return true
    }

    /**
     * Builds database rows into the caller's lists and writes nothing itself. The exception is
     * linked messages, which go straight to the cache. Each message adds one message row, plus one
     * file row if it has a file and one pin row if it is pinned.
     */
    private fun processConferenceMessage(
        conferenceId: String,
        message: MessageResponseV2,
        conferenceMessageDatabaseModels: ArrayList<ConferenceMessageData>,
        conferenceFileTransferDatabaseModels: ArrayList<ConferenceFileTransferData>,
        pinnedData: ArrayList<PinnedEntity>
        ) {
        conferenceMessageDatabaseModels.add(createConferenceMessageData(conferenceId, message))
        saveLinkedMessagesToCache(ChatType.GROUP, message.id, conferenceId, message.linkedMessage)
        message.fileInfo?.let { fileInfoResponse ->
            val filePath = fileRepository.getChatFilePath(fileInfoResponse.id)
            // The cached transfer is read for every file, but its preview fields are used only in
            // the branch below.
            val oldTransfer = fileRepository.getConferenceFileTransfer(fileInfoResponse.id)
            // With no cached copy applied, the row gets no local preview file or checksum. It
            // keeps the server's preview link, sizes and URL.
            var previewFile: String? = null
            var previewChecksumMD5: String? = null
            var previewFileHigh: String? = fileInfoResponse.previewLink
            var previewSizes: String? = fileInfoResponse.previewSizes
            var fileUrl: String? = fileInfoResponse.fileUrl
            // Deleted or expired files keep the preview data from the cached transfer
            if (isNotNullOrEmpty(filePath) && fileInfoResponse.status.toString() == ChatFileStatus.DELETED.value || fileInfoResponse.status.toString() == ChatFileStatus.EXPIRE.value) {
                previewFile = oldTransfer.previewFile
                previewChecksumMD5 = oldTransfer.previewChecksumMD5
                previewFileHigh = oldTransfer.previewFileHigh
                previewSizes = oldTransfer.previewSizes
                fileUrl = oldTransfer.fileUrl
            }
            conferenceFileTransferDatabaseModels.add(
                ConferenceFileTransferData(
                    fileId = fileInfoResponse.id,
                    conferenceID = conferenceId,
                    authorId = fileInfoResponse.authorId,
                    uploadedAt = fileInfoResponse.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                        ?.getMillis() ?: 0L,
                    uploadedAtStr = fileInfoResponse.uploadedAt,
                    name = fileInfoResponse.name,
                    size = fileInfoResponse.size.toString(),
                    hash = fileInfoResponse.hash,
                    actualFileId = fileInfoResponse.fileId,
                    status = fileInfoResponse.status.toString(),
                    previewFile = previewFile,
                    previewChecksumMD5 = previewChecksumMD5,
                    previewFileHigh = previewFileHigh,
                    previewSizes = previewSizes,
                    fileUrl = fileUrl,
                    null
                )
            )
        }

        message.pinned?.let { pinnedInfo ->
            pinnedData.add(PinnedEntity(
                id = PinnedUtils.createPinId(
                    receivedMessageId = message.id,
                    pinBy = pinnedInfo.by
                ),
                messageId = message.id,
                by = pinnedInfo.by,
                pinFor = pinnedInfo.pinFor,
                pinAt = pinnedInfo.at,
                pinAtMillis = pinnedInfo.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.getMillis() ?: 0L,
                chatId = conferenceId,
                chatType = ChatType.GROUP.name.lowercase(),
                messageTime = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.getMillis() ?: 0L
            ))
        }
    }

    /**
     * Caches the message that a chat message links to, such as a reply or forward. The cache
     * belongs to the repository of the derivative chat's type. Nothing happens when there is no
     * link or the factory cannot build link info.
     */
    fun saveLinkedMessagesToCache(
        chatType: ChatType,
        derivativeMessageId: String,
        derivativeChatId: String,
        linkedMessage: LinkedMessageV2?
    ) {
        if(linkedMessage == null){ return }

        val linkedMessageInfo = linkedMessageInfoFactory.createFromHttp(derivativeMessageId, linkedMessage) ?: return

        // map is inline, so the return inside it leaves saveLinkedMessagesToCache entirely. When
        // createFromHttp gives null, no repository receives anything. The list always holds one
        // pair, the derivative message with its link.
        val linkedMessageInfoList = arrayListOf(Pair(derivativeMessageId, linkedMessage)).map { (id, linkedMessage) ->
            val linkInfo = linkedMessageInfoFactory.createFromHttp(id, linkedMessage) ?: return

            val linkedMessageData = LinkedMessageDataEntity(
                messageId = linkedMessage.message.id,
                chatId = linkedMessage.chatId,
                chatType = linkedMessage.chatType,
                action = linkedMessage.action,
                type = linkedMessage.message.type,
                authorId = linkedMessage.message.authorID,
                message = linkedMessage.message.message,
                replyCoords = linkInfo.replyCoords,
                state = linkedMessage.message.state,
                timeStr = linkedMessage.message.time,
                timeMillis = linkedMessage.message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
                updateTimeStr = linkedMessage.message.updateTime,
                parentMessageId = id,
                fileId = linkedMessage.message.fileInfo?.id,
                linkId = linkInfo.linkId
            )

            // The mapper is picked by the derivative chat's type. It is used only to get file
            // transfer rows for the single linked message.
            val messageResponseMapper = when (chatType) {
                ChatType.P2P -> P2PMessageResponseMapper(
                    chatId = linkedMessage.chatId,
                    messages = arrayListOf(linkedMessage.message),
                    linkedMessageInfoFactory = linkedMessageInfoFactory
                )

                // A line chat id holds the support line id followed by the agent id
                ChatType.LINE -> SupportLineMessageResponseMapper(
                    supportLineId = linkedMessage.chatId.take(36),
                    agentId = linkedMessage.chatId.takeLast(36),
                    messages = arrayListOf(linkedMessage.message),
                    linkedMessageInfoFactory = linkedMessageInfoFactory
                )

                ChatType.GROUP -> ConferenceMessageResponseMapper(
                    chatId = linkedMessage.chatId,
                    messages = arrayListOf(linkedMessage.message),
                    linkedMessageInfoFactory = linkedMessageInfoFactory
                )
            }

            // This stays an empty list unless the mapper calls the callback before the pair is
            // built below. If the callback runs more than once, the last call wins.
            var fileTransfersList = emptyList<Any>()

            messageResponseMapper.fileTransfers { transfers ->
                fileTransfersList = transfers
            }

            linkedMessageData to fileTransfersList
        }

        // Each branch passes chatType as linkedChatType, the same type that picked the repository.
        when(chatType) {
            ChatType.P2P -> p2pMessagesRepository.saveLinkedMessagesToCache(
                chatId = derivativeChatId,
                linkedChatType = chatType,
                linkedMessages = linkedMessageInfoList
            )

            ChatType.LINE -> supportLineMessageRepository.saveLinkedMessagesToCache(
                chatId = derivativeChatId,
                linkedChatType = chatType,
                linkedMessages = linkedMessageInfoList
            )

            ChatType.GROUP -> conferenceMessageRepository.saveLinkedMessagesToCache(
                chatId = derivativeChatId,
                linkedChatType = chatType,
                linkedMessages = linkedMessageInfoList
            )
        }
    }

    /**
     * Adds one support-line file row to the caller's list. Preview data may come from the locally
     * cached transfer for the same file id.
     */
    private fun processSupportLineFileInfo(
        currentUserID: String,
        supportLineId: String,
        agentId: String,
        fileInfo: FileInfoResponse,
        supportLineFileTransferDatabaseModels: ArrayList<SupportLineFileTransferData>,
        isSupportLine: Boolean = true
    ) {

        val filePath = fileRepository.getChatFilePath(fileInfo.id)
        val oldTransfer = fileRepository.getSupportLineFileTransfer(fileInfo.id)
        var previewFile: String? = null
        var previewChecksumMD5: String? = null
        var previewFileHigh: String? = fileInfo.previewLink
        var previewSizes: String? = fileInfo.previewSizes
        var fileUrl: String? = fileInfo.fileUrl
        // Deleted or expired files keep the preview data from the cached transfer
        if (isNotNullOrEmpty(filePath) && fileInfo.status.toString() == ChatFileStatus.DELETED.value || fileInfo.status.toString() == ChatFileStatus.EXPIRE.value) {
            previewFile = oldTransfer.previewFile
            previewChecksumMD5 = oldTransfer.previewChecksumMD5
            previewFileHigh = oldTransfer.previewFileHigh
            previewSizes = oldTransfer.previewSizes
            fileUrl = oldTransfer.fileUrl
        }

        supportLineFileTransferDatabaseModels.add(
            SupportLineFileTransferData(
                fileId = fileInfo.id,
                currentUserId = if (isSupportLine) currentUserID else agentId,
                supportLineId = supportLineId,
                authorId = fileInfo.authorId,
                uploadedAtStr = fileInfo.uploadedAt,
                uploadedAt = fileInfo.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    ?.getMillis() ?: 0L,
                name = fileInfo.name,
                size = fileInfo.size.toString(),
                hash = fileInfo.hash,
                actualFileId = fileInfo.fileId,
                status = fileInfo.status.toString(),
                previewFile = previewFile,
                previewChecksumMD5 = previewChecksumMD5,
                previewFileHigh = previewFileHigh,
                previewSizes = previewSizes,
                fileUrl = fileUrl,
                null
            )
        )
    }

}
