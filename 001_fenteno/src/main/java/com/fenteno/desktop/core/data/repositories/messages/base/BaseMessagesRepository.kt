/*
 * Implements the chat-type-independent part of the message repositories. It persists last-read
 * markers, linked-message snapshots, file transfer rows and pinned-message rows in the local data
 * database, and sends typing, pin and unpin notifications over XMPP. Most methods branch on
 * ChatType into three parallel paths (P2P, support line and group conference), each with its own
 * query set, file-transfer getter and entity factory. writeLinkedMessageToCache copies a source
 * message's file transfer into the derived chat before writing the link row, and
 * linkMessageFromCache and createLinkedMessageEntity turn stored rows back into models and
 * entities, taking pin types from getPinTypeForMessageId.
 */
package com.fenteno.desktop.core.data.repositories.messages.base

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.LastReadMessageEntity
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.app.entities.PinnedEntity
import com.fenteno.desktop.app.entities.PinnedInfoEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.ReadingState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.database.interfaces.IFileTransferData
import com.fenteno.desktop.core.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.PinMessage
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.data.services.xmpp.messages.UnpinMessage
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.logger.ILogService

import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * Subclasses get the protected collaborators, but lastReadMessageEntityFactory is private, so only
 * getLastReadMessagesInProgress builds last-read entities. Every database call goes through the
 * nullable dbService.dataDatabase: while it is null, writes do nothing and reads give null or an
 * empty list.
 */
