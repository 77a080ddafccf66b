/*
 * Implements the message operations shared by P2P, support-line and conference chats. It is built
 * on a local database reached through dbService.dataDatabase and an XMPP service that carries
 * outgoing events. Linked messages, file transfers, pins, mentions and reactions arriving for a
 * chat are written into per-chat-type cache tables. createLinkedMessageEntity later reads them
 * back to build a message entity together with its chain of linked messages, its pin type,
 * mentions and reactions. Every call through dbService.dataDatabase uses safe calls, so when it is
 * null, writes are skipped and reads return null or an empty list.
 */
package com.fenteno.desktop.core.data.repositories.messages.base

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.LastReadMessageEntity
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.PinnedEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MentionType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.ReadingState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.core.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.PinMessage
import com.fenteno.desktop.core.data.services.xmpp.messages.ReactionAddMessage
import com.fenteno.desktop.core.data.services.xmpp.messages.ReactionRemoveMessage
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.data.services.xmpp.messages.UnpinMessage
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.core.utils.ReactionUtils
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import org.jivesoftware.smack.packet.Message as SmackMessage
import org.joda.time.DateTime

/**
 * Базовый репозиторий сообщений для P2P, линий поддержки и конференций
 */
abstract class BaseMessagesRepository(

    protected val dbService: DatabaseService,
    protected val connectApiService: ConnectApiService,
    protected val agentRepository: IAgentRepository,
    protected val xmppService: IXmppService,
    protected val fileRepository: IFileRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    protected val pinnedRepository: IPinnedRepository,
    protected val mentionsRepository: IMentionsRepository,
    private val departmentRepository: IDepartmentRepository,
    protected val reactionsRepository: IReactionsRepository,
    protected val linkedMessageInfoFactory: LinkedMessageInfoFactory,
    private val lastReadMessageEntityFactory: LastReadMessageEntityFactory,
    protected val logService: ILogService,
    private val localeService: ILocale,
    protected val p2pMessageEntityFactory: P2PMessageEntityFactory,
    protected val supportLineMessageEntityFactory: SupportLineMessageEntityFactory,
    protected val conferenceMessageEntityFactory: ConferenceMessageEntityFactory
): IBaseMessageRepository {

    //region last read message

    override fun saveLastReadMessage(
        entityID: String,
        lastReadMessageID: String,
        chatContactType: ChatContactType,
        state: ReadingState
    ) {
        // Enums are stored by their constant name, so rows written here keep that string even if a
        // ChatContactType or ReadingState constant is later renamed. Nothing is written when
        // dataDatabase is null.
        dbService.dataDatabase?.lastReadMessageDataQueries?.insertWithParameters(
            id = entityID,
            lastReadMessageID = lastReadMessageID,
            chatType = chatContactType.name,
            state = state.name
        )
    }

    /**
     * Matches the row by entityID only and stores the state as its enum name, the same form
     * saveLastReadMessage writes.
     */
    override fun setLastReadMessageState(entityID: String, state: ReadingState) {
        dbService.dataDatabase?.lastReadMessageDataQueries?.updateState(state.name, entityID)
    }

    /**
     * Returns null when the database is unavailable or no row exists for entityID;
     * executeAsOneOrNull throws if the query returns more than one row.
     */
    override fun getLastReadMessageID(entityID: String): String? {
        return dbService.dataDatabase?.lastReadMessageDataQueries?.queryForId(entityID)?.executeAsOneOrNull()?.lastReadMessageID
    }

    /**
     * Each row selected by the getInProgress query is turned into an entity through
     * lastReadMessageEntityFactory; an unavailable database yields an empty list rather than null.
     */
    override fun getLastReadMessagesInProgress(): List<LastReadMessageEntity> {
        return dbService.dataDatabase
            ?.lastReadMessageDataQueries
            ?.getInProgress()
            ?.executeAsList()
            ?.map { lastReadMessageEntityFactory.createLastReadMessageEntity(it) }
            ?: emptyList()
    }

    //endregion

    //region cache

    override fun removeFromCache(messageID: String) {
        // Only the file URI that fileRepository keeps for this message is dropped; no message,
        // file transfer or linked-message row in the database is touched.
        fileRepository.removeFileUri(messageID)
    }

    //endregion

    //region common

    override fun sendTypingEvent(to: String, currentUserID: String, destinationObjectID: String, additionalID: String, isGroup: Boolean) {
        // Group recipients get a groupchat stanza and everyone else a chat stanza; the single
        // ReplicaTyping extension is spread into the vararg parameter of sendMessageAsync.
        xmppService.sendMessageAsync(
            to = to,
            type = if (isGroup) {
                SmackMessage.Type.groupchat
            } else {
                SmackMessage.Type.chat
            },
            *arrayOf(
                ReplicaTyping(
                    currentUserID = currentUserID,
                    destinationObjectID = destinationObjectID,
                    additionalID = additionalID
                )
            )
        )
    }

    //endregion

    //region work with linked messages

    override fun saveLinkedMessagesToCache(
        ownerChatId: String,
        chatType: ChatType,
        listLinkedData: List<Pair<LinkedMessageDataEntity, List<IFileTransferData>>>
    ) {
        // Each pair holds a linked message row and the file transfers that belong to it. The row
        // is upserted first, then its transfers go through saveFileTransferDataToCache under the
        // linked message's own chatId. The chatType argument is used for every pair, and
        // ownerChatId is recorded as their dataId. An empty list writes nothing.
        listLinkedData.forEach { linkInfo ->
            dbService.dataDatabase?.linkedMessageDataQueries?.insertOrUpdate(
                messageId = linkInfo.first.messageId,
                chatId = linkInfo.first.chatId,
                chatType = linkInfo.first.chatType,
                action = linkInfo.first.action,
                messageType = linkInfo.first.messageType,
                authorId = linkInfo.first.authorId,
                text = linkInfo.first.text,
                replyCoords = linkInfo.first.replyCoords,
                state = linkInfo.first.state,
                messageTime = linkInfo.first.messageTime,
                messageTimeMillis = linkInfo.first.messageTimeMillis,
                lastUpdateTime = linkInfo.first.lastUpdateTime,
                derivativeMessageId = linkInfo.first.derivativeMessageId,
                fileTransferId = linkInfo.first.fileTransferId,
                linkId = linkInfo.first.linkId
            )
            saveFileTransferDataToCache(
                linkInfo.first.chatId,
                chatType,
                linkInfo.second,
                ownerChatId
            )
        }
    }

    /**
     * Stores one link in the cache and returns the original message it points to, if that message
     * is cached locally. The original's file transfer is copied into the transfer table of the
     * derived chat type under linkInfo.fileTransferId.
     */
    override fun writeLinkedMessageToCache(
        linkInfo: LinkedMessageInfo?,
        derivedMessageChatType: ChatType,
        derivedChatId: String
    ): IMessageData? {
        // A null link writes nothing and returns null.
        if (linkInfo == null) return null
        // The original message is read from the table of the link's own chat type, while its file
        // transfer is looked up by the same message id in every case. The when has no else, so its
        // three branches must cover every ChatType.
        val (linkedMessage: IMessageData?, linkedFileTransfer: FileTransferEntity) = when(linkInfo.chatType) {
            ChatType.P2P -> {
                // The cached row is kept, but its text is replaced by the result of
                // linkInfo.trimTextByCoordsAndPrepare. The model is null when the original is not
                // in the local table.
                dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(linkInfo.messageId)?.executeAsOneOrNull()?.let {
                    P2PMessageDataModel(
                        data = it,
                        text = linkInfo.trimTextByCoordsAndPrepare(it.text)
                    )
                } to fileRepository.getP2PFileTransfer(linkInfo.messageId)
            }
            ChatType.LINE -> {
                dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(linkInfo.messageId)?.executeAsOneOrNull()?.let {
                    SupportLineMessageDataModel(
                        data = it,
                        text = linkInfo.trimTextByCoordsAndPrepare(it.text)
                    )
                } to fileRepository.getSupportLineFileTransfer(linkInfo.messageId)
            }
            ChatType.GROUP -> {
                dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(linkInfo.messageId)?.executeAsOneOrNull()?.let {
                    ConferenceMessageDataModel(
                        data = it,
                        text = linkInfo.trimTextByCoordsAndPrepare(it.text)
                    )
                } to fileRepository.getConferenceFileTransfer(linkInfo.messageId)
            } //и там и там одинаковые базы и entity - поэтому просто конвертим
        }

        // The copy is made only when the looked-up transfer is not a null object. Its id is
        // linkInfo.fileTransferId, which linkMessageFromCache defaults to the message id. Its
        // upload time is the current moment rather than the original's, and its byte size is
        // passed as a string.
        if (!linkedFileTransfer.isNull()) {
            when (derivedMessageChatType) {
                // For P2P, the derived chat id goes into taskId and dataId, while chatId keeps the
                // chat of the original message; no authorId is passed.
                ChatType.P2P -> {
                    fileRepository.createP2PFileTransfer(
                        fileTransferId = linkInfo.fileTransferId,
                        taskId = derivedChatId,
                        chatId = linkInfo.chatId,
                        uploadedAt = DateTime.now(),
                        fileName = linkedFileTransfer.fileName,
                        fileSizeInBytes = linkedFileTransfer.fileSizeInBytes.toString(),
                        fileChecksumMD5 = linkedFileTransfer.fileChecksumMD5,
                        fileId = linkedFileTransfer.fileId,
                        fileUrl = linkedFileTransfer.fileUrl,
                        fileStatus = linkedFileTransfer.fileStatus,
                        previewFile = linkedFileTransfer.previewFile,
                        previewChecksumMD5 = linkedFileTransfer.previewChecksumMD5,
                        previewFileHigh = linkedFileTransfer.previewFileHigh,
                        previewSizes = linkedFileTransfer.previewSizes,
                        dataId = derivedChatId
                    )
                }
                // Support-line ids are two 36-character ids joined together. For a 72-character
                // derivedChatId, the first 36 characters become taskId and the last 36 become
                // chatId. With a shorter string the two parts overlap, and with 36 characters or
                // fewer both equal the whole id.
                ChatType.LINE -> {
                    fileRepository.createSupportLineFileTransfer(
                        fileTransferId = linkInfo.fileTransferId,
                        taskId = derivedChatId.take(36),
                        chatId = derivedChatId.takeLast(36),
                        authorId = linkInfo.authorId,
                        uploadedAt = DateTime.now(),
                        fileName = linkedFileTransfer.fileName,
                        fileSizeInBytes = linkedFileTransfer.fileSizeInBytes.toString(),
                        fileChecksumMD5 = linkedFileTransfer.fileChecksumMD5,
                        fileId = linkedFileTransfer.fileId,
                        fileUrl = linkedFileTransfer.fileUrl,
                        fileStatus = linkedFileTransfer.fileStatus,
                        previewFile = linkedFileTransfer.previewFile,
                        previewChecksumMD5 = linkedFileTransfer.previewChecksumMD5,
                        previewFileHigh = linkedFileTransfer.previewFileHigh,
                        previewSizes = linkedFileTransfer.previewSizes,
                        dataId = derivedChatId
                    )
                }
                // Conferences use the derived chat id directly as chatId; like the support line,
                // authorId comes from the link.
                ChatType.GROUP -> {
                    fileRepository.createConferenceFileTransfer(
                        fileTransferId = linkInfo.fileTransferId,
                        chatId = derivedChatId,
                        authorId = linkInfo.authorId,
                        uploadedAt = DateTime.now(),
                        fileName = linkedFileTransfer.fileName,
                        fileSizeInBytes = linkedFileTransfer.fileSizeInBytes.toString(),
                        fileChecksumMD5 = linkedFileTransfer.fileChecksumMD5,
                        fileId = linkedFileTransfer.fileId,
                        fileUrl = linkedFileTransfer.fileUrl,
                        fileStatus = linkedFileTransfer.fileStatus,
                        previewFile = linkedFileTransfer.previewFile,
                        previewChecksumMD5 = linkedFileTransfer.previewChecksumMD5,
                        previewFileHigh = linkedFileTransfer.previewFileHigh,
                        previewSizes = linkedFileTransfer.previewSizes,
                        dataId = derivedChatId
                    )
                }
            }
        }

        // The link row is written whether or not the original was found, and each field prefers
        // the cached original over the value carried in linkInfo. messageTime is forced with !!,
        // so a NullPointerException is thrown here when both values are null. By then, the file
        // transfer copy above has already been made.
        dbService.dataDatabase?.linkedMessageDataQueries?.insertOrUpdate(
            messageId = linkedMessage?.messageID ?: linkInfo.messageId,
            chatId = linkInfo.chatId,
            chatType = linkInfo.chatTypeString,
            action = linkInfo.actionString,
            messageType = linkedMessage?.messageType ?: linkInfo.chatMessageType.value,
            authorId = linkedMessage?.authorID ?: linkInfo.authorId,
            text = linkInfo.trimTextByCoordsAndPrepare(linkedMessage?.text ?: linkInfo.text),
            replyCoords = linkInfo.replyCoords,
            state = linkedMessage?.state ?: linkInfo.state,
            messageTime = (linkedMessage?.messageTime ?: linkInfo.messageTime)!!,
            messageTimeMillis = linkedMessage?.messageTimeMillis ?: linkInfo.messageTimeMillis,
            lastUpdateTime = linkedMessage?.lastUpdateTime ?: linkInfo.lastUpdateTime,
            derivativeMessageId = linkInfo.derivativeMessageId,
            fileTransferId = linkInfo.fileTransferId,
            linkId = linkInfo.linkId
        )

        // Returns the model built above, with its text already trimmed, or null when the original
        // is not in the local cache.
        return linkedMessage
    }

    /**
     * Merges transfers received for a chat into the transfer table for chatType while keeping some
     * locally known state. Each incoming object is modified in place before it is upserted, so the
     * caller's list holds the merged values afterwards.
     */
    override fun saveFileTransferDataToCache(chatId: String, chatType: ChatType, fileTransfers: List<IFileTransferData>, ownerChatId: String?) {
        fileTransfers.forEach { fileTransfer ->
            val cachedFileTransfer = when (chatType) {
                // The cached record is looked up by the same transfer id in the table matching
                // chatType.
                ChatType.P2P -> fileRepository.getP2PFileTransfer(fileTransfer.fileTransferID)
                ChatType.LINE -> fileRepository.getSupportLineFileTransfer(fileTransfer.fileTransferID)
                ChatType.GROUP -> fileRepository.getConferenceFileTransfer(fileTransfer.fileTransferID)
            }
            // A transfer that is uploading or downloading locally keeps that status instead of the
            // incoming one, so the upsert below does not overwrite an in-progress transfer.
            if (cachedFileTransfer.fileStatus == ChatFileStatus.UPLOADING ||
                cachedFileTransfer.fileStatus == ChatFileStatus.DOWNLOADING
            ) {
                fileTransfer.fileStatus = cachedFileTransfer.fileStatus.value
            }

            // Because && binds tighter than ||, this reads as (local file path present and status
            // DELETED) or status EXPIRE. Expired transfers therefore always take the cached
            // preview and URL, and deleted ones only when a local file path exists. The status
            // checked here may be the one replaced just above.
            val filePath = fileRepository.getChatFilePath(fileTransfer.fileTransferID)
            if (filePath.isNotNullOrEmpty() && fileTransfer.fileStatus == ChatFileStatus.DELETED.value ||
                fileTransfer.fileStatus == ChatFileStatus.EXPIRE.value
            ) {
                // Only preview data and fileUrl are restored from the cache; name, size, checksums
                // and status stay as received.
                with(fileTransfer) {
                    previewFile = cachedFileTransfer.previewFile
                    previewChecksumMD5 = cachedFileTransfer.previewChecksumMD5
                    previewFileHigh = cachedFileTransfer.previewFileHigh
                    previewSizes = cachedFileTransfer.previewSizes
                    fileUrl = cachedFileTransfer.fileUrl
                }
            }
            //Обновляем существующую запись в кэше
            when (chatType) {
                ChatType.P2P -> {
                    // Для p2p получаем id второго пользователя
                    val currentUserId = currentUserRepository.currentUserId
                    // A P2P chat id longer than 36 characters holds both participants' ids, and
                    // the one that is not the current user is kept. For an id made of user A
                    // followed by user B, current user A gives B, and any other current user gives
                    // A. Ids of 36 characters or fewer are used unchanged.
                    val validP2pChatId = if (chatId.length > 36) {
                        if (chatId.take(36) == currentUserId)
                            chatId.takeLast(36)
                        else
                            chatId.take(36)
                    } else chatId

                    // ownerChatId may be null and is stored as dataId; the LINE and GROUP branches
                    // store it the same way.
                    dbService.dataDatabase?.p2pFileTransferDataQueries?.insertWithParameters(
                        id = fileTransfer.fileTransferID,
                        authorId = fileTransfer.authorAgentID,
                        chatId = validP2pChatId,
                        uploadedAt = fileTransfer.uploadedAt,
                        uploadedAtInMillis = fileTransfer.uploadedAtInMillis,
                        fileName = fileTransfer.fileName,
                        fileSizeInBytes = fileTransfer.fileSize,
                        fileChecksumMD5 = fileTransfer.fileChecksumMD5,
                        fileId = fileTransfer.fileID,
                        fileStatus = fileTransfer.fileStatus,
                        previewFile = fileTransfer.previewFile,
                        previewChecksumMD5 = fileTransfer.previewChecksumMD5,
                        previewFileHigh = fileTransfer.previewFileHigh,
                        previewSizes = fileTransfer.previewSizes,
                        fileUrl = fileTransfer.fileUrl,
                        dataId = ownerChatId
                    )
                }
                ChatType.LINE -> {
                    // Same split as in writeLinkedMessageToCache: the first 36 characters become
                    // taskId and the last 36 become chatId.
                    dbService.dataDatabase?.supportLineFileTransferDataQueries?.insertWithParameters(
                        id = fileTransfer.fileTransferID,
                        taskId = chatId.take(36),
                        chatId = chatId.takeLast(36),
                        authorId = fileTransfer.authorAgentID,
                        uploadedAt = fileTransfer.uploadedAt,
                        uploadedAtInMillis = fileTransfer.uploadedAtInMillis,
                        fileName = fileTransfer.fileName,
                        fileSizeInBytes = fileTransfer.fileSize,
                        fileChecksumMD5 = fileTransfer.fileChecksumMD5,
                        fileId = fileTransfer.fileID,
                        fileStatus = fileTransfer.fileStatus,
                        previewFile = fileTransfer.previewFile,
                        previewChecksumMD5 = fileTransfer.previewChecksumMD5,
                        previewFileHigh = fileTransfer.previewFileHigh,
                        previewSizes = fileTransfer.previewSizes,
                        fileUrl = fileTransfer.fileUrl,
                        dataId = ownerChatId
                    )
                }
                ChatType.GROUP -> {
                    // Conference transfers keep chatId exactly as given, with no splitting or
                    // choice of participant.
                    dbService.dataDatabase?.conferenceFileTransferDataQueries?.insertWithParameters(
                        id = fileTransfer.fileTransferID,
                        chatId = chatId,
                        authorId = fileTransfer.authorAgentID,
                        uploadedAtInMillis = fileTransfer.uploadedAtInMillis,
                        uploadedAt = fileTransfer.uploadedAt,
                        fileName = fileTransfer.fileName,
                        fileSizeInBytes = fileTransfer.fileSize,
                        fileChecksumMD5 = fileTransfer.fileChecksumMD5,
                        fileId = fileTransfer.fileID,
                        fileStatus = fileTransfer.fileStatus,
                        previewFile = fileTransfer.previewFile,
                        previewChecksumMD5 = fileTransfer.previewChecksumMD5,
                        previewFileHigh = fileTransfer.previewFileHigh,
                        previewSizes = fileTransfer.previewSizes,
                        fileUrl = fileTransfer.fileUrl,
                        dataId = ownerChatId
                    )
                }
            }
        }
    }

    /**
     * Builds an entity for a message and, recursively, for the message it links to. The recursive
     * call receives the model from linkMessageFromCache, whose linkId is the original message's
     * own link. The chain is therefore followed until a message has no link or its link row is
     * missing. A message without linkId gets null for both linked values.
     */
    override fun createLinkedMessageEntity(messageData: IMessageData?): IMessageEntity? {
        val (linkedMessageEntity, linkedMessageInfo ) = messageData
            ?.linkId
            ?.let { linkMessageFromCache(it) }
            ?.let {
                // it.second is the linked original's model and it.first is its link info; the pair
                // is reordered so the built entity comes first.
                createLinkedMessageEntity(it.second) to it.first
            }?: (null to null)


        // A null messageData, or a model of any other type, matches no branch and yields null. Pin
        // type, mentions and reactions are looked up by messageID in each case.
        return when (messageData) {
            is P2PMessageDataModel -> {
                p2pMessageEntityFactory.createP2PMessageEntity(
                    data = messageData,
                    linkedMessage = linkedMessageEntity,
                    linkedMessageInfo = linkedMessageInfo,
                    pinType = getPinTypeForMessageId(messageData.messageID),
                    mentions = getMentionsForMessageId(messageData.messageID, ChatType.P2P),
                    listReaction = getReactionsForMessageId(messageData.messageID)
                )
            }
            is SupportLineMessageDataModel -> {
                // The pin flag is true when the message's ownerUserID differs from the current
                // user, so getPinTypeForMessageId reports the stored pin type instead of
                // collapsing it to ONLY_ME. The P2P and conference branches call it with the
                // default flag value.
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    data = messageData,
                    linkedMessage = linkedMessageEntity,
                    linkedMessageInfo = linkedMessageInfo,
                    pinType = getPinTypeForMessageId(messageData.messageID, messageData.ownerUserID != currentUserRepository.currentUserId),
                    mentions = getMentionsForMessageId(messageData.messageID, ChatType.LINE),
                    listReaction = getReactionsForMessageId(messageData.messageID)
                )
            }
            is ConferenceMessageDataModel -> {
                conferenceMessageEntityFactory.createConferenceMessageEntity(
                    data = messageData,
                    linkedMessage = linkedMessageEntity,
                    linkedMessageInfo = linkedMessageInfo,
                    pinType = getPinTypeForMessageId(messageData.messageID),
                    mentions = getMentionsForMessageId(messageData.messageID, ChatType.GROUP),
                    listReaction = getReactionsForMessageId(messageData.messageID)
                )
            }
            else -> null
        }
    }

    /**
     * Resolves a link id into the stored link info plus a message model built from the link row,
     * for use by createLinkedMessageEntity.
     */
    override fun linkMessageFromCache(linkId: String?): Pair<LinkedMessageInfo, IMessageData?>? {
        // A null link id returns null before the database is touched; a missing row also yields
        // null through the safe-call chain.
        if (linkId == null) return null
        return dbService.dataDatabase?.linkedMessageDataQueries?.queryForId(linkId)?.executeAsOneOrNull()?.let { data ->
            with(data) {
                // A chat type string that ChatType does not recognise returns null from the whole
                // function, through the non-local return inside let.
                val chatType = ChatType.getInstanceByValue(data.chatType) ?: return null
                // Only ids, chat type, action, derivative id and time are restored. The time is
                // rebuilt from messageTimeMillis, not from the stored text form.
                val linkInfo = LinkedMessageInfo(
                    messageId = messageId,
                    chatId = chatId,
                    chatType = chatType,
                    action = MessageLinkAction.getInstanceByValue(action),
                    derivativeMessageId = derivativeMessageId,
                    messageTime = DateTime(messageTimeMillis)
                ).apply {
                    // Rows without a fileTransferId fall back to the message id, which is the id
                    // that writeLinkedMessageToCache uses for its fileRepository lookups.
                    this.fileTransferId = data.fileTransferId ?: data.messageId
                }
                // The model wraps the link row itself, so its fields are the stored copy. Only
                // linkId is taken from the original message's row, which lets
                // createLinkedMessageEntity follow the chain one level further. If the original is
                // not cached, linkId stays null and the chain ends.
                linkInfo to when (chatType) {
                    ChatType.P2P -> {
                        // Из исходного сообщения берём только ссылку на следующее связанное сообщение
                        val deepLinkId = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(linkInfo.messageId)?.executeAsOneOrNull()?.linkId
                        P2PMessageDataModel(
                            data = this
                        ).apply {
                            this.linkId = deepLinkId
                        }
                    }
                    ChatType.LINE -> {
                        val deepLinkId = dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(linkInfo.messageId)?.executeAsOneOrNull()?.linkId
                        SupportLineMessageDataModel(
                            data = this
                        ).apply {
                            this.linkId = deepLinkId
                        }
                    }
                    ChatType.GROUP -> {
                        val deepLinkId = dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(linkInfo.messageId)?.executeAsOneOrNull()?.linkId
                        ConferenceMessageDataModel(
                            data = this
                        ).apply {
                            this.linkId = deepLinkId
                        }
                    }
                }
            }
        }
    }

    //endregion

    //region pin messages

    override fun savePinnedDataToCache(pinnedData: List<Triple<String, Long, PinnedInfoEntity>>, chatId: String, chatType: ChatType) {
        // Each triple holds a message id, a message time in milliseconds and pin info. The pin id
        // combines the message id and the pinning user. chatType is stored as the lowercase enum
        // name, so ChatType.GROUP becomes group. When toDateTime cannot parse at with the
        // microsecond pattern, atInMillis is stored as 0.
        pinnedData.forEach { pin ->
            pinnedRepository.savePinMessageInfoToCache(
                PinnedEntity(
                    id = PinnedUtils.createPinId(pin.first, pin.third.by),
                    messageId = pin.first,
                    by = pin.third.by,
                    pinFor = pin.third.pinFor,
                    at = pin.third.at,
                    atInMillis = toDateTime(pin.third.at, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                    chatId = chatId,
                    chatType = chatType.name.lowercase(),
                    messageTimeMillis = pin.second
                )
            )
        }
    }

    //endregion

    //region mentions

    override fun saveMentionsDataToCache(mentionData: List<MentionEntity>) {
        // A missing targetId is stored as an empty string and the type is stored via toString.
        // getMentionsForMessageId later uppercases that string and resolves it with
        // MentionType.valueOf.
        mentionData.forEach { mention ->
            mentionsRepository.saveMentionToCache(
                messageId = mention.messageId,
                chatId = mention.chatId,
                authorId = mention.authorId,
                targetId = mention.targetId ?: "",
                type = mention.type.toString(),
                coords = mention.coords
            )
        }
    }

    //endregion

    //region reactions

    override fun saveReactionsDataToCache(reactionData: List<ReactionEntity>) {
        // The reaction id is derived from the message id and user id only; the reaction value
        // takes no part in it.
        reactionData.forEach { reaction ->
            reactionsRepository.saveReactionToCache(
                id = ReactionUtils.createReactionId(reaction.messageId, reaction.userId),
                messageId = reaction.messageId,
                chatId = reaction.chatId,
                userId = reaction.userId,
                reactionValue = reaction.reactionValue,
                reactionTime = reaction.reactionTime
            )
        }
    }

    /**
     * Reads straight from reactionsRepository; createLinkedMessageEntity calls it for every
     * message type.
     */
    override fun getReactionsForMessageId(messageId: String): List<ReactionEntity> {
        return reactionsRepository.getReactionsByMessageId(messageId)
    }

    //endregion

    //region common utils

    override fun getPinnedMessageIdsFromDate(chatId: String, fromTimeMillis: Long, count: Long): List<String> {
        // Delegates unchanged to pinnedRepository.getFromTime.
        return pinnedRepository.getFromTime(chatId, fromTimeMillis, count)
    }

    /**
     * Delegates unchanged to pinnedRepository.getPinnedMessage.
     */
    override fun getPinnedMessageIds(chatId: String, count: Long): List<String> {
        return pinnedRepository.getPinnedMessage(chatId, count)
    }

    /**
     * A message with no pin record gives NONE. With the flag false, any stored value other than
     * NONE becomes ONLY_ME, including a pinFor that getInstanceByValue cannot map. With the flag
     * true, the stored type is returned, and an unmapped value falls back to NONE.
     */
    override fun getPinTypeForMessageId(messageId: String, chatTypeIsProvidedLine: Boolean): MessagePinType {
        return pinnedRepository.getForMessageId(messageId)?.run {
            val originalPinType = MessagePinType.getInstanceByValue(this.pinFor)
            when {
                // Если это не предоставленная линия, любое закрепление показывается как «только для меня»
                !chatTypeIsProvidedLine && originalPinType != MessagePinType.NONE -> MessagePinType.ONLY_ME
                else -> originalPinType ?: MessagePinType.NONE
            }
        } ?: MessagePinType.NONE
    }

    /**
     * Sends a PinMessage with the chat type as its lowercase enum name; visibleForUser is passed
     * through as given, null included.
     */
    override fun sendMessagePinEvent(to: String, messageId: String, agentId: String, chatType: ChatType, chatId: String, isGroup: Boolean, visibleForUser: Boolean?) {
        xmppService.sendMessageAsync(
            to = to,
            type = if (isGroup) {
                SmackMessage.Type.groupchat
            } else {
                SmackMessage.Type.chat
            },
            *arrayOf(
                PinMessage(
                    messageId = messageId,
                    agentId = agentId,
                    chatType = chatType.name.lowercase(),
                    chatId = chatId,
                    visibleForUser = visibleForUser
                )
            )
        )
    }

    /**
     * Mirrors sendMessagePinEvent, with UnpinMessage and without the visibility flag.
     */
    override fun sendMessageUnpinEvent(to: String, messageId: String, agentId: String, chatType: ChatType, chatId: String, isGroup: Boolean) {
        xmppService.sendMessageAsync(
            to = to,
            type = if (isGroup) {
                SmackMessage.Type.groupchat
            } else {
                SmackMessage.Type.chat
            },
            *arrayOf(
                UnpinMessage(
                    messageId = messageId,
                    agentId = agentId,
                    chatType = chatType.name.lowercase(),
                    chatId = chatId
                )
            )
        )
    }

    /**
     * Converts the stored mentions of one message into MentionInfo values with display text.
     * MentionType.valueOf throws IllegalArgumentException for a type string that matches no
     * constant after uppercasing, which ends the whole call.
     */
    override fun getMentionsForMessageId(messageId: String, chatType: ChatType): List<MentionInfo> {
        return dbService.dataDatabase?.mentionsDataQueries?.queryForMessageId(messageId)?.executeAsList()?.map {
            val mentionType = MentionType.valueOf(it.type.uppercase())
            // Coordinates that MentionInfo.parseCoords cannot parse are logged and replaced by 0
            // to 0, so the mention is kept rather than dropped.
            val (indexStart, indexEnd) = MentionInfo.parseCoords(it.coords) ?: run {
                logService.error(javaClass.name, "Mention coords parse error: ${it.coords}")
                0 to 0
            }
            MentionInfo(
                messageId = it.messageId,
                chatId = it.chatId,
                type = mentionType,
                authorId = it.authorId,
                targetId = it.targetId,
                indexStart = indexStart,
                indexEnd = indexEnd,
                customText = when (mentionType) {
                    MentionType.PERSONAL -> {
                        // Personal mentions are built from the agent's surname, name and lastName.
                        // Surname Surname, name Name and lastName Last give @Surname N.L. With no
                        // surname the result is @Name L., and with only a surname it is @Surname.
                        // lastName is used only when name is not empty.
                        agentRepository.getAgent(it.targetId).run {
                            buildString {
                                append("@")
                                if (surname.isNotEmpty()) {
                                    append(surname)
                                    if (name.isNotEmpty()) {
                                        append(" ")
                                    }
                                }
                                if (name.isNotEmpty()) {
                                    // When a surname was written, only the first character of name
                                    // follows it with a dot; name[0] cannot fail because name was
                                    // checked to be non-empty.
                                    if (surname.isEmpty()) {
                                        append(name)
                                    } else {
                                        append("${name[0]}.")
                                    }
                                    // The space before the lastName initial is added only when no
                                    // surname was written, because the surname branch already
                                    // appended a space after itself.
                                    if (lastName.isNotEmpty()) {
                                        if (surname.isEmpty()) {
                                            append(" ")
                                        }
                                        append("${lastName[0]}.")
                                    }
                                }
                            }
                        }
                    }
                    MentionType.DEPARTMENT -> {
                        // Department names get an @ prefix. An unknown department yields a fixed
                        // literal that, unlike the ALL case, does not go through localeService.
                        departmentRepository.getName(it.targetId)?.run { "@$this" } ?: "Неизвестно"
                    }
                    // The ALL label comes from localeService for the mentions.all_participants
                    // key, prefixed with @.
                    MentionType.ALL -> "@${localeService.tr("mentions.all_participants")}"
                },
                // Упоминание кликабельно только в конференциях и не для отделов
                clickable = chatType == ChatType.GROUP && mentionType != MentionType.DEPARTMENT
            )
        } ?: emptyList()
    }

    /**
     * Sends ReactionAddMessage carrying the reaction value; the chat type goes out as its
     * lowercase enum name, as in the pin events.
     */
    override fun sendAddReactionForMessage(to: String, messageId: String, agentId: String, chatType: ChatType, chatId: String, value: String, isGroup: Boolean) {
        xmppService.sendMessageAsync(
            to = to,
            type = if (isGroup) {
                SmackMessage.Type.groupchat
            } else {
                SmackMessage.Type.chat
            },
            *arrayOf(
                ReactionAddMessage(
                    messageId = messageId,
                    agentId = agentId,
                    chatType = chatType.name.lowercase(),
                    chatId = chatId,
                    value = value
                )
            )
        )
    }

    /**
     * Same as sendAddReactionForMessage, but sends ReactionRemoveMessage with no value.
     */
    override fun sendRemoveReactionForMessage(to: String, messageId: String, agentId: String, chatType: ChatType, chatId: String, isGroup: Boolean) {
        xmppService.sendMessageAsync(
            to = to,
            type = if (isGroup) {
                SmackMessage.Type.groupchat
            } else {
                SmackMessage.Type.chat
            },
            *arrayOf(
                ReactionRemoveMessage(
                    messageId = messageId,
                    agentId = agentId,
                    chatType = chatType.name.lowercase(),
                    chatId = chatId
                )
            )
        )
    }

    //endregion
}