abstract class BaseMessagesRepository(
    protected val dbService: DatabaseService,
    protected val connectApiService: ConnectApiService,
    protected val agentRepository: IAgentRepository,
    protected val xmppService: IXmppService,
    protected val fileRepository: IFileRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    protected val pinnedRepository: IPinnedRepository,
    protected val linkedMessageInfoFactory: LinkedMessageInfoFactory,
    private val lastReadMessageEntityFactory: LastReadMessageEntityFactory,
    protected val logService: ILogService,
    protected val p2pMessageEntityFactory: P2PMessageEntityFactory,
    protected val supportLineMessageEntityFactory: SupportLineMessageEntityFactory,
    protected val conferenceMessageEntityFactory: ConferenceMessageEntityFactory,
) : IBaseMessageRepository {
    /**
     * Enums are stored by their name strings, so renaming a ChatContactType or ReadingState
     * constant would stop existing rows from matching the queries that read them back.
     */
    override fun saveLastReadMessage(
        entityID: String,
        lastReadMessageID: String,
        chatContactType: ChatContactType,
        state: ReadingState,
    ) {
        // Whether a second call for the same entityID replaces the row or adds one depends on the
        // insertWithParameters query.
        dbService.dataDatabase?.lastReadMessageDataQueries?.insertWithParameters(
            entityID,
            lastReadMessageID,
            chatContactType.name,
            state.name,
        )
    }

    /**
     * Changes only the state column of the row keyed by entityID. If saveLastReadMessage has not
     * stored that row, nothing is updated.
     */
    override fun setLastReadMessageState(
        entityID: String,
        state: ReadingState,
    ) {
        // The arguments go in the order state, then entityID, which is the order the updateState
        // query expects.
        dbService.dataDatabase?.lastReadMessageDataQueries?.updateState(state.name, entityID)
    }

    /**
     * Returns null when the database is absent or no row exists for entityID. executeAsOneOrNull
     * expects at most one row per id.
     */
    override fun getLastReadMessageID(entityID: String): String? =
        dbService.dataDatabase?.lastReadMessageDataQueries?.queryForId(entityID)?.executeAsOneOrNull()?.lastReadMessageID

    /**
     * Which rows count as in progress is decided by the getInProgress query. Each row is passed
     * through the factory, and a missing database gives an empty list.
     */
    override fun getLastReadMessagesInProgress(): List<LastReadMessageEntity> =
        dbService.dataDatabase?.lastReadMessageDataQueries?.getInProgress()?.executeAsList()?.map {
            lastReadMessageEntityFactory.createLastReadMessageEntity(it)
        } ?: emptyList()

    /**
     * Only the cached file URI for this message is dropped. Database rows stay in place.
     */
    override fun removeFromCache(messageID: String) {
        fileRepository.removeFileUri(messageID)
    }

    /**
     * Fire-and-forget: sendMessageAsync returns without a result, so a failed send is not reported
     * to the caller.
     */
    override fun sendTypingEvent(
        to: String,
        currentUserID: String,
        destinationObjectID: String,
        additionalID: String,
        isGroup: Boolean,
    ) {
        // Group rooms need the groupchat message type. Sending a chat-typed stanza to a room
        // address would be routed as a one-to-one message.
        xmppService.sendMessageAsync(
            to,
            if (isGroup) {
                Message.Type.groupchat
            } else {
                Message.Type.chat
            },
            arrayOf(ReplicaTyping(currentUserID, destinationObjectID, additionalID)),
        )
    }

    /**
     * Each pair holds a link row and the file transfers of the linked message. An empty list
     * writes nothing.
     */
    override fun saveLinkedMessagesToCache(
        ownerChatId: String,
        chatType: ChatType,
        listLinkedData: List<Pair<LinkedMessageDataEntity, List<IFileTransferData>>>,
    ) {
        // The link row is written before its file transfers. The transfers are stored under the
        // linked message's own chatId, while ownerChatId records the chat that showed the link.
        listLinkedData.forEach { linkInfo ->
            dbService.dataDatabase?.linkedMessageDataQueries?.insertOrUpdate(
                linkInfo.first.messageId,
                linkInfo.first.chatId,
                linkInfo.first.chatType,
                linkInfo.first.action,
                linkInfo.first.messageType,
                linkInfo.first.authorId,
                linkInfo.first.text,
                linkInfo.first.replyCoords,
                linkInfo.first.state,
                linkInfo.first.messageTime,
                linkInfo.first.messageTimeMillis,
                linkInfo.first.lastUpdateTime,
                linkInfo.first.derivativeMessageId,
                linkInfo.first.fileTransferId,
                linkInfo.first.linkId,
            )

            // Uses the chatType argument for every item, not the chatType stored in each link row,
            // so all items in one call are treated as the same kind of chat.
            saveFileTransferDataToCache(
                linkInfo.first.chatId,
                chatType,
                linkInfo.second,
                ownerChatId,
            )
        }
    }

    /**
     * Returns null at once for a null linkInfo. Otherwise it returns the source message model, or
     * null when that message is not in the local database, even though a link row is still written
     * in that case.
     */
    override fun writeLinkedMessageToCache(
        linkInfo: LinkedMessageInfo?,
        derivedMessageChatType: ChatType,
        derivedChatId: String,
    ): IMessageData? {
        if (linkInfo == null) return null
        // The when is an expression without an else, so the compiler requires it to cover every
        // ChatType value. Adding a chat type will fail to compile here until a branch is added.
        val (linkedMessage, linkedFileTransfer: FileTransferEntity) =
            when (linkInfo.chatType) {
                ChatType.P2P -> {
                    Pair(
                        dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(linkInfo.messageId)?.executeAsOneOrNull()?.let {
                            // The model is copied with its text cut to the stored reply
                            // coordinates, so the returned message holds only the quoted part.
                            P2PMessageDataModel(it, linkInfo.trimTextByCoordsAndPrepare(it.text))
                        },
                        fileRepository.getP2PFileTransfer(linkInfo.messageId),
                    )
                }

                ChatType.LINE -> {
                    Pair(
                        dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(linkInfo.messageId)?.executeAsOneOrNull()?.let {
                            SupportLineMessageDataModel(it, linkInfo.trimTextByCoordsAndPrepare(it.text))
                        },
                        fileRepository.getSupportLineFileTransfer(linkInfo.messageId),
                    )
                }

                ChatType.GROUP -> {
                    Pair(
                        dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(linkInfo.messageId)?.executeAsOneOrNull()?.let {
                            ConferenceMessageDataModel(it, linkInfo.trimTextByCoordsAndPrepare(it.text))
                        },
                        fileRepository.getConferenceFileTransfer(linkInfo.messageId),
                    )
                }
            }

        // The transfer is copied only when the file repository reports a non-null record for the
        // source message. The copy reuses linkInfo.fileTransferId, places it in the derived chat
        // and stamps it with the current time.
        if (!linkedFileTransfer.isNull) {
            when (derivedMessageChatType) {
                ChatType.P2P -> {
                    // Passes derivedChatId both as the chat id and as the final owner argument.
                    fileRepository.createP2PFileTransfer(
                        linkInfo.fileTransferId,
                        linkInfo.authorId,
                        derivedChatId,
                        DateTime.now(),
                        linkedFileTransfer.fileName,
                        linkedFileTransfer.fileSizeInBytes.toString(),
                        linkedFileTransfer.fileChecksumMD5,
                        linkedFileTransfer.fileId,
                        linkedFileTransfer.fileUrl,
                        linkedFileTransfer.fileStatus,
                        linkedFileTransfer.previewFile,
                        linkedFileTransfer.previewChecksumMD5,
                        linkedFileTransfer.previewFileHigh,
                        linkedFileTransfer.previewSizes,
                        derivedChatId,
                    )
                }

                // Support-line chat ids are split into two 36-character halves. For a 72-character
                // id, take(36) yields characters 0 to 35 and takeLast(36) yields 36 to 71. An id
                // of 36 characters or fewer makes both halves the whole id.
                ChatType.LINE -> {
                    fileRepository.createSupportLineFileTransfer(
                        linkInfo.fileTransferId,
                        derivedChatId.take(36),
                        derivedChatId.takeLast(36),
                        linkInfo.authorId,
                        DateTime.now(),
                        linkedFileTransfer.fileName,
                        linkedFileTransfer.fileSizeInBytes.toString(),
                        linkedFileTransfer.fileChecksumMD5,
                        linkedFileTransfer.fileId,
                        linkedFileTransfer.fileUrl,
                        linkedFileTransfer.fileStatus,
                        linkedFileTransfer.previewFile,
                        linkedFileTransfer.previewChecksumMD5,
                        linkedFileTransfer.previewFileHigh,
                        linkedFileTransfer.previewSizes,
                        derivedChatId,
                    )
                }

                // Same field mapping as the P2P branch, but the conference creator takes the chat
                // id before the author id.
                ChatType.GROUP -> {
                    fileRepository.createConferenceFileTransfer(
                        linkInfo.fileTransferId,
                        derivedChatId,
                        linkInfo.authorId,
                        DateTime.now(),
                        linkedFileTransfer.fileName,
                        linkedFileTransfer.fileSizeInBytes.toString(),
                        linkedFileTransfer.fileChecksumMD5,
                        linkedFileTransfer.fileId,
                        linkedFileTransfer.fileUrl,
                        linkedFileTransfer.fileStatus,
                        linkedFileTransfer.previewFile,
                        linkedFileTransfer.previewChecksumMD5,
                        linkedFileTransfer.previewFileHigh,
                        linkedFileTransfer.previewSizes,
                        derivedChatId,
                    )
                }
            }
        }

        // Each column prefers the cached source message's value and falls back to linkInfo, so a
        // missing source message still yields a complete row built from the link data.
        dbService.dataDatabase?.linkedMessageDataQueries?.insertOrUpdate(
            linkedMessage?.messageID ?: linkInfo.messageId,
            linkInfo.chatId,
            linkInfo.getChatTypeString(),
            linkInfo.getActionString(),
            linkedMessage?.messageType ?: linkInfo.chatMessageType.value,
            linkedMessage?.authorID ?: linkInfo.authorId,
            linkInfo.trimTextByCoordsAndPrepare(linkedMessage?.text ?: linkInfo.text),
            linkInfo.getReplyCoords(),
            linkedMessage?.state ?: linkInfo.state,
            (linkedMessage?.messageTime ?: linkInfo.messageTime)!!,
            linkedMessage?.messageTimeMillis ?: linkInfo.messageTimeMillis,
            linkedMessage?.lastUpdateTime ?: linkInfo.lastUpdateTime,
            linkInfo.derivativeMessageId,
            linkInfo.fileTransferId,
            linkInfo.getLinkId(),
        )

        return linkedMessage
    }

    /**
     * For each incoming transfer it merges in state from the locally cached transfer, then upserts
     * it into the table for chatType. Incoming objects are mutated in place, so callers see the
     * merged values.
     */
    override fun saveFileTransferDataToCache(
        chatId: String,
        chatType: ChatType,
        fileTransfers: List<IFileTransferData>,
        ownerChatId: String?,
    ) {
        fileTransfers.forEach { fileTransfer ->
            val cachedFileTransfer =
                when (chatType) {
                    // The getter result is used without null checks, so these getters return a
                    // FileTransferEntity even when nothing is cached. The isNull flag used
                    // elsewhere marks that case.
                    ChatType.P2P -> fileRepository.getP2PFileTransfer(fileTransfer.fileTransferID)
                    ChatType.LINE -> fileRepository.getSupportLineFileTransfer(fileTransfer.fileTransferID)
                    ChatType.GROUP -> fileRepository.getConferenceFileTransfer(fileTransfer.fileTransferID)
                }

            // An upload or download running on this machine keeps its status. Without this,
            // storing incoming data would reset an active transfer's status.
            if (cachedFileTransfer.fileStatus == ChatFileStatus.UPLOADING || cachedFileTransfer.fileStatus == ChatFileStatus.DOWNLOADING) {
                fileTransfer.fileStatus = cachedFileTransfer.fileStatus.value
            }

            if (fileRepository.getChatFilePath(fileTransfer.fileTransferID).isNotNullOrEmpty() &&
                fileTransfer.fileStatus == ChatFileStatus.DELETED.value ||
                fileTransfer.fileStatus == ChatFileStatus.EXPIRE.value
            ) {
                fileTransfer.previewFile = cachedFileTransfer.previewFile
                fileTransfer.previewChecksumMD5 = cachedFileTransfer.previewChecksumMD5
                fileTransfer.previewFileHigh = cachedFileTransfer.previewFileHigh
                fileTransfer.previewSizes = cachedFileTransfer.previewSizes
                fileTransfer.fileUrl = cachedFileTransfer.fileUrl
            }

            when (chatType) {
                ChatType.P2P -> {
                    // Read once per transfer, in the loop, so the current user's id at call time
                    // decides which half is kept.
                    val currentUserId = currentUserRepository.currentUserID
                    // A combined P2P chat id holds two 36-char user ids; keep the one that isn't the current user
                    val validP2pChatId =
                        if (chatId.length > 36) {
                            // Example: with a 72-character id whose first 36 characters equal
                            // currentUserId, the last 36 are stored. Otherwise the first 36 are
                            // stored.
                            if (chatId.take(36) == currentUserId) chatId.takeLast(36) else chatId.take(36)
                        } else {
                            chatId
                        }
                    dbService.dataDatabase?.p2pFileTransferDataQueries?.insertWithParameters(
                        fileTransfer.fileTransferID,
                        fileTransfer.authorAgentID,
                        validP2pChatId,
                        fileTransfer.uploadedAt,
                        fileTransfer.uploadedAtInMillis,
                        fileTransfer.fileName,
                        fileTransfer.fileSize,
                        fileTransfer.fileChecksumMD5,
                        fileTransfer.fileID,
                        fileTransfer.fileStatus,
                        fileTransfer.previewFile,
                        fileTransfer.previewChecksumMD5,
                        fileTransfer.previewFileHigh,
                        fileTransfer.previewSizes,
                        fileTransfer.fileUrl,
                        ownerChatId,
                    )
                }

                // The same split as in writeLinkedMessageToCache: the first and last 36 characters
                // of chatId are stored as two separate columns.
                ChatType.LINE -> {
                    dbService.dataDatabase?.supportLineFileTransferDataQueries?.insertWithParameters(
                        fileTransfer.fileTransferID,
                        chatId.take(36),
                        chatId.takeLast(36),
                        fileTransfer.authorAgentID,
                        fileTransfer.uploadedAt,
                        fileTransfer.uploadedAtInMillis,
                        fileTransfer.fileName,
                        fileTransfer.fileSize,
                        fileTransfer.fileChecksumMD5,
                        fileTransfer.fileID,
                        fileTransfer.fileStatus,
                        fileTransfer.previewFile,
                        fileTransfer.previewChecksumMD5,
                        fileTransfer.previewFileHigh,
                        fileTransfer.previewSizes,
                        fileTransfer.fileUrl,
                        ownerChatId,
                    )
                }

                ChatType.GROUP -> {
                    // The conference query takes uploadedAtInMillis before uploadedAt, the reverse
                    // of the other two tables, so arguments must follow each query's own column
                    // order.
                    dbService.dataDatabase?.conferenceFileTransferDataQueries?.insertWithParameters(
                        fileTransfer.fileTransferID,
                        chatId,
                        fileTransfer.authorAgentID,
                        fileTransfer.uploadedAtInMillis,
                        fileTransfer.uploadedAt,
                        fileTransfer.fileName,
                        fileTransfer.fileSize,
                        fileTransfer.fileChecksumMD5,
                        fileTransfer.fileID,
                        fileTransfer.fileStatus,
                        fileTransfer.previewFile,
                        fileTransfer.previewChecksumMD5,
                        fileTransfer.previewFileHigh,
                        fileTransfer.previewSizes,
                        fileTransfer.fileUrl,
                        ownerChatId,
                    )
                }
            }
        }
    }

    /**
     * The two null arguments leave the factories' other inputs unset. Any other IMessageData type,
     * or null, yields null.
     */
    override fun createLinkedMessageEntity(messageData: IMessageData?): IMessageEntity? =
        when (messageData) {
            is P2PMessageDataModel -> {
                p2pMessageEntityFactory.createP2PMessageEntity(
                    messageData,
                    null,
                    null,
                    getPinTypeForMessageId(messageData.messageID),
                )
            }

            is SupportLineMessageDataModel -> {
                // The line flag is true when the message's ownerUserID differs from the current
                // user. getPinTypeForMessageId then keeps the stored pin type instead of
                // collapsing it to ONLY_ME.
                supportLineMessageEntityFactory.createSupportLineMessageEntity(
                    messageData,
                    null,
                    null,
                    getPinTypeForMessageId(
                        messageData.messageID,
                        messageData.ownerUserID != currentUserRepository.currentUserID,
                    ),
                )
            }

            is ConferenceMessageDataModel -> {
                conferenceMessageEntityFactory.createConferenceMessageEntity(
                    messageData,
                    null,
                    null,
                    getPinTypeForMessageId(messageData.messageID),
                )
            }

            else -> null
        }

    /**
     * Returns null when linkId is null, the database is absent, no row matches, or the stored
     * chatType string matches no ChatType.
     */
    override fun linkMessageFromCache(linkId: String?): Pair<LinkedMessageInfo, IMessageData>? {
        linkId ?: return null
        dbService.dataDatabase?.linkedMessageDataQueries?.queryForId(linkId)?.executeAsOneOrNull()?.let {
            // This return exits linkMessageFromCache itself, not only the let block, because let
            // is inline.
            val chatType = ChatType.getInstanceByValue(it.chatType) ?: return null
            val linkInfo =
                LinkedMessageInfo(
                    it.messageId,
                    it.chatId,
                    chatType,
                    MessageLinkAction.getInstanceByValue(it.action),
                    it.derivativeMessageId,
                    DateTime(it.messageTimeMillis),
                )
            // Rows with no stored fileTransferId fall back to the message id, the same id that
            // writeLinkedMessageToCache looks transfers up by.
            linkInfo.fileTransferId = it.fileTransferId ?: it.messageId
            // The same row is wrapped in the data model for its chat type. The choice depends only
            // on the stored chatType, not on which query created the row.
            return when (chatType) {
                ChatType.P2P -> Pair(linkInfo, P2PMessageDataModel(it))
                ChatType.LINE -> Pair(linkInfo, SupportLineMessageDataModel(it))
                ChatType.GROUP -> Pair(linkInfo, ConferenceMessageDataModel(it))
            }
        }
        return null
    }

    /**
     * Each triple holds a message id, a Long stored as the pin's last field, and the pin info. The
     * pin id comes from the message id together with the pinning user.
     */
    override fun savePinnedDataToCache(
        pinnedData: List<Triple<String, Long, PinnedInfoEntity>>,
        chatId: String,
        chatType: ChatType,
    ) {
        pinnedData.forEach { pin ->
            pinnedRepository.savePinMessageInfoToCache(
                PinnedEntity(
                    PinnedUtils.createPinId(pin.first, pin.third.by),
                    pin.first,
                    pin.third.by,
                    pin.third.pinFor,
                    pin.third.at,
                    pin.third.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
                    chatId,
                    chatType.name.lowercase(),
                    pin.second,
                ),
            )
        }
    }

    /**
     * Paging over pins is delegated unchanged to the pinned repository, which applies
     * fromTimeMillis and count.
     */
    override fun getPinnedMessageIdsFromDate(
        chatId: String,
        fromTimeMillis: Long,
        count: Long,
    ): List<String> = pinnedRepository.getFromTime(chatId, fromTimeMillis, count)

    override fun getPinnedMessageIds(
        chatId: String,
        count: Long,
    ): List<String> = pinnedRepository.getPinnedMessage(chatId, count)

    /**
     * With no stored pin it returns NONE. With a stored pin and chatTypeIsProvidedLine false, any
     * value other than NONE becomes ONLY_ME, and an unrecognised pinFor value also becomes
     * ONLY_ME, since null differs from NONE.
     */
    override fun getPinTypeForMessageId(
        messageId: String,
        chatTypeIsProvidedLine: Boolean,
    ): MessagePinType {
        pinnedRepository.getForMessageId(messageId)?.let {
            val msgPinType = MessagePinType.getInstanceByValue(it.pinFor)
            if (!chatTypeIsProvidedLine && msgPinType != MessagePinType.NONE) {
                return MessagePinType.ONLY_ME
            }
            // Reached only for provided-line chats, or when the stored value maps to NONE. An
            // unknown pinFor value becomes NONE here.
            return msgPinType ?: MessagePinType.NONE
        }
        return MessagePinType.NONE
    }

    /**
     * The chat type travels as its lowercase enum name, the same form savePinnedDataToCache
     * stores. visibleForUser is passed on as given, including null.
     */
    override fun sendMessagePinEvent(
        to: String,
        messageId: String,
        agentId: String,
        chatType: ChatType,
        chatId: String,
        isGroup: Boolean,
        visibleForUser: Boolean?,
    ) {
        xmppService.sendMessageAsync(
            to,
            if (isGroup) {
                Message.Type.groupchat
            } else {
                Message.Type.chat
            },
            arrayOf(PinMessage(
                messageId,
                agentId,
                chatType.name.lowercase(),
                chatId,
                visibleForUser,
            )),
        )
    }

    /**
     * Mirrors sendMessagePinEvent but carries no visibility flag. The stanza type again follows
     * isGroup.
     */
    override fun sendMessageUnpinEvent(
        to: String,
        messageId: String,
        agentId: String,
        chatType: ChatType,
        chatId: String,
        isGroup: Boolean,
    ) {
        xmppService.sendMessageAsync(
            to,
            if (isGroup) {
                Message.Type.groupchat
            } else {
                Message.Type.chat
            },
            arrayOf(UnpinMessage(
                messageId,
                agentId,
                chatType.name.lowercase(),
                chatId,
            )),
        )
    }
}
